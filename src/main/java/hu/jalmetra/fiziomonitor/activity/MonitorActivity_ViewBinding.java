/*
 * Connects MonitorActivity's widget fields to the views of its layout and later releases them. The
 * one-argument constructor finds the views in the activity window's decor view and passes that
 * view to the two-argument constructor. That constructor fills each field by view id and expected
 * widget class through Utils.findRequiredViewAsType. unbind sets the same fields back to null, so
 * the views are not held after the activity has let go of them.
 */
package hu.jalmetra.fiziomonitor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.jalmetra.fiziomonitor.R;

import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

public class MonitorActivity_ViewBinding implements Unbinder {
  private MonitorActivity target;

  @UiThread
  public MonitorActivity_ViewBinding(MonitorActivity target) {
    // The decor view is the root of the whole window, so every id below is searched within the
    // activity's full content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MonitorActivity_ViewBinding(MonitorActivity target, View source) {
    this.target = target;

    // The quoted field name goes into the error raised when the id is missing or the view has a
    // different class, so a layout mismatch fails here and not later at first use.
    target.etSampling = Utils.findRequiredViewAsType(source, R.id.et_num, "field 'etSampling'", EditText.class);
    target.etUpdatePeriod = Utils.findRequiredViewAsType(source, R.id.et_update_period, "field 'etUpdatePeriod'", EditText.class);
    target.tvBattery = Utils.findRequiredViewAsType(source, R.id.tv_battery, "field 'tvBattery'", TextView.class);
    target.tvPulse = Utils.findRequiredViewAsType(source, R.id.tv_pulse, "field 'tvPulse'", TextView.class);
    target.btMonitor = Utils.findRequiredViewAsType(source, R.id.bt_monitor, "field 'btMonitor'", Button.class);
    target.switchConnect = Utils.findRequiredViewAsType(source, R.id.switch_connect, "field 'switchConnect'", Switch.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.btStartStop = Utils.findRequiredViewAsType(source, R.id.bt_start_stop, "field 'btStartStop'", Button.class);
    target.chartEcg = Utils.findRequiredViewAsType(source, R.id.chart_ecg, "field 'chartEcg'", LineChartView.class);
    target.chartBpm = Utils.findRequiredViewAsType(source, R.id.chart_pulse, "field 'chartBpm'", ColumnChartView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MonitorActivity target = this.target;
    // A second unbind throws because the first one cleared target. The local copy keeps the
    // activity reachable while its fields are nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSampling = null;
    target.etUpdatePeriod = null;
    target.tvBattery = null;
    target.tvPulse = null;
    target.btMonitor = null;
    target.switchConnect = null;
    target.tvStatus = null;
    target.btStartStop = null;
    target.chartEcg = null;
    target.chartBpm = null;
  }
}
