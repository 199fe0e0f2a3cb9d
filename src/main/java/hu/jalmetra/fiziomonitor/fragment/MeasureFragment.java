/*
 * Shows one diary entry, picked by position from a JSON-encoded diary list in the fragment
 * arguments, as a form of checkboxes and radio buttons, and writes the edited values back. Data
 * flows arguments → diary list → populateUI fills the widgets → the user edits → save reads the
 * widgets back into the same entry and stores the whole list through Prefs. Three collapsible
 * sections are driven by per-section open flags, and some checkboxes reveal dependent sub-blocks
 * through listeners. Saving also adjusts alarms through Alarmer, based on the bed checkbox and on
 * whether the entry counts as complete.
 */
package hu.jalmetra.fiziomonitor.fragment;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hu.jalmetra.fiziomonitor.App;
import hu.jalmetra.fiziomonitor.R;
import hu.jalmetra.fiziomonitor.alarm.Alarmer;
import hu.jalmetra.fiziomonitor.dialog.BaseDialog;
import hu.jalmetra.fiziomonitor.dialog.TimeDialog;
import hu.jalmetra.fiziomonitor.model.DiaryMeasure;
import hu.jalmetra.fiziomonitor.preferences.Prefs;
import hu.jalmetra.fiziomonitor.util.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Edit screen for a single diary entry; all widget fields are bound in initUI and must be set
 * before populateUI, save, clear or isFinished run.
 */
public class MeasureFragment extends Fragment {
    /**
     * Index of the edited entry within diary; populateUI and save both read and write diary at
     * this index, so it must be within the list's bounds.
     */
    private int measurePosition;
    /**
     * Whole diary decoded from the arguments; save writes the full list back to Prefs, not just
     * the one entry.
     */
    private List<DiaryMeasure> diary;

    private TextView tvDateTime;
    private Button btSave;
    private Button btDelete;
    private LinearLayout llBlockActivity;
    private LinearLayout llBlockPsychicState;
    private LinearLayout llBlockHealth;
    private LinearLayout llSport;
    private LinearLayout llMedicalComplaint;
    private ImageView ivArrowActivity;
    private ImageView ivArrowPsychicState;
    private ImageView ivArrowHealth;
    private TextView tvActivity;
    private TextView tvPsychicState;
    private TextView tvHealth;

    private CheckBox cbGoingToBed;

    private CheckBox cbGetOutOfBed;
    private CheckBox cbRest;
    private CheckBox cbWork1;
    private CheckBox cbWork2;
    private CheckBox cbPublicTransport;
    private CheckBox cbDrivingCar;
    private CheckBox cbEating;
    private CheckBox cbAlcohol;
    private CheckBox cbEnergyDrink;
    private CheckBox cbTranquilizer;
    private CheckBox cbOtherActivity;

    private CheckBox cbSport;
    private CheckBox cbWalking;
    private CheckBox cbRunning;
    private CheckBox cbBike;
    private CheckBox cbAerobic;
    private CheckBox cbWeightTraining;
    private CheckBox cbOtherSport;

    private CheckBox cbCommonStress;
    private CheckBox cbWorry;
    private CheckBox cbAfraid;
    private CheckBox cbAnger;
    private CheckBox cbPsychicExhaustion;
    private CheckBox cbShock;
    private CheckBox cbNoStress;
    private CheckBox cbPhysicalExhaustion;
    private CheckBox cbIndisposition;
    private CheckBox cbDizziness;
    private CheckBox cbHeadache;
    private CheckBox cbStomachComplaint;
    private CheckBox cbHeartbeat;
    private CheckBox cbFlu;
    private CheckBox cbHeat;
    private CheckBox cbSuffer;
    private CheckBox cbMedicalIntervention;
    private CheckBox cbMenstruationProblem;
    private CheckBox cbOtherComplaint;

    private RadioGroup rgAnger;
    private RadioGroup rgAfraid;
    private RadioGroup rgMedicalComplaint;

    private RadioButton rbAfraidSlight;
    private RadioButton rbAfraidAverage;
    private RadioButton rbAfraidHigh;

    private RadioButton rbAngerSlight;
    private RadioButton rbAngerAverage;
    private RadioButton rbAngerHigh;

    private RadioButton rbMedicalComplaintNo;
    private RadioButton rbMedicalComplaintYes;

    private CheckBox[] checkBoxesMood;
    private CheckBox[] checkBoxesStress;
    private CheckBox[] checkBoxesHealthComplaint;
    private CheckBox[] checkBoxesPhysical;

    /**
     * Expanded or collapsed state of the three sections, flipped by their header clicks and
     * applied in initUI.
     */
    private boolean isBlockActivityOpen = false;
    private boolean isBlockPsychicStateOpen = false;
    private boolean isBlockHealthOpen = false;

    /**
     * Bed flag as loaded (1 or not), kept so save can tell whether the user just ticked or just
     * cleared the bed checkbox.
     */
    private int loadedGoingToBed = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every section starts collapsed whenever the fragment is created.
        isBlockActivityOpen = false;
        isBlockPsychicStateOpen = false;
        isBlockHealthOpen = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_measure, container, false);

        // Requires arguments holding "measurePosition" and a "diary" JSON string.
        measurePosition = getArguments().getInt("measurePosition");
        // The TypeToken keeps the generic element type, so Gson builds DiaryMeasure objects rather
        // than generic maps.
        diary = new Gson().fromJson(getArguments().getString("diary"), new TypeToken<List<DiaryMeasure>>() {
        }.getType());

        // Listeners are attached only after populateUI, so the loaded values do not trigger them;
        // populateUI therefore sets each dependent block's visibility itself.
        initUI(view);
        populateUI();
        initCheckListeners();

        return view;
    }

    /**
     * Looks up every widget, applies the stored section states and wires the section headers and
     * the Save and Delete buttons.
     */
    private void initUI(final View view) {
        btSave = (Button) view.findViewById(R.id.bt_save);
        btDelete = (Button) view.findViewById(R.id.bt_delete);

        tvDateTime = (TextView) view.findViewById(R.id.tv_datetime);
        tvActivity = (TextView) view.findViewById(R.id.tv_activity);
        tvPsychicState = (TextView) view.findViewById(R.id.tv_psychic_state);

        llBlockActivity = (LinearLayout) view.findViewById(R.id.ll_block_activity);
        llBlockPsychicState = (LinearLayout) view.findViewById(R.id.ll_block_psychic_state);
        llBlockHealth = (LinearLayout) view.findViewById(R.id.ll_block_health);
        llSport = (LinearLayout) view.findViewById(R.id.ll_sport);
        llMedicalComplaint = (LinearLayout) view.findViewById(R.id.ll_medical_complaint);

        ivArrowActivity = (ImageView) view.findViewById(R.id.iv_arrow_activity);
        ivArrowPsychicState = (ImageView) view.findViewById(R.id.iv_arrow_psychic_state);
        ivArrowHealth = (ImageView) view.findViewById(R.id.iv_arrow_health);

        tvActivity = (TextView) view.findViewById(R.id.tv_activity);
        tvPsychicState = (TextView) view.findViewById(R.id.tv_psychic_state);
        tvHealth = (TextView) view.findViewById(R.id.tv_health);

        cbGoingToBed = (CheckBox) view.findViewById(R.id.cb_go_to_bed);
        cbGetOutOfBed = (CheckBox) view.findViewById(R.id.cb_get_out_of_bed);
        cbRest = (CheckBox) view.findViewById(R.id.cb_rest);
        cbWork1 = (CheckBox) view.findViewById(R.id.cb_work1);
        cbWork2 = (CheckBox) view.findViewById(R.id.cb_work2);
        cbPublicTransport = (CheckBox) view.findViewById(R.id.cb_public_transport);
        cbDrivingCar = (CheckBox) view.findViewById(R.id.cb_driving_car);
        cbEating = (CheckBox) view.findViewById(R.id.cb_eating);
        cbAlcohol = (CheckBox) view.findViewById(R.id.cb_alcohol);
        cbEnergyDrink = (CheckBox) view.findViewById(R.id.cb_energy_drink);
        cbTranquilizer = (CheckBox) view.findViewById(R.id.cb_tranquilizer);
        cbOtherActivity = (CheckBox) view.findViewById(R.id.cb_other_activitiy);

        cbSport = (CheckBox) view.findViewById(R.id.cb_sport);
        cbWalking = (CheckBox) view.findViewById(R.id.cb_walk);
        cbRunning = (CheckBox) view.findViewById(R.id.cb_running);
        cbBike = (CheckBox) view.findViewById(R.id.cb_bike);
        cbAerobic = (CheckBox) view.findViewById(R.id.cb_aerobic);
        cbWeightTraining = (CheckBox) view.findViewById(R.id.cb_weight_training);
        cbOtherSport = (CheckBox) view.findViewById(R.id.cb_other_sport);

        cbCommonStress = (CheckBox) view.findViewById(R.id.cb_common_stress);
        cbWorry = (CheckBox) view.findViewById(R.id.cb_worry);
        cbAfraid = (CheckBox) view.findViewById(R.id.cb_afraid);
        cbAnger = (CheckBox) view.findViewById(R.id.cb_anger);
        cbPsychicExhaustion = (CheckBox) view.findViewById(R.id.cb_psychic_exhaustion);
        cbShock = (CheckBox) view.findViewById(R.id.cb_shock);
        cbNoStress = (CheckBox) view.findViewById(R.id.cb_no_stress);
        cbPhysicalExhaustion = (CheckBox) view.findViewById(R.id.cb_phyiscal_exhaustion);
        cbIndisposition = (CheckBox) view.findViewById(R.id.cb_indisposition);
        cbDizziness = (CheckBox) view.findViewById(R.id.cb_dizziness);
        cbHeadache = (CheckBox) view.findViewById(R.id.cb_headache);
        cbStomachComplaint = (CheckBox) view.findViewById(R.id.cb_stomach_complaint);
        cbHeartbeat = (CheckBox) view.findViewById(R.id.cb_heartbeat);
        cbFlu = (CheckBox) view.findViewById(R.id.cb_flu);
        cbHeat = (CheckBox) view.findViewById(R.id.cb_heat);
        cbSuffer = (CheckBox) view.findViewById(R.id.cb_suffer);
        cbMedicalIntervention = (CheckBox) view.findViewById(R.id.cb_medical_intervention);
        cbMenstruationProblem = (CheckBox) view.findViewById(R.id.cb_menstruation_problem);
        cbOtherComplaint = (CheckBox) view.findViewById(R.id.cb_other_complaint);

        rgAnger = (RadioGroup) view.findViewById(R.id.rg_anger);
        rgAfraid = (RadioGroup) view.findViewById(R.id.rg_afraid);
        rgMedicalComplaint = (RadioGroup) view.findViewById(R.id.rg_medical_complaint);
        rbAfraidSlight = (RadioButton) view.findViewById(R.id.rb_afraid_slight);
        rbAfraidAverage = (RadioButton) view.findViewById(R.id.rb_afraid_average);
        rbAfraidHigh = (RadioButton) view.findViewById(R.id.rb_afraid_high);
        rbAngerSlight = (RadioButton) view.findViewById(R.id.rb_anger_slight);
        rbAngerAverage = (RadioButton) view.findViewById(R.id.rb_anger_average);
        rbAngerHigh = (RadioButton) view.findViewById(R.id.rb_anger_high);
        rbMedicalComplaintNo = (RadioButton) view.findViewById(R.id.rb_medical_complaint_no);
        rbMedicalComplaintYes = (RadioButton) view.findViewById(R.id.rb_medical_complaint_yes);

        // Applies the current open flags, which are all false after onCreate, so the sections
        // start hidden.
        llBlockActivity.setVisibility(isBlockActivityOpen ? View.VISIBLE : View.GONE);
        llBlockPsychicState.setVisibility(isBlockPsychicStateOpen ? View.VISIBLE : View.GONE);
        llBlockHealth.setVisibility(isBlockHealthOpen ? View.VISIBLE : View.GONE);

        // Each header click flips its flag, shows or hides its block, and switches its arrow to
        // ic_up when open or ic_down when closed.
        tvActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isBlockActivityOpen = !isBlockActivityOpen;
                llBlockActivity.setVisibility(isBlockActivityOpen ? View.VISIBLE : View.GONE);
                ivArrowActivity.setImageResource(isBlockActivityOpen ? R.drawable.ic_up : R.drawable.ic_down);
            }
        });

        tvPsychicState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isBlockPsychicStateOpen = !isBlockPsychicStateOpen;
                llBlockPsychicState.setVisibility(isBlockPsychicStateOpen ? View.VISIBLE : View.GONE);
                ivArrowPsychicState.setImageResource(isBlockPsychicStateOpen ? R.drawable.ic_up : R.drawable.ic_down);
            }
        });

        tvHealth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isBlockHealthOpen = !isBlockHealthOpen;
                llBlockHealth.setVisibility(isBlockHealthOpen ? View.VISIBLE : View.GONE);
                ivArrowHealth.setImageResource(isBlockHealthOpen ? R.drawable.ic_up : R.drawable.ic_down);
            }
        });

        // Save stores the entry and then leaves the screen by popping the fragment back stack.
        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        // Delete only asks for confirmation; the clearing happens in the dialog callback.
        btDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delete();
            }
        });
    }

    /**
     * A compound button holds one checked-change listener, so the second cbSport registration
     * below replaces the first one; clear relies on being able to call this method again.
     */
    private void initCheckListeners() {
        cbSport.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Shows the sport sub-options only while sport is ticked.
                llSport.setVisibility(b ? View.VISIBLE : View.GONE);
            }
        });
        cbAfraid.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The fear level choice is visible only while the fear box is ticked.
                rgAfraid.setVisibility(b ? View.VISIBLE : View.GONE);
            }
        });
        cbAnger.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The anger level choice is visible only while the anger box is ticked.
                rgAnger.setVisibility(b ? View.VISIBLE : View.GONE);
            }
        });
        // Fires on both checking and unchecking, so the complaint list hides whenever Yes loses
        // its check.
        rbMedicalComplaintYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                llMedicalComplaint.setVisibility(b ? View.VISIBLE : View.GONE);
            }
        });
        // This listener is the one that stays on cbSport: besides toggling the sub-block,
        // unticking sport also unticks every sport type, so no sport type stays stored without
        // sport.
        cbSport.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (!isChecked) {
                    cbWalking.setChecked(false);
                    cbRunning.setChecked(false);
                    cbAerobic.setChecked(false);
                    cbBike.setChecked(false);
                    cbWeightTraining.setChecked(false);
                    cbOtherSport.setChecked(false);
                }

                llSport.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Copies the entry at measurePosition into the widgets, treating each int flag as checked only
     * when it equals 1.
     */
    private void populateUI() {
        DiaryMeasure diaryMeasure = diary.get(measurePosition);
        // Snapshot taken before any edit, compared against the checkbox in save.
        loadedGoingToBed = diaryMeasure.getGoingToBed();


        // Assuming the yyyy-MM-dd day and HH:mm:ss hours that showTimeDialog parses, substring(5)
        // drops the year and dash, and cutting 3 characters drops the seconds: start "08:00:00"
        // and end "09:00:00" give "MM-dd 08:00-09:00".
        String dateTime = diaryMeasure.getStartDay().substring(5) + " " +
                diaryMeasure.getStartHour().substring(0, diaryMeasure.getStartHour().length() - 3) +
                "-" + diaryMeasure.getEndHour().substring(0, diaryMeasure.getEndHour().length() - 3);
        tvDateTime.setText(dateTime);

        // Any stored value other than 1, such as 0, leaves the box unticked.
        cbGoingToBed.setChecked(diaryMeasure.getGoingToBed() == 1);
        cbGetOutOfBed.setChecked(diaryMeasure.getGettingOffTheBed() == 1);
        cbRest.setChecked(diaryMeasure.getRest() == 1);
        cbWork1.setChecked(diaryMeasure.getWorking() == 1);
        cbWork2.setChecked(diaryMeasure.getLabouring() == 1);
        cbPublicTransport.setChecked(diaryMeasure.getPublicTransport() == 1);
        cbDrivingCar.setChecked(diaryMeasure.getDrivingCar() == 1);
        cbEating.setChecked(diaryMeasure.getEating() == 1);
        cbAlcohol.setChecked(diaryMeasure.getAlcohol() == 1);
        cbEnergyDrink.setChecked(diaryMeasure.getEnergyDrink() == 1);
        cbTranquilizer.setChecked(diaryMeasure.getTranquilizer() == 1);
        cbOtherActivity.setChecked(diaryMeasure.getOtherActivity() == 1);

        cbSport.setChecked(diaryMeasure.getSport() == 1);
        cbWalking.setChecked(diaryMeasure.getSportWalking() == 1);
        cbRunning.setChecked(diaryMeasure.getSportRunning() == 1);
        cbBike.setChecked(diaryMeasure.getSportBiking() == 1);
        cbAerobic.setChecked(diaryMeasure.getSportAerobic() == 1);
        cbWeightTraining.setChecked(diaryMeasure.getSportWeight() == 1);
        cbOtherSport.setChecked(diaryMeasure.getSportOther() == 1);

        cbCommonStress.setChecked(diaryMeasure.getCommonStress() == 1);
        cbWorry.setChecked(diaryMeasure.getWorry() == 1);
        cbAfraid.setChecked(diaryMeasure.getAfraid() == 1);
        cbAnger.setChecked(diaryMeasure.getAnger() == 1);
        cbPsychicExhaustion.setChecked(diaryMeasure.getPsychicExhaustion() == 1);
        cbShock.setChecked(diaryMeasure.getShock() == 1);
        cbNoStress.setChecked(diaryMeasure.getNoStress() == 1);
        cbPhysicalExhaustion.setChecked(diaryMeasure.getPhysicalExhaustion() == 1);
        cbIndisposition.setChecked(diaryMeasure.getIndisposition() == 1);
        cbDizziness.setChecked(diaryMeasure.getDizziness() == 1);
        cbHeadache.setChecked(diaryMeasure.getHeadache() == 1);
        cbStomachComplaint.setChecked(diaryMeasure.getStomachComplaint() == 1);
        cbHeartbeat.setChecked(diaryMeasure.getHeartbeat() == 1);
        cbFlu.setChecked(diaryMeasure.getFlu() == 1);
        cbHeat.setChecked(diaryMeasure.getHeat() == 1);
        cbSuffer.setChecked(diaryMeasure.getSuffer() == 1);
        cbMedicalIntervention.setChecked(diaryMeasure.getMedicalIntervention() == 1);
        cbMenstruationProblem.setChecked(diaryMeasure.getMenstruationProblem() == 1);
        cbOtherComplaint.setChecked(diaryMeasure.getOtherComplaint() == 1);
        // Only Yes is set from the data; No is never set here.
        rbMedicalComplaintYes.setChecked(diaryMeasure.getMedicalComplaint() == 1);

        // Listeners are not attached yet, so the sport block's visibility has to follow the loaded
        // flag by hand.
        if (diaryMeasure.getSport() == 1) {
            llSport.setVisibility(View.VISIBLE);
        } else {
            llSport.setVisibility(View.GONE);
        }

        // Levels are coded 1 slight, 2 average, 3 high; 0 or any other value matches no case and
        // leaves every level button as the layout set it.
        switch (diaryMeasure.getAfraidLevel()) {
            case 1:
                rbAfraidSlight.setChecked(true);
                break;
            case 2:
                rbAfraidAverage.setChecked(true);
                break;
            case 3:
                rbAfraidHigh.setChecked(true);
                break;
        }

        switch (diaryMeasure.getAngerLevel()) {
            case 1:
                rbAngerSlight.setChecked(true);
                break;
            case 2:
                rbAngerAverage.setChecked(true);
                break;
            case 3:
                rbAngerHigh.setChecked(true);
                break;
        }

        if (diaryMeasure.getSport() == 1) {
            llSport.setVisibility(View.VISIBLE);
        } else {
            llSport.setVisibility(View.GONE);
        }

        // The fear, anger and complaint sub-blocks follow the loaded flags here for the same
        // reason as the sport block.
        if (diaryMeasure.getAfraid() == 1) {
            rgAfraid.setVisibility(View.VISIBLE);
        } else {
            rgAfraid.setVisibility(View.GONE);
        }

        if (diaryMeasure.getAnger() == 1) {
            rgAnger.setVisibility(View.VISIBLE);
        } else {
            rgAnger.setVisibility(View.GONE);
        }

        if (diaryMeasure.getMedicalComplaint() == 1) {
            llMedicalComplaint.setVisibility(View.VISIBLE);
        } else {
            llMedicalComplaint.setVisibility(View.GONE);
        }
    }

    /**
     * Reads every widget back into the entry as 1 or 0, works out completion, persists the whole
     * diary, updates alarms and shows a confirmation toast.
     */
    public void save() {

        DiaryMeasure diaryMeasure = diary.get(measurePosition);

        diaryMeasure.setGoingToBed(cbGoingToBed.isChecked() ? 1 : 0);

        // Whenever the bed box is ticked at save time, the bed time is stamped with the current
        // clock, even if it was already ticked when loaded.
        if (diaryMeasure.getGoingToBed() == 1) {
            diaryMeasure.setGoingToBedTime(DateUtil.getHourText(System.currentTimeMillis()));
        }

        diaryMeasure.setGettingOffTheBed(cbGetOutOfBed.isChecked() ? 1 : 0);

        if (diaryMeasure.getGettingOffTheBed() == 1) {
            // The get-up time is likewise restamped on every save while its box is ticked.
            diaryMeasure.setGettingOffTheBedTime(DateUtil.getHourText(System.currentTimeMillis()));
        }

        diaryMeasure.setRest(cbRest.isChecked() ? 1 : 0);
        diaryMeasure.setWorking(cbWork1.isChecked() ? 1 : 0);
        diaryMeasure.setLabouring(cbWork2.isChecked() ? 1 : 0);
        diaryMeasure.setPublicTransport(cbPublicTransport.isChecked() ? 1 : 0);
        diaryMeasure.setDrivingCar(cbDrivingCar.isChecked() ? 1 : 0);
        diaryMeasure.setEating(cbEating.isChecked() ? 1 : 0);
        diaryMeasure.setAlcohol(cbAlcohol.isChecked() ? 1 : 0);
        diaryMeasure.setEnergyDrink(cbEnergyDrink.isChecked() ? 1 : 0);
        diaryMeasure.setTranquilizer(cbTranquilizer.isChecked() ? 1 : 0);
        diaryMeasure.setOtherActivity(cbOtherActivity.isChecked() ? 1 : 0);

        diaryMeasure.setSport(cbSport.isChecked() ? 1 : 0);
        diaryMeasure.setSportWalking(cbWalking.isChecked() ? 1 : 0);
        diaryMeasure.setSportRunning(cbRunning.isChecked() ? 1 : 0);
        diaryMeasure.setSportBiking(cbBike.isChecked() ? 1 : 0);
        diaryMeasure.setSportAerobic(cbAerobic.isChecked() ? 1 : 0);
        diaryMeasure.setSportWeight(cbWeightTraining.isChecked() ? 1 : 0);
        diaryMeasure.setSportOther(cbOtherSport.isChecked() ? 1 : 0);

        diaryMeasure.setCommonStress(cbCommonStress.isChecked() ? 1 : 0);
        diaryMeasure.setWorry(cbWorry.isChecked() ? 1 : 0);
        diaryMeasure.setAfraid(cbAfraid.isChecked() ? 1 : 0);
        diaryMeasure.setAnger(cbAnger.isChecked() ? 1 : 0);
        diaryMeasure.setPsychicExhaustion(cbPsychicExhaustion.isChecked() ? 1 : 0);
        diaryMeasure.setShock(cbShock.isChecked() ? 1 : 0);
        diaryMeasure.setNoStress(cbNoStress.isChecked() ? 1 : 0);
        diaryMeasure.setPhysicalExhaustion(cbPhysicalExhaustion.isChecked() ? 1 : 0);
        diaryMeasure.setIndisposition(cbIndisposition.isChecked() ? 1 : 0);
        diaryMeasure.setDizziness(cbDizziness.isChecked() ? 1 : 0);
        diaryMeasure.setHeadache(cbHeadache.isChecked() ? 1 : 0);
        diaryMeasure.setStomachComplaint(cbStomachComplaint.isChecked() ? 1 : 0);
        diaryMeasure.setHeartbeat(cbHeartbeat.isChecked() ? 1 : 0);
        diaryMeasure.setFlu(cbFlu.isChecked() ? 1 : 0);
        diaryMeasure.setHeat(cbHeat.isChecked() ? 1 : 0);
        diaryMeasure.setSuffer(cbSuffer.isChecked() ? 1 : 0);
        diaryMeasure.setMedicalIntervention(cbMedicalIntervention.isChecked() ? 1 : 0);
        diaryMeasure.setMenstruationProblem(cbMenstruationProblem.isChecked() ? 1 : 0);
        diaryMeasure.setOtherComplaint(cbOtherComplaint.isChecked() ? 1 : 0);

        // Turns the radio choice back into the level code used by populateUI: slight 1, average 2,
        // high 3, or 0 when none is checked.
        diaryMeasure.setAfraidLevel(rbAfraidSlight.isChecked() ? 1 : rbAfraidAverage.isChecked() ? 2 : rbAfraidHigh.isChecked() ? 3 : 0);
        diaryMeasure.setAngerLevel(rbAngerSlight.isChecked() ? 1 : rbAngerAverage.isChecked() ? 2 : rbAngerHigh.isChecked() ? 3 : 0);
        // Only Yes is read, so No and no choice at all are both stored as 0.
        diaryMeasure.setMedicalComplaint(rbMedicalComplaintYes.isChecked() ? 1 : 0);

        // Completion is judged from the widget state by isFinished, not from the values just
        // stored.
        diaryMeasure.setCompleted(isFinished());
        diaryMeasure.setSaved(true);

        // The entry was changed in place, so this keeps the list consistent before the whole diary
        // is persisted.
        diary.set(measurePosition, diaryMeasure);
        Prefs.setCurrentDiary(App.getInstance(), diary);
        // Any save marks the diary as not uploaded, whatever changed.
        Prefs.setUploaded(App.getInstance(), false);

        // Alarm handling depends on the bed flag changing: ticked now but not at load opens the
        // wake-up time dialog; ticked at load but cleared now re-adds alarms; no change touches no
        // alarms here.
        if (loadedGoingToBed == 0) {
            if (cbGoingToBed.isChecked()) {
                showTimeDialog(diaryMeasure);
            }
        } else {
            if (!cbGoingToBed.isChecked()) {
                // Collects the alarm times of this entry and every later one, in list order, and
                // hands them to Alarmer to schedule.
                List<Long> alarms = new ArrayList<>();
                for (int i = measurePosition; i < diary.size(); i++) {
                    alarms.add(diary.get(i).getAlarm());
                }

                Alarmer.getInstance(getContext()).addAlarms(alarms);
            }
        }

        // A complete entry no longer needs its reminder, so the alarms given by its
        // getAlarmPosition are cancelled.
        if (diaryMeasure.isCompleted()) {
            List<Integer> alarms = Arrays.asList(diaryMeasure.getAlarmPosition());
            Alarmer.getInstance(getContext()).deleteAlarms(alarms);
        }

        Toast.makeText(App.getInstance(), App.getInstance().getString(R.string.measure_saved), Toast.LENGTH_LONG).show();
    }

    /**
     * Asks for a wake-up time, starting at 0:00, and cancels every diary alarm that falls before
     * that moment.
     */
    private void showTimeDialog(final DiaryMeasure diaryMeasure) {
        TimeDialog.showTimeDialog(getContext(), getString(R.string.time_wake_up), 0, 0, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {

                // The pattern fixes the expected forms of getStartDay and getStartHour; parsing
                // uses the device's default time zone.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Zero padding keeps the string in the HH:mm:ss form of getStartHour, e.g. hour 7
                // minute 5 gives "07:05:00".
                String hour = String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute) + ":00";

                long time = 0;
                // Both strings are zero-padded HH:mm:ss, so string order matches clock order; a
                // wake time earlier than the start hour, e.g. start "22:00:00" and wake
                // "06:30:00", belongs to the next day.
                if (diaryMeasure.getStartHour().compareTo(hour) > 0) {
                    try {
                        // 3600 * 1000 * 24 is 86,400,000 ms, one day, which still fits in an int.
                        time = formatter.parse(diaryMeasure.getStartDay() + " " + hour).getTime() + 3600 * 1000 * 24;
                    } catch (ParseException e) {
                        // If parsing fails, time stays 0.
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // A wake time equal to or after the start hour is taken on the start day
                        // itself.
                        time = formatter.parse(diaryMeasure.getStartDay() + " " + hour).getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                // Collects list indices, not alarm times, because deleteAlarms is given positions;
                // the scan starts at 0, so earlier entries are included too.
                List<Integer> alarms = new ArrayList<>();
                for (int i = 0; i < diary.size(); i++) {
                    if (diary.get(i).getAlarm() < time) {
                        alarms.add(i);
                    }
                }

                // The toast reports how many alarms were selected for deletion.
                Alarmer.getInstance(App.getInstance()).deleteAlarms(alarms);
                Toast.makeText(App.getInstance(), App.getInstance().getString(R.string.alarm_deleted, alarms.size() + ""), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Asks for confirmation and, on OK, resets every widget through clear; cancelling does
     * nothing.
     */
    private void delete() {

        // Confirming clears the widgets but does not store anything, so the entry stays as it was
        // until Save is pressed.
        new BaseDialog(getContext(), getString(R.string.msg_delete_measure), null, getString(R.string.ok)) {
            @Override
            public void onPositive() {
                clear();
            }

            @Override
            public void onNegative() {

            }
        }.show();
    }

    /**
     * Resets the form to an empty state: all boxes unticked, no levels chosen, complaint set to No
     * and every dependent block hidden.
     */
    private void clear() {
        cbGoingToBed.setChecked(false);
        cbGetOutOfBed.setChecked(false);
        cbRest.setChecked(false);
        cbWork1.setChecked(false);
        cbWork2.setChecked(false);
        cbPublicTransport.setChecked(false);
        cbDrivingCar.setChecked(false);
        cbEating.setChecked(false);
        cbAlcohol.setChecked(false);
        cbEnergyDrink.setChecked(false);
        cbTranquilizer.setChecked(false);
        cbOtherActivity.setChecked(false);

        // With listeners attached, unticking sport here also fires its listener, which unticks the
        // sport types too.
        cbSport.setChecked(false);
        cbWalking.setChecked(false);
        cbRunning.setChecked(false);
        cbBike.setChecked(false);
        cbAerobic.setChecked(false);
        cbWeightTraining.setChecked(false);
        cbOtherSport.setChecked(false);

        cbCommonStress.setChecked(false);
        cbWorry.setChecked(false);
        cbAfraid.setChecked(false);
        cbAnger.setChecked(false);
        cbPsychicExhaustion.setChecked(false);
        cbShock.setChecked(false);
        cbNoStress.setChecked(false);
        cbPhysicalExhaustion.setChecked(false);
        cbIndisposition.setChecked(false);
        cbDizziness.setChecked(false);
        cbHeadache.setChecked(false);
        cbStomachComplaint.setChecked(false);
        cbHeartbeat.setChecked(false);
        cbFlu.setChecked(false);
        cbHeat.setChecked(false);
        cbSuffer.setChecked(false);
        cbMedicalIntervention.setChecked(false);
        cbMenstruationProblem.setChecked(false);
        cbOtherComplaint.setChecked(false);

        // Level buttons are unchecked one by one so that neither group keeps a choice and save
        // stores level 0.
        rbAfraidSlight.setChecked(false);
        rbAfraidAverage.setChecked(false);
        rbAfraidHigh.setChecked(false);

        rbAngerSlight.setChecked(false);
        rbAngerAverage.setChecked(false);
        rbAngerHigh.setChecked(false);

        // No is checked explicitly so the complaint group shows a definite answer after clearing.
        rbMedicalComplaintYes.setChecked(false);
        rbMedicalComplaintNo.setChecked(true);

        // Blocks are hidden directly because a box that was already unticked fires no listener to
        // hide its block.
        llMedicalComplaint.setVisibility(View.GONE);
        llSport.setVisibility(View.GONE);
        rgAfraid.setVisibility(View.GONE);
        rgAnger.setVisibility(View.GONE);

        // Detaches the listeners before initCheckListeners attaches fresh ones.
        cbSport.setOnCheckedChangeListener(null);
        cbAfraid.setOnCheckedChangeListener(null);
        cbAnger.setOnCheckedChangeListener(null);
        rbMedicalComplaintNo.setOnCheckedChangeListener(null);
        rbMedicalComplaintYes.setOnCheckedChangeListener(null);
        // Ticking a box again after clearing shows its dependent block as before.
        initCheckListeners();
    }

    /**
     * Decides whether the form counts as complete from the widgets' current state; any one rule
     * that fails returns false at once.
     */
    private boolean isFinished() {
        // Sport ticked needs at least one sport type, e.g. sport alone with no type makes the
        // entry incomplete.
        if (cbSport.isChecked()) {
            if (!cbWalking.isChecked() && !cbRunning.isChecked() && !cbAerobic.isChecked() && !cbBike.isChecked() && !cbWeightTraining.isChecked() && !cbOtherSport.isChecked()) {
                return false;
            }
        }

        // At least one activity must be ticked; sport counts as one, so sport plus a type passes
        // this rule.
        if (!cbGoingToBed.isChecked() && !cbGetOutOfBed.isChecked() && !cbRest.isChecked() && !cbWork1.isChecked() && !cbWork2.isChecked() && !cbPublicTransport.isChecked()
                && !cbDrivingCar.isChecked() && !cbEating.isChecked() && !cbAlcohol.isChecked() && !cbEnergyDrink.isChecked() && !cbSport.isChecked() && !cbTranquilizer.isChecked() && !cbOtherActivity.isChecked()) {
            return false;
        }

        // Fear ticked needs a fear level chosen.
        if (cbAfraid.isChecked()) {
            if (!rbAfraidSlight.isChecked() && !rbAfraidAverage.isChecked() && !rbAfraidHigh.isChecked()) {
                return false;
            }
        }

        // Anger ticked needs an anger level chosen.
        if (cbAnger.isChecked()) {
            if (!rbAngerSlight.isChecked() && !rbAngerAverage.isChecked() && !rbAngerHigh.isChecked()) {
                return false;
            }
        }

        // At least one psychic state must be ticked, "no stress" included.
        if (!cbCommonStress.isChecked() && !cbWorry.isChecked() && !cbAfraid.isChecked()
                && !cbAnger.isChecked() && !cbPsychicExhaustion.isChecked() && !cbShock.isChecked() && !cbNoStress.isChecked()) {
            return false;
        }

        // Complaint Yes needs at least one complaint ticked; with No, or no choice, the complaint
        // boxes are not checked at all.
        if (rbMedicalComplaintYes.isChecked()) {
            if (!cbPhysicalExhaustion.isChecked() && !cbIndisposition.isChecked() && !cbDizziness.isChecked() &&
                    !cbHeadache.isChecked() && !cbStomachComplaint.isChecked() && !cbHeartbeat.isChecked() &&
                    !cbFlu.isChecked() && !cbHeat.isChecked() && !cbSuffer.isChecked() &&
                    !cbMedicalIntervention.isChecked() && !cbMenstruationProblem.isChecked() && !cbOtherComplaint.isChecked()) {
                return false;
            }
        }

        // For example, rest plus worry with complaint No passes every rule and is complete.
        return true;
    }
}
