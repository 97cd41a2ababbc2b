/*
 * Control screen for a freezer device passed in the launching intent under the key
 * "GizWifiDevice". onCreate first runs initDevice, which attaches a data listener, requests status
 * and builds a FreezerCmdManagerImpl, and then initView, which wires each control to send its
 * command through that manager while a loading dialog is shown. Status reports arriving in
 * didReceiveData are parsed from the "data" entry into a FreezerStatus and written back into the
 * controls by updateUI. The showingReport flag keeps those writes from echoing back to the device
 * as commands.
 */
package com.mirorio.konka.freezer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gizwits.energy.android.lib.base.BaseActivity;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.opensource.appkit.R;
import com.gizwits.opensource.appkit.utils.GsonUtil;
import com.mirorio.konka.freezer.bean.FreezerStatus;
import com.mirorio.konka.freezer.cmd.IFreezerCmdManager;
import com.mirorio.konka.freezer.cmd.impl.FreezerCmdManagerImpl;
import com.mirorio.konka.freezer.view.PopWindowsWorkModeSelect;
import com.mirorio.listener.MiroRioWifiDeviceListener;

import java.util.concurrent.ConcurrentHashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 冰箱控制界面
 */
@Deprecated
@ContentView(R.layout.activity_frezer_control)
public class FreezerControlActivity extends BaseActivity {
	private final String TAG = getClass().getSimpleName();
	/**
	 * Created in initDevice; every control in initView sends its command through it, so initDevice
	 * must run first.
	 */
	private IFreezerCmdManager freezerCmdManager;
	private GizWifiDevice device;
	@ViewInject(R.id.cb_power)
	private CheckBox cb_power;
	@ViewInject(R.id.cb_child_lock)
	private CheckBox cb_child_lock;
	@ViewInject(R.id.cb_fresh_room)
	private CheckBox cb_fresh_room;
	@ViewInject(R.id.cb_variable_room)
	private CheckBox cb_variable_room;
	@ViewInject(R.id.tv_work_mode)
	private TextView tv_work_mode;
	@ViewInject(R.id.tv_fresh_door_status)
	private TextView tv_fresh_door_status;
	@ViewInject(R.id.tv_environment_quality)
	private TextView tv_environment_quality;
	@ViewInject(R.id.tv_error_code)
	private TextView tv_error_code;
	@ViewInject(R.id.sb_fresh_room_target_temperature)
	private SeekBar sb_fresh_room_target_temperature;
	@ViewInject(R.id.tv_fresh_room_target_temperature)
	private TextView tv_fresh_room_target_temperature;
	@ViewInject(R.id.sb_freezer_room_target_temperature)
	private SeekBar sb_freezer_room_target_temperature;
	@ViewInject(R.id.tv_freezer_room_target_temperature)
	private TextView tv_freezer_room_target_temperature;
	@ViewInject(R.id.sb_sterilization_level)
	private SeekBar sb_sterilization_level;
	@ViewInject(R.id.tv_sterilization_level)
	private TextView tv_sterilization_level;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initDevice();
		initView();
	}

	private void initView() {
		if (device == null) {
			return;
		}
		cb_power.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Skips sending when the change comes from updateUI writing a report; without
				// this, every report would send the reported value straight back as a command.
				if (showingReport) {
					return;
				}
				showLoadingDialog(R.string.setting);
				freezerCmdManager.setPowerOn(isChecked);
			}
		});
		cb_child_lock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (showingReport) {
					return;
				}
				showLoadingDialog(R.string.setting);
				freezerCmdManager.setChildLock(isChecked);
			}
		});
		cb_fresh_room.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (showingReport) {
					return;
				}
				showLoadingDialog(R.string.setting);
				freezerCmdManager.setFreshRoomPowerOff(isChecked);
			}
		});
		cb_variable_room.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (showingReport) {
					return;
				}
				showLoadingDialog(R.string.setting);
				freezerCmdManager.setVariableRoomPowerOff(isChecked);
			}
		});
		tv_work_mode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new popup is built on each tap and handed the same command manager the other
				// controls use.
				PopWindowsWorkModeSelect popWindowsWorkModeSelect = new PopWindowsWorkModeSelect(FreezerControlActivity.this, freezerCmdManager);
				popWindowsWorkModeSelect.setHeight((int) getResources().getDimension(R.dimen.h130));
				popWindowsWorkModeSelect.setWidth((int) getResources().getDimension(R.dimen.w80));
				popWindowsWorkModeSelect.showAsDropDown(tv_work_mode, 0, 0);
			}
		});

		// Only the released position is sent, so a drag sends one command rather than one per
		// step. setProgress in updateUI fires onProgressChanged but not onStopTrackingTouch, so
		// reports do not echo back here and no showingReport check is needed.
		sb_fresh_room_target_temperature.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				showLoadingDialog(R.string.setting);
				// Progress starts at zero, so the room minimum is added back: if the minimum were
				// 2, progress 3 would send 5. updateUI subtracts the same minimum when it shows a
				// report.
				freezerCmdManager.setFreshRoomTargetTemperature(
						seekBar.getProgress() + FreezerStatus.FRESH_ROOM_MIN_TEMPERATURE);
			}
		});

		sb_freezer_room_target_temperature.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				showLoadingDialog(R.string.setting);
				freezerCmdManager.setFreezerRoomTargetTemperature(
						seekBar.getProgress() + FreezerStatus.FREEZER_ROOM_MIN_TEMPERATURE);
			}
		});

		sb_sterilization_level.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Progress is sent unchanged as the purify level, and unlike the other controls no
				// loading dialog is shown.
				freezerCmdManager.setPurifyLevel(seekBar.getProgress());
			}
		});
	}

	private void initDevice() {
		// The device has to be present in the intent, since it is used on the next line.
		device = getIntent().getParcelableExtra("GizWifiDevice");
		// The listener is attached before getDeviceStatus so that the status reply reaches it.
		device.setListener(new FreezerDeviceDataListener(this));
		device.getDeviceStatus();
		// The dialog stays up until the next didReceiveData call dismisses it.
		showLoadingDialog(R.string.loadingtext);
		freezerCmdManager = new FreezerCmdManagerImpl(device);
		Log.i(TAG, device.getDid());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the listener so device callbacks no longer reach this finished screen.
		device.setListener(null);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The case has no break, so after finish the superclass handler still runs and
			// supplies the return value.
			case android.R.id.home:
				finish();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Receives callbacks for the device; only didReceiveData adds behavior, and the other
	 * overrides defer to MiroRioWifiDeviceListener.
	 */
	private class FreezerDeviceDataListener extends MiroRioWifiDeviceListener {

		public FreezerDeviceDataListener(Activity activity) {
			super(activity);
		}

		@Override
		public void didSetSubscribe(GizWifiErrorCode result, GizWifiDevice device, boolean isSubscribed) {
			super.didSetSubscribe(result, device, isSubscribed);
		}

		@Override
		public void didGetHardwareInfo(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, String> hardwareInfo) {
			super.didGetHardwareInfo(result, device, hardwareInfo);
		}

		@Override
		public void didReceiveData(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {
			// Dismissed on every report, success or failure, so a failed command still clears the
			// setting dialog.
			FreezerControlActivity.this.dismissLoadingDialog();
			if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
				// Parsing and the view update are posted through the xUtils task manager rather
				// than run inline in the callback.
				x.task().post(new Runnable() {
					@Override
					public void run() {
						// A successful callback with a null map closes the screen; a map without a
						// "data" entry changes nothing.
						if (null != dataMap) {
							// 解析data数据节点
							Object object = dataMap.get("data");
							if (object != null) {
								// The data object's text form is parsed as JSON into
								// FreezerStatus, which is kept in freezerStatus before the
								// controls are updated.
								freezerStatus = GsonUtil.createSecurityGson().fromJson(object.toString(), FreezerStatus.class);
								Log.d(TAG, freezerStatus.toString());
								updateUI(freezerStatus);
							}
						} else {
							FreezerControlActivity.this.finish();
						}
					}
				});

			}
		}

		@Override
		public void didSetCustomInfo(GizWifiErrorCode result, GizWifiDevice device) {
			super.didSetCustomInfo(result, device);
		}

		@Override
		public void didUpdateNetStatus(GizWifiDevice device, GizWifiDeviceNetStatus netStatus) {
			super.didUpdateNetStatus(device, netStatus);
		}
	}

	/**
	 * Latest parsed report; in this class only didReceiveData assigns it.
	 */
	FreezerStatus freezerStatus;

	/**
	 * True while updateUI writes a report into the check boxes, so their listeners send nothing.
	 */
	private boolean showingReport;

	private void updateUI(FreezerStatus freezerStatus) {
		// The flag covers only the setChecked calls, because setChecked fires the check-change
		// listeners at once. It is cleared again before the seek bars, which need no guard.
		showingReport = true;
		cb_power.setChecked(freezerStatus.isOnOff_Power());
		cb_child_lock.setChecked(freezerStatus.isOnOff_ChildLock());
		cb_fresh_room.setChecked(freezerStatus.isOnOff_FreshRoom());
		cb_variable_room.setChecked(freezerStatus.isOnOff_VariableRoom());
		showingReport = false;
		// A mode value with no case shows the unknown-status text rather than keeping an old
		// label.
		switch (freezerStatus.getWorkMode()) {
			case FreezerStatus.WORK_MODE_MANUAL:
				tv_work_mode.setText(getString(R.string.work_mode_manual));
				break;
			case FreezerStatus.WORK_MODE_ECO:
				tv_work_mode.setText(getString(R.string.work_mode_eco));
				break;
			case FreezerStatus.WORK_MODE_QUICK_FREEZE:
				tv_work_mode.setText(getString(R.string.work_mode_quick_freeze));
				break;
			case FreezerStatus.WORK_MODE_QUICK_COOLING:
				tv_work_mode.setText(getString(R.string.work_mode_quick_cooling));
				break;
			default:
				tv_work_mode.setText(R.string.unknown_status);
				break;
		}
		switch (freezerStatus.getStatus_FreshDoor()) {
			case FreezerStatus.FRESHDOOR_STATUS_CLOSED:
				tv_fresh_door_status.setText(R.string.fresh_door_closed);
				break;
			case FreezerStatus.FRESHDOOR_STATUS_OPENED_WARNING:
				tv_fresh_door_status.setText(R.string.fresh_door_opened_warring);
				break;
			default:
				tv_fresh_door_status.setText(R.string.unknown_status);
				break;
		}
		// Thresholds are tested from the top: a value at or above GREEN shows green, one from
		// YELLOW up to below GREEN shows yellow, and anything lower shows red.
		if (freezerStatus.getEnvironment_Quality() >= FreezerStatus.ENVIRONMENT_QUALITY_GREEN) {
			tv_environment_quality.setText(R.string.green);
		} else if (freezerStatus.getEnvironment_Quality() >= FreezerStatus.ENVIRONMENT_QUALITY_YELLOW) {
			tv_environment_quality.setText(R.string.yellow);
		} else {
			tv_environment_quality.setText(R.string.red);
		}
		// Both error fields are shown in hexadecimal, so a value of 26 appears as 1a.
		tv_error_code.setText("Sensor_Error: " + Integer.toHexString(freezerStatus.getSensor_Error()) + " Other_Error: " + Integer.toHexString(freezerStatus.getOther_Error()));
		// This reverses the send mapping: a reported target t puts the bar at t minus the room
		// minimum, so a target equal to the minimum puts it at 0.
		sb_fresh_room_target_temperature.setProgress(freezerStatus.getTemperature_Target_FreshRoom() - FreezerStatus.FRESH_ROOM_MIN_TEMPERATURE);
		tv_fresh_room_target_temperature.setText("" + freezerStatus.getTemperature_Target_FreshRoom());
		sb_freezer_room_target_temperature.setProgress(freezerStatus.getTemperature_Target_FreezerRoom() - FreezerStatus.FREEZER_ROOM_MIN_TEMPERATURE);
		tv_freezer_room_target_temperature.setText("" + freezerStatus.getTemperature_Target_FreezerRoom());

		// Purify status maps one-to-one onto bar progress; a value with no case moves the bar but
		// leaves the label as it was.
		sb_sterilization_level.setProgress(freezerStatus.getPurifyStatus());
		switch (freezerStatus.getPurifyStatus()) {
			case FreezerStatus.PURIFY_STATUS_AUTO:
				tv_sterilization_level.setText(R.string.purify_status_auto);
				break;
			case FreezerStatus.PURIFY_STATUS_HEIGHT:
				tv_sterilization_level.setText(R.string.purify_status_height);
				break;
			case FreezerStatus.PURIFY_STATUS_MIDDLE:
				tv_sterilization_level.setText(R.string.purify_status_middle);
				break;
			case FreezerStatus.PURIFY_STATUS_LOW:
				tv_sterilization_level.setText(R.string.purify_status_low);
				break;
			case FreezerStatus.PURIFY_STATUS_CLOSE:
				tv_sterilization_level.setText(R.string.purify_status_off);
				break;
			default:
				break;
		}
	}
}
