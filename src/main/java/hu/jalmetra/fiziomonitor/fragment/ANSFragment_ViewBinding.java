/*
 * Connects an ANSFragment to the views of its inflated layout. The constructor looks up each
 * required view by resource id and stores it in a field of the fragment, and unbind sets the same
 * 74 fields back to null. The only state is the target reference: the constructor sets it and the
 * first unbind clears it, so one instance serves one inflated view and can be unbound once. Apart
 * from llTest and btStart, the fields are 72 radio buttons, three per symptom, with names ending
 * in Regularly, Rarely or Never.
 */
package hu.jalmetra.fiziomonitor.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.jalmetra.fiziomonitor.R;

/**
 * Implements ButterKnife's Unbinder, so a caller holding this object as an Unbinder can release
 * every binding with one call.
 */
public class ANSFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in. It is null once unbind has run, and that is how a
   * second unbind is detected.
   */
  private ANSFragment target;

  @UiThread
  public ANSFragment_ViewBinding(ANSFragment target, View source) {
    // Kept so that unbind later clears the fields of the same fragment that the lookups below
    // write into.
    this.target = target;

    // findRequiredViewAsType searches source's hierarchy for the id and casts the match to the
    // given class. If the view is missing or has another type, it throws IllegalStateException,
    // and the quoted field name appears in that message. A layout without ll_test therefore fails
    // here at once, instead of failing later on a null field.
    target.llTest = Utils.findRequiredViewAsType(source, R.id.ll_test, "field 'llTest'", LinearLayout.class);
    // Each lookup stands alone, so the order only decides which missing view is reported first.
    // The first failing lookup stops the constructor and leaves the fields before it already set.
    target.btStart = Utils.findRequiredViewAsType(source, R.id.bt_start, "field 'btStart'", Button.class);
    // Each symptom takes three consecutive lines, in the order Regularly, Rarely, Never. Adding a
    // symptom means three ids in the layout, three fields in ANSFragment, and three lines both
    // here and in unbind.
    target.rbHeartburnRegularly = Utils.findRequiredViewAsType(source, R.id.rb_heartburn_regularly, "field 'rbHeartburnRegularly'", RadioButton.class);
    target.rbHeartburnRarely = Utils.findRequiredViewAsType(source, R.id.rb_heartburn_rarely, "field 'rbHeartburnRarely'", RadioButton.class);
    target.rbHeartburnNever = Utils.findRequiredViewAsType(source, R.id.rb_heartburn_never, "field 'rbHeartburnNever'", RadioButton.class);
    target.rbDiarrheaRegularly = Utils.findRequiredViewAsType(source, R.id.rb_diarrhea_regularly, "field 'rbDiarrheaRegularly'", RadioButton.class);
    target.rbDiarrheaRarely = Utils.findRequiredViewAsType(source, R.id.rb_diarrhea_rarely, "field 'rbDiarrheaRarely'", RadioButton.class);
    target.rbDiarrheaNever = Utils.findRequiredViewAsType(source, R.id.rb_diarrhea_never, "field 'rbDiarrheaNever'", RadioButton.class);
    target.rbUrinationRegularly = Utils.findRequiredViewAsType(source, R.id.rb_urination_regularly, "field 'rbUrinationRegularly'", RadioButton.class);
    target.rbUrinationRarely = Utils.findRequiredViewAsType(source, R.id.rb_urination_rarely, "field 'rbUrinationRarely'", RadioButton.class);
    target.rbUrinationNever = Utils.findRequiredViewAsType(source, R.id.rb_urination_never, "field 'rbUrinationNever'", RadioButton.class);
    target.rbMuscleWeaknessRegularly = Utils.findRequiredViewAsType(source, R.id.rb_muscle_weakness_regularly, "field 'rbMuscleWeaknessRegularly'", RadioButton.class);
    target.rbMuscleWeaknessRarely = Utils.findRequiredViewAsType(source, R.id.rb_muscle_weakness_rarely, "field 'rbMuscleWeaknessRarely'", RadioButton.class);
    target.rbMuscleWeaknessNever = Utils.findRequiredViewAsType(source, R.id.rb_muscle_weakness_never, "field 'rbMuscleWeaknessNever'", RadioButton.class);
    target.rbMoreSleepRegularly = Utils.findRequiredViewAsType(source, R.id.rb_more_sleep_regularly, "field 'rbMoreSleepRegularly'", RadioButton.class);
    target.rbMoreSleepRarely = Utils.findRequiredViewAsType(source, R.id.rb_more_sleep_rarely, "field 'rbMoreSleepRarely'", RadioButton.class);
    target.rbMoreSleepNever = Utils.findRequiredViewAsType(source, R.id.rb_more_sleep_never, "field 'rbMoreSleepNever'", RadioButton.class);
    target.rbRedRegularly = Utils.findRequiredViewAsType(source, R.id.rb_red_regularly, "field 'rbRedRegularly'", RadioButton.class);
    target.rbRedRarely = Utils.findRequiredViewAsType(source, R.id.rb_red_rarely, "field 'rbRedRarely'", RadioButton.class);
    target.rbRedNever = Utils.findRequiredViewAsType(source, R.id.rb_red_never, "field 'rbRedNever'", RadioButton.class);
    target.rbSpitRegularly = Utils.findRequiredViewAsType(source, R.id.rb_spit_regularly, "field 'rbSpitRegularly'", RadioButton.class);
    target.rbSpitRarely = Utils.findRequiredViewAsType(source, R.id.rb_spit_rarely, "field 'rbSpitRarely'", RadioButton.class);
    target.rbSpitNever = Utils.findRequiredViewAsType(source, R.id.rb_spit_never, "field 'rbSpitNever'", RadioButton.class);
    // The Regularly field is named rbThroatynessRegularly, while the Rarely and Never fields use
    // rbThroatiness. All three ids use rb_throatyness. These names must match the fields declared
    // in ANSFragment exactly as written.
    target.rbThroatynessRegularly = Utils.findRequiredViewAsType(source, R.id.rb_throatyness_regularly, "field 'rbThroatynessRegularly'", RadioButton.class);
    target.rbThroatinessRarely = Utils.findRequiredViewAsType(source, R.id.rb_throatyness_rarely, "field 'rbThroatinessRarely'", RadioButton.class);
    target.rbThroatinessNever = Utils.findRequiredViewAsType(source, R.id.rb_throatyness_never, "field 'rbThroatinessNever'", RadioButton.class);
    target.rbSexualityRegularly = Utils.findRequiredViewAsType(source, R.id.rb_sexuality_regularly, "field 'rbSexualityRegularly'", RadioButton.class);
    target.rbSexualityRarely = Utils.findRequiredViewAsType(source, R.id.rb_sexuality_rarely, "field 'rbSexualityRarely'", RadioButton.class);
    target.rbSexualityNever = Utils.findRequiredViewAsType(source, R.id.rb_sexuality_never, "field 'rbSexualityNever'", RadioButton.class);
    target.rbHardBreathRegularly = Utils.findRequiredViewAsType(source, R.id.rb_hard_breath_regularly, "field 'rbHardBreathRegularly'", RadioButton.class);
    target.rbHardBreathRarely = Utils.findRequiredViewAsType(source, R.id.rb_hard_breath_rarely, "field 'rbHardBreathRarely'", RadioButton.class);
    target.rbHardBreathNever = Utils.findRequiredViewAsType(source, R.id.rb_hard_breath_never, "field 'rbHardBreathNever'", RadioButton.class);
    target.rbBorborygmusRegularly = Utils.findRequiredViewAsType(source, R.id.rb_borborygmus_regularly, "field 'rbBorborygmusRegularly'", RadioButton.class);
    target.rbBorborygmusRarely = Utils.findRequiredViewAsType(source, R.id.rb_borborygmus_rarely, "field 'rbBorborygmusRarely'", RadioButton.class);
    target.rbBorborygmusNever = Utils.findRequiredViewAsType(source, R.id.rb_borborygmus_never, "field 'rbBorborygmusNever'", RadioButton.class);
    target.rbDryPalmRegularly = Utils.findRequiredViewAsType(source, R.id.rb_dry_palm_regularly, "field 'rbDryPalmRegularly'", RadioButton.class);
    target.rbDryPalmRarely = Utils.findRequiredViewAsType(source, R.id.rb_dry_palm_rarely, "field 'rbDryPalmRarely'", RadioButton.class);
    target.rbDryPalmNever = Utils.findRequiredViewAsType(source, R.id.rb_dry_palm_never, "field 'rbDryPalmNever'", RadioButton.class);
    target.rbObstipationRegularly = Utils.findRequiredViewAsType(source, R.id.rb_obstipation_regularly, "field 'rbObstipationRegularly'", RadioButton.class);
    target.rbObstipationRarely = Utils.findRequiredViewAsType(source, R.id.rb_obstipation_rarely, "field 'rbObstipationRarely'", RadioButton.class);
    target.rbObstipationNever = Utils.findRequiredViewAsType(source, R.id.rb_obstipation_never, "field 'rbObstipationNever'", RadioButton.class);
    target.rbMuscleTensionRegularly = Utils.findRequiredViewAsType(source, R.id.rb_muscle_tension_regularly, "field 'rbMuscleTensionRegularly'", RadioButton.class);
    target.rbMuscleTensionRarely = Utils.findRequiredViewAsType(source, R.id.rb_muscle_tension_rarely, "field 'rbMuscleTensionRarely'", RadioButton.class);
    target.rbMuscleTensionNever = Utils.findRequiredViewAsType(source, R.id.rb_muscle_tension_never, "field 'rbMuscleTensionNever'", RadioButton.class);
    target.rbLessSleepRegularly = Utils.findRequiredViewAsType(source, R.id.rb_less_sleep_regularly, "field 'rbLessSleepRegularly'", RadioButton.class);
    target.rbLessSleepRarely = Utils.findRequiredViewAsType(source, R.id.rb_less_sleep_rarely, "field 'rbLessSleepRarely'", RadioButton.class);
    target.rbLessSleepNever = Utils.findRequiredViewAsType(source, R.id.rb_less_sleep_never, "field 'rbLessSleepNever'", RadioButton.class);
    target.rbPaleRegularly = Utils.findRequiredViewAsType(source, R.id.rb_pale_regularly, "field 'rbPaleRegularly'", RadioButton.class);
    target.rbPaleRarely = Utils.findRequiredViewAsType(source, R.id.rb_pale_rarely, "field 'rbPaleRarely'", RadioButton.class);
    target.rbPaleNever = Utils.findRequiredViewAsType(source, R.id.rb_pale_never, "field 'rbPaleNever'", RadioButton.class);
    target.rbColdLegsRegularly = Utils.findRequiredViewAsType(source, R.id.rb_cold_legs_regularly, "field 'rbColdLegsRegularly'", RadioButton.class);
    target.rbColdLegsRarely = Utils.findRequiredViewAsType(source, R.id.rb_cold_legs_rarely, "field 'rbColdLegsRarely'", RadioButton.class);
    target.rbColdLegsNever = Utils.findRequiredViewAsType(source, R.id.rb_cold_legs_never, "field 'rbColdLegsNever'", RadioButton.class);
    target.rbWetPalmRegularly = Utils.findRequiredViewAsType(source, R.id.rb_wet_palm_regularly, "field 'rbWetPalmRegularly'", RadioButton.class);
    target.rbWetPalmRarely = Utils.findRequiredViewAsType(source, R.id.rb_wet_palm_rarely, "field 'rbWetPalmRarely'", RadioButton.class);
    target.rbWetPalmNever = Utils.findRequiredViewAsType(source, R.id.rb_wet_palm_never, "field 'rbWetPalmNever'", RadioButton.class);
    // The rbSweat fields are bound to the rb_armpit_sweat ids, so here the field name and the id
    // do not share a stem. Renaming either side means editing these three lines.
    target.rbSweatRegularly = Utils.findRequiredViewAsType(source, R.id.rb_armpit_sweat_regularly, "field 'rbSweatRegularly'", RadioButton.class);
    target.rbSweatRarely = Utils.findRequiredViewAsType(source, R.id.rb_armpit_sweat_rarely, "field 'rbSweatRarely'", RadioButton.class);
    target.rbSweatNever = Utils.findRequiredViewAsType(source, R.id.rb_armpit_sweat_never, "field 'rbSweatNever'", RadioButton.class);
    target.rbHeartbeatRegularly = Utils.findRequiredViewAsType(source, R.id.rb_heartbeat_regularly, "field 'rbHeartbeatRegularly'", RadioButton.class);
    target.rbHeartbeatRarely = Utils.findRequiredViewAsType(source, R.id.rb_heartbeat_rarely, "field 'rbHeartbeatRarely'", RadioButton.class);
    target.rbHeartbeatNever = Utils.findRequiredViewAsType(source, R.id.rb_heartbeat_never, "field 'rbHeartbeatNever'", RadioButton.class);
    target.rbDryMouthRegularly = Utils.findRequiredViewAsType(source, R.id.rb_dry_mouth_regularly, "field 'rbDryMouthRegularly'", RadioButton.class);
    target.rbDryMouthRarely = Utils.findRequiredViewAsType(source, R.id.rb_dry_mouth_rarely, "field 'rbDryMouthRarely'", RadioButton.class);
    target.rbDryMouthNever = Utils.findRequiredViewAsType(source, R.id.rb_dry_mouth_never, "field 'rbDryMouthNever'", RadioButton.class);
    target.rbGooseBumpsRegularly = Utils.findRequiredViewAsType(source, R.id.rb_goose_bumps_regularly, "field 'rbGooseBumpsRegularly'", RadioButton.class);
    target.rbGooseBumpsRarely = Utils.findRequiredViewAsType(source, R.id.rb_goose_bumps_rarely, "field 'rbGooseBumpsRarely'", RadioButton.class);
    target.rbGooseBumpsNever = Utils.findRequiredViewAsType(source, R.id.rb_goose_bumps_never, "field 'rbGooseBumpsNever'", RadioButton.class);
    target.rbStomachNervousnessRegularly = Utils.findRequiredViewAsType(source, R.id.rb_stomach_nervousness_regularly, "field 'rbStomachNervousnessRegularly'", RadioButton.class);
    target.rbStomachNervousnessRarely = Utils.findRequiredViewAsType(source, R.id.rb_stomach_nervousness_rarely, "field 'rbStomachNervousnessRarely'", RadioButton.class);
    target.rbStomachNervousnessNever = Utils.findRequiredViewAsType(source, R.id.rb_stomach_nervousness_never, "field 'rbStomachNervousnessNever'", RadioButton.class);
    target.rbLackOfAppetiteRegularly = Utils.findRequiredViewAsType(source, R.id.rb_lack_of_appetite_regularly, "field 'rbLackOfAppetiteRegularly'", RadioButton.class);
    target.rbLackOfAppetiteRarely = Utils.findRequiredViewAsType(source, R.id.rb_lack_of_appetite_rarely, "field 'rbLackOfAppetiteRarely'", RadioButton.class);
    // When the constructor returns, every field listed above is non-null, and stays that way until
    // unbind runs.
    target.rbLackOfAppetiteNever = Utils.findRequiredViewAsType(source, R.id.rb_lack_of_appetite_never, "field 'rbLackOfAppetiteNever'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared first while the rest of the method still has
    // the fragment to write to.
    ANSFragment target = this.target;
    // A second call finds null here and throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the view fields, so this binding object stops referring to the fragment.
    this.target = null;

    // Nulling the fields drops the fragment's references to the old view hierarchy. Any use of
    // these fields after this point sees null.
    target.llTest = null;
    target.btStart = null;
    target.rbHeartburnRegularly = null;
    target.rbHeartburnRarely = null;
    target.rbHeartburnNever = null;
    target.rbDiarrheaRegularly = null;
    target.rbDiarrheaRarely = null;
    target.rbDiarrheaNever = null;
    target.rbUrinationRegularly = null;
    target.rbUrinationRarely = null;
    target.rbUrinationNever = null;
    target.rbMuscleWeaknessRegularly = null;
    target.rbMuscleWeaknessRarely = null;
    target.rbMuscleWeaknessNever = null;
    target.rbMoreSleepRegularly = null;
    target.rbMoreSleepRarely = null;
    target.rbMoreSleepNever = null;
    target.rbRedRegularly = null;
    target.rbRedRarely = null;
    target.rbRedNever = null;
    target.rbSpitRegularly = null;
    target.rbSpitRarely = null;
    target.rbSpitNever = null;
    // The list mirrors the constructor line for line, odd spellings included. A field bound there
    // but missing here would keep its view after unbind.
    target.rbThroatynessRegularly = null;
    target.rbThroatinessRarely = null;
    target.rbThroatinessNever = null;
    target.rbSexualityRegularly = null;
    target.rbSexualityRarely = null;
    target.rbSexualityNever = null;
    target.rbHardBreathRegularly = null;
    target.rbHardBreathRarely = null;
    target.rbHardBreathNever = null;
    target.rbBorborygmusRegularly = null;
    target.rbBorborygmusRarely = null;
    target.rbBorborygmusNever = null;
    target.rbDryPalmRegularly = null;
    target.rbDryPalmRarely = null;
    target.rbDryPalmNever = null;
    target.rbObstipationRegularly = null;
    target.rbObstipationRarely = null;
    target.rbObstipationNever = null;
    target.rbMuscleTensionRegularly = null;
    target.rbMuscleTensionRarely = null;
    target.rbMuscleTensionNever = null;
    target.rbLessSleepRegularly = null;
    target.rbLessSleepRarely = null;
    target.rbLessSleepNever = null;
    target.rbPaleRegularly = null;
    target.rbPaleRarely = null;
    target.rbPaleNever = null;
    target.rbColdLegsRegularly = null;
    target.rbColdLegsRarely = null;
    target.rbColdLegsNever = null;
    target.rbWetPalmRegularly = null;
    target.rbWetPalmRarely = null;
    target.rbWetPalmNever = null;
    target.rbSweatRegularly = null;
    target.rbSweatRarely = null;
    target.rbSweatNever = null;
    target.rbHeartbeatRegularly = null;
    target.rbHeartbeatRarely = null;
    target.rbHeartbeatNever = null;
    target.rbDryMouthRegularly = null;
    target.rbDryMouthRarely = null;
    target.rbDryMouthNever = null;
    target.rbGooseBumpsRegularly = null;
    target.rbGooseBumpsRarely = null;
    target.rbGooseBumpsNever = null;
    target.rbStomachNervousnessRegularly = null;
    target.rbStomachNervousnessRarely = null;
    target.rbStomachNervousnessNever = null;
    target.rbLackOfAppetiteRegularly = null;
    target.rbLackOfAppetiteRarely = null;
    // Ends with the same group as the constructor, so all 74 fields set there are now null.
    target.rbLackOfAppetiteNever = null;
  }
}
