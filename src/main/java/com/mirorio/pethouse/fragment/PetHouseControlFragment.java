/*
 * Shows one pet house's readings and lets the user drive its fan and light. onViewCreated takes
 * the device from the fragment arguments, sets a listener, subscribes if the device is online and
 * wires the three switches. After a successful subscription the listener asks for the device
 * status a second later. Each data report is parsed into PetHouseStatus, drawn by updateUI, and
 * then the loading dialog closes. Switch changes made by the user become commands through
 * PetHouseCmdManagerImpl, while changes written by updateUI are muted through showingReport.
 */
package com.mirorio.pethouse.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.gizwits.energy.android.lib.base.BaseFragment;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.opensource.appkit.R;
import com.gizwits.opensource.appkit.utils.GsonUtil;
import com.mirorio.listener.MiroRioWifiDeviceListener;
import com.mirorio.pethouse.bean.PetHouseStatus;
import com.mirorio.pethouse.cmd.impl.PetHouseCmdManagerImpl;
import com.mirorio.view.topbar.TopSimpleTitleBar;

import java.util.concurrent.ConcurrentHashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * initDevice writes to tsb_top_bar inside onViewCreated, so the injected view fields must already
 * be filled by then.
 */
@ContentView(R.layout.activity_pet_house_control)
public class PetHouseControlFragment extends BaseFragment {

    @ViewInject(R.id.tsb_top_bar)
    private TopSimpleTitleBar tsb_top_bar;

    @ViewInject(R.id.tv_house_temperature)
    private TextView tv_house_temperature;

    @ViewInject(R.id.tv_house_humidity)
    private TextView tv_house_humidity;

    @ViewInject(R.id.tv_pet_home_status)
    private TextView tv_pet_home_status;

    @ViewInject(R.id.iv_temperature_status)
    private ImageView iv_temperature_status;

    @ViewInject(R.id.iv_humidity_status)
    private ImageView iv_humidity_status;

    @ViewInject(R.id.cb_blow_switch)
    private CheckBox cb_blow_switch;

    @ViewInject(R.id.cb_dehumidify_switch)
    private CheckBox cb_dehumidify_switch;

    @ViewInject(R.id.sw_light_switch)
    private Switch sw_light_switch;

    /**
     * petHouseCmdManager is created only in the same branch that finds this device non-null.
     */
    private GizWifiDevice device;
    /**
     * Holds the last parsed report; each data callback replaces it whole rather than merging into
     * it.
     */
    private PetHouseStatus petHouseStatus;
    private PetHouseCmdManagerImpl petHouseCmdManager;
    /**
     * True while updateUI writes a report into the switches, so their listeners send nothing.
     */
    private boolean showingReport;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initDevice runs first because subscribeDevice needs the device it reads, and the switch
        // listeners need the command manager it creates.
        initDevice();
        subscribeDevice();
        initEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Other screens set their own listener on the device, so it is set again on every resume.
        if (device != null) {
            device.setListener(new PetHouseDeviceDataListener(getActivity()));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (device != null) {
            // The listener is an inner class that holds this fragment, so clearing it stops
            // callbacks from reaching a destroyed view.
            device.setListener(null);
        }
    }

    private Intent getDefaultIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        return intent;
    }

    @Event(R.id.iv_menu)
    private void showSlidingMenu(View view) {
        // Sends a local broadcast with this fixed action string; only a receiver registered for
        // the same string reacts to it.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.mirorio.konka.main.activity.MainControlActivity.change.slid.menu.show.status"));
    }

    private void updateUI(PetHouseStatus petHouseStatus) {

        if (petHouseStatus.isInfrared()) {
            tv_pet_home_status.setText(R.string.pet_at_home);
        } else {
            tv_pet_home_status.setText(R.string.no_pet_at_home);
        }

        // Appending "" passes text; an int passed to setText would be taken as a string resource
        // id.
        tv_house_temperature.setText(petHouseStatus.getTemperature()+"");
        tv_house_humidity.setText(petHouseStatus.getHumidity() + "");

        // Selecting the view switches the icon to its warning state; for example, a temperature of
        // 36 selects it and 35 clears it.
        iv_temperature_status.setSelected(petHouseStatus.getTemperature() > PetHouseStatus.MAX_COMFORT_TEMP);
        iv_humidity_status.setSelected(petHouseStatus.getHumidity() > PetHouseStatus.MAX_COMFORT_HUMIDITY);

        // setChecked fires the listeners from initEvent whenever a box's state changes; while
        // showingReport is set they send nothing, so a report is never sent back as a command.
        showingReport = true;
        // Exactly one branch runs: a speed of 5 checks only blow, -5 checks only dehumidify, and 0
        // clears both boxes.
        if (petHouseStatus.getMotor_Speed() > 0) {
            cb_blow_switch.setChecked(true);
            cb_dehumidify_switch.setChecked(false);
        } else if (petHouseStatus.getMotor_Speed() < 0) {
            cb_dehumidify_switch.setChecked(true);
            cb_blow_switch.setChecked(false);
        } else {
            cb_blow_switch.setChecked(false);
            cb_dehumidify_switch.setChecked(false);
        }

        sw_light_switch.setChecked(petHouseStatus.isLED_OnOff());
        showingReport = false;

    }

    private void initDevice() {
        // The arguments must hold the device under the key GizWifiDevice; otherwise device stays
        // null and no listener, title or command manager is set up.
        device = getArguments().getParcelable("GizWifiDevice");
        if (device != null) {
            device.setListener(new PetHouseDeviceDataListener(getActivity()));
            // The alias is shown when present; a null or empty alias falls back to the product
            // name.
            tsb_top_bar.getCenterTextView().setText(TextUtils.isEmpty(device.getAlias()) ? device.getProductName() : device.getAlias());
            // The dialog stays open until a report with a data entry reaches didReceiveData.
            showLoadingDialog(R.string.loadingtext);
            petHouseCmdManager = new PetHouseCmdManagerImpl(device);
            Log.i(tag, device.getDid());
        }
    }

    /**
     * 设备订阅
     */
    private void subscribeDevice() {
        if (device != null) {
            // An offline device is subscribed by didUpdateNetStatus once it comes online.
            if ((device.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceOnline) || (device.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceControlled)) {
                device.setSubscribe(true);
            }
        }
    }

    private void initEvent() {

        cb_blow_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (showingReport) {
                    return;
                }
                // Unchecking blow stops the fan only when dehumidify is unchecked. For example,
                // with dehumidify checked, unchecking blow sends nothing and the last speed
                // command stands.
                if (isChecked) {
                    petHouseCmdManager.blowingHouse();
                } else if (!cb_dehumidify_switch.isChecked()) {
                    petHouseCmdManager.stopDraughtFan();
                }
            }
        });

        cb_dehumidify_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (showingReport) {
                    return;
                }
                // This mirrors the blow box: clearing one mode never sends a stop while the other
                // box is still checked.
                if (isChecked) {
                    petHouseCmdManager.dehumidifyingHouse();
                } else if (!cb_blow_switch.isChecked()) {
                    petHouseCmdManager.stopDraughtFan();
                }
            }
        });

        sw_light_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (showingReport) {
                    return;
                }
                // The switch position is sent as LED_OnOff.
                petHouseCmdManager.lightSwitch(isChecked);
            }
        });
    }

    private class PetHouseDeviceDataListener extends MiroRioWifiDeviceListener {
        public PetHouseDeviceDataListener(Activity activity) {
            super(activity);
        }

        @Override
        public void didSetSubscribe(GizWifiErrorCode result, final GizWifiDevice device, boolean isSubscribed) {
            super.didSetSubscribe(result, device, isSubscribed);
            // The status request waits 1000 ms after a successful subscription and is skipped when
            // the subscription fails.
            if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS && device != null) {
                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been detached during the delay, so the request is
                        // made only while it is still added.
                        if (isAdded()) {
                            device.getDeviceStatus();
                        }
                    }
                }, 1000);
            }
        }

        @Override
        public void didGetHardwareInfo(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, String> hardwareInfo) {
            super.didGetHardwareInfo(result, device, hardwareInfo);
        }

        @Override
        public void didReceiveData(final GizWifiErrorCode result, final GizWifiDevice device, final ConcurrentHashMap<String, Object> dataMap, int sn) {
            super.didReceiveData(result, device, dataMap, sn);
            x.task().post(new Runnable() {
                @Override
                public void run() {
                    // A failed result or a null map is dropped with no UI change, and the loading
                    // dialog stays open.
                    if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS && dataMap != null) {
                        Object data = dataMap.get("data");
                        if (data != null) {
                            // Keys missing from the report leave their fields at Java defaults
                            // (false, 0 or null), so, for example, a report without Motor_Speed
                            // clears both fan boxes.
                            petHouseStatus = GsonUtil.createSecurityGson().fromJson(data.toString(), PetHouseStatus.class);
                            Log.d(tag, petHouseStatus.toString());
                            updateUI(petHouseStatus);
                            dismissLoadingDialog();
                        } else {
                            // A successful callback without a data entry asks for the full status
                            // again instead of drawing.
                            device.getDeviceStatus();
                        }
                    }
                }


            });
        }

        @Override
        public void didSetCustomInfo(GizWifiErrorCode result, GizWifiDevice device) {
            super.didSetCustomInfo(result, device);
        }

        @Override
        public void didUpdateNetStatus(GizWifiDevice device, GizWifiDeviceNetStatus netStatus) {
            super.didUpdateNetStatus(device, netStatus);
            // Each network-status change retries the subscription, and subscribeDevice checks the
            // fragment's device field, not the device passed to this callback.
            subscribeDevice();
        }

    }
}
