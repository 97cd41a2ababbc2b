/*
 * Pre-fills the SSID field from the phone's current connection. When the button is pressed with a
 * non-empty SSID, it shows a loading dialog and asks the SDK to onboard an ESP module in AirLink
 * mode. The listener set in onStart closes the dialog on every result and finishes the screen only
 * on success.
 */
package com.mirorio.config;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.easy.util.ToastUtil;
import com.gizwits.energy.android.lib.base.BaseActivity;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiConfigureMode;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.enumration.GizWifiGAgentType;
import com.gizwits.opensource.appkit.R;
import com.mirorio.listener.MiroRioWifiSDKListener;
import com.mirorio.view.topbar.TopSimpleTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Puts a device that waits for configuration onto the phone's Wi-Fi network. On success the
 * screen closes, so DeviceConfigActivity lists the new device in its onStart.
 */
@ContentView(R.layout.activity_config_choose_device_work_wifi)
public class ConfigChooseDeviceWorkWiFiActivity extends BaseActivity {

    @ViewInject(R.id.tsb_top_bar)
    private TopSimpleTitleBar tsb_top_bar;

    // Wi-Fi名称
    @ViewInject(R.id.et_ssid)
    private EditText et_ssid;
    // Wi-Fi密码
    @ViewInject(R.id.et_wifi_password)
    private EditText et_wifi_password;

    @ViewInject(R.id.btn_config)
    private Button btn_config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tsb_top_bar.getImbStart().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Filled only at creation, so text the user has edited is not overwritten when the screen
        // restarts.
        et_ssid.setText(getCurrentSSID());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Other screens replace the SDK listener, so setting it on every start means the
        // onboarding result reaches this screen after the user comes back to it.
        initSDKListener();
    }

    private void initSDKListener() {
        GizWifiSDK.sharedInstance().setListener(new MiroRioWifiSDKListener(this) {
            @Override
            public void didSetDeviceOnboarding(final GizWifiErrorCode result, String mac, String did, String productKey) {
                // A failure or time-out is shown by the ErrorDialog of MiroRioWifiSDKListener.
                super.didSetDeviceOnboarding(result, mac, did, productKey);
                // Result handling goes through x.task().post so the dialog and toast calls run on
                // the main looper.
                x.task().post(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissed for success and failure alike, so a failed onboarding does not
                        // leave the spinner showing.
                        dismissLoadingDialog();
                        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
                            ToastUtil.show(ConfigChooseDeviceWorkWiFiActivity.this, R.string.config_success);
                            finish();
                        }
                    }
                });
            }
        });
    }

    @Event(R.id.btn_config)
    private void onConfigClicked(View view) {
        String ssid = et_ssid.getText().toString();
        // Only the SSID is required; an empty password is passed through unchanged.
        if (TextUtils.isEmpty(ssid)) {
            ToastUtil.show(this, R.string.please_input_ssid);
            return;
        }
        // The list holds a single type, so only ESP modules are targeted.
        List<GizWifiGAgentType> types = new ArrayList<>();
        types.add(GizWifiGAgentType.GizGAgentESP);
        // Shown before the call and dismissed only in didSetDeviceOnboarding, so it stays up until
        // the SDK reports back.
        showLoadingDialog(R.string.loadingtext);
        GizWifiSDK.sharedInstance().setDeviceOnboarding(ssid, et_wifi_password.getText().toString(),
                GizWifiConfigureMode.GizWifiAirLink, null, 60, types);
    }

    /**
     * The SSID of the Wi-Fi network the phone is on, without the quotes the system adds; empty
     * when it is not known.
     */
    private String getCurrentSSID() {
        // The application context is used to get WifiManager, so the service lookup holds no
        // reference to this activity.
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // getConnectionInfo may return null; that case and a null SSID both end up as an empty
        // field.
        String ssid = wifiInfo == null ? null : wifiInfo.getSSID();
        // The system's marker for an SSID it will not report is treated the same as having no
        // SSID.
        if (ssid == null || "<unknown ssid>".equals(ssid)) {
            return "";
        }
        // Example: the system value "Home", quotes included, becomes Home. The length check stops
        // a single quote character, which both starts and ends with a quote, from reaching
        // substring(1, 0), which would throw.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
