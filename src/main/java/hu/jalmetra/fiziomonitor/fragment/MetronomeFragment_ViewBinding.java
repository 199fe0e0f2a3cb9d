/*
 * Connects MetronomeFragment's seven view fields to the inflated layout. The constructor finds
 * each view by id, checks its type and assigns it to the target. unbind() detaches the target and
 * nulls those fields again.
 */
package hu.jalmetra.fiziomonitor.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.jalmetra.fiziomonitor.R;

public class MetronomeFragment_ViewBinding implements Unbinder {
  private MetronomeFragment target;

  /**
   * findRequiredViewAsType throws if an id is missing from the layout or has the wrong type, so
   * the layout must contain all seven views.
   */
  @UiThread
  public MetronomeFragment_ViewBinding(MetronomeFragment target, View source) {
    this.target = target;

    target.ivStick = Utils.findRequiredViewAsType(source, R.id.iv_stick, "field 'ivStick'", ImageView.class);
    target.ivMetronome = Utils.findRequiredViewAsType(source, R.id.iv_metronome, "field 'ivMetronome'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvNumOfBreath = Utils.findRequiredViewAsType(source, R.id.tv_num_of_breath, "field 'tvNumOfBreath'", TextView.class);
    target.btStart = Utils.findRequiredViewAsType(source, R.id.bt_start, "field 'btStart'", Button.class);
    target.btStop = Utils.findRequiredViewAsType(source, R.id.bt_stop, "field 'btStop'", Button.class);
    target.btRestart = Utils.findRequiredViewAsType(source, R.id.bt_restart, "field 'btRestart'", Button.class);
  }

  /**
   * target is cleared first, so a second call throws "Bindings already cleared." The fields are
   * nulled so the fragment no longer holds the old views.
   */
  @Override
  @CallSuper
  public void unbind() {
    MetronomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivStick = null;
    target.ivMetronome = null;
    target.tvTime = null;
    target.tvNumOfBreath = null;
    target.btStart = null;
    target.btStop = null;
    target.btRestart = null;
  }
}
