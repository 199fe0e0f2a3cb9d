/*
 * Connects the health questionnaire layout to HealthcareDataFragment: the constructor finds each
 * input widget by id under the source view, casts it to its widget type and stores it in the
 * fragment field of the matching name, and unbind sets those fields back to null. The widgets fall
 * into groups: body measurements, one checkbox per condition, a LinearLayout per condition holding
 * a treatment No/Yes pair or a "when" text, then smoking, work type, drinks, alcohol and sport
 * answers. A binding serves one fragment and can be unbound once.
 */
package hu.jalmetra.fiziomonitor.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.jalmetra.fiziomonitor.R;

public class HealthcareDataFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; it is non-null from construction until unbind, and the null value is
   * what marks the binding as cleared.
   */
  private HealthcareDataFragment target;

  /**
   * Must run on the main thread since it reads views. Every lookup throws with a message naming
   * the field if an id is absent from source or its view has another class; fields assigned before
   * the failing lookup stay set.
   */
  @UiThread
  public HealthcareDataFragment_ViewBinding(HealthcareDataFragment target, View source) {
    this.target = target;

    // Date label, then weight, height, waist and hip as EditText inputs; tvWaistHip is bound as a
    // TextView rather than an EditText, unlike the four fields before it.
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.etWeight = Utils.findRequiredViewAsType(source, R.id.et_weight, "field 'etWeight'", EditText.class);
    target.etHeight = Utils.findRequiredViewAsType(source, R.id.et_height, "field 'etHeight'", EditText.class);
    target.etWaist = Utils.findRequiredViewAsType(source, R.id.et_waist, "field 'etWaist'", EditText.class);
    target.etHip = Utils.findRequiredViewAsType(source, R.id.et_hip, "field 'etHip'", EditText.class);
    target.tvWaistHip = Utils.findRequiredViewAsType(source, R.id.tv_waist_hip, "field 'tvWaistHip'", TextView.class);
    // Ten condition checkboxes, from metabolic syndrome to heart attack. Each has a matching
    // LinearLayout bound further down, so adding a condition means adding both a checkbox and its
    // container here and clearing both in unbind.
    target.cbMetabolicSyndrome = Utils.findRequiredViewAsType(source, R.id.cb_metabolic_syndrome, "field 'cbMetabolicSyndrome'", CheckBox.class);
    target.cbDiabetes1 = Utils.findRequiredViewAsType(source, R.id.cb_diabetes_1, "field 'cbDiabetes1'", CheckBox.class);
    target.cbDiabetes2 = Utils.findRequiredViewAsType(source, R.id.cb_diabetes_2, "field 'cbDiabetes2'", CheckBox.class);
    target.cbHighBloodPressure = Utils.findRequiredViewAsType(source, R.id.cb_high_blood_pressure, "field 'cbHighBloodPressure'", CheckBox.class);
    target.cbInsomnia = Utils.findRequiredViewAsType(source, R.id.cb_insomnia, "field 'cbInsomnia'", CheckBox.class);
    target.cbAsthma = Utils.findRequiredViewAsType(source, R.id.cb_asthma, "field 'cbAsthma'", CheckBox.class);
    target.cbAllergy = Utils.findRequiredViewAsType(source, R.id.cb_allergy, "field 'cbAllergy'", CheckBox.class);
    target.cbPanic = Utils.findRequiredViewAsType(source, R.id.cb_panic, "field 'cbPanic'", CheckBox.class);
    target.cbStroke = Utils.findRequiredViewAsType(source, R.id.cb_stroke, "field 'cbStroke'", CheckBox.class);
    target.cbHeartAttack = Utils.findRequiredViewAsType(source, R.id.cb_heart_attack, "field 'cbHeartAttack'", CheckBox.class);
    // From here each condition's container is followed by its treatment pair; field names say
    // Treat while ids use mt, so rbMetabolicTreatNo comes from rb_metabolic_mt_no. The two buttons
    // of a pair are separate fields, so the chosen answer has to be read from both.
    target.llMetabolicSyndrome = Utils.findRequiredViewAsType(source, R.id.ll_metabolic_syndrome, "field 'llMetabolicSyndrome'", LinearLayout.class);
    target.rbMetabolicTreatNo = Utils.findRequiredViewAsType(source, R.id.rb_metabolic_mt_no, "field 'rbMetabolicTreatNo'", RadioButton.class);
    target.rbMetabolicTreatYes = Utils.findRequiredViewAsType(source, R.id.rb_metabolic_mt_yes, "field 'rbMetabolicTreatYes'", RadioButton.class);
    target.llDiabetes1 = Utils.findRequiredViewAsType(source, R.id.ll_diabetes1, "field 'llDiabetes1'", LinearLayout.class);
    target.rbDiabetes1TreatNo = Utils.findRequiredViewAsType(source, R.id.rb_diabetes1_mt_no, "field 'rbDiabetes1TreatNo'", RadioButton.class);
    target.rbDiabetes1TreatYes = Utils.findRequiredViewAsType(source, R.id.rb_diabetes1_mt_yes, "field 'rbDiabetes1TreatYes'", RadioButton.class);
    target.llDiabetes2 = Utils.findRequiredViewAsType(source, R.id.ll_diabetes2, "field 'llDiabetes2'", LinearLayout.class);
    target.rbDiabetes2TreatNo = Utils.findRequiredViewAsType(source, R.id.rb_diabetes2_mt_no, "field 'rbDiabetes2TreatNo'", RadioButton.class);
    target.rbDiabetes2TreatYes = Utils.findRequiredViewAsType(source, R.id.rb_diabetes2_mt_yes, "field 'rbDiabetes2TreatYes'", RadioButton.class);
    target.llHighPressure = Utils.findRequiredViewAsType(source, R.id.ll_high_pressure, "field 'llHighPressure'", LinearLayout.class);
    target.rbHighPressureTreatNo = Utils.findRequiredViewAsType(source, R.id.rb_high_pressure_mt_no, "field 'rbHighPressureTreatNo'", RadioButton.class);
    target.rbHighPressureTreatYes = Utils.findRequiredViewAsType(source, R.id.rb_high_pressure_mt_yes, "field 'rbHighPressureTreatYes'", RadioButton.class);
    target.llInsomnia = Utils.findRequiredViewAsType(source, R.id.ll_insomnia, "field 'llInsomnia'", LinearLayout.class);
    target.rbInsomniaTreatNo = Utils.findRequiredViewAsType(source, R.id.rb_insomnia_mt_no, "field 'rbInsomniaTreatNo'", RadioButton.class);
    target.rbInsomniaTreatYes = Utils.findRequiredViewAsType(source, R.id.rb_insomnia_mt_yes, "field 'rbInsomniaTreatYes'", RadioButton.class);
    target.llAsthma = Utils.findRequiredViewAsType(source, R.id.ll_asthma, "field 'llAsthma'", LinearLayout.class);
    // The asthma buttons are bound to ids spelled rb_high_asthma_..., unlike the container's
    // ll_asthma; the layout must keep exactly these ids or the lookup throws.
    target.rbAsthmaTreatNo = Utils.findRequiredViewAsType(source, R.id.rb_high_asthma_mt_no, "field 'rbAsthmaTreatNo'", RadioButton.class);
    target.rbAsthmaTreatYes = Utils.findRequiredViewAsType(source, R.id.rb_high_asthma_mt_yes, "field 'rbAsthmaTreatYes'", RadioButton.class);
    target.llAllergy = Utils.findRequiredViewAsType(source, R.id.ll_allergy, "field 'llAllergy'", LinearLayout.class);
    target.rbAllergyTreatNo = Utils.findRequiredViewAsType(source, R.id.rb_allergy_mt_no, "field 'rbAllergyTreatNo'", RadioButton.class);
    target.rbAllergyTreatYes = Utils.findRequiredViewAsType(source, R.id.rb_allergy_mt_yes, "field 'rbAllergyTreatYes'", RadioButton.class);
    target.llPanic = Utils.findRequiredViewAsType(source, R.id.ll_panic, "field 'llPanic'", LinearLayout.class);
    target.rbPanicTreatNo = Utils.findRequiredViewAsType(source, R.id.rb_panic_mt_no, "field 'rbPanicTreatNo'", RadioButton.class);
    target.rbPanicTreatYes = Utils.findRequiredViewAsType(source, R.id.rb_panic_mt_yes, "field 'rbPanicTreatYes'", RadioButton.class);
    // Stroke and heart attack have no treatment pair; each container is followed by a TextView for
    // when it happened.
    target.llStroke = Utils.findRequiredViewAsType(source, R.id.ll_stroke, "field 'llStroke'", LinearLayout.class);
    target.tvStrokeWhen = Utils.findRequiredViewAsType(source, R.id.tv_stroke_when, "field 'tvStrokeWhen'", TextView.class);
    target.llHeartAttack = Utils.findRequiredViewAsType(source, R.id.ll_heart_attack, "field 'llHeartAttack'", LinearLayout.class);
    target.tvHeartAttackWhen = Utils.findRequiredViewAsType(source, R.id.tv_heart_attack_when, "field 'tvHeartAttackWhen'", TextView.class);
    // Smoking: yes/no buttons, a duration entry and three frequency buttons (occasionally,
    // casually, chain), with the llSmoke container bound after its contents, unlike the conditions
    // above.
    target.rbSmokeYes = Utils.findRequiredViewAsType(source, R.id.rb_smoke_yes, "field 'rbSmokeYes'", RadioButton.class);
    target.rbSmokeNo = Utils.findRequiredViewAsType(source, R.id.rb_smoke_no, "field 'rbSmokeNo'", RadioButton.class);
    target.etSmokeHowLong = Utils.findRequiredViewAsType(source, R.id.et_smoke_how_long, "field 'etSmokeHowLong'", EditText.class);
    target.rbSmokeOccasionally = Utils.findRequiredViewAsType(source, R.id.rb_smoke_occasionally, "field 'rbSmokeOccasionally'", RadioButton.class);
    target.rbSmokeCasually = Utils.findRequiredViewAsType(source, R.id.rb_smoke_casually, "field 'rbSmokeCasually'", RadioButton.class);
    target.rbSmokeChain = Utils.findRequiredViewAsType(source, R.id.rb_smoke_chain, "field 'rbSmokeChain'", RadioButton.class);
    target.llSmoke = Utils.findRequiredViewAsType(source, R.id.ll_smoke, "field 'llSmoke'", LinearLayout.class);
    // Work type is just the office/labour pair, with no container of its own.
    target.rbOffice = Utils.findRequiredViewAsType(source, R.id.rb_office, "field 'rbOffice'", RadioButton.class);
    target.rbLabour = Utils.findRequiredViewAsType(source, R.id.rb_labour, "field 'rbLabour'", RadioButton.class);
    // Drinks: an energy-drink yes/no pair, four checkboxes for coffee, coke, energy drink and tea,
    // then the llEnergyDrink container.
    target.rbEnergyDrinkYes = Utils.findRequiredViewAsType(source, R.id.rb_energy_drink_yes, "field 'rbEnergyDrinkYes'", RadioButton.class);
    target.rbEnergyDrinkNo = Utils.findRequiredViewAsType(source, R.id.rb_energy_drink_no, "field 'rbEnergyDrinkNo'", RadioButton.class);
    target.cbCoffee = Utils.findRequiredViewAsType(source, R.id.cb_coffee, "field 'cbCoffee'", CheckBox.class);
    target.cbCoke = Utils.findRequiredViewAsType(source, R.id.cb_coke, "field 'cbCoke'", CheckBox.class);
    target.cbEnergyDrink = Utils.findRequiredViewAsType(source, R.id.cb_energy_drink, "field 'cbEnergyDrink'", CheckBox.class);
    target.cbTea = Utils.findRequiredViewAsType(source, R.id.cb_tea, "field 'cbTea'", CheckBox.class);
    target.llEnergyDrink = Utils.findRequiredViewAsType(source, R.id.ll_energy_drink, "field 'llEnergyDrink'", LinearLayout.class);
    // Alcohol has two sets of buttons, no/occasionally/regularly and low/high/both, followed by
    // llAlcohol.
    target.rbAlcoholNo = Utils.findRequiredViewAsType(source, R.id.rb_alcohol_no, "field 'rbAlcoholNo'", RadioButton.class);
    target.rbAlcoholOccasionally = Utils.findRequiredViewAsType(source, R.id.rb_alcohol_occasionally, "field 'rbAlcoholOccasionally'", RadioButton.class);
    target.rbAlcoholRegularly = Utils.findRequiredViewAsType(source, R.id.rb_alcohol_regularly, "field 'rbAlcoholRegularly'", RadioButton.class);
    target.rbAlcoholLow = Utils.findRequiredViewAsType(source, R.id.rb_alcohol_low, "field 'rbAlcoholLow'", RadioButton.class);
    target.rbAlcoholHigh = Utils.findRequiredViewAsType(source, R.id.rb_alcohol_high, "field 'rbAlcoholHigh'", RadioButton.class);
    target.rbAlcoholBoth = Utils.findRequiredViewAsType(source, R.id.rb_alcohol_both, "field 'rbAlcoholBoth'", RadioButton.class);
    target.llAlcohol = Utils.findRequiredViewAsType(source, R.id.ll_alcohol, "field 'llAlcohol'", LinearLayout.class);
    // Sport: a no/yes pair, three EditText entries for how long, how many times and minutes, and
    // llSport last; these close the 73 bound fields.
    target.rbSportNo = Utils.findRequiredViewAsType(source, R.id.rb_sport_no, "field 'rbSportNo'", RadioButton.class);
    target.rbSportYes = Utils.findRequiredViewAsType(source, R.id.rb_sport_yes, "field 'rbSportYes'", RadioButton.class);
    target.etSportHowLong = Utils.findRequiredViewAsType(source, R.id.et_sport_how_long, "field 'etSportHowLong'", EditText.class);
    target.etSportHowManyTimes = Utils.findRequiredViewAsType(source, R.id.et_sport_how_many_times, "field 'etSportHowManyTimes'", EditText.class);
    target.etSportMinutes = Utils.findRequiredViewAsType(source, R.id.et_sport_minutes, "field 'etSportMinutes'", EditText.class);
    target.llSport = Utils.findRequiredViewAsType(source, R.id.ll_sport, "field 'llSport'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local so this.target can be nulled first while the fragment is
    // still reachable for the nulling below; a second call finds null and throws.
    HealthcareDataFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is nulled here in the same order, so the fragment keeps no
    // references to the views of its old layout; a field added to the constructor needs a matching
    // line here.
    target.tvDate = null;
    target.etWeight = null;
    target.etHeight = null;
    target.etWaist = null;
    target.etHip = null;
    target.tvWaistHip = null;
    target.cbMetabolicSyndrome = null;
    target.cbDiabetes1 = null;
    target.cbDiabetes2 = null;
    target.cbHighBloodPressure = null;
    target.cbInsomnia = null;
    target.cbAsthma = null;
    target.cbAllergy = null;
    target.cbPanic = null;
    target.cbStroke = null;
    target.cbHeartAttack = null;
    target.llMetabolicSyndrome = null;
    target.rbMetabolicTreatNo = null;
    target.rbMetabolicTreatYes = null;
    target.llDiabetes1 = null;
    target.rbDiabetes1TreatNo = null;
    target.rbDiabetes1TreatYes = null;
    target.llDiabetes2 = null;
    target.rbDiabetes2TreatNo = null;
    target.rbDiabetes2TreatYes = null;
    target.llHighPressure = null;
    target.rbHighPressureTreatNo = null;
    target.rbHighPressureTreatYes = null;
    target.llInsomnia = null;
    target.rbInsomniaTreatNo = null;
    target.rbInsomniaTreatYes = null;
    target.llAsthma = null;
    target.rbAsthmaTreatNo = null;
    target.rbAsthmaTreatYes = null;
    target.llAllergy = null;
    target.rbAllergyTreatNo = null;
    target.rbAllergyTreatYes = null;
    target.llPanic = null;
    target.rbPanicTreatNo = null;
    target.rbPanicTreatYes = null;
    target.llStroke = null;
    target.tvStrokeWhen = null;
    target.llHeartAttack = null;
    target.tvHeartAttackWhen = null;
    // Lifestyle fields follow the condition fields in the constructor's order, ending with
    // llSport.
    target.rbSmokeYes = null;
    target.rbSmokeNo = null;
    target.etSmokeHowLong = null;
    target.rbSmokeOccasionally = null;
    target.rbSmokeCasually = null;
    target.rbSmokeChain = null;
    target.llSmoke = null;
    target.rbOffice = null;
    target.rbLabour = null;
    target.rbEnergyDrinkYes = null;
    target.rbEnergyDrinkNo = null;
    target.cbCoffee = null;
    target.cbCoke = null;
    target.cbEnergyDrink = null;
    target.cbTea = null;
    target.llEnergyDrink = null;
    target.rbAlcoholNo = null;
    target.rbAlcoholOccasionally = null;
    target.rbAlcoholRegularly = null;
    target.rbAlcoholLow = null;
    target.rbAlcoholHigh = null;
    target.rbAlcoholBoth = null;
    target.llAlcohol = null;
    target.rbSportNo = null;
    target.rbSportYes = null;
    target.etSportHowLong = null;
    target.etSportHowManyTimes = null;
    target.etSportMinutes = null;
    target.llSport = null;
  }
}
