/*
 * Connects StroopFragment's twelve view fields to views found by id in the inflated layout, and
 * nulls them again on unbind. Every lookup is required, so a missing id or a view of another class
 * throws while the fragment builds its view. unbind may be called once; a second call throws
 * because target has already been cleared.
 */
package hu.jalmetra.fiziomonitor.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.jalmetra.fiziomonitor.R;

public class StroopFragment_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; null afterwards marks the binding as released.
   */
  private StroopFragment target;

  @UiThread
  public StroopFragment_ViewBinding(StroopFragment target, View source) {
    this.target = target;

    // Each quoted field name is used in the exception message when its lookup fails.
    target.llDescription = Utils.findRequiredViewAsType(source, R.id.ll_description, "field 'llDescription'", LinearLayout.class);
    target.rlStartTest = Utils.findRequiredViewAsType(source, R.id.rl_start_test, "field 'rlStartTest'", RelativeLayout.class);
    target.rlStart = Utils.findRequiredViewAsType(source, R.id.rl_start, "field 'rlStart'", RelativeLayout.class);
    target.llResult = Utils.findRequiredViewAsType(source, R.id.ll_result, "field 'llResult'", LinearLayout.class);
    target.tvCorrectAnsvers = Utils.findRequiredViewAsType(source, R.id.tv_correct_ansvers, "field 'tvCorrectAnsvers'", TextView.class);
    target.llTest = Utils.findRequiredViewAsType(source, R.id.ll_test, "field 'llTest'", LinearLayout.class);
    // tvColor is the word view refreshed each round; the five colour views after it are the answer
    // buttons.
    target.tvColor = Utils.findRequiredViewAsType(source, R.id.tv_color, "field 'tvColor'", TextView.class);
    target.tvBlue = Utils.findRequiredViewAsType(source, R.id.tv_blue, "field 'tvBlue'", TextView.class);
    target.tvRed = Utils.findRequiredViewAsType(source, R.id.tv_red, "field 'tvRed'", TextView.class);
    target.tvBlack = Utils.findRequiredViewAsType(source, R.id.tv_black, "field 'tvBlack'", TextView.class);
    target.tvGreen = Utils.findRequiredViewAsType(source, R.id.tv_green, "field 'tvGreen'", TextView.class);
    target.tvYellow = Utils.findRequiredViewAsType(source, R.id.tv_yellow, "field 'tvYellow'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StroopFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call fails the null check above.
    this.target = null;

    // Releasing these references lets the view tree be collected while the fragment itself lives
    // on.
    target.llDescription = null;
    target.rlStartTest = null;
    target.rlStart = null;
    target.llResult = null;
    target.tvCorrectAnsvers = null;
    target.llTest = null;
    target.tvColor = null;
    target.tvBlue = null;
    target.tvRed = null;
    target.tvBlack = null;
    target.tvGreen = null;
    target.tvYellow = null;
  }
}
