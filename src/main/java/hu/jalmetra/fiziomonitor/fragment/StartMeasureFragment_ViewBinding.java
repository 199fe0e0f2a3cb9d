/*
 * Binds StartMeasureFragment's view fields to the views of an inflated layout and clears them
 * again on unbind; the constructor must run before those fields are used, and unbind may run only
 * once.
 */
package hu.jalmetra.fiziomonitor.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.jalmetra.fiziomonitor.R;

/**
 * Implements Unbinder, so whoever holds this object can later release the fragment's view
 * references.
 */
public class StartMeasureFragment_ViewBinding implements Unbinder {
  private StartMeasureFragment target;

  @UiThread
  public StartMeasureFragment_ViewBinding(StartMeasureFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view has another class; the quoted
    // field name is used in that error message.
    target.tvDevice = Utils.findRequiredViewAsType(source, R.id.tv_device, "field 'tvDevice'", TextView.class);
    target.rbYes = Utils.findRequiredViewAsType(source, R.id.rb_yes, "field 'rbYes'", RadioButton.class);
    target.rbNo = Utils.findRequiredViewAsType(source, R.id.rb_no, "field 'rbNo'", RadioButton.class);
    target.btStart = Utils.findRequiredViewAsType(source, R.id.bt_start, "field 'btStart'", Button.class);
    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.tv_date_time, "field 'tvDateTime'", TextView.class);
    target.wv = Utils.findRequiredViewAsType(source, R.id.wv, "field 'wv'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartMeasureFragment target = this.target;
    // A null target marks a finished unbind, so a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releasing these references lets the view tree be collected while the fragment itself lives
    // on.
    target.tvDevice = null;
    target.rbYes = null;
    target.rbNo = null;
    target.btStart = null;
    target.tvDateTime = null;
    target.wv = null;
  }
}
