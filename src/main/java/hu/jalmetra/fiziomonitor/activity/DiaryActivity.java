/*
 * Shows a stored diary as a list screen and a single-entry screen inside one container. Each
 * fragment gets the diary list as a JSON string under the "diary" argument. onCreate reads the
 * diary from Prefs and shows the list screen, and setMeasureFragment opens one entry by position.
 * On back, onBackPressed saves the entry screen before popping it, and leaving the list screen
 * ends the activity with RESULT_OK.
 */
package hu.jalmetra.fiziomonitor.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hu.jalmetra.fiziomonitor.R;
import hu.jalmetra.fiziomonitor.fragment.DiaryFragment;
import hu.jalmetra.fiziomonitor.fragment.MainFragment;
import hu.jalmetra.fiziomonitor.fragment.MeasureFragment;
import hu.jalmetra.fiziomonitor.model.DiaryMeasure;
import hu.jalmetra.fiziomonitor.preferences.Prefs;

import java.util.List;

public class DiaryActivity extends AppCompatActivity {

    /**
     * Created once in initFragments and reused by every setDiaryFragment call, so
     * updateDiaryFragment reaches the same instance.
     */
    private DiaryFragment diaryFragment;
    /**
     * Replaced by a new instance on each setMeasureFragment call.
     */
    private MeasureFragment measureFragment;
    private FrameLayout container;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_diary);
        initFragments();
        initUI();
        // A null list from Prefs is still passed on, and Gson writes it as the JSON text null.
        List<DiaryMeasure> diaryList = Prefs.getCurrentDiary(this);
        setDiaryFragment(diaryList);
        // When started with the notification action, the diary is read again and, if present, the
        // list screen is committed a second time, which adds another back stack entry.
        if(fromNotification()){
            List<DiaryMeasure> diariesLoaded = Prefs.getCurrentDiary(this);
            if(diariesLoaded != null){
                setDiaryFragment(diariesLoaded);
            }
        }
    }

    /**
     * True only for the exact action string action_notification; a missing action counts as false.
     */
    private boolean fromNotification(){
        String launchAction = getIntent().getAction();
        if(launchAction == null){
            return false;
        }else {
            if(launchAction.equals("action_notification")) {
                return true;
            }else{
                return false;
            }
        }
    }

    private void initUI() {
        container = findViewById(R.id.fl_container);
    }

    /**
     * Each constant serves as both fragment tag and back stack name, which lets onBackPressed find
     * the top fragment from the entry name.
     */
    public static final String FRAGMENT_DIARY = "diary";
    public static final String FRAGMENT_MEASURE  = "measure";

    private void initFragments() {
        diaryFragment = new DiaryFragment();
        measureFragment = new MeasureFragment();
    }

    public void setDiaryFragment(List<DiaryMeasure> diaries) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction= fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.up_in, R.anim.down_out, R.anim.down_in, R.anim.up_out);
        Bundle bundle = new Bundle();
        // The TypeToken keeps the generic element type, so the list is serialized as DiaryMeasure
        // objects.
        String diariesListString = new Gson().toJson(diaries, new TypeToken<List<DiaryMeasure>>(){}.getType());
        bundle.putString("diary", diariesListString);
        diaryFragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.fl_container, diaryFragment, FRAGMENT_DIARY);
        fragmentTransaction.addToBackStack(FRAGMENT_DIARY);
        fragmentTransaction.commit();
    }

    public void setMeasureFragment(List<DiaryMeasure> diaries, int position) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction= fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.up_in, R.anim.down_out, R.anim.down_in, R.anim.up_out);
        measureFragment = new MeasureFragment();
        Bundle bundle = new Bundle();
        // The fragment receives the whole list plus measurePosition, the position the caller
        // passed.
        bundle.putInt("measurePosition", position);
        String diariesListString = new Gson().toJson(diaries, new TypeToken<List<DiaryMeasure>>(){}.getType());
        bundle.putString("diary", diariesListString);
        measureFragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.fl_container, measureFragment,FRAGMENT_MEASURE);
        fragmentTransaction.addToBackStack(FRAGMENT_MEASURE);
        fragmentTransaction.commit();
    }

    /**
     * Pushes new data straight into the reused diary fragment, without any fragment transaction.
     */
    public void updateDiaryFragment(List<DiaryMeasure> diaries){
        diaryFragment.setData(this, diaries);
    }


    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // With an empty back stack the press does nothing.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry last = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1);
            Fragment fragment = fragmentManager.findFragmentByTag(last.getName());
            if (fragment instanceof MainFragment) {
                return;
            } else if(fragment instanceof DiaryFragment){
                // Leaving the list screen closes the activity instead of popping, and reports
                // RESULT_OK to a caller waiting for a result.
                setResult(RESULT_OK);
                finish();
            }else if(fragment instanceof MeasureFragment){
                ((MeasureFragment)fragment).save();
                fragmentManager.popBackStack();
            }else {
                super.onBackPressed();
            }
        }
    }
}
