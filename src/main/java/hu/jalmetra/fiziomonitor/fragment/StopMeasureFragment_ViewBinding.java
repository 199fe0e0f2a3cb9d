/*
 * Assigns StopMeasureFragment's btStop and tvDate from the given view on construction and nulls
 * both on unbind, so the fragment must not touch them after unbinding.
 */
package hu.jalmetra.fiziomonitor.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.jalmetra.fiziomonitor.R;

public class StopMeasureFragment_ViewBinding implements Unbinder {
  private StopMeasureFragment target;

  @UiThread
  public StopMeasureFragment_ViewBinding(StopMeasureFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type; the string names the
    // field in that error.
    target.btStop = Utils.findRequiredViewAsType(source, R.id.bt_stop_measure, "field 'btStop'", Button.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StopMeasureFragment target = this.target;
    // A second unbind throws, because target is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btStop = null;
    target.tvDate = null;
  }
}
