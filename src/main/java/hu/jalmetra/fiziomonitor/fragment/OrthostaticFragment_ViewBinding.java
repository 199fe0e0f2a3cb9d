/*
 * Connects OrthostaticFragment's four view fields to the inflated layout by id and type. unbind()
 * detaches the target and nulls those fields again.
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

public class OrthostaticFragment_ViewBinding implements Unbinder {
  private OrthostaticFragment target;

  /**
   * Throws if any of the four ids is missing from the layout or holds the wrong view type.
   */
  @UiThread
  public OrthostaticFragment_ViewBinding(OrthostaticFragment target, View source) {
    this.target = target;

    target.btStart = Utils.findRequiredViewAsType(source, R.id.bt_start, "field 'btStart'", Button.class);
    target.btRestart = Utils.findRequiredViewAsType(source, R.id.bt_restart, "field 'btRestart'", Button.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
  }

  /**
   * Clearing target first makes a second call throw instead of running twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    OrthostaticFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btStart = null;
    target.btRestart = null;
    target.tvTime = null;
    target.tvMessage = null;
  }
}
