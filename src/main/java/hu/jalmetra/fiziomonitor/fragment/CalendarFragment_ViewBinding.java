/*
 * Wires five views of the calendar layout into CalendarFragment: the constructor finds each by id
 * under the source view, casts it to its widget type and stores it on the fragment, and unbind
 * nulls the same fields again.
 */
package hu.jalmetra.fiziomonitor.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.jalmetra.fiziomonitor.R;

public class CalendarFragment_ViewBinding implements Unbinder {
  private CalendarFragment target;

  @UiThread
  public CalendarFragment_ViewBinding(CalendarFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with a message naming the field if the layout lacks this id or
    // its view is of another class, so all five ids must be present.
    target.ivBackward = Utils.findRequiredViewAsType(source, R.id.iv_backward, "field 'ivBackward'", ImageView.class);
    target.ivForward = Utils.findRequiredViewAsType(source, R.id.iv_forward, "field 'ivForward'", ImageView.class);
    target.btNewMeasure = Utils.findRequiredViewAsType(source, R.id.bt_new_measure, "field 'btNewMeasure'", Button.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.rvCalendar = Utils.findRequiredViewAsType(source, R.id.rv_calendar, "field 'rvCalendar'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing this.target before nulling the fields makes a second unbind throw instead of
    // repeating the work.
    CalendarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackward = null;
    target.ivForward = null;
    target.btNewMeasure = null;
    target.tvDate = null;
    target.rvCalendar = null;
  }
}
