/*
 * Drives a remote-control screen for one Gizwits device passed in the arguments under
 * "GizWifiDevice". It subscribes to the device, installs a listener that turns each "data" report
 * into a FreezerStatus, and redraws the panels, colours, mode buttons and sterilization animation
 * from it. Clicks and popup choices go out through FreezerCmdManagerImpl, and only the next report
 * shows their effect. The root view stays invisible until a report arrives or the device proves
 * unreachable. A one-second Timer and a timestamp kept in WarningSpUtils raise a dialog once air
 * quality has stayed low for over 30 minutes.
 */
package com.mirorio.konka.freezer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easy.util.LogUtil;
import com.easy.util.ToastUtil;
import com.gizwits.energy.android.lib.base.BaseFragment;
import com.gizwits.energy.android.lib.utils.ViewHelper;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.opensource.appkit.R;
import com.mirorio.common.ConfigData;
import com.mirorio.konka.freezer.bean.FreezerStatus;
import com.mirorio.konka.freezer.cmd.impl.FreezerCmdManagerImpl;
import com.mirorio.konka.freezer.fragment.adapter.FreezerSettingAdapter;
import com.mirorio.listener.MiroRioWifiDeviceListener;
import com.mirorio.utils.MapToObjectUtils;
import com.mirorio.utils.WarningSpUtils;
import com.mirorio.view.ListAnimation;
import com.mirorio.view.dialog.CommonDialog;
import com.mirorio.view.dialog.TipsDialog;
import com.mirorio.view.pop.DeviceSettingListPop;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_freezer_control)
public class FreezerControlFragment extends BaseFragment {

    @ViewInject(R.id.rl_top_bar)
    private RelativeLayout rl_top_bar;
    @ViewInject(R.id.ll_bottom_bar)
    private LinearLayout ll_bottom_bar;

    /**
     * ll_device_control and ll_device_offline are always switched together, so once a net status
     * has been applied exactly one of them is visible.
     */
    @ViewInject(R.id.ll_device_control)
    private LinearLayout ll_device_control;
    @ViewInject(R.id.ll_device_offline)
    private LinearLayout ll_device_offline;

    @ViewInject(R.id.imb_child_lock)
    private ImageButton imb_child_lock;
    @ViewInject(R.id.imb_menu)
    private ImageButton imb_menu;
    @ViewInject(R.id.tv_freezer_name)
    private TextView tv_freezer_name;
    @ViewInject(R.id.tv_freezer_room_target_temperature)
    private TextView tv_freezer_room_target_temperature;
    @ViewInject(R.id.tv_fresh_room_target_temperature)
    private TextView tv_fresh_room_target_temperature;
    @ViewInject(R.id.tv_fresh_door_status)
    private TextView tv_fresh_door_status;
    @ViewInject(R.id.tv_environment_quality_dsp)
    private TextView tv_environment_quality_dsp;
    @ViewInject(R.id.tv_environment_quality_value)
    private TextView tv_environment_quality_value;
    @ViewInject(R.id.iv_display_bg)
    private ImageView iv_display_bg;
    @ViewInject(R.id.iv_display_animation_bg)
    private ImageView iv_display_animation_bg;
    @ViewInject(R.id.iv_quick_fresh)
    private ImageView iv_quick_fresh;
    @ViewInject(R.id.iv_quick_cooling)
    private ImageView iv_quick_cooling;
    @ViewInject(R.id.ll_quick_freeze)
    private LinearLayout ll_quick_freeze;
    @ViewInject(R.id.ll_quick_cold)
    private LinearLayout ll_quick_cold;
    @ViewInject(R.id.ll_eco)
    private LinearLayout ll_eco;
    @ViewInject(R.id.btn_ozone_sterilization_level)
    private Button btn_ozone_sterilization_level;
    @ViewInject(R.id.ll_environment_data)
    private LinearLayout ll_environment_data;

    /**
     * Looping frame animation drawn over iv_display_animation_bg; updateSterilizationLevel starts
     * and stops it from the purifying switch.
     */
    private ListAnimation animSterilization;

    /**
     * Read once from the arguments in onViewCreated. subscribeDevice and refreshDevice do nothing
     * when it is null, while onDestroy, updateUI, updateWarning and the timer task use it
     * directly, so the arguments must carry it.
     */
    private GizWifiDevice device;
    /**
     * Rebuilt around the same device in every refreshDevice, that is on each onResume, so it is
     * null until the first resume; every command from the click handlers and popups goes through
     * it.
     */
    private FreezerCmdManagerImpl freezerCmdManager;
    /**
     * Last decoded status report. It stays null until the first "data" map arrives, and the lock
     * and mode click handlers do nothing while it is null.
     */
    private FreezerStatus freezerStatus;

    private LocalBroadcastManager localBroadcastManager;
    /**
     * Installed on the device in refreshDevice and replaced by a new instance on each resume;
     * onDestroy clears the device listener by passing null.
     */
    private FreezerDeviceDataListener freezerDeviceDataListener;

    /**
     * Non-null exactly while a warning timer is scheduled; startWarningTimer and
     * cancelWarningTimer keep that rule, and updateWarning relies on it so a second timer is not
     * started.
     */
    private Timer warningTimer;
    private WarningSpUtils warningSpUtils;
    /**
     * Holds the warning dialog last built; showWarningDialog checks it so a second dialog is not
     * stacked on a visible one.
     */
    private CommonDialog warningDialog;

    /**
     * True from onViewCreated until the first onResume ends. That first resume skips the status
     * request and leaves it to didSetSubscribe, which asks 1 s after a successful subscription;
     * later resumes ask the device directly.
     */
    private boolean isFirst = true;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        animSterilization = new ListAnimation(R.drawable.animation_sterilization,
                iv_display_animation_bg);
        animSterilization.setCirculate(true);
        // The root stays hidden until showContentView runs, so the layout's default values are not
        // shown before the first report or the offline view.
        view.setVisibility(View.INVISIBLE);
        device = getArguments().getParcelable("GizWifiDevice");
        subscribeDevice();
        warningSpUtils = new WarningSpUtils(getActivity());

        // Reset on every view creation, so the first resume after a recreated view again leaves
        // the status request to the subscription callback.
        isFirst = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the listener from the device and cancels the warning timer so no further timer
        // runs reach this fragment.
        device.setListener(null);
        cancelWarningTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Installs the listener and command manager, applies the current net status and, on
        // resumes after the first, asks the device for fresh status.
        refreshDevice();

        isFirst = false;
    }

    @Event(R.id.imb_menu)
    private void changeSlidingMenuShowStatus(View v) {
        // Asks the hosting activity to toggle its sliding menu through a local broadcast; nothing
        // happens unless a receiver is registered on the same LocalBroadcastManager for this exact
        // action.
        localBroadcastManager.sendBroadcast(new Intent("com.mirorio.konka.main.activity.MainControlActivity.change.slid.menu.show.status"));
    }

    @Event(R.id.imb_child_lock)
    private void changeChildLock(View v) {
        // Before the first report (or while offline) there is no lock state to invert.
        if (freezerStatus == null) {
            return;
        }
        // The loading dialog stays up until the next didReceiveData, which dismisses it whatever
        // the result; the lock icon only changes when that report carries the new state.
        showLoadingDialog(R.string.setting);
        this.freezerCmdManager.setChildLock(!freezerStatus.isOnOff_ChildLock());
    }

    @Event(value = {
            R.id.ll_eco,
            R.id.ll_quick_cold,
            R.id.ll_quick_freeze,
    })
    private void onEcoClick(View v) {
        // Each button toggles its mode: if the device is not in that mode it is set, otherwise
        // mode 0 is sent. The modes are 2 for eco, 3 for quick freeze and 4 for quick cold,
        // matching updateWorkMode. Before the first report there is no mode to compare with.
        if (freezerStatus == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_eco:
                if (freezerStatus.getWorkMode() != FreezerStatus.WORK_MODE_ECO) {
                    showLoadingDialog(R.string.setting);
                    freezerCmdManager.setWorkMode(FreezerStatus.WORK_MODE_ECO);

                } else if (freezerStatus.getWorkMode() == FreezerStatus.WORK_MODE_ECO) {
                    showLoadingDialog(R.string.setting);
                    freezerCmdManager.setWorkMode(FreezerStatus.WORK_MODE_MANUAL);
                }
                break;
            case R.id.ll_quick_freeze:
                if (freezerStatus.getWorkMode() != FreezerStatus.WORK_MODE_QUICK_FREEZE) {
                    showLoadingDialog(R.string.setting);
                    freezerCmdManager.setWorkMode(FreezerStatus.WORK_MODE_QUICK_FREEZE);

                } else if (freezerStatus.getWorkMode() == FreezerStatus.WORK_MODE_QUICK_FREEZE) {
                    showLoadingDialog(R.string.setting);
                    freezerCmdManager.setWorkMode(FreezerStatus.WORK_MODE_MANUAL);
                }
                break;
            case R.id.ll_quick_cold:
                // isOnOff_FreshRoom() returning true blocks quick cold with a toast; it returns
                // before any command, so no loading dialog appears.
                if (freezerStatus.isOnOff_FreshRoom()) {
                    ToastUtil.show(getActivity(), R.string.fresh_room_is_off);
                    return;

                } else if (freezerStatus.getWorkMode() != FreezerStatus.WORK_MODE_QUICK_COOLING) {
                    showLoadingDialog(R.string.setting);
                    freezerCmdManager.setWorkMode(FreezerStatus.WORK_MODE_QUICK_COOLING);

                } else if (freezerStatus.getWorkMode() == FreezerStatus.WORK_MODE_QUICK_COOLING) {
                    showLoadingDialog(R.string.setting);
                    freezerCmdManager.setWorkMode(FreezerStatus.WORK_MODE_MANUAL);
                }
                break;
        }
    }

    @Event(R.id.btn_ozone_sterilization_level)
    private void onOzoneSterilizationLevelClick(View v) {
        // The environment-data area is hidden while the popup covers it and shown again by the
        // dismiss listener set below.
        ll_environment_data.setVisibility(View.INVISIBLE);

        final FreezerSettingAdapter adapter = new FreezerSettingAdapter(getActivity(),
                createOzoneSterilizationLevel());
        final DeviceSettingListPop deviceSettingListPop = new DeviceSettingListPop(
                getActivity());
        deviceSettingListPop.setListAdapter(adapter);
        deviceSettingListPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has five entries and the position is sent unchanged as the level, so
                // the order in createOzoneSterilizationLevel fixes the values: auto sends 0, high
                // 1, middle 2, low 3 and off 4.
                if (position >= 0 && position < 5) {
                    showLoadingDialog(R.string.setting);
                    freezerCmdManager.setPurifyLevel(position);
                }
                deviceSettingListPop.dismiss();
            }
        });
        deviceSettingListPop.setHeight(ll_environment_data.getHeight());
        deviceSettingListPop.setWidth(ll_environment_data.getWidth());
        // A y offset of minus the anchor's height lifts the popup from below the anchor to lie
        // over it, matching the size set just above.
        deviceSettingListPop.showAsDropDown(ll_environment_data, 0, -ll_environment_data.getHeight());
        deviceSettingListPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ll_environment_data.setVisibility(View.VISIBLE);
            }
        });
    }

    @Event(R.id.tv_fresh_room_target_temperature)
    private void onFreshRoomTempClick(View v) {
        final FreezerSettingAdapter adapter = new FreezerSettingAdapter(getActivity(),
                createFreshRoomTemp());
        final DeviceSettingListPop deviceSettingListPop = new DeviceSettingListPop(
                getActivity());
        deviceSettingListPop.setListAdapter(adapter);
        deviceSettingListPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unlike the other popups, the loading dialog is shown before the position check,
                // because every choice here sends a command.
                showLoadingDialog(R.string.setting);
                // Positions 0 to 10 are the eleven temperature labels and send
                // FRESH_ROOM_MIN_TEMPERATURE plus the position, so position 4 sends the minimum
                // plus 4; position 11, the final label, turns the fresh room off instead.
                if (position >= 0 && position < 11) {
                    //由于position从0开始计数
                    freezerCmdManager.setFreshRoomTargetTemperature(
                            position + FreezerStatus.FRESH_ROOM_MIN_TEMPERATURE);
                } else {
                    freezerCmdManager.setFreshRoomPowerOff(true);
                }
                deviceSettingListPop.dismiss();
            }
        });
        deviceSettingListPop.setHeight(ll_environment_data.getHeight());
        deviceSettingListPop.setWidth(ll_environment_data.getWidth());

        // A negative x offset of the anchor's width shifts the popup to the left of the fresh-room
        // temperature text.
        deviceSettingListPop.showAsDropDown(tv_fresh_room_target_temperature,
                -tv_fresh_room_target_temperature.getWidth(), 0);
    }

    @Event(R.id.tv_freezer_room_target_temperature)
    private void onFreezerRoomTempClick(View v) {
        final FreezerSettingAdapter adapter = new FreezerSettingAdapter(getActivity(),
                createFreezerRoomTemp());
        final DeviceSettingListPop deviceSettingListPop = new DeviceSettingListPop(
                getActivity());
        deviceSettingListPop.setListAdapter(adapter);
        deviceSettingListPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ten labels rise from the lowest freezer temperature, so position p sends
                // FREEZER_ROOM_MIN_TEMPERATURE plus p, for example position 6 sends the minimum
                // plus 6; any other position only closes the popup.
                if (position >= 0 && position < 10) {
                    showLoadingDialog(R.string.setting);
                    freezerCmdManager.setFreezerRoomTargetTemperature(
                            position + FreezerStatus.FREEZER_ROOM_MIN_TEMPERATURE);
                }
                deviceSettingListPop.dismiss();
            }
        });
        deviceSettingListPop.setHeight(ll_environment_data.getHeight());
        deviceSettingListPop.setWidth(ll_environment_data.getWidth());

        // A positive x offset of the anchor's width places this popup to the right of the freezer
        // temperature text, mirroring the fresh-room popup.
        deviceSettingListPop.showAsDropDown(tv_freezer_room_target_temperature,
                tv_freezer_room_target_temperature.getWidth(), 0);
    }

    @Event(R.id.tv_environment_quality_dsp)
    private void onEnvironmentQualityClick(View v) {
        // A dismissible explanation of the quality value; nothing is sent to the device.
        TipsDialog tipsDialog = new TipsDialog(getActivity());
        tipsDialog.setContent(R.string.environment_quality_tips);
        tipsDialog.setCancelable(true);
        tipsDialog.setCanceledOnTouchOutside(true);
        tipsDialog.setPositiveBtn(R.string.i_know_it);

        tipsDialog.show();
    }

    private void subscribeDevice() {
        if (device == null) {
            return;
        }
        // Subscription is only requested while the device is Online or Controlled; otherwise
        // didUpdateNetStatus subscribes when the device reports one of those states.
        if (device.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceOnline ||
                device.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceControlled) {
            device.setSubscribe(ConfigData.getPsByPk(device.getProductKey()), true);
        }
    }

    private void refreshDevice() {
        if (device != null) {
            // Shown on every resume; didReceiveData or the offline branch of
            // updateViewByDeviceNetStatus dismisses it.
            showLoadingDialog(R.string.loadingtext);
            Log.i("ContentValues", device.getDid());
            // A new listener and a new command manager are made on every resume, both bound to the
            // same device.
            freezerDeviceDataListener = new FreezerDeviceDataListener(getActivity());
            device.setListener(freezerDeviceDataListener);
            freezerCmdManager = new FreezerCmdManagerImpl(device);
            // Applies the last known net status at once, so an offline device shows its offline
            // view without waiting for a callback.
            updateViewByDeviceNetStatus(device.getNetStatus());

            if (!isFirst && (device.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceControlled
                    || device.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceOnline)) {
                device.getDeviceStatus();
            }
        }
    }

    /**
     * Resets both bars to the good colour, overriding whatever colour the last quality report
     * chose.
     */
    private void showDeviceOfflineView() {
        ll_bottom_bar.setBackgroundColor(
                getResources().getColor(R.color.bg_good));
        rl_top_bar.setBackgroundColor(
                getResources().getColor(R.color.bg_good));

        ll_device_control.setVisibility(View.GONE);
        ll_device_offline.setVisibility(View.VISIBLE);
    }

    private void showDeviceOnlineView() {
        ll_device_control.setVisibility(View.VISIBLE);
        ll_device_offline.setVisibility(View.GONE);
    }

    private void updateUI(FreezerStatus status) {
        // Reapplies the current net status before drawing; if the device is no longer reachable
        // only the offline view and showContentView take effect.
        this.updateViewByDeviceNetStatus(device.getNetStatus());
        if (device.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceControlled
                || device.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceOnline) {
            imb_child_lock.setSelected(status.isOnOff_ChildLock());

            // The door text and the fridge name share one spot: a closed door shows the name, any
            // other door status shows the door text.
            tv_fresh_door_status.setVisibility(
                    status.getStatus_FreshDoor() == FreezerStatus.FRESHDOOR_STATUS_CLOSED
                            ? View.GONE : View.VISIBLE);
            tv_freezer_name.setVisibility(
                    status.getStatus_FreshDoor() == FreezerStatus.FRESHDOOR_STATUS_CLOSED
                            ? View.VISIBLE : View.GONE);

            // TextUtils.isEmpty treats both a null and an empty alias as missing and falls back to
            // the product name.
            tv_freezer_name.setText(TextUtils.isEmpty(device.getAlias())
                    ? device.getProductName() :
                    device.getAlias());

            // Values above 100 are shown as 100, so a report of 130 reads 100; lower values pass
            // through unchanged.
            tv_environment_quality_value.setText(
                    getString(
                            R.string.environment_quality,
                            status.getEnvironment_Quality() <= 100
                                    ? status.getEnvironment_Quality() : 100));
            // The fresh-room target is only shown while isOnOff_FreshRoom() is false, and the
            // freezer target always. Both are concatenated with an empty string so setText gets
            // text and not a resource id.
            if (status.isOnOff_FreshRoom()) {
                tv_fresh_room_target_temperature.setText(R.string.no_data);
            } else {
                tv_fresh_room_target_temperature.setText(
                        "" + status.getTemperature_Target_FreshRoom());
            }
            tv_freezer_room_target_temperature.setText(
                    "" + status.getTemperature_Target_FreezerRoom());

            updateEnvironmentQualityDspAndColor(status);
            updateSterilizationLevel(status);
            updateWorkMode(status);
        }
        // Runs whether or not the device is reachable, so the first report always makes the root
        // view visible.
        showContentView();
    }

    private void showContentView() {
        // Reports are posted to the main thread and can run after the fragment is detached or its
        // view destroyed, so each of these is checked; visibility is only set when it changes.
        if (isAdded() && getActivity() != null && getView() != null
                && getView().getVisibility() != View.VISIBLE) {
            getView().setVisibility(View.VISIBLE);
        }
    }

    private void updateEnvironmentQualityDspAndColor(FreezerStatus status) {
        // Three bands from the quality value: above ENVIRONMENT_QUALITY_GREEN is good, above
        // ENVIRONMENT_QUALITY_YELLOW is normal, anything else is bad. Each band sets the display
        // image, both bar colours, the quality label and both temperature text colours together.
        if (status.getEnvironment_Quality() > FreezerStatus.ENVIRONMENT_QUALITY_GREEN) {
            iv_display_bg.setImageResource(R.mipmap.home_display_good);
            rl_top_bar.setBackgroundColor(
                    getResources().getColor(R.color.bg_good));
            ll_bottom_bar.setBackgroundColor(
                    getResources().getColor(R.color.bg_good));
            tv_environment_quality_dsp.setText(getString(R.string.freshness));
            tv_freezer_room_target_temperature.setTextColor(
                    getResources().getColor(R.color.text_good));
            tv_fresh_room_target_temperature.setTextColor(
                    getResources().getColor(R.color.text_good));
        } else {
            if (status.getEnvironment_Quality() > FreezerStatus.ENVIRONMENT_QUALITY_YELLOW) {
                iv_display_bg.setImageResource(R.mipmap.home_display_normal);
                rl_top_bar.setBackgroundColor(
                        getResources().getColor(R.color.bg_normal));
                ll_bottom_bar.setBackgroundColor(
                        getResources().getColor(R.color.bg_normal));
                tv_environment_quality_dsp.setText(getString(R.string.well_air));
                tv_freezer_room_target_temperature.setTextColor(
                        getResources().getColor(R.color.text_normal));
                tv_fresh_room_target_temperature.setTextColor(
                        getResources().getColor(R.color.text_normal));
            } else {
                iv_display_bg.setImageResource(R.mipmap.home_display_bad);
                rl_top_bar.setBackgroundColor(
                        getResources().getColor(R.color.bg_bad));
                ll_bottom_bar.setBackgroundColor(
                        getResources().getColor(R.color.bg_bad));
                tv_environment_quality_dsp.setText(getString(R.string.abnormal));
                tv_freezer_room_target_temperature.setTextColor(
                        getResources().getColor(R.color.text_bad));
                tv_fresh_room_target_temperature.setTextColor(
                        getResources().getColor(R.color.text_bad));
            }
        }
    }

    private void updateSterilizationLevel(FreezerStatus status) {
        // The button's selected state marks any level other than PURIFY_STATUS_CLOSE, while the
        // animation below follows the separate purifying switch, so a level can be set with the
        // animation stopped.
        if (status.getPurifyStatus() == FreezerStatus.PURIFY_STATUS_CLOSE) {
            btn_ozone_sterilization_level.setSelected(false);
        } else {
            btn_ozone_sterilization_level.setSelected(true);
        }
        //杀菌状态
        if (status.getPurifying_Switch()) {
            iv_display_animation_bg.setVisibility(View.VISIBLE);
            // Start and stop are only called on a change of state, so repeated reports do not
            // restart the loop.
            if (!animSterilization.isRunning()) {
                animSterilization.start();
            }
        } else {
            iv_display_animation_bg.setVisibility(View.INVISIBLE);
            if (animSterilization.isRunning()) {
                animSterilization.stop();
            }
        }
        //杀菌级别
        switch (status.getPurifyStatus()) {
            // A status value outside these five cases leaves the button's previous text as it was.
            case FreezerStatus.PURIFY_STATUS_HEIGHT:
                btn_ozone_sterilization_level.setText(
                        getString(
                                R.string.ozone_sterilization_level,
                                getString(R.string.purify_status_height)));
                break;
            case FreezerStatus.PURIFY_STATUS_MIDDLE:
                btn_ozone_sterilization_level.setText(
                        getString(
                                R.string.ozone_sterilization_level,
                                getString(R.string.purify_status_middle)));
                break;
            case FreezerStatus.PURIFY_STATUS_LOW:
                btn_ozone_sterilization_level.setText(
                        getString(
                                R.string.ozone_sterilization_level,
                                getString(R.string.purify_status_low)));
                break;
            case FreezerStatus.PURIFY_STATUS_AUTO:
                btn_ozone_sterilization_level.setText(
                        getString(
                                R.string.ozone_sterilization_level,
                                getString(R.string.purify_status_auto)));
                break;
            case FreezerStatus.PURIFY_STATUS_CLOSE:
                btn_ozone_sterilization_level.setText(
                        getString(
                                R.string.ozone_sterilization_level,
                                getString(R.string.purify_status_off)));
                break;
        }
    }

    private void updateWorkMode(FreezerStatus status) {
        // Any mode outside the three named ones, including the manual mode sent to leave a mode,
        // clears all three buttons and both icons. Quick cooling shows iv_quick_fresh, quick
        // freeze shows iv_quick_cooling, and eco shows neither.
        switch (status.getWorkMode()) {
            default:
                ViewHelper.setViewGroupSelected(ll_eco, false);
                ViewHelper.setViewGroupSelected(ll_quick_cold, false);
                ViewHelper.setViewGroupSelected(ll_quick_freeze, false);
                iv_quick_fresh.setVisibility(View.INVISIBLE);
                iv_quick_cooling.setVisibility(View.INVISIBLE);
                break;
            case FreezerStatus.WORK_MODE_ECO:
                ViewHelper.setViewGroupSelected(ll_eco, true);
                ViewHelper.setViewGroupSelected(ll_quick_cold, false);
                ViewHelper.setViewGroupSelected(ll_quick_freeze, false);
                iv_quick_fresh.setVisibility(View.INVISIBLE);
                iv_quick_cooling.setVisibility(View.INVISIBLE);
                break;
            case FreezerStatus.WORK_MODE_QUICK_COOLING:
                ViewHelper.setViewGroupSelected(ll_eco, false);
                ViewHelper.setViewGroupSelected(ll_quick_cold, true);
                ViewHelper.setViewGroupSelected(ll_quick_freeze, false);
                iv_quick_fresh.setVisibility(View.VISIBLE);
                iv_quick_cooling.setVisibility(View.INVISIBLE);
                break;
            case FreezerStatus.WORK_MODE_QUICK_FREEZE:
                ViewHelper.setViewGroupSelected(ll_eco, false);
                ViewHelper.setViewGroupSelected(ll_quick_cold, false);
                ViewHelper.setViewGroupSelected(ll_quick_freeze, true);
                iv_quick_fresh.setVisibility(View.INVISIBLE);
                iv_quick_cooling.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void updateViewByDeviceNetStatus(final GizWifiDeviceNetStatus netStatus) {
        // Reachable means Online or Controlled, the same test used throughout this class. The
        // online branch only swaps panes and leaves the root hidden until a report arrives; the
        // offline branch also closes the loading and warning dialogs, stops the timer and reveals
        // the root at once.
        if (netStatus == GizWifiDeviceNetStatus.GizDeviceControlled
                || netStatus == GizWifiDeviceNetStatus.GizDeviceOnline) {
            showDeviceOnlineView();

        } else {
            dismissLoadingDialog();
            dismissWarningDialog();
            cancelWarningTimer();

            showDeviceOfflineView();
            showContentView();
        }
    }

    private void updateWarning(FreezerStatus status) {
        // The first report below 70 stores the current time once; a stored value of 0 or less
        // means "not set". A stored time survives restarts because it lives in WarningSpUtils. Any
        // report of 70 or above clears it to -1 and stops the warning.
        if (status.getEnvironment_Quality() < FreezerStatus.ENVIRONMENT_QUALITY_GREEN) {
            // Stored per device id, so each device keeps its own low-quality start time.
            long overThresholdTime = warningSpUtils.getAirIndicatorOverThresholdTime(device.getDid());
            if (overThresholdTime <= 0) {
                warningSpUtils.setAirIndicatorOverThresholdTime(device.getDid(),
                        System.currentTimeMillis());
            }
            // A running timer is left alone, so repeated low reports do not reset its schedule.
            if (warningTimer == null) {
                startWarningTimer();
            }
        } else {
            warningSpUtils.setAirIndicatorOverThresholdTime(device.getDid(), -1);
            cancelWarningTimer();
            dismissWarningDialog();
        }
    }

    private void dismissWarningDialog() {
        // The field is only cleared when the dialog is showing; a dialog closed by its own button
        // stays referenced, which showWarningDialog handles through its isShowing check.
        if (warningDialog != null && warningDialog.isShowing()) {
            warningDialog.dismiss();
            warningDialog = null;
        }
    }

    private void startWarningTimer() {
        // Cancelling first keeps at most one timer alive even if this is called while one is
        // scheduled.
        cancelWarningTimer();
        warningTimer = new Timer();
        warningTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread, once per second after a 1 s delay. The timer is
                // cancelled and cleared as soon as the fragment is detached, the device is
                // unreachable, no status exists yet or quality is not below 70.
                if (isAdded()
                        && (device.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceControlled
                        || device.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceOnline)
                        && freezerStatus != null
                        && freezerStatus.getEnvironment_Quality()
                        < FreezerStatus.ENVIRONMENT_QUALITY_GREEN) {
                    // The stored time marks the start of the low period or the last warning. With
                    // a start at time T the first dialog comes on the first tick after T plus 30
                    // minutes, and writing the current time after posting pushes the next one
                    // another 30 minutes out.
                    long overThresholdTime = warningSpUtils.getAirIndicatorOverThresholdTime(
                            device.getDid());
                    // warn at most once every 30 minutes
                    if (overThresholdTime > 0
                            && System.currentTimeMillis() - overThresholdTime > 1800000L) {
                        // The dialog is built on the main thread through x.task(), while the
                        // timestamp is written here on the timer thread.
                        x.task().post(new Runnable() {
                            @Override
                            public void run() {
                                showWarningDialog();
                            }
                        });
                        warningSpUtils.setAirIndicatorOverThresholdTime(device.getDid(),
                                System.currentTimeMillis());
                    }
                } else {
                    // Cancelling from inside its own task stops further runs; the current run
                    // simply ends.
                    cancelWarningTimer();
                }
            }
        }, 1000, 1000);
    }

    private void showWarningDialog() {
        // Returns while a warning is already on screen, so ticks never stack dialogs.
        if (warningDialog != null && warningDialog.isShowing()) {
            return;
        }
        warningDialog = new CommonDialog(getActivity());
        warningDialog.setIcon(R.mipmap.failure_warning);
        warningDialog.setContent(R.string.freezer_environment_quality_warning);
        warningDialog.setPositiveBtn(R.string.i_know_it);

        warningDialog.show();
    }

    private void cancelWarningTimer() {
        if (warningTimer != null) {
            warningTimer.cancel();
            // Cleared so updateWarning's null check can start a new timer later.
            warningTimer = null;
        }
    }

    private List<String> createOzoneSterilizationLevel() {
        // This order is the value order used by the ozone popup; reordering it changes which level
        // each label sends.
        return Arrays.asList(
                getString(R.string.purify_status_auto),
                getString(R.string.purify_status_height),
                getString(R.string.purify_status_middle),
                getString(R.string.purify_status_low),
                getString(R.string.purify_status_off)
        );
    }

    private List<String> createFreshRoomTemp() {
        // Twelve labels: eleven temperatures for positions 0 to 10 and a final entry at position
        // 11, which onFreshRoomTempClick turns into a power-off command.
        return Arrays.asList(
                "2℃",
                "3℃",
                "4℃",
                "5℃",
                "6℃",
                "7℃",
                "8℃",
                "9℃",
                "10℃",
                "11℃",
                "12℃",
                "关"
        );
    }

    private List<String> createFreezerRoomTemp() {
        // Ten labels for positions 0 to 9; the text is only shown, the value sent is
        // FREEZER_ROOM_MIN_TEMPERATURE plus the position, so labels and constant must agree.
        return Arrays.asList(
                "-24℃",
                "-23℃",
                "-22℃",
                "-21℃",
                "-20℃",
                "-19℃",
                "-18℃",
                "-17℃",
                "-16℃",
                "-15℃"
        );
    }

    /**
     * Gizwits callbacks for this fragment's device; each override calls the
     * MiroRioWifiDeviceListener version first and then adds the fragment's own handling.
     */
    private class FreezerDeviceDataListener extends MiroRioWifiDeviceListener {

        public FreezerDeviceDataListener(Activity activity) {
            super(activity);
        }

        @Override
        public void didSetSubscribe(GizWifiErrorCode result, final GizWifiDevice device, boolean
                isSubscribed) {
            super.didSetSubscribe(result, device, isSubscribed);
            // After a successful subscription the first status is requested 1 s later on the
            // x.task() handler; a failed subscription requests nothing.
            if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS && device != null) {
                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        device.getDeviceStatus();
                    }
                }, 1000);
            }
        }

        @Override
        public void didGetHardwareInfo(GizWifiErrorCode result, GizWifiDevice device,
                                       ConcurrentHashMap<String, String> hardwareInfo) {
            super.didGetHardwareInfo(result, device, hardwareInfo);
        }

        @Override
        public void didReceiveData(final GizWifiErrorCode result, final GizWifiDevice device,
                                   final ConcurrentHashMap<String, Object> dataMap, int sn) {
            super.didReceiveData(result, device, dataMap, sn);
            // The work below touches views, so it is handed to the main thread through x.task().
            x.task().post(new Runnable() {
                @Override
                public void run() {
                    // The loading dialog closes on every report, failed ones included, which ends
                    // the dialogs opened by commands and by refreshDevice.
                    dismissLoadingDialog();
                    if (GizWifiErrorCode.GIZ_SDK_SUCCESS == result) {
                        if (dataMap != null && isAdded()) {
                            // Only the "data" entry holds the status fields; other entries in the
                            // map are not read.
                            Map<String, Object> map = (Map<String, Object>) dataMap.get("data");
                            if (map != null) {
                                LogUtil.d("ContentValues", map.toString());
                                // The field is overwritten before the null check, so a map that
                                // fails to convert leaves freezerStatus null and the lock and mode
                                // clicks do nothing until a later report converts.
                                FreezerControlFragment.this.freezerStatus = MapToObjectUtils
                                        .mapToObject(map, FreezerStatus.class);
                                if (freezerStatus != null) {
                                    Log.d(tag, freezerStatus.toString());
                                    // The screen is drawn before the warning logic runs, and both
                                    // use the same status.
                                    updateUI(freezerStatus);
                                    updateWarning(freezerStatus);
                                }
                            } else {
                                // A success without a "data" map is answered with another status
                                // request while the device is reachable.
                                if (device.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceControlled
                                        || device.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceOnline) {
                                    device.getDeviceStatus();
                                }
                            }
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
            // Each time the device becomes reachable the subscription is renewed and
            // didSetSubscribe then fetches status; the panes are switched for every status change
            // either way.
            if (netStatus == GizWifiDeviceNetStatus.GizDeviceControlled
                    || netStatus == GizWifiDeviceNetStatus.GizDeviceOnline) {
                device.setSubscribe(ConfigData.getPsByPk(device.getProductKey()), true);
            }
            updateViewByDeviceNetStatus(netStatus);
        }
    }
}
