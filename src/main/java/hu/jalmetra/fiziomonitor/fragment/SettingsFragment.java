/*
 * Lets the user switch push notifications, choose the measuring device and erase stored data. init
 * wires two row clicks, restores the checkbox from Prefs before attaching its listener, and
 * fetches the device list to fill the spinner. Checking or unchecking the box sends a register or
 * unregister request. The stored flag changes only on success, and on failure the box is set back
 * without firing the listener. Picking a spinner item saves that device to Prefs, and the delete
 * row asks for confirmation before clearing Prefs and starting SplashActivity.
 */
package hu.jalmetra.fiziomonitor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.jalmetra.fiziomonitor.App;
import hu.jalmetra.fiziomonitor.R;
import hu.jalmetra.fiziomonitor.activity.SplashActivity;
import hu.jalmetra.fiziomonitor.adapter.DeviceTypeSpinnerAdapter;
import hu.jalmetra.fiziomonitor.api.Conn;
import hu.jalmetra.fiziomonitor.dialog.BaseDialog;
import hu.jalmetra.fiziomonitor.model.MeasureDevice;
import hu.jalmetra.fiziomonitor.preferences.Prefs;
import hu.jalmetra.fiziomonitor.util.JsonUtil;
import hu.jalmetra.fiziomonitor.util.NetworkUtil;

import java.util.List;

/**
 * The settings menu's fragment controller.
 */
public class SettingsFragment extends Fragment {

    @BindView(R.id.cb_notifications)
    CheckBox cbNotifications;
    @BindView(R.id.ll_device)
    LinearLayout llDevice;
    @BindView(R.id.ll_delete_data)
    LinearLayout llDeleteData;
    @BindView(R.id.sp_device_type)
    Spinner spDevice;

    /**
     * Kept in a field so the failure handlers can detach this listener and reattach the same one
     * around a setChecked call made in code.
     */
    private CompoundButton.OnCheckedChangeListener checkListener;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        ButterKnife.bind(this, view);

        init();

        return view;
    }

    private void init() {
        llDeleteData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delete();
            }
        });

        llDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDevice();
            }
        });

        boolean notificationsEnabled = Prefs.isNotificationEnabled(getContext());
        // The stored state is applied before the listener is attached, so restoring it sends no
        // registration request.
        cbNotifications.setChecked(notificationsEnabled);

        checkListener = new CompoundButton.OnCheckedChangeListener() {

            //If check state is changed
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    //Then turn on the notifications, register Firebase Cloud Messaging
                    registerPush();
                } else {
                    //Else unregister FCM
                    unRegisterPush();
                }
            }
        };

        cbNotifications.setOnCheckedChangeListener(checkListener);

        //Get measuring devices that can be selected
        NetworkUtil.run(getContext(), new Runnable() {
            @Override
            public void run() {
                Conn.getDevices(getContext(), Prefs.getLogin(getContext()).getToken(), new Conn.ResponseListener<String>() {
                    @Override
                    public void onReady(String response) {
                        // A null or empty list returns early: the spinner gets no adapter and the
                        // saved device stays as it was.
                        final List<MeasureDevice> devices = JsonUtil.parseMeasureDevices(response);

                        if (devices == null || devices.isEmpty()) {
                            return;
                        }

                        //Get last selected device
                        MeasureDevice selected = Prefs.getDevice(getContext());
                        // pos stays 0 when no device is saved or the saved one is not in the list;
                        // matching uses MeasureDevice.equals. For example, a saved device equal to
                        // the third item gives pos 2.
                        int pos = 0;
                        for (int i=0; i<devices.size(); i++) {
                            if (selected != null && selected.equals(devices.get(i))) {
                                pos = i;
                                break;
                            }
                        }

                        spDevice.setAdapter(new DeviceTypeSpinnerAdapter(getContext(), devices));

                        // The selection and the adapter's marked device are set only when a device
                        // was saved; otherwise the spinner shows its first item.
                        if (selected != null) {
                            spDevice.setSelection(pos);
                            ((DeviceTypeSpinnerAdapter) spDevice.getAdapter())
                                    .setSelectedDevice(selected);
                        }

                        // The listener is attached after setSelection, but a Spinner still reports
                        // its initial selection through onItemSelected once it is laid out, so the
                        // shown device is saved even without a user choice. The index i points
                        // into the same list the adapter was built from.
                        spDevice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                Prefs.saveDevice(getContext(), devices.get(i));
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                    }

                    @Override
                    public void onError(Exception ex) {

                    }
                }, false);
            }
        }, null, null);
    }

    /**
     * Registers this device for push messages with the login token, the stored FCM token and
     * App.getAndroidId(). The enabled flag in Prefs is set only when the server reports success.
     */
    private void registerPush() {

        NetworkUtil.run(getContext(), new Runnable() {
            @Override
            public void run() {
                // The tokens are read inside the Runnable, so they reflect Prefs at the moment
                // NetworkUtil runs it.
                final String token = Prefs.getLogin(getContext()).getToken();
                String fcmToken = Prefs.getFCMToken(getContext());

                Conn.pushRegistration(getContext(), token, App.getAndroidId(), fcmToken,
                        new Conn.ResponseListener<String>() {

                    @Override
                    public void onReady(String response) {
                        boolean success = JsonUtil.parsePushRegistration(response);

                        if (success) {
                            Toast.makeText(getContext(), getString(R.string.registration_success),
                                    Toast.LENGTH_LONG).show();

                            Prefs.setNotificationsEnabled(getContext(), true);
                        } else {
                            Toast.makeText(getContext(), getString(R.string.registration_failed),
                                    Toast.LENGTH_LONG).show();

                            // Detaching the listener around setChecked(false) sets the box back
                            // without triggering unRegisterPush for a registration that never
                            // happened; the same listener is then reattached.
                            cbNotifications.setOnCheckedChangeListener(null);
                            cbNotifications.setChecked(false);
                            cbNotifications.setOnCheckedChangeListener(checkListener);
                        }
                    }

                    @Override
                    public void onError(Exception ex) {
                        Toast.makeText(getContext(), getString(R.string.registration_failed),
                                Toast.LENGTH_LONG).show();

                        // A network error resets the box in the same way as a refusal from the
                        // server.
                        cbNotifications.setOnCheckedChangeListener(null);
                        cbNotifications.setChecked(false);
                        cbNotifications.setOnCheckedChangeListener(checkListener);
                    }
                }, true);
            }
        }, null, null);
    }

    /**
     * Mirrors registerPush. It sends the login token and App.getAndroidId(), clears the enabled
     * flag in Prefs only on success, and on failure re-checks the box with the listener detached
     * so no new registration is sent.
     */
    private void unRegisterPush() {

        NetworkUtil.run(getContext(), new Runnable() {
            @Override
            public void run() {
                final String token = Prefs.getLogin(getContext()).getToken();

                Conn.pushUnregistration(getContext(), token, App.getAndroidId(),
                        new Conn.ResponseListener<String>() {

                            @Override
                            public void onReady(String response) {
                                // The reply is read with parsePushRegistration, so success is
                                // judged the same way as for a registration reply.
                                boolean success = JsonUtil.parsePushRegistration(response);

                                if (success) {
                                    Toast.makeText(getContext(), getString(R.string.unregistration_success),
                                            Toast.LENGTH_LONG).show();

                                    Prefs.setNotificationsEnabled(getContext(), false);
                                } else {
                                    Toast.makeText(getContext(), getString(R.string.unregistration_failed),
                                            Toast.LENGTH_LONG).show();

                                    cbNotifications.setOnCheckedChangeListener(null);
                                    // Re-checking restores the box to match the flag, which was
                                    // left enabled, without the listener calling registerPush.
                                    cbNotifications.setChecked(true);
                                    cbNotifications.setOnCheckedChangeListener(checkListener);
                                }
                            }

                            @Override
                            public void onError(Exception ex) {
                                Toast.makeText(getContext(), getString(R.string.unregistration_failed),
                                        Toast.LENGTH_LONG).show();

                                cbNotifications.setOnCheckedChangeListener(null);
                                cbNotifications.setChecked(true);
                                cbNotifications.setOnCheckedChangeListener(checkListener);
                            }
                        }, true);
            }
        }, null, null);
    }

    private void selectDevice() {
        // Opens the spinner's dropdown as if the spinner itself were tapped, so the whole device
        // row works as its trigger.
        spDevice.performClick();
    }

    /**
     * After confirmation the stored data goes, and the app starts again at the login.
     */
    private void delete() {
        // Only onPositive acts; onNegative leaves the stored data and the screen as they are.
        new BaseDialog(getContext(), getString(R.string.msg_delete_data), getString(R.string.no), getString(R.string.yes)) {
            @Override
            public void onPositive() {
                // Clearing comes before the restart, so SplashActivity starts after the stored
                // data is gone. finish() then removes the current activity so the back button does
                // not return to it.
                Prefs.clear(getContext());
                startActivity(new Intent(getContext(), SplashActivity.class));
                getActivity().finish();
            }

            @Override
            public void onNegative() {

            }
        }.show();
    }
}
