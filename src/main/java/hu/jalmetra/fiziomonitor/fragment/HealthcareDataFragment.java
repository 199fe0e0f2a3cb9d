/*
 * A health questionnaire screen that collects body measurements, conditions with their treatment,
 * and lifestyle answers, then posts them to the server for the current measurement. newInstance
 * stores the target url and measure id in the fragment's arguments. onCreateView binds the views,
 * and init wires the form: checkbox and radio listeners show or hide detail rows, text and focus
 * listeners keep the waist-to-hip label current, and MainActivity's header buttons are routed to
 * save and abort. save runs isValid, snapshots the form through getData, sends it, and on a saved
 * response moves MainActivity to the start-measure screen; abort cancels the measure and returns
 * to the first page.
 */
package hu.jalmetra.fiziomonitor.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.jalmetra.fiziomonitor.R;
import hu.jalmetra.fiziomonitor.activity.MainActivity;
import hu.jalmetra.fiziomonitor.api.Conn;
import hu.jalmetra.fiziomonitor.callback.OnHeaderListener;
import hu.jalmetra.fiziomonitor.model.HealthCareDatas;
import hu.jalmetra.fiziomonitor.model.MeasureResponse;
import hu.jalmetra.fiziomonitor.preferences.Prefs;
import hu.jalmetra.fiziomonitor.util.JsonUtil;
import hu.jalmetra.fiziomonitor.util.NetworkUtil;

import java.text.DecimalFormat;

/**
 * Keeps no state of its own beyond bound views and arguments, and every answer is read from the
 * widgets when save runs, so the views must still be bound when save and getData execute.
 */
public class HealthcareDataFragment extends Fragment {

    @BindView(R.id.tv_date)
    TextView tvDate;

    @BindView(R.id.et_weight)
    EditText etWeight;

    @BindView(R.id.et_height)
    EditText etHeight;

    @BindView(R.id.et_waist)
    EditText etWaist;

    @BindView(R.id.et_hip)
    EditText etHip;

    /**
     * Shows the computed ratio. Its text is also the ratio signal that isValid checks and the
     * value getData sends, so it has to follow the waist and hip fields.
     */
    @BindView(R.id.tv_waist_hip)
    TextView tvWaistHip;

    @BindView(R.id.cb_metabolic_syndrome)
    CheckBox cbMetabolicSyndrome;

    /**
     * For each condition getData reads only the Yes button. No matters only to isValid, which
     * needs one of the pair checked whenever that condition's checkbox is checked.
     */
    @BindView(R.id.rb_metabolic_mt_no)
    RadioButton rbMetabolicTreatNo;

    @BindView(R.id.rb_metabolic_mt_yes)
    RadioButton rbMetabolicTreatYes;

    @BindView(R.id.cb_diabetes_1)
    CheckBox cbDiabetes1;

    @BindView(R.id.rb_diabetes1_mt_no)
    RadioButton rbDiabetes1TreatNo;

    @BindView(R.id.rb_diabetes1_mt_yes)
    RadioButton rbDiabetes1TreatYes;

    @BindView(R.id.cb_diabetes_2)
    CheckBox cbDiabetes2;

    @BindView(R.id.rb_diabetes2_mt_no)
    RadioButton rbDiabetes2TreatNo;

    @BindView(R.id.rb_diabetes2_mt_yes)
    RadioButton rbDiabetes2TreatYes;

    @BindView(R.id.cb_high_blood_pressure)
    CheckBox cbHighBloodPressure;

    @BindView(R.id.rb_high_pressure_mt_no)
    RadioButton rbHighPressureTreatNo;

    @BindView(R.id.rb_high_pressure_mt_yes)
    RadioButton rbHighPressureTreatYes;

    @BindView(R.id.cb_insomnia)
    CheckBox cbInsomnia;

    @BindView(R.id.rb_insomnia_mt_no)
    RadioButton rbInsomniaTreatNo;

    @BindView(R.id.rb_insomnia_mt_yes)
    RadioButton rbInsomniaTreatYes;

    @BindView(R.id.cb_asthma)
    CheckBox cbAsthma;

    @BindView(R.id.rb_high_asthma_mt_no)
    RadioButton rbAsthmaTreatNo;

    @BindView(R.id.rb_high_asthma_mt_yes)
    RadioButton rbAsthmaTreatYes;

    @BindView(R.id.cb_allergy)
    CheckBox cbAllergy;

    @BindView(R.id.rb_allergy_mt_no)
    RadioButton rbAllergyTreatNo;

    @BindView(R.id.rb_allergy_mt_yes)
    RadioButton rbAllergyTreatYes;

    @BindView(R.id.cb_panic)
    CheckBox cbPanic;

    @BindView(R.id.rb_panic_mt_no)
    RadioButton rbPanicTreatNo;

    @BindView(R.id.rb_panic_mt_yes)
    RadioButton rbPanicTreatYes;

    @BindView(R.id.cb_stroke)
    CheckBox cbStroke;

    /**
     * These are plain TextViews, not EditTexts. isValid requires non-empty text here only when the
     * matching checkbox is checked, and getData copies that text as a string.
     */
    @BindView(R.id.tv_stroke_when)
    TextView tvStrokeWhen;

    @BindView(R.id.cb_heart_attack)
    CheckBox cbHeartAttack;

    @BindView(R.id.tv_heart_attack_when)
    TextView tvHeartAttackWhen;

    /**
     * isValid requires one of these two, and getData sends 1 only for Yes.
     */
    @BindView(R.id.rb_smoke_no)
    RadioButton rbSmokeNo;

    @BindView(R.id.rb_smoke_yes)
    RadioButton rbSmokeYes;

    @BindView(R.id.et_smoke_how_long)
    EditText etSmokeHowLong;

    @BindView(R.id.rb_smoke_occasionally)
    RadioButton rbSmokeOccasionally;

    @BindView(R.id.rb_smoke_casually)
    RadioButton rbSmokeCasually;

    @BindView(R.id.rb_smoke_chain)
    RadioButton rbSmokeChain;

    @BindView(R.id.rb_office)
    RadioButton rbOffice;

    @BindView(R.id.rb_labour)
    RadioButton rbLabour;

    /**
     * Choosing Yes makes at least one of the four drink checkboxes below required, and their flags
     * are sent.
     */
    @BindView(R.id.rb_energy_drink_no)
    RadioButton rbEnergyDrinkNo;

    @BindView(R.id.rb_energy_drink_yes)
    RadioButton rbEnergyDrinkYes;

    /**
     * Used only when rbEnergyDrinkYes is checked: isValid then needs at least one of them, and
     * getData sends each as 1 or 0.
     */
    @BindView(R.id.cb_coffee)
    CheckBox cbCoffee;

    @BindView(R.id.cb_coke)
    CheckBox cbCoke;

    @BindView(R.id.cb_energy_drink)
    CheckBox cbEnergyDrink;

    @BindView(R.id.cb_tea)
    CheckBox cbTea;

    @BindView(R.id.rb_alcohol_no)
    RadioButton rbAlcoholNo;

    @BindView(R.id.rb_alcohol_occasionally)
    RadioButton rbAlcoholOccasionally;

    @BindView(R.id.rb_alcohol_regularly)
    RadioButton rbAlcoholRegularly;

    /**
     * Alcohol strength. getData sends 1, 2 or 3 for low, high or both when occasional or regular
     * drinking is chosen, and 0 if none is checked, which isValid allows.
     */
    @BindView(R.id.rb_alcohol_low)
    RadioButton rbAlcoholLow;

    @BindView(R.id.rb_alcohol_high)
    RadioButton rbAlcoholHigh;

    @BindView(R.id.rb_alcohol_both)
    RadioButton rbAlcoholBoth;

    @BindView(R.id.rb_sport_no)
    RadioButton rbSportNo;

    @BindView(R.id.rb_sport_yes)
    RadioButton rbSportYes;

    @BindView(R.id.et_sport_how_long)
    EditText etSportHowLong;

    @BindView(R.id.et_sport_how_many_times)
    EditText etSportHowManyTimes;

    @BindView(R.id.et_sport_minutes)
    EditText etSportMinutes;

    /**
     * Detail rows that the listeners in init show or hide. Visibility affects only the display:
     * isValid and getData decide what to check and send from the checkboxes and radio buttons, not
     * from these rows.
     */
    @BindView(R.id.ll_metabolic_syndrome)
    LinearLayout llMetabolicSyndrome;

    @BindView(R.id.ll_diabetes1)
    LinearLayout llDiabetes1;

    @BindView(R.id.ll_diabetes2)
    LinearLayout llDiabetes2;

    @BindView(R.id.ll_high_pressure)
    LinearLayout llHighPressure;

    @BindView(R.id.ll_insomnia)
    LinearLayout llInsomnia;

    @BindView(R.id.ll_asthma)
    LinearLayout llAsthma;

    @BindView(R.id.ll_allergy)
    LinearLayout llAllergy;

    @BindView(R.id.ll_panic)
    LinearLayout llPanic;

    @BindView(R.id.ll_stroke)
    LinearLayout llStroke;

    @BindView(R.id.ll_heart_attack)
    LinearLayout llHeartAttack;

    @BindView(R.id.ll_smoke)
    LinearLayout llSmoke;

    @BindView(R.id.ll_energy_drink)
    LinearLayout llEnergyDrink;

    @BindView(R.id.ll_alcohol)
    LinearLayout llAlcohol;

    @BindView(R.id.ll_sport)
    LinearLayout llSport;

    /**
     * The arguments are the only way url and measureId reach save, so a fragment built without
     * them fails when save reads them. measureId is later forwarded unchanged to the start-measure
     * screen.
     */
    public static HealthcareDataFragment newInstance(String url, int measureId) {
        HealthcareDataFragment fragment = new HealthcareDataFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("measureId", measureId);
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_healthcare_data, container, false);
        // Binding must come before init, which dereferences the bound views to attach listeners.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    /**
     * Wires every listener once per created view. The host must be MainActivity because the header
     * listener is set through a cast; its abort and save callbacks lead to this fragment's abort
     * and save.
     */
    private void init() {
        ((MainActivity) getActivity()).setHeaderListener(new OnHeaderListener() {
            @Override
            public void onAbort() {
                abort();
            }

            @Override
            public void onSave() {
                save();
            }
        });

        // Checkbox listeners fire only on a change, so each detail row keeps the visibility the
        // inflated layout gave it until its box is toggled.
        cbMetabolicSyndrome.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                llMetabolicSyndrome.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        cbDiabetes1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                llDiabetes1.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        cbDiabetes2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                llDiabetes2.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        cbHighBloodPressure.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                llHighPressure.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        cbInsomnia.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                llInsomnia.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        cbAsthma.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                llAsthma.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        cbAllergy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                llAllergy.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        cbPanic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                llPanic.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        cbStroke.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                llStroke.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        cbHeartAttack.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                llHeartAttack.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        // Both buttons of a Yes/No pair drive the same row: checking Yes or unchecking No shows
        // it, and checking No or unchecking Yes hides it, so the two events from one switch agree.
        rbSmokeNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                llSmoke.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            }
        });

        rbSmokeYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                llSmoke.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        rbEnergyDrinkNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                llEnergyDrink.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            }
        });

        rbEnergyDrinkYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                llEnergyDrink.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        // No hides the row when checked and shows it when unchecked, while the two drinking levels
        // below only show it and ignore being unchecked. Example: going from Occasionally to
        // Regularly keeps the row visible, and going back to No hides it.
        rbAlcoholNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                llAlcohol.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            }
        });

        rbAlcoholOccasionally.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    llAlcohol.setVisibility(View.VISIBLE);
                }
            }
        });

        rbAlcoholRegularly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    llAlcohol.setVisibility(View.VISIBLE);
                }
            }
        });

        rbSportNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                llSport.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            }
        });

        rbSportYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                llSport.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        // calculate waist to hip quotient
        etHip.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Recomputes when the hip field loses focus, on top of the text watchers below
                // that recompute on every edit of waist or hip.
                if (!hasFocus) {
                    calculateWaistHip();
                }
            }
        });

        // Waist and hip both recompute after any edit, so the ratio label follows their latest
        // text, which isValid and getData rely on.
        etWaist.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                calculateWaistHip();
            }
        });

        etHip.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                calculateWaistHip();
            }
        });
    }

    /**
     * Validates first, and only then builds and sends the model. On invalid input nothing is sent
     * and a toast reports empty fields.
     */
    private void save() {
        // Read from the arguments set in newInstance, and final so the Runnable and its callbacks
        // can use them.
        final String url = getArguments().getString("url");
        final int measureId = getArguments().getInt("measureId");
        if (!isValid()) {
            Toast.makeText(getContext(), getString(R.string.empty_fields), Toast.LENGTH_LONG).show();
        } else {
            // Built before the Runnable, so the request carries the form as it was when save ran,
            // not as it is when the Runnable executes.
            final HealthCareDatas data = getData();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // The login token is read from Prefs when the Runnable runs, and the server's
                    // reply arrives as a string that the listener parses.
                    Conn.saveHealthCareDatas(getContext(), url, Prefs.getLogin(getContext()).getToken(), data,
                            new Conn.ResponseListener<String>() {
                                @Override
                                public void onReady(String result) {
                                    MeasureResponse response = JsonUtil.parseMeasureResponse(result);
                                    // Only a non-null response with save equal to 1 advances. A
                                    // reply that fails to parse or reports another save value
                                    // leaves the form on screen with no message. The next screen
                                    // gets the response's url together with the original
                                    // measureId.
                                    if (response != null && response.getSave() == 1) {
                                        ((MainActivity) getActivity()).setStartMeasureFragment(response.getUrl(), measureId);
                                    }
                                }

                                // On an error the form stays as it is.
                                @Override
                                public void onError(Exception e) {
                                    Toast.makeText(getContext(), getString(R.string.connection_failed), Toast.LENGTH_LONG).show();
                                }
                            }, true);
                }
            };

            // Like abort, the request is not made directly but handed to NetworkUtil.run as a
            // Runnable, with both trailing arguments null.
            NetworkUtil.run(getContext(), runnable, null, null);
        }
    }

    /**
     * Cancels the current measure on the server. Only a reply that JsonUtil parses as true clears
     * the stored current diary and returns to the first page; a false result changes nothing and
     * shows no message.
     */
    private void abort() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Conn.abortMeasure(getContext(), Prefs.getLogin(getContext()).getToken(),
                        new Conn.ResponseListener<String>() {
                            @Override
                            public void onReady(String result) {
                                boolean ok = JsonUtil.parseAbortMeasure(result);
                                if (ok) {
                                    Prefs.setCurrentDiary(getContext(), null);
                                    ((MainActivity) getActivity()).toFirstPage();
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                Toast.makeText(getContext(), getString(R.string.connection_failed), Toast.LENGTH_LONG).show();
                            }
                        }, true);
            }
        };

        NetworkUtil.run(getContext(), runnable, null, null);
    }

    /**
     * Runs every check without stopping at the first failure and returns false if any failed. It
     * tests only that text is present, not that it is numeric or in range. Dependent answers are
     * checked only when their parent is chosen: treatment for a checked condition, duration and
     * intensity for smoking Yes, a drink for energy drink Yes, and the three sport fields for
     * sport Yes.
     */
    private boolean isValid() {
        boolean isValid = true;
        if (etWeight.getText().toString().length() == 0) {
            isValid = false;
        }
        if (etHeight.getText().toString().length() == 0) {
            isValid = false;
        }
        if (etWaist.getText().toString().length() == 0) {
            isValid = false;
        }
        if (etHip.getText().toString().length() == 0) {
            isValid = false;
        }
        // The ratio label stays empty for a zero hip.
        if (tvWaistHip.getText().toString().length() == 0) {
            isValid = false;
        }
        if (cbMetabolicSyndrome.isChecked()) {
            if (!rbMetabolicTreatNo.isChecked() && !rbMetabolicTreatYes.isChecked()) {
                isValid = false;
            }
        }
        if (cbDiabetes1.isChecked()) {
            if (!rbDiabetes1TreatNo.isChecked() && !rbDiabetes1TreatYes.isChecked()) {
                isValid = false;
            }
        }
        if (cbDiabetes2.isChecked()) {
            if (!rbDiabetes2TreatNo.isChecked() && !rbDiabetes2TreatYes.isChecked()) {
                isValid = false;
            }
        }
        if (cbHighBloodPressure.isChecked()) {
            if (!rbHighPressureTreatNo.isChecked() && !rbHighPressureTreatYes.isChecked()) {
                isValid = false;
            }
        }
        if (cbInsomnia.isChecked()) {
            if (!rbInsomniaTreatNo.isChecked() && !rbInsomniaTreatYes.isChecked()) {
                isValid = false;
            }
        }
        if (cbAsthma.isChecked()) {
            if (!rbAsthmaTreatNo.isChecked() && !rbAsthmaTreatYes.isChecked()) {
                isValid = false;
            }
        }
        if (cbAllergy.isChecked()) {
            if (!rbAllergyTreatNo.isChecked() && !rbAllergyTreatYes.isChecked()) {
                isValid = false;
            }
        }
        if (cbPanic.isChecked()) {
            if (!rbPanicTreatNo.isChecked() && !rbPanicTreatYes.isChecked()) {
                isValid = false;
            }
        }
        if (cbStroke.isChecked()) {
            if (tvStrokeWhen.getText().toString().length() == 0) {
                isValid = false;
            }
        }
        if (cbHeartAttack.isChecked()) {
            if (tvHeartAttackWhen.getText().toString().length() == 0) {
                isValid = false;
            }
        }
        if (!rbSmokeNo.isChecked() && !rbSmokeYes.isChecked()) {
            isValid = false;
        }
        // Duration is checked first, and intensity only when duration is filled. Either gap fails
        // the form, because any failure clears the flag.
        if (rbSmokeYes.isChecked()) {
            if (etSmokeHowLong.getText().toString().length() == 0) {
                isValid = false;
            } else if (!rbSmokeOccasionally.isChecked() && !rbSmokeCasually.isChecked() && !rbSmokeChain.isChecked()) {
                isValid = false;
            }
        }
        if (!rbOffice.isChecked() && !rbLabour.isChecked()) {
            isValid = false;
        }
        if (!rbEnergyDrinkNo.isChecked() && !rbEnergyDrinkYes.isChecked()) {
            isValid = false;
        }
        if (rbEnergyDrinkYes.isChecked()) {
            if ((!cbCoffee.isChecked() && !cbCoke.isChecked() && !cbEnergyDrink.isChecked() && !cbTea.isChecked())) {
                isValid = false;
            }
        }
        // Alcohol needs one of the three levels; the strength choice is not checked here.
        if (!rbAlcoholNo.isChecked() && !rbAlcoholOccasionally.isChecked() && !rbAlcoholRegularly.isChecked()) {
            isValid = false;
        }
        if (!rbSportNo.isChecked() && !rbSportYes.isChecked()) {
            isValid = false;
        }
        // Sport requires its three numbers.
        if (rbSportYes.isChecked()) {
            if (etSportHowLong.getText().toString().length() == 0 || etSportHowManyTimes.getText().toString().length() == 0
                    || etSportMinutes.getText().toString().length() == 0) {
                isValid = false;
            }
        }

        return isValid;
    }

    /**
     * Builds the request model from the form. It is called only after isValid passed, so the four
     * body measurements, the ratio label and, with sport, its three fields hold text to parse.
     */
    private HealthCareDatas getData() {
        // Encodings: each condition is -1 when its box is unchecked, otherwise 1 for treatment Yes
        // and 0 for No. Stroke, heart attack, smoke, energy drink and sport are 1 or 0.
        HealthCareDatas data = new HealthCareDatas();
        data.setWeight(Integer.parseInt(etWeight.getText().toString()));
        data.setHeight(Integer.parseInt(etHeight.getText().toString()));
        data.setWaist(Integer.parseInt(etWaist.getText().toString()));
        data.setHip(Integer.parseInt(etHip.getText().toString()));
        // The ratio is parsed back from the label, so the saved value is the rounded display text
        // (0.876 for waist 85, hip 97), not the exact quotient. A decimal comma reads as a point.
        data.setWaistHipQuotient(Double.parseDouble(tvWaistHip.getText().toString().replace(',', '.')));
        data.setMetabolicSyndrome(cbMetabolicSyndrome.isChecked() ? (rbMetabolicTreatYes.isChecked() ? 1 : 0) : -1);
        data.setDiabetes1(cbDiabetes1.isChecked() ? (rbDiabetes1TreatYes.isChecked() ? 1 : 0) : -1);
        // Example: diabetes type 2 checked with treatment No gives 0; unchecked gives -1 whatever
        // its radio buttons show.
        data.setDiabetes2(cbDiabetes2.isChecked() ? (rbDiabetes2TreatYes.isChecked() ? 1 : 0) : -1);
        data.setHighPressure(cbHighBloodPressure.isChecked() ? (rbHighPressureTreatYes.isChecked() ? 1 : 0) : -1);
        data.setInsomnia(cbInsomnia.isChecked() ? (rbInsomniaTreatYes.isChecked() ? 1 : 0) : -1);
        data.setAsthma(cbAsthma.isChecked() ? (rbAsthmaTreatYes.isChecked() ? 1 : 0) : -1);
        data.setAllergy(cbAllergy.isChecked() ? (rbAllergyTreatYes.isChecked() ? 1 : 0) : -1);
        data.setPanic(cbPanic.isChecked() ? (rbPanicTreatYes.isChecked() ? 1 : 0) : -1);
        // The date text is copied only when the box is checked; otherwise the model's when field
        // is left unset.
        data.setStroke(cbStroke.isChecked() ? 1 : 0);
        if (data.getStroke() == 1) {
            data.setStrokeWhen(tvStrokeWhen.getText().toString());
        }

        data.setHeartAttack(cbHeartAttack.isChecked() ? 1 : 0);
        if (data.getHeartAttack() == 1) {
            data.setHeartAttackWhen(tvHeartAttackWhen.getText().toString());
        }

        data.setSmoke(rbSmokeYes.isChecked() ? 1 : 0);
        if (data.getSmoke() == 1) {
            data.setSmokeHowLong(Integer.parseInt(etSmokeHowLong.getText().toString()));
            // Intensity is 1 for occasionally, 2 for casually and 3 for chain. 0 appears only if
            // none is checked, which isValid rules out when smoking is Yes.
            data.setSmokeHowMuch(rbSmokeOccasionally.isChecked() ? 1 : (rbSmokeCasually.isChecked() ? 2 : (rbSmokeChain.isChecked() ? 3 : 0)));
        }

        // Work is 1 for office, 2 for labour, and 0 if neither is checked.
        data.setWork(rbOffice.isChecked() ? 1 : (rbLabour.isChecked() ? 2 : 0));
        data.setEnergyDrink(rbEnergyDrinkYes.isChecked() ? 1 : 0);
        // The four drink flags are set only for energy drink Yes; otherwise they are left unset in
        // the model.
        if (data.getEnergyDrink() == 1) {
            data.setDrinkCoffee(cbCoffee.isChecked() ? 1 : 0);
            data.setDrinkCoke(cbCoke.isChecked() ? 1 : 0);
            data.setDrinkEnergyDrink(cbEnergyDrink.isChecked() ? 1 : 0);
            data.setDrinkTea(cbTea.isChecked() ? 1 : 0);
        }

        // No and no choice both give 0, Occasionally gives 1 and Regularly gives 2. Strength is
        // set only for 1 or 2.
        data.setDrinkAlcohol(rbAlcoholNo.isChecked() ? 0 : rbAlcoholOccasionally.isChecked() ? 1 : (rbAlcoholRegularly.isChecked() ? 2 : 0));
        if (data.getDrinkAlcohol() == 1 || data.getDrinkAlcohol() == 2) {
            data.setAlcoholContent(rbAlcoholLow.isChecked() ? 1 : (rbAlcoholHigh.isChecked() ? 2 : (rbAlcoholBoth.isChecked() ? 3 : 0)));
        }

        data.setSport(rbSportYes.isChecked() ? 1 : 0);
        if (data.getSport() == 1) {
            // Parsed only for sport Yes, where isValid has required all three fields to be
            // non-empty.
            data.setSportHowLong(Integer.parseInt(etSportHowLong.getText().toString()));
            data.setSportHowOften(Integer.parseInt(etSportHowManyTimes.getText().toString()));
            data.setSportMin(Integer.parseInt(etSportMinutes.getText().toString()));
        }

        return data;
    }

    /**
     * Writes waist divided by hip to tvWaistHip. It writes empty text instead when either field
     * does not parse as an int, and that empty label is what makes isValid reject the form.
     */
    private void calculateWaistHip() {
        try {
            // Hip is parsed first. Empty, non-numeric or out-of-int-range text throws
            // NumberFormatException and lands in the catch.
            int hip = Integer.parseInt(etHip.getText().toString());
            int waist = Integer.parseInt(etWaist.getText().toString());
            if (hip == 0) {
                tvWaistHip.setText("");
            } else {
                // Keeps at most three fraction digits, drops trailing zeros, rounds half-even by
                // DecimalFormat's default and uses the default locale's separator. Example: waist
                // 70 and hip 90 give 0.7777..., which rounds to 0.778; waist 80 and hip 100 give
                // 0.8, with one digit.
                DecimalFormat df = new DecimalFormat("##.###");
                // Float division avoids integer truncation, which would show 0 for any waist
                // smaller than the hip.
                tvWaistHip.setText(df.format((float) waist / (float) hip));
            }
        } catch (NumberFormatException e) {
            tvWaistHip.setText("");
        }
    }
}
