/*
 * Lists the user's bound devices and leads to their detail screen, to binding new devices and to a
 * scanner screen. Each onStart installs an SDK listener, shows a loading dialog and asks
 * GizWifiSDK for bound devices with the stored user id and token. The answer arrives in
 * didDiscovered, which closes the dialog and refills the list with bound devices only. Tapping a
 * row passes that device to DeviceDetailActivity.
 */
package com.mirorio.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.gizwits.energy.android.lib.base.BaseActivity;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.opensource.appkit.CommonModule.GosDeploy;
import com.gizwits.opensource.appkit.R;
import com.mirorio.config.DeviceConfigActivity;
import com.mirorio.device.adapter.DeviceAdapter;
import com.mirorio.listener.MiroRioWifiSDKListener;
import com.mirorio.utils.SpUtil;
import com.mirorio.view.topbar.TopSimpleTitleBar;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import zxing.CaptureActivity;

@ContentView(R.layout.activity_device_manage)
public class DeviceManageActivity extends BaseActivity {

    @ViewInject(R.id.tsb_top_bar)
    private TopSimpleTitleBar tsb_top_bar;

    @ViewInject(R.id.btn_bind_device)
    private Button btn_bind_device;

    @ViewInject(R.id.lv_devices)
    private ListView lv_devices;

    private DeviceAdapter deviceAdapter;
    private SpUtil spUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tsb_top_bar.getImbStart().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The top bar's end button opens CaptureActivity from the zxing package.
        tsb_top_bar.getBtnEnd().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openCameraIntent = new Intent(DeviceManageActivity.this, CaptureActivity.class);
                startActivity(openCameraIntent);
            }
        });

        deviceAdapter = new DeviceAdapter(this);
        lv_devices.setAdapter(deviceAdapter);
        spUtil = new SpUtil(this);
    }

    /**
     * Installed again on every onStart because other screens set their own listener on the shared
     * SDK instance, and this one must be active to receive the bound-device answer.
     */
    private void initSDKListener() {
        GizWifiSDK.sharedInstance().setListener(new MiroRioWifiSDKListener(this) {
            @Override
            public void didDiscovered(GizWifiErrorCode result, final List<GizWifiDevice> deviceList) {
                super.didDiscovered(result, deviceList);
                x.task().post(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        deviceAdapter.clear();
                        if (deviceList != null) {
                            for (int i = 0, m = deviceList.size(); i < m; i++) {
                                GizWifiDevice device = deviceList.get(i);
                                // Only bound devices are kept. Unbound ones in the same callback
                                // are listed by DeviceConfigActivity instead.
                                if (device.isBind()) {
                                    deviceAdapter.add(device);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        initSDKListener();
        showLoadingDialog(R.string.loadingtext);
        // Passes the product key list from GosDeploy.setProductKeyList. The loading dialog stays
        // up until didDiscovered runs.
        GizWifiSDK.sharedInstance().getBoundDevices(spUtil.getUid(), spUtil.getToken(), GosDeploy.setProductKeyList());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Event(type = AdapterView.OnItemClickListener.class, value = R.id.lv_devices)
    private void onDeviceItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows shift ListView positions, so the header count is subtracted before reading
        // the adapter.
        int index = position - lv_devices.getHeaderViewsCount();
        GizWifiDevice device = deviceAdapter.get(index);
        Intent intent = new Intent(this, DeviceDetailActivity.class);
        // Sent as a Parcelable under the key that DeviceDetailActivity reads, and that screen
        // closes itself if the extra is missing.
        intent.putExtra("GizWifiDevice", device);
        startActivity(intent);
    }


    @Event(R.id.btn_bind_device)
    private void onBindDeviceClicked(View view) {
        startActivity(new Intent(this, DeviceConfigActivity.class));
    }
}
