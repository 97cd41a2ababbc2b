/*
 * Shows whether a freezer reports a fault. It takes the device from the intent, registers a data
 * listener and asks for the current status. When status data arrives, it is parsed into
 * FreezerStatus, and the update is posted via x.task() to show either a normal message or an
 * abnormal one with the error code and a call-service link. A device that is neither controlled
 * nor online gets an offline message instead, and with no device the activity finishes.
 */
package com.mirorio.konka.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.easy.util.IntentUtil;
import com.gizwits.energy.android.lib.base.BaseActivity;
import com.gizwits.opensource.appkit.utils.GsonUtil;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.opensource.appkit.R;
import com.mirorio.konka.freezer.bean.FreezerStatus;
import com.mirorio.konka.freezer.utils.FreezerErrorUtils;
import com.mirorio.listener.MiroRioWifiDeviceListener;
import com.mirorio.view.topbar.TopSimpleTitleBar;

import java.util.concurrent.ConcurrentHashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_error_query)
public class ErrorQueryActivity extends BaseActivity {

    /**
     * 错误提示
     */
    @ViewInject(R.id.tv_error_tips)
    private TextView tv_error_tips;
    /**
     * 错误码
     */
    @ViewInject(R.id.tv_error_code)
    private TextView tv_error_code;
    /**
     * 联系客服
     */
    @ViewInject(R.id.tv_service_number)
    private TextView tv_service_number;

    @ViewInject(R.id.tsb_top_bar)
    private TopSimpleTitleBar tsb_top_bar;

    /**
     * Last parsed status; it is written inside the data callback and read by the posted Runnable.
     */
    private FreezerStatus freezerStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The device arrives as a Parcelable keyed by the class's simple name; null means no
        // device was passed, and the activity finishes below.
        GizWifiDevice mCurrentDevice = getIntent().getParcelableExtra(GizWifiDevice.class.getSimpleName());
        GsonUtil.createSecurityGson();
        if (mCurrentDevice != null) {
            // 设置设备事件监听
            this.showLoadingDialog(R.string.loadingtext);
            mCurrentDevice.setListener(new MiroRioWifiDeviceListener(this) {
                /**
                 * 设备数据回调
                 *
                 * @param result     错误码
                 * @param device     产生数据的设备
                 * @param dataMap    原始数据
                 * @param sn         命令序号
                 */
                @Override
                public void didReceiveData(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {
                    // Dismissed on every callback, even one with a failed result, so an SDK error
                    // does not leave the dialog showing.
                    dismissLoadingDialog();
                    //获取错误状态
                    if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
                        if (dataMap != null) {
                            // The device attributes sit under the "data" key; their string form is
                            // parsed by Gson into FreezerStatus.
                            Object objectData = dataMap.get("data");
                            // When "data" is absent but the device is still controlled or online,
                            // status is requested again, so another callback follows.
                            if (objectData != null) {
                                //拿出设备数据
                                freezerStatus = GsonUtil.createSecurityGson().fromJson(objectData.toString(), FreezerStatus.class);
                                Log.d(tag,freezerStatus.toString());
                                //刷新UI视图
                                x.task().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateUI(freezerStatus);
                                    }
                                });
                            } else if (device.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceControlled || device.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceOnline) {
                                //主动拿一次设备状态
                                device.getDeviceStatus();
                            }
                        }
                    }
                }
            });
            // Status is requested only after the listener has been set, so the reply reaches
            // didReceiveData above.
            if (mCurrentDevice.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceControlled || mCurrentDevice.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceOnline) {
                //主动拿一次设备状态
                mCurrentDevice.getDeviceStatus();
            } else {
                // An offline device gets no status request, so the dialog is closed here and the
                // offline text is shown.
                dismissLoadingDialog();
                tv_error_tips.setText(R.string.device_offline);
            }
        } else {
            // Without a device there is nothing to query.
            finish();
        }
        tsb_top_bar.getImbStart().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ErrorQueryActivity.this.onBackPressed();
            }
        });
        tv_service_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dials the number held in R.string.service_number through IntentUtil.
                IntentUtil.startTelephone(ErrorQueryActivity.this, getString(R.string.service_number));
            }
        });
    }

    /**
     * A null or empty error string from FreezerErrorUtils means no fault: normal text, service
     * link hidden, code cleared. Otherwise the code is formatted into R.string.error_code and the
     * link is shown.
     */
    private void updateUI(FreezerStatus freezerStatus) {
        //是否含有故障码
        String errorCode = FreezerErrorUtils.getErrorString(freezerStatus);
        if (TextUtils.isEmpty(errorCode)) {
            tv_error_tips.setText(R.string.device_status_normal);
            // INVISIBLE keeps the link's space in the layout, so the screen does not shift when a
            // fault appears.
            tv_service_number.setVisibility(View.INVISIBLE);
            tv_error_code.setText("");
        } else {
            tv_error_tips.setText(R.string.device_status_abnormal);
            tv_service_number.setVisibility(View.VISIBLE);
            tv_error_code.setText(getString(R.string.error_code, errorCode));
        }
    }
}
