/*
 * Hosts the app's main screens in one container and switches between them through a navigation
 * drawer and through public methods that open measurement steps. Every switch goes through
 * replaceFragment, which names each back stack entry and tag after the fragment's class so that
 * toFirstPage and onActivityResult can find them. Helpers keep the toolbar icons consistent by
 * hiding the others when one of menu, home or abort is shown. The backEnabled flag is cleared by
 * the measurement screens and restored by toFirstPage, and it decides whether back and home do
 * anything. Save and abort clicks are forwarded to whichever listener setHeaderListener
 * registered.
 */
package hu.jalmetra.fiziomonitor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.jalmetra.fiziomonitor.DrawerManager;
import hu.jalmetra.fiziomonitor.R;
import hu.jalmetra.fiziomonitor.adapter.DrawerAdapter;
import hu.jalmetra.fiziomonitor.api.Conn;
import hu.jalmetra.fiziomonitor.callback.OnDrawerListener;
import hu.jalmetra.fiziomonitor.callback.OnHeaderListener;
import hu.jalmetra.fiziomonitor.fragment.ANSFragment;
import hu.jalmetra.fiziomonitor.fragment.CalendarFragment;
import hu.jalmetra.fiziomonitor.fragment.HealthcareDataFragment;
import hu.jalmetra.fiziomonitor.fragment.MainFragment;
import hu.jalmetra.fiziomonitor.fragment.MetronomeFragment;
import hu.jalmetra.fiziomonitor.fragment.OrthostaticFragment;
import hu.jalmetra.fiziomonitor.fragment.ProfileFragment;
import hu.jalmetra.fiziomonitor.fragment.ResultFragment;
import hu.jalmetra.fiziomonitor.fragment.SettingsFragment;
import hu.jalmetra.fiziomonitor.fragment.StartMeasureFragment;
import hu.jalmetra.fiziomonitor.fragment.StopMeasureFragment;
import hu.jalmetra.fiziomonitor.fragment.StroopFragment;
import hu.jalmetra.fiziomonitor.model.DrawerItem;
import hu.jalmetra.fiziomonitor.model.MeasureDevice;
import hu.jalmetra.fiziomonitor.model.User;
import hu.jalmetra.fiziomonitor.preferences.Prefs;
import hu.jalmetra.fiziomonitor.util.JsonUtil;
import hu.jalmetra.fiziomonitor.util.NetworkUtil;

import java.util.List;

import static hu.jalmetra.fiziomonitor.DrawerManager.DRAWER_BIO;
import static hu.jalmetra.fiziomonitor.DrawerManager.DRAWER_FITTNESS;
import static hu.jalmetra.fiziomonitor.DrawerManager.DRAWER_PHYSIOLOGICAL_PROFILE;
import static hu.jalmetra.fiziomonitor.DrawerManager.DRAWER_PROFILE;
import static hu.jalmetra.fiziomonitor.DrawerManager.DRAWER_SETTINGS;
import static hu.jalmetra.fiziomonitor.DrawerManager.DRAWER_SLEEP;
import static hu.jalmetra.fiziomonitor.DrawerManager.DRAWER_STATE;
import static hu.jalmetra.fiziomonitor.DrawerManager.DRAWER_STRESS;

public class MainActivity extends AppCompatActivity implements OnDrawerListener{

  /**
   * These fields are filled by ButterKnife.bind in onCreate and are null before it; initToolbar
   * and initNavigationDrawer depend on it having run.
   */
  @BindView(R.id.rv_drawer) RecyclerView rvDrawer;

  @BindView(R.id.drawer) DrawerLayout drawer;

  @BindView(R.id.iv_menu) ImageView ivMenu;
  @BindView(R.id.iv_home) ImageView ivHome;
  @BindView(R.id.iv_abort) ImageView ivAbort;
  @BindView(R.id.iv_save) ImageView ivSave;
  @BindView(R.id.iv_monitor) ImageView ivMonitor;

  @BindView(R.id.tv_title) TextView tvTitle;

  @BindView(R.id.iv_logo) ImageView ivLogo;
  @BindView(R.id.tv_name) TextView tvName;

  @BindView(R.id.fl_container) FrameLayout flContainer;

  /**
   * Null until setHeaderListener is called, and save and abort clicks are dropped while it is
   * null.
   */
  private OnHeaderListener headerListener;

  /**
   * When false, onBackPressed ignores the press, and so does the home icon, since it calls
   * onBackPressed.
   */
  public boolean backEnabled = true;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    ButterKnife.setDebug(true);
    ButterKnife.bind(this);
    initToolbar();
    initNavigationDrawer();
    // The first screen goes on the back stack under MainFragment's class name, which toFirstPage
    // pops back to. A recreated activity keeps the screens and the back setting it had.
    if (savedInstanceState == null) {
      replaceFragment(MainFragment.newInstance(111), true);
    } else {
      backEnabled = savedInstanceState.getBoolean("backEnabled", true);
    }
    // The monitor icon shows only while Prefs holds no current diary.
    setMonitorButtonVisibility(Prefs.getCurrentDiary(this) == null);
    ivMonitor.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        launchMonitor();
      }
    });

    // Keeps the first device of the response, if it has one. Errors are ignored.
    Conn.getDevices(this, Prefs.getLogin(this).getToken(), new Conn.ResponseListener<String>() {
      @Override public void onReady(String response) {
        List<MeasureDevice> devices = JsonUtil.parseMeasureDevices(response);
        if (!devices.isEmpty()) {
          Prefs.saveDevice(MainActivity.this, devices.get(0));
        }
      }

      @Override public void onError(Exception e) {

      }
    },false);
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The key matches the one read back in onCreate.
    outState.putBoolean("backEnabled", backEnabled);
  }

  private void launchMonitor() {
    Intent intent = new Intent(this, MonitorActivity.class);
    startActivity(intent);
  }

  public OnHeaderListener getHeaderListener() {
    return headerListener;
  }

  public void setHeaderListener(OnHeaderListener headerListener) {
    this.headerListener = headerListener;
  }

  private void initToolbar() {
    ivMenu.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        drawer.openDrawer(Gravity.LEFT);
      }
    });
    // Home goes through onBackPressed, so it follows backEnabled and the back stack rules there.
    ivHome.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onBackPressed();
      }
    });
    ivSave.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (headerListener != null) headerListener.onSave();
      }
    });
    ivAbort.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (headerListener != null) headerListener.onAbort();
      }
    });
  }

  private void initNavigationDrawer() {
    drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
      @Override public void onDrawerClosed(View drawerView) {

      }
    });
    rvDrawer.setLayoutManager(new LinearLayoutManager(this));
    // Drawer row clicks come back to onDrawerItemClicked, which switches on the DrawerManager
    // positions.
    rvDrawer.setAdapter(DrawerManager.getDrawerAdapter(this));
    ((DrawerAdapter)rvDrawer.getAdapter()).setOnDrawerListener(this);
  }

  /**
   * Each measurement screen follows one pattern: push the screen, then show save and abort
   * (showing abort hides menu and home). It then hides the monitor icon and disables back until
   * toFirstPage.
   */
  public void setHealthCareDataFragment(String url, int measureId) {
    replaceFragment(HealthcareDataFragment.newInstance(url, measureId), true);
    setSaveButtonVisibility(true);
    setAbortButtonVisibility(true);
    setMonitorButtonVisibility(false);
    backEnabled = false;
  }

  public void setMetronomeFragment(String url, int measureId) {
    replaceFragment(MetronomeFragment.newInstance(url, measureId), true);
    setSaveButtonVisibility(true);
    setAbortButtonVisibility(true);
    setMonitorButtonVisibility(false);

    backEnabled = false;
  }

  public void setANSFragment(String url, int measureId) {
    replaceFragment(ANSFragment.newInstance(url, measureId), true);
    setSaveButtonVisibility(true);
    setAbortButtonVisibility(true);
    setMonitorButtonVisibility(false);
    backEnabled = false;
  }

  public void setOrthostaticFragment(String url, int measureId) {
    replaceFragment(OrthostaticFragment.newInstance(url, measureId), true);
    setSaveButtonVisibility(true);
    setAbortButtonVisibility(true);
    setMonitorButtonVisibility(false);
    backEnabled = false;
  }

  public void setStroopTestFragment(String url, int measureId) {
    replaceFragment(StroopFragment.newInstance(url, measureId), true);
    setSaveButtonVisibility(true);
    setAbortButtonVisibility(true);
    setMonitorButtonVisibility(false);
    backEnabled = false;
  }

  public void setStopMeasureFragment(String url, int measureId) {
    replaceFragment(StopMeasureFragment.newInstance(url, measureId), true);
    setSaveButtonVisibility(true);
    setAbortButtonVisibility(true);
    setMonitorButtonVisibility(false);
    backEnabled = false;
  }

  public void setStartMeasureFragment(String url, int measureId) {
    replaceFragment(StartMeasureFragment.newInstance(url, measureId), true);
    setSaveButtonVisibility(true);
    setAbortButtonVisibility(true);
    setMonitorButtonVisibility(false);
    backEnabled = false;
  }

  /**
   * Unlike the step screens, this leaves backEnabled unchanged, so when reached after a
   * measurement step, back stays off here.
   */
  public void setMeasureResultFragment(int measureId) {
    replaceFragment(ResultFragment.newInstance(measureId), true);
    setSaveButtonVisibility(false);
    setAbortButtonVisibility(false);
    setMonitorButtonVisibility(false);
  }

  public void toFirstPage() {
    // With flags 0 the stack pops down to the most recent entry named after MainFragment, keeping
    // that entry; if no entry has that name, nothing is popped.
    getSupportFragmentManager().popBackStack(MainFragment.class.getName(), 0);
    // Showing the menu also hides home and abort, and the monitor icon is left as it was.
    setMenuVisibility(true);
    setSaveButtonVisibility(false);

    backEnabled = true;
  }

  private void replaceFragment(Fragment fragment, boolean addToBackStack) {
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    if(addToBackStack){
      // The class name used as back stack name and tag is what toFirstPage and onActivityResult
      // look up, so two screens of the same class share a name.
      fragmentTransaction.addToBackStack(fragment.getClass().getName());
    }
    // The animations are enter, exit, pop enter and pop exit, in that order.
    fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left,
        android.R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_left);
    fragmentTransaction.replace(R.id.fl_container, fragment, fragment.getClass().getName());
    fragmentTransaction.commit();
    // Closing the drawer here covers every drawer choice that switches screens.
    drawer.closeDrawers();
  }

  /**
   * Showing one of menu, home or abort hides the other two, while hiding one leaves the others
   * alone. For example, setAbortButtonVisibility(true) shows abort and hides menu and home.
   */
  private void setMenuVisibility(boolean visible){
    ivMenu.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    if(visible) {
      ivHome.setVisibility(View.INVISIBLE);
      ivAbort.setVisibility(View.INVISIBLE);
    }
  }

  private void setHomeButtonVisibility(boolean visible){
    ivHome.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    if(visible) {
      ivMenu.setVisibility(View.INVISIBLE);
      ivAbort.setVisibility(View.INVISIBLE);
    }
  }

  private void setAbortButtonVisibility(boolean visible){
    ivAbort.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    if(visible) {
      ivMenu.setVisibility(View.INVISIBLE);
      ivHome.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Save and monitor are toggled independently of the other icons.
   */
  public void setSaveButtonVisibility(boolean visible){
    ivSave.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
  }

  public void setMonitorButtonVisibility(boolean visible){
    ivMonitor.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
  }

  /**
   * The request runs inside the task handed to NetworkUtil.run. A parsed user opens the profile
   * screen with the home icon, a null parse shows an error toast, and request errors are ignored.
   */
  private void profile(){
    Runnable task = new Runnable() {
      @Override public void run() {
        Conn.getUserDetails(MainActivity.this, Prefs.getLogin(MainActivity.this).getToken(), new Conn.ResponseListener<String>() {
          @Override public void onReady(String response) {
            User user = JsonUtil.parseUser(response);
            if(user != null) {
              ProfileFragment profileFragment = ProfileFragment.newInstance(user);
              replaceFragment(profileFragment, true);
              setHomeButtonVisibility(true);
            }else{
              Toast.makeText(MainActivity.this, "error", Toast.LENGTH_LONG).show();
            }
          }

          @Override public void onError(Exception e) {

          }
        }, true);
      }
    };

    NetworkUtil.run(this, task, null, null);
  }

  /**
   * Each drawer screen that uses MainFragment passes its own number to newInstance.
   */
  private void stress(){
    replaceFragment(MainFragment.newInstance(3), true);
  }

  private void sleepQuality(){
    replaceFragment(MainFragment.newInstance(1), true);
  }

  private void fittness(){
    replaceFragment(MainFragment.newInstance(2), true);
  }

  private void state(){
    replaceFragment(CalendarFragment.newInstance(), true);
  }

  private void physiologicalProfile(){
    replaceFragment(MainFragment.newInstance(4), true);
  }

  private void biorythm(){
    replaceFragment(MainFragment.newInstance(5), true);
  }

  /**
   * Settings swaps the menu icon for home.
   */
  private void settings(){
    replaceFragment(SettingsFragment.newInstance(), true);
    setMenuVisibility(false);
    setHomeButtonVisibility(true);
  }

  /**
   * On the first screen back closes the activity. Otherwise the back stack is popped first, then
   * the remaining entries are counted. With one entry or none left, the menu button returns and
   * home and abort are hidden.
   */
  @Override
  public void onBackPressed() {
    // When backEnabled is false the press is swallowed. For example, a stack of [MainFragment,
    // CalendarFragment] has two entries, so it pops to one and the menu icon returns.
    if(backEnabled) {
      if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
        finish();
        return;
      }
      super.onBackPressed();
      int count = getSupportFragmentManager().getBackStackEntryCount();
      if (count <= 1) {
        setMenuVisibility(true);
      }
    }
  }

  /**
   * The request code this activity answers in onActivityResult by refreshing the top screen.
   */
  public static final int REQUEST_DIARY_UPDATE = 1221;

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if(resultCode == RESULT_OK) {
        switch (requestCode) {
        case REQUEST_DIARY_UPDATE: {
          // The top entry's name is used as the fragment tag, so this needs a non-empty stack
          // whose top entry is a MainFragment; otherwise the index or the cast fails.
          int count = getSupportFragmentManager().getBackStackEntryCount();
          String name = getSupportFragmentManager().getBackStackEntryAt(count - 1).getName();
          MainFragment mainFragment = (MainFragment) getSupportFragmentManager().findFragmentByTag(name);
          mainFragment.update();
          break;
        }
      }
    }
  }

  /**
   * Positions follow the DrawerManager constants, and any other position is ignored.
   */
  @Override public void onDrawerItemClicked(DrawerItem item, int position) {
    switch (position){
      case DRAWER_PROFILE:{
        profile();
        break;
      }
      case DRAWER_STATE: {
        state();
        break;
      }
      case DRAWER_STRESS:{
        stress();
        break;
      }
      case DRAWER_SLEEP:{
        sleepQuality();
        break;
      }
      case DRAWER_FITTNESS:{
        fittness();
        break;
      }
      case DRAWER_PHYSIOLOGICAL_PROFILE:{
        physiologicalProfile();
        break;
      }
      case DRAWER_BIO:{
        biorythm();
        break;
      }
      case DRAWER_SETTINGS:{
        settings();
        break;
      }
    }
  }
}
