/*
 * Runs a questionnaire step of a measurement inside MainActivity, whose header buttons are routed
 * here through an OnHeaderListener. When the view is created it asks the server to start the test
 * via Conn.ansTest. On success it stores the returned url and id in the fragment arguments, lets
 * the start button reveal 24 three-choice questions, and makes save validate before sending.
 * Saving encodes each answer as 2, 1 or 0 in an ANSMeasure, posts it with Conn.stopAndSaveAnsTest,
 * and moves on to the orthostatic step with the url from the reply. The arguments bundle is the
 * shared state: "url" is replaced after the start call, "ansId" is added then, and "measureId" is
 * carried through unchanged.
 */
package hu.jalmetra.fiziomonitor.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.jalmetra.fiziomonitor.R;
import hu.jalmetra.fiziomonitor.activity.MainActivity;
import hu.jalmetra.fiziomonitor.api.Conn;
import hu.jalmetra.fiziomonitor.callback.OnHeaderListener;
import hu.jalmetra.fiziomonitor.model.ANSMeasure;
import hu.jalmetra.fiziomonitor.model.DeepBreathMeasure;
import hu.jalmetra.fiziomonitor.model.MeasureResponse;
import hu.jalmetra.fiziomonitor.preferences.Prefs;
import hu.jalmetra.fiziomonitor.util.JsonUtil;
import hu.jalmetra.fiziomonitor.util.NetworkUtil;

/**
 * Every method casts getActivity() to MainActivity, so this fragment only works when hosted by
 * that activity.
 */
public class ANSFragment extends Fragment {

    /**
     * The click listener is attached only in the start request's success callback, so until the
     * server accepts the start this fragment's code gives the button no action.
     */
    @BindView(R.id.bt_start) Button btStart;
    /**
     * Container holding the question rows; the start button's listener makes it visible.
     */
    @BindView(R.id.ll_test) LinearLayout llTest;
    /**
     * Each question has three radio buttons named regularly, rarely and never. getAnsData reads
     * only the first two, while isValid requires one of all three to be checked.
     */
    @BindView(R.id.rb_heartburn_regularly) RadioButton rbHeartburnRegularly;
    @BindView(R.id.rb_heartburn_rarely) RadioButton rbHeartburnRarely;
    @BindView(R.id.rb_heartburn_never) RadioButton rbHeartburnNever;
    @BindView(R.id.rb_diarrhea_regularly) RadioButton rbDiarrheaRegularly;
    @BindView(R.id.rb_diarrhea_rarely) RadioButton rbDiarrheaRarely;
    @BindView(R.id.rb_diarrhea_never) RadioButton rbDiarrheaNever;
    @BindView(R.id.rb_urination_regularly) RadioButton rbUrinationRegularly;
    @BindView(R.id.rb_urination_rarely) RadioButton rbUrinationRarely;
    @BindView(R.id.rb_urination_never) RadioButton rbUrinationNever;
    @BindView(R.id.rb_muscle_weakness_regularly) RadioButton rbMuscleWeaknessRegularly;
    @BindView(R.id.rb_muscle_weakness_rarely) RadioButton rbMuscleWeaknessRarely;
    @BindView(R.id.rb_muscle_weakness_never) RadioButton rbMuscleWeaknessNever;
    @BindView(R.id.rb_more_sleep_regularly) RadioButton rbMoreSleepRegularly;
    @BindView(R.id.rb_more_sleep_rarely) RadioButton rbMoreSleepRarely;
    @BindView(R.id.rb_more_sleep_never) RadioButton rbMoreSleepNever;
    @BindView(R.id.rb_red_regularly) RadioButton rbRedRegularly;
    @BindView(R.id.rb_red_rarely) RadioButton rbRedRarely;
    @BindView(R.id.rb_red_never) RadioButton rbRedNever;
    @BindView(R.id.rb_spit_regularly) RadioButton rbSpitRegularly;
    @BindView(R.id.rb_spit_rarely) RadioButton rbSpitRarely;
    @BindView(R.id.rb_spit_never) RadioButton rbSpitNever;
    @BindView(R.id.rb_throatyness_regularly) RadioButton rbThroatynessRegularly;
    @BindView(R.id.rb_throatyness_rarely) RadioButton rbThroatinessRarely;
    @BindView(R.id.rb_throatyness_never) RadioButton rbThroatinessNever;
    @BindView(R.id.rb_sexuality_regularly) RadioButton rbSexualityRegularly;
    @BindView(R.id.rb_sexuality_rarely) RadioButton rbSexualityRarely;
    @BindView(R.id.rb_sexuality_never) RadioButton rbSexualityNever;
    @BindView(R.id.rb_hard_breath_regularly) RadioButton rbHardBreathRegularly;
    @BindView(R.id.rb_hard_breath_rarely) RadioButton rbHardBreathRarely;
    @BindView(R.id.rb_hard_breath_never) RadioButton rbHardBreathNever;
    @BindView(R.id.rb_borborygmus_regularly) RadioButton rbBorborygmusRegularly;
    @BindView(R.id.rb_borborygmus_rarely) RadioButton rbBorborygmusRarely;
    @BindView(R.id.rb_borborygmus_never) RadioButton rbBorborygmusNever;
    @BindView(R.id.rb_dry_palm_regularly) RadioButton rbDryPalmRegularly;
    @BindView(R.id.rb_dry_palm_rarely) RadioButton rbDryPalmRarely;
    @BindView(R.id.rb_dry_palm_never) RadioButton rbDryPalmNever;
    @BindView(R.id.rb_obstipation_regularly) RadioButton rbObstipationRegularly;
    @BindView(R.id.rb_obstipation_rarely) RadioButton rbObstipationRarely;
    @BindView(R.id.rb_obstipation_never) RadioButton rbObstipationNever;
    @BindView(R.id.rb_muscle_tension_regularly) RadioButton rbMuscleTensionRegularly;
    @BindView(R.id.rb_muscle_tension_rarely) RadioButton rbMuscleTensionRarely;
    @BindView(R.id.rb_muscle_tension_never) RadioButton rbMuscleTensionNever;
    @BindView(R.id.rb_less_sleep_regularly) RadioButton rbLessSleepRegularly;
    @BindView(R.id.rb_less_sleep_rarely) RadioButton rbLessSleepRarely;
    @BindView(R.id.rb_less_sleep_never) RadioButton rbLessSleepNever;
    @BindView(R.id.rb_pale_regularly) RadioButton rbPaleRegularly;
    @BindView(R.id.rb_pale_rarely) RadioButton rbPaleRarely;
    @BindView(R.id.rb_pale_never) RadioButton rbPaleNever;
    @BindView(R.id.rb_cold_legs_regularly) RadioButton rbColdLegsRegularly;
    @BindView(R.id.rb_cold_legs_rarely) RadioButton rbColdLegsRarely;
    @BindView(R.id.rb_cold_legs_never) RadioButton rbColdLegsNever;
    @BindView(R.id.rb_wet_palm_regularly) RadioButton rbWetPalmRegularly;
    @BindView(R.id.rb_wet_palm_rarely) RadioButton rbWetPalmRarely;
    @BindView(R.id.rb_wet_palm_never) RadioButton rbWetPalmNever;
    @BindView(R.id.rb_armpit_sweat_regularly) RadioButton rbSweatRegularly;
    @BindView(R.id.rb_armpit_sweat_rarely) RadioButton rbSweatRarely;
    @BindView(R.id.rb_armpit_sweat_never) RadioButton rbSweatNever;
    @BindView(R.id.rb_heartbeat_regularly) RadioButton rbHeartbeatRegularly;
    @BindView(R.id.rb_heartbeat_rarely) RadioButton rbHeartbeatRarely;
    @BindView(R.id.rb_heartbeat_never) RadioButton rbHeartbeatNever;
    @BindView(R.id.rb_dry_mouth_regularly) RadioButton rbDryMouthRegularly;
    @BindView(R.id.rb_dry_mouth_rarely) RadioButton rbDryMouthRarely;
    @BindView(R.id.rb_dry_mouth_never) RadioButton rbDryMouthNever;
    @BindView(R.id.rb_goose_bumps_regularly) RadioButton rbGooseBumpsRegularly;
    @BindView(R.id.rb_goose_bumps_rarely) RadioButton rbGooseBumpsRarely;
    @BindView(R.id.rb_goose_bumps_never) RadioButton rbGooseBumpsNever;
    @BindView(R.id.rb_stomach_nervousness_regularly) RadioButton rbStomachNervousnessRegularly;
    @BindView(R.id.rb_stomach_nervousness_rarely) RadioButton rbStomachNervousnessRarely;
    @BindView(R.id.rb_stomach_nervousness_never) RadioButton rbStomachNervousnessNever;
    @BindView(R.id.rb_lack_of_appetite_regularly) RadioButton rbLackOfAppetiteRegularly;
    @BindView(R.id.rb_lack_of_appetite_rarely) RadioButton rbLackOfAppetiteRarely;
    @BindView(R.id.rb_lack_of_appetite_never) RadioButton rbLackOfAppetiteNever;

    /**
     * Stores both values in the arguments bundle rather than in fields, so they survive the
     * fragment being recreated. The url is the endpoint used to start the test; measureId is
     * passed on untouched to the orthostatic fragment after saving.
     */
    public static ANSFragment newInstance(String url, int measureId) {
        ANSFragment fragment = new ANSFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putInt("measureId", measureId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_ans, container, false);
        // Binding must happen before init, because the callbacks set up there read btStart and
        // llTest.
        ButterKnife.bind(this, v);
        init();
        return v;
    }

    /**
     * Sets up the first header listener with the save button hidden; its save forwards straight to
     * saveAndOn. The listener is replaced once the start request succeeds.
     */
    private void init() {
        ((MainActivity) getActivity()).setSaveButtonVisibility(false);
        ((MainActivity) getActivity()).setHeaderListener(new OnHeaderListener() {
            @Override
            public void onAbort() {
                abort();
            }

            @Override
            public void onSave() {
                saveAndOn();
            }
        });
        // Read here, before the runnable is built, so the start request uses the url given to
        // newInstance; the success callback later overwrites this argument.
        final String url = getArguments().getString("url");
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // The login token from Prefs authorises the request; the reply arrives through
                // onReady or onError below.
                Conn.ansTest(getContext(), url, Prefs.getLogin(getContext()).getToken(), new Conn.ResponseListener<String>() {
                    @Override
                    public void onReady(String json) {
                        // If parsing yields null, nothing below runs. The start button keeps no
                        // listener and save stays hidden, so the user can only abort.
                        DeepBreathMeasure measure = JsonUtil.parseANSMeasure(json);
                        if (measure != null) {
                            // Overwrites the starting url with the one the server returned, so
                            // saveAndOn posts the answers to that new address. The stored id is
                            // what getAnsData puts into the ANSMeasure.
                            getArguments().putString("url", measure.getUrl());
                            getArguments().putInt("ansId", measure.getId());
                            ((MainActivity) getActivity()).setHeaderListener(new OnHeaderListener() {
                                @Override
                                public void onAbort() {
                                    abort();
                                }

                                @Override
                                public void onSave() {
                                    if (isValid()) {
                                        saveAndOn();
                                    } else {
                                        // Nothing is sent while any question is unanswered; the
                                        // user stays on the form with the answers kept.
                                        Toast.makeText(getContext(), getString(R.string.empty_fields), Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                            // The save button is shown only after the questions become visible, so
                            // saving cannot start before the form is on screen.
                            btStart.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    llTest.setVisibility(View.VISIBLE);
                                    btStart.setVisibility(View.GONE);
                                    ((MainActivity) getActivity()).setSaveButtonVisibility(true);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // A failed start shows the exception message and leaves this step through
                        // the activity's back handling.
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                        ((MainActivity) getActivity()).onBackPressed();
                    }
                }, true);
            }
        };
        NetworkUtil.run(getContext(), r, null, null);
    }

    /**
     * Reads the url from the arguments, which after a successful start is the server-returned one,
     * plus the measureId given to newInstance.
     */
    private void saveAndOn() {
        final String url = getArguments().getString("url");
        final int measureId = getArguments().getInt("measureId");
        // The answers are collected here on the calling code path, before the runnable runs, so
        // they reflect the radio buttons at the moment save was pressed.
        final ANSMeasure ansMeasure = getAnsData();
        NetworkUtil.run(getContext(), new Runnable() {
            @Override
            public void run() {
                Conn.stopAndSaveAnsTest(getContext(), url, Prefs.getLogin(getContext()).getToken(), ansMeasure, new Conn.ResponseListener<String>() {
                    @Override
                    public void onReady(String json) {
                        // When the reply parses to null the fragment stays as it is and shows no
                        // message.
                        MeasureResponse measureResponse = JsonUtil.parseMeasureResponse(json);
                        // On success the activity switches to the orthostatic fragment with the
                        // url from this reply and the same measureId.
                        if (measureResponse != null) {
                            ((MainActivity) getActivity()).setOrthostaticFragment(measureResponse.getUrl(), measureId);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // Only a generic connection message is shown; the form and its answers
                        // remain, so save can be pressed again.
                        Toast.makeText(getContext(), getString(R.string.connection_failed), Toast.LENGTH_LONG).show();
                    }
                }, true);
            }
        }, null, null);
    }

    /**
     * Shared by both header listeners. The request carries only the login token, not the test url
     * or id.
     */
    private void abort() {
        NetworkUtil.run(getContext(), new Runnable() {
            @Override
            public void run() {
                Conn.abortMeasure(getContext(), Prefs.getLogin(getContext()).getToken(), new Conn.ResponseListener<String>() {
                    @Override
                    public void onReady(String json) {
                        // The current diary is cleared and the app returns to the first page only
                        // when the server confirms the abort. On an error nothing else changes, so
                        // the measurement stays open.
                        if (JsonUtil.parseAbortMeasure(json)) {
                            Prefs.setCurrentDiary(getContext(), null);
                            ((MainActivity) getActivity()).toFirstPage();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // A failed abort shows a connection message and leaves the current diary
                        // and page unchanged.
                        Toast.makeText(getContext(), getString(R.string.connection_failed), Toast.LENGTH_LONG).show();
                    }
                }, true);
            }
        }, null, null);
    }

    /**
     * Encodes each question as 2 for regularly, 1 for rarely and 0 otherwise. For example, with
     * heartburn set to rarely, rbHeartburnRegularly is false and rbHeartburnRarely is true, giving
     * 1. A question with nothing checked also gives 0, the same as never, which is why the
     * validating save listener calls isValid first.
     */
    private ANSMeasure getAnsData() {
        ANSMeasure ansMeasure = new ANSMeasure();
        // The id saved by the start callback; Bundle.getInt returns 0 if that callback never
        // stored it.
        ansMeasure.setId(getArguments().getInt("ansId"));
        ansMeasure.setHeartBurn(rbHeartburnRegularly.isChecked() ? 2 : rbHeartburnRarely.isChecked() ? 1 : 0);
        ansMeasure.setDiarrhea(rbDiarrheaRegularly.isChecked() ? 2 : rbDiarrheaRarely.isChecked() ? 1 : 0);
        ansMeasure.setUrination(rbUrinationRegularly.isChecked() ? 2 : rbUrinationRarely.isChecked() ? 1 : 0);
        ansMeasure.setMuscleWeakness(rbMuscleWeaknessRegularly.isChecked() ? 2 : rbMuscleWeaknessRarely.isChecked() ? 1 : 0);
        ansMeasure.setMoreSleep(rbMoreSleepRegularly.isChecked() ? 2 : rbMoreSleepRarely.isChecked() ? 1 : 0);
        ansMeasure.setRed(rbRedRegularly.isChecked() ? 2 : rbRedRarely.isChecked() ? 1 : 0);
        ansMeasure.setSpit(rbSpitRegularly.isChecked() ? 2 : rbSpitRarely.isChecked() ? 1 : 0);
        ansMeasure.setThroatyness(rbThroatynessRegularly.isChecked() ? 2 : rbThroatinessRarely.isChecked() ? 1 : 0);
        ansMeasure.setSexuality(rbSexualityRegularly.isChecked() ? 2 : rbSexualityRarely.isChecked() ? 1 : 0);
        ansMeasure.setHardBreath(rbHardBreathRegularly.isChecked() ? 2 : rbHardBreathRarely.isChecked() ? 1 : 0);
        ansMeasure.setBorborygmus(rbBorborygmusRegularly.isChecked() ? 2 : rbBorborygmusRarely.isChecked() ? 1 : 0);
        ansMeasure.setDryPalm(rbDryPalmRegularly.isChecked() ? 2 : rbDryPalmRarely.isChecked() ? 1 : 0);
        ansMeasure.setObstipation(rbObstipationRegularly.isChecked() ? 2 : rbObstipationRarely.isChecked() ? 1 : 0);
        ansMeasure.setMuscleTension(rbMuscleTensionRegularly.isChecked() ? 2 : rbMuscleTensionRarely.isChecked() ? 1 : 0);
        ansMeasure.setLessSleep(rbLessSleepRegularly.isChecked() ? 2 : rbLessSleepRarely.isChecked() ? 1 : 0);
        ansMeasure.setPale(rbPaleRegularly.isChecked() ? 2 : rbPaleRarely.isChecked() ? 1 : 0);
        ansMeasure.setColdLegs(rbColdLegsRegularly.isChecked() ? 2 : rbColdLegsRarely.isChecked() ? 1 : 0);
        ansMeasure.setWetPalm(rbWetPalmRegularly.isChecked() ? 2 : rbWetPalmRarely.isChecked() ? 1 : 0);
        // The armpit sweat answers use the fields named rbSweat, bound to the armpit sweat radio
        // ids.
        ansMeasure.setArmpitSweat(rbSweatRegularly.isChecked() ? 2 : rbSweatRarely.isChecked() ? 1 : 0);
        ansMeasure.setHeartBeat(rbHeartbeatRegularly.isChecked() ? 2 : rbHeartbeatRarely.isChecked() ? 1 : 0);
        ansMeasure.setDryMouth(rbDryMouthRegularly.isChecked() ? 2 : rbDryMouthRarely.isChecked() ? 1 : 0);
        ansMeasure.setGooseBumps(rbGooseBumpsRegularly.isChecked() ? 2 : rbGooseBumpsRarely.isChecked() ? 1 : 0);
        ansMeasure.setStomachNervousness(rbStomachNervousnessRegularly.isChecked() ? 2 : rbStomachNervousnessRarely.isChecked() ? 1 : 0);
        ansMeasure.setLackOfAppetite(rbLackOfAppetiteRegularly.isChecked() ? 2 : rbLackOfAppetiteRarely.isChecked() ? 1 : 0);
        return ansMeasure;
    }

    /**
     * Returns true only when each of the 24 question groups has at least one of its three buttons
     * checked. The && chain stops at the first unanswered group, so one missing answer is enough
     * to make the result false.
     */
    private boolean isValid() {
        return (rbHeartburnRegularly.isChecked() || rbHeartburnRarely.isChecked() || rbHeartburnNever.isChecked()) &&
                (rbDiarrheaRegularly.isChecked() || rbDiarrheaRarely.isChecked() || rbDiarrheaNever.isChecked()) &&
                (rbUrinationRegularly.isChecked() || rbUrinationRarely.isChecked() || rbUrinationNever.isChecked()) &&
                (rbMuscleWeaknessRegularly.isChecked() || rbMuscleWeaknessRarely.isChecked() || rbMuscleWeaknessNever.isChecked()) &&
                (rbMoreSleepRegularly.isChecked() || rbMoreSleepRarely.isChecked() || rbMoreSleepNever.isChecked()) &&
                (rbRedRegularly.isChecked() || rbRedRarely.isChecked() || rbRedNever.isChecked()) &&
                (rbSpitRegularly.isChecked() || rbSpitRarely.isChecked() || rbSpitNever.isChecked()) &&
                (rbThroatynessRegularly.isChecked() || rbThroatinessRarely.isChecked() || rbThroatinessNever.isChecked()) &&
                (rbSexualityRegularly.isChecked() || rbSexualityRarely.isChecked() || rbSexualityNever.isChecked()) &&
                (rbHardBreathRegularly.isChecked() || rbHardBreathRarely.isChecked() || rbHardBreathNever.isChecked()) &&
                (rbBorborygmusRegularly.isChecked() || rbBorborygmusRarely.isChecked() || rbBorborygmusNever.isChecked()) &&
                (rbDryPalmRegularly.isChecked() || rbDryPalmRarely.isChecked() || rbDryPalmNever.isChecked()) &&
                (rbObstipationRegularly.isChecked() || rbObstipationRarely.isChecked() || rbObstipationNever.isChecked()) &&
                (rbMuscleTensionRegularly.isChecked() || rbMuscleTensionRarely.isChecked() || rbMuscleTensionNever.isChecked()) &&
                (rbLessSleepRegularly.isChecked() || rbLessSleepRarely.isChecked() || rbLessSleepNever.isChecked()) &&
                (rbPaleRegularly.isChecked() || rbPaleRarely.isChecked() || rbPaleNever.isChecked()) &&
                (rbColdLegsRegularly.isChecked() || rbColdLegsRarely.isChecked() || rbColdLegsNever.isChecked()) &&
                (rbWetPalmRegularly.isChecked() || rbWetPalmRarely.isChecked() || rbWetPalmNever.isChecked()) &&
                (rbSweatRegularly.isChecked() || rbSweatRarely.isChecked() || rbSweatNever.isChecked()) &&
                (rbHeartbeatRegularly.isChecked() || rbHeartbeatRarely.isChecked() || rbHeartbeatNever.isChecked()) &&
                (rbDryMouthRegularly.isChecked() || rbDryMouthRarely.isChecked() || rbDryMouthNever.isChecked()) &&
                (rbGooseBumpsRegularly.isChecked() || rbGooseBumpsRarely.isChecked() || rbGooseBumpsNever.isChecked()) &&
                (rbStomachNervousnessRegularly.isChecked() || rbStomachNervousnessRarely.isChecked() || rbStomachNervousnessNever.isChecked()) &&
                (rbLackOfAppetiteRegularly.isChecked() || rbLackOfAppetiteRarely.isChecked() || rbLackOfAppetiteNever.isChecked());
    }
}
