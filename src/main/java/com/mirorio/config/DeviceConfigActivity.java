/*
 * Lists unbound devices that GizWifiSDK reports as online or controllable, binds the one the user
 * taps, and then opens a control or guide screen for it. onStart installs the SDK listener and
 * fills the list from the SDK's current device list, and later discovery callbacks refill it. A
 * tap records boundDeviceId and boundProductKey, then starts a remote bind. Either a successful
 * didBindDevice or a discovery that shows that device as bound leads to gotoControlView, which
 * clears the id so only one screen opens. A Wi‑Fi receiver, registered in onCreate and
 * unregistered in onDestroy, only logs network changes.
 */
package com.mirorio.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.easy.util.LogUtil;
import com.gizwits.energy.android.lib.base.BaseActivity;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.gizwits.opensource.appkit.R;
import com.mirorio.common.ConfigData;
import com.mirorio.device.adapter.DeviceAdapter;
import com.mirorio.konka.main.DeviceViewSelector;
import com.mirorio.konka.main.activity.MainControlActivity;
import com.mirorio.listener.MiroRioWifiSDKListener;
import com.mirorio.utils.SpUtil;
import com.mirorio.view.dialog.CommonDialog;
import com.mirorio.view.topbar.TopSimpleTitleBar;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_device_config)
public class DeviceConfigActivity extends BaseActivity {

    @ViewInject(R.id.tsb_top_bar)
    private TopSimpleTitleBar tsb_top_bar;

    @ViewInject(R.id.btn_bind_device)
    private Button btn_bind_device;

    @ViewInject(R.id.lv_devices)
    private ListView lv_devices;

    // 需要加载的动画
    @ViewInject(R.id.iv_loading)
    private ImageView iv_loading;
    /**
     * Taken from iv_loading's background each time the searching view shows, and null until then,
     * which hideSearchingView checks for.
     */
    private AnimationDrawable adAnimationDrawable;
    @ViewInject(R.id.ll_search_devices)
    private LinearLayout ll_search_devices;

    /**
     * Holds only the devices that pass updateUI's filter, and item taps index into it.
     */
    private DeviceAdapter deviceAdapter;
    private SpUtil spUtil;
    private WifiReceiver wifiReceiver;

    /**
     * Both are set when a list item is tapped. The discovery callback and gotoControlView read
     * them to recognise the device that was just bound; gotoControlView clears the id.
     */
    private String boundDeviceId = "";      // 用来保存被绑定的设备id
    private String boundProductKey = "";    // 用来保存被绑定的设备的ProductKey

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tsb_top_bar.getImbStart().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        deviceAdapter = new DeviceAdapter(this);
        lv_devices.setAdapter(deviceAdapter);
        spUtil = new SpUtil(this);

        // Registered here and unregistered in onDestroy, so the receiver lives for the whole
        // activity instance, not just while the screen is visible.
        initWifiReceiver();

        // This check only warns: the screen stays open and the list still loads without Wi‑Fi.
        // goToDeviceConfig is where the same check actually stops the flow.
        if(!checkWifiNetwork(this)){
            CommonDialog dialog = new CommonDialog(this);
            dialog.setContent(R.string.network_error);
            dialog.setPositiveBtn(R.string.confirm);
            dialog.show();
        }
    }

    /**
     * Runs on each onStart because DeviceManageActivity and DeviceDetailActivity also call
     * setListener on the same shared SDK instance. Installing it again lets discovery and bind
     * results reach this screen after the user returns.
     */
    private void initSDKListener() {
        GizWifiSDK.sharedInstance().setListener(new MiroRioWifiSDKListener(this) {
            @Override
            public void didDiscovered(GizWifiErrorCode result, List<GizWifiDevice> deviceList) {
                super.didDiscovered(result, deviceList);
                // The work is posted with x.task() so that list and view changes run on the main
                // thread and not inside the SDK callback.
                x.task().post(new Runnable() {
                    @Override
                    public void run() {
                        hideSearchingView();
                        updateUI(deviceList);

                        // A bind can be confirmed here instead of in didBindDevice. A listed
                        // device that is now bound and has the tapped did closes the loading
                        // dialog, becomes the last used device and opens the next screen. break
                        // stops at the first match.
                        for (int i = 0, m = deviceList.size(); i < m; i++) {
                            GizWifiDevice device = deviceList.get(i);
                            LogUtil.e(tag, "device " + i + " : " + device.toString() + " ( is bind " + device.isBind() + " ) ");
                            if (device.isBind() && boundDeviceId.equals(device.getDid())) {
                                dismissLoadingDialog();
                                spUtil.setLastDeviceDid(device.getDid());
                                gotoControlView();
                                break;
                            }
                        }
                    }
                });
            }
            @Override
            public void didBindDevice(GizWifiErrorCode result, String did) {
                super.didBindDevice(result, did);
                // The dialog closes on any result. On failure nothing else happens, so the list
                // stays and the user can tap again.
                dismissLoadingDialog();
                if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
                    x.task().post(new Runnable() {
                        @Override
                        public void run() {
                            // Saved as the last device before leaving, just as the discovery path
                            // does.
                            spUtil.setLastDeviceDid(did);
                            gotoControlView();
                        }
                    });
                }
            }
        });
    }

    /**
     * Chooses the next screen by counting the bound devices that share the tapped product key. For
     * example, two bound devices with boundProductKey give cloneCount 2 and open
     * MainControlActivity. A single one opens the guide activity that DeviceViewSelector returns
     * for that key, or MainControlActivity when it returns null.
     */
    private void gotoControlView() {
        // didBindDevice and a later discovery can both confirm the same bind; only the first
        // opens a screen. With the id cleared, a discovery after the user comes back opens none.
        if (boundDeviceId.isEmpty()) {
            return;
        }
        boundDeviceId = "";
        // Counts from the SDK's whole device list, not the adapter, because the adapter holds only
        // unbound devices and would never include the one just bound.
        List<GizWifiDevice> deviceList = GizWifiSDK.sharedInstance().getDeviceList();
        int cloneCount = 0;
        for (int i = 0; i < deviceList.size(); i++) {
            GizWifiDevice device = deviceList.get(i);
            if (device.getProductKey().equals(boundProductKey)) {
                if (device.isBind()) {
                    cloneCount++;
                }
            }
        }
        if (cloneCount > 1) {
            startActivity(new Intent(this, MainControlActivity.class));
        } else {
            Class clzz = DeviceViewSelector.getDeviceGuideActivityClass(boundProductKey);
            if (clzz != null) {
                startActivity(new Intent(this, clzz));
            } else {
                startActivity(new Intent(this, MainControlActivity.class));
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        initSDKListener();
        deviceAdapter.clear();
        showSearchingView();
        // The searching view shows for at most one second, and a discovery callback that arrives
        // sooner hides it earlier.
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSearchingView();
            }
        }, 1000);
        // Fills the list at once from devices the SDK already knows, so the screen is not blank
        // until the next discovery callback.
        updateUI(GizWifiSDK.sharedInstance().getDeviceList());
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
        unregisterReceiver(wifiReceiver);
    }

    @Event(type = AdapterView.OnItemClickListener.class, value = R.id.lv_devices)
    private void onDeviceItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Header rows shift ListView positions. With one header, tapping position 3 gives adapter
        // index 2.
        int index = position - lv_devices.getHeaderViewsCount();
        GizWifiDevice device = deviceAdapter.get(index);
        boundDeviceId = device.getDid();
        boundProductKey = device.getProductKey();

        // Receives the result of the setSubscribe call made at the end of this method.
        device.setListener(new GizWifiDeviceListener() {
            @Override
            public void didSetSubscribe(GizWifiErrorCode result, GizWifiDevice device, boolean isSubscribed) {
                super.didSetSubscribe(result, device, isSubscribed);
                if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
                    // fixme 啥也没干
                }
            }
        });

        // The dialog stays up until didBindDevice arrives or a discovery shows this device as
        // bound.
        showLoadingDialog(R.string.loadingtext);
        // Binds by MAC address and product key for the stored user id and token. The last argument
        // is what ConfigData.getPsByPk returns for this product key, the same value passed to
        // setSubscribe below. The result comes back later to the listener set in initSDKListener.
        GizWifiSDK.sharedInstance().bindRemoteDevice(spUtil.getUid(), spUtil.getToken(), device.getMacAddress(),
                device.getProductKey(), ConfigData.getPsByPk(device.getProductKey()));
        device.setSubscribe(ConfigData.getPsByPk(device.getProductKey()), true);
    }


    @Event(R.id.btn_bind_device)
    private void goToDeviceConfig(View v) {

        // Unlike in onCreate, a missing Wi‑Fi connection stops the flow here: the dialog shows and
        // the configuration screen does not open.
        if(!checkWifiNetwork(this)){
            CommonDialog dialog = new CommonDialog(this);
            dialog.setContent(R.string.network_error);
            dialog.setPositiveBtn(R.string.confirm);
            dialog.show();
            return;
        }

        startActivity(new Intent(this, ConfigChooseDeviceWorkWiFiActivity.class));
    }

    /**
     * Rebuilds the adapter from scratch on each call and shows only unbound devices that are
     * online or controlled. For example, an unbound offline device and a bound online one are both
     * left out. A null list leaves the adapter empty.
     */
    private void updateUI(List<GizWifiDevice> list) {
        deviceAdapter.clear();
        if (list != null) {

            for (int i = 0, m = list.size(); i < m; i++) {
                GizWifiDevice device = list.get(i);
                // 仅添加未绑定且在线或可被控的设备
                if (!device.isBind()) {
                    if (GizWifiDeviceNetStatus.GizDeviceOnline == device.getNetStatus() ||
                            device.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceControlled) {
                        deviceAdapter.add(device);
                    }
                }
            }
        }
    }

    private void showSearchingView() {
        ll_search_devices.setVisibility(View.VISIBLE);

        // The cast requires iv_loading's background, as set in the layout, to be an
        // AnimationDrawable.
        adAnimationDrawable = (AnimationDrawable) iv_loading.getBackground();
        adAnimationDrawable.start();
    }

    /**
     * Called both by the one-second timer and by discovery, so it can run twice. The null and
     * running checks mean the second call only sets GONE again.
     */
    private void hideSearchingView() {
        if (adAnimationDrawable != null && adAnimationDrawable.isRunning()) {
            adAnimationDrawable.stop();
        }
        ll_search_devices.setVisibility(View.GONE);
    }

    /**
     * Returns true only when the active network is Wi‑Fi and connected. With mobile data active,
     * or no active network, it returns false.
     */
    public boolean checkWifiNetwork(Context context){
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if(info != null && info.getType()== ConnectivityManager.TYPE_WIFI){
            if(info.isConnected()){
                return true;
            }
        }
        return false;
    }

    private void initWifiReceiver(){
        IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        wifiReceiver = new WifiReceiver();
        registerReceiver(wifiReceiver, filter);
    }

    /**
     * Only prints or logs the Wi‑Fi state and changes no field or view of the activity.
     */
    private class WifiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Signal-strength broadcasts pass the filter but produce no output here.
            if (!intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION)) {
                if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                    System.out.println("网络状态改变");
                    NetworkInfo networkInfo = intent
                            .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    if (networkInfo.getState().equals(
                            NetworkInfo.State.DISCONNECTED)) {
                        System.out.println("wifi网络连接断开");
                    } else if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                        // The SSID is read only after the network reports CONNECTED.
                        WifiManager wifiManager = (WifiManager) getApplicationContext()
                                .getSystemService(Context.WIFI_SERVICE);
                        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                        System.out.println("连接到网络 " + wifiInfo.getSSID());
                        LogUtil.i("wifiInfo " + wifiInfo.getSSID());
                    }
                } else if (intent.getAction()
                        .equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                    // When the extra is missing, the default WIFI_STATE_DISABLED applies and the
                    // "wifi off" message prints.
                    int wifiState = intent.getIntExtra(
                            WifiManager.EXTRA_WIFI_STATE,
                            WifiManager.WIFI_STATE_DISABLED);
                    if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
                        System.out.println("系统关闭wifi");
                    } else if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                        System.out.println("系统开启wifi");
                    }
                }
            }
        }
    }

}
