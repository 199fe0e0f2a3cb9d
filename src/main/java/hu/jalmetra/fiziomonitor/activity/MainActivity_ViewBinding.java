/*
 * Binds MainActivity's view fields by looking up each id inside a source view, and clears them
 * again on unbind. When only the activity is given, that source view is the window's decor view.
 * Each lookup is checked for presence and type, and the quoted field name describes the field in
 * the failure message.
 */
package hu.jalmetra.fiziomonitor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.jalmetra.fiziomonitor.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the bindings as already released.
   */
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the whole window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.rvDrawer = Utils.findRequiredViewAsType(source, R.id.rv_drawer, "field 'rvDrawer'", RecyclerView.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer, "field 'drawer'", DrawerLayout.class);
    target.ivMenu = Utils.findRequiredViewAsType(source, R.id.iv_menu, "field 'ivMenu'", ImageView.class);
    target.ivHome = Utils.findRequiredViewAsType(source, R.id.iv_home, "field 'ivHome'", ImageView.class);
    target.ivAbort = Utils.findRequiredViewAsType(source, R.id.iv_abort, "field 'ivAbort'", ImageView.class);
    target.ivSave = Utils.findRequiredViewAsType(source, R.id.iv_save, "field 'ivSave'", ImageView.class);
    target.ivMonitor = Utils.findRequiredViewAsType(source, R.id.iv_monitor, "field 'ivMonitor'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, since the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the bound views.
    target.rvDrawer = null;
    target.drawer = null;
    target.ivMenu = null;
    target.ivHome = null;
    target.ivAbort = null;
    target.ivSave = null;
    target.ivMonitor = null;
    target.tvTitle = null;
    target.ivLogo = null;
    target.tvName = null;
    target.flContainer = null;
  }
}
