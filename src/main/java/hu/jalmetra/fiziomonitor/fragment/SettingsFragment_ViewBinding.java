/*
 * Links SettingsFragment's checkbox, two row layouts and spinner to their views in an inflated
 * layout, and clears them on unbind. The constructor looks up each field by resource id; unbind
 * works once and throws if called again.
 */
package hu.jalmetra.fiziomonitor.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.jalmetra.fiziomonitor.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  @UiThread
  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    this.target = target;

    target.cbNotifications = Utils.findRequiredViewAsType(source, R.id.cb_notifications, "field 'cbNotifications'", CheckBox.class);
    target.llDevice = Utils.findRequiredViewAsType(source, R.id.ll_device, "field 'llDevice'", LinearLayout.class);
    target.llDeleteData = Utils.findRequiredViewAsType(source, R.id.ll_delete_data, "field 'llDeleteData'", LinearLayout.class);
    // The field spDevice is bound to the id sp_device_type; field names and ids are matched only
    // by this line, not by spelling.
    target.spDevice = Utils.findRequiredViewAsType(source, R.id.sp_device_type, "field 'spDevice'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes a repeated unbind fail at the check above.
    this.target = null;

    target.cbNotifications = null;
    target.llDevice = null;
    target.llDeleteData = null;
    target.spDevice = null;
  }
}
