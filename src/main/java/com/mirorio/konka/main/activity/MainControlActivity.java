/*
 * Hosts the main control screen: a left sliding menu that lists the user's bound devices, and a
 * content container that shows a fragment for the selected device or a no-device placeholder. When
 * the activity starts and each time the menu opens, postToGetDeviceList asks the Gizwits SDK for
 * bound devices. If no one is logged in and GosDeploy allows it, it also starts an anonymous
 * login. The SDK answers through MainSDKListener: didDiscovered rebuilds the menu adapter and
 * picks a device, and didUserLogin stores uid and token and then fetches again. Other screens can
 * drive the menu through local broadcasts, which MenuActionReceiver handles.
 */
package com.mirorio.konka.main.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easy.util.LogUtil;
import com.easy.util.ToastUtil;
import com.gizwits.energy.android.lib.base.BaseFragmentActivity;
import com.gizwits.energy.android.lib.view.FixHeightListView;
import com.gizwits.gizwifisdk.api.GizUserInfo;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiGroup;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.api.GizWifiSSID;
import com.gizwits.gizwifisdk.enumration.GizEventType;
import com.gizwits.gizwifisdk.enumration.GizScheduleStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.opensource.appkit.CommonModule.GosDeploy;
import com.gizwits.opensource.appkit.PushModule.GosPushManager;
import com.gizwits.opensource.appkit.R;
import com.gizwits.opensource.appkit.UserModule.UserInfoActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.mirorio.common.ConfigData;
import com.mirorio.common.UserLoginStatus;
import com.mirorio.device.DeviceManageActivity;
import com.mirorio.device.fragment.NoDeviceFragment;
import com.mirorio.konka.main.DeviceViewSelector;
import com.mirorio.konka.main.adapter.MenuDeviceAdapter;
import com.mirorio.listener.MiroRioWifiSDKListener;
import com.mirorio.utils.SpUtil;
import com.mirorio.view.dialog.CommonDialog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_main_control)
public class MainControlActivity extends BaseFragmentActivity {
    /**
     * Boolean intent extra read in exitBy2Click; when true, the first Back press shows the logout
     * hint even if no user name and password are stored.
     */
    public static final String THRED_LOGIN = "ThredLogin";

    /**
     * Local broadcast actions accepted by MenuActionReceiver: this one and ACTION_SHOW_CONTENT
     * each force one menu state, while ACTION_CHANGE_MENU_SHOW_STATUS toggles it.
     */
    public static final String ACTION_SHOW_SLID_MENU = "com.mirorio.konka.main.activity.MainControlActivity.show.slid.menu";
    public static final String ACTION_CHANGE_MENU_SHOW_STATUS = "com.mirorio.konka.main.activity.MainControlActivity.change.slid.menu.show.status";
    public static final String ACTION_SHOW_CONTENT = "com.mirorio.konka.main.activity.MainControlActivity.show.content";

    /**
     * Made the SDK's listener in onResume, so SDK callbacks arrive here while this screen is in
     * front.
     */
    private MainSDKListener mainSDKListener;
    /**
     * Same list object for the whole activity: didDiscovered clears and refills it rather than
     * replacing it.
     */
    private List<GizWifiDevice> deviceList;

    private SpUtil spUtil;

    private SlidingMenu menu;
    private ActionBar actionBar;

    /**
     * SlidingMenu 内部视图引用
     */
    @ViewInject(R.id.lv_devices)
    private FixHeightListView lv_devices;
    @ViewInject(R.id.ll_device_switch)
    private LinearLayout ll_device_switch;
    @ViewInject(R.id.ll_device_manage)
    private LinearLayout ll_device_manage;
    @ViewInject(R.id.ll_customer_center)
    private LinearLayout ll_customer_center;
    @ViewInject(R.id.ll_help)
    private LinearLayout ll_help;
    @ViewInject(R.id.tv_customer_center)
    private TextView tv_customer_center;

    private MenuActionReceiver menuActionReceiver;
    private LocalBroadcastManager localBroadcastManager;

    private MenuDeviceAdapter menuDeviceAdapter;

    private List<String> productKeyList;
    /**
     * Device whose fragment is shown. It is null before the first selection, after onNewIntent,
     * and when no bound device is listed; gotoErrorQuery refuses to open while it is null.
     */
    private GizWifiDevice selectedDevice;
    /**
     * Empty uid or token makes postToGetDeviceList skip getBoundDevices; didUserLogin replaces
     * both after a successful login.
     */
    private String uid;
    private String token;

    /**
     * Countdown shared with the TimerTask in tryUserLoginAnonymous and decremented on the Timer's
     * thread.
     */
    private int threeSeconds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceList = GizWifiSDK.sharedInstance().getDeviceList();
        LogUtil.d(tag, "device list :" + deviceList.toString());
        mainSDKListener = new MainSDKListener(this);
        spUtil = new SpUtil(this);

        menu = new SlidingMenu(this);
        menu.setMode(SlidingMenu.LEFT);// 设置左滑菜单
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        // When open, the menu leaves R.dimen.w100 of content visible; TOUCHMODE_MARGIN lets only a
        // swipe from the screen edge open it.
        menu.setBehindOffsetRes(R.dimen.w100);
        menu.setFadeDegree(0.35f);
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        menu.setMenu(R.layout.menu_main_control_activity);//替换菜单
        // Each opening of the menu fetches the bound devices again, so the list is rebuilt every
        // time the user looks at it.
        menu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
            @Override
            public void onOpened() {
                postToGetDeviceList();
            }
        });
        initBroadcast();
        x.view().inject(this, menu.getMenu());

        initData();
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so coming back from device management or another screen reloads the
        // device list.
        postToGetDeviceList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // setListener replaces the SDK's listener, so setting it on each resume makes callbacks
        // come here again if another screen set its own.
        GizWifiSDK.sharedInstance().setListener(mainSDKListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in initBroadcast.
        unregisterAllReceiver();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // With the selection cleared, the next selectDevice rebuilds the fragment even for the
        // same DID, because the same-DID shortcut only applies while selectedDevice is set.
        selectedDevice = null;
        menu.showContent();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 设备切换事件
     *
     * @param view
     */
    @Event(R.id.ll_device_switch)
    private void onDeviceSwitchClick(View view) {
        // An empty adapter keeps the list hidden; otherwise each click toggles between visible and
        // gone.
        if (menuDeviceAdapter.isEmpty()) {
            lv_devices.setVisibility(View.GONE);
        } else {
            if (lv_devices.getVisibility() != View.VISIBLE) {
                lv_devices.setVisibility(View.VISIBLE);
            } else {
                lv_devices.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设备选择事件
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Event(type = AdapterView.OnItemClickListener.class, value = R.id.lv_devices)
    private void onDeviceSelected(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts header views so the list position maps onto the adapter index; with one
        // header, position 1 is adapter item 0.
        GizWifiDevice device = menuDeviceAdapter.get(position - lv_devices.getHeaderViewsCount());
        // Only bound devices can be shown; tapping an unbound one only shows a toast.
        if (device.isBind()) {
            selectDevice(device);
        } else {
            ToastUtil.show(this, R.string.device_not_bound);
        }
    }

    /**
     * 跳转设备管理页面
     *
     * @param view
     */
    @Event(R.id.ll_device_manage)
    private void gotoDeviceManage(View view) {
        startActivity(new Intent(this, DeviceManageActivity.class));
    }

    /**
     * 跳转客服中心
     *
     * @param view
     */
    @Event(R.id.ll_customer_center)
    private void gotoCustomerCenter(View view) {
        // Anonymous users see a login label on this item (set in initCustomerCenter); for them a
        // click clears the session and closes this screen instead of opening user info.
        if (spUtil.getLoginStatus() == UserLoginStatus.STATUS_ANONYMOUS_LOGIN.getStatus()) {
            //点击“登录”，跳转到登录页面
            logoutToClean();
        } else {
            startActivity(new Intent(this, UserInfoActivity.class));
        }

    }

    /**
     * 跳转故障查询
     *
     * @param view
     */
    @Event(R.id.ll_error_query)
    private void gotoErrorQuery(View view) {
        // Error query needs a device, so with no selection it shows the not-bound toast and stops.
        if (null == selectedDevice) {
            ToastUtil.show(this, R.string.device_not_bound);
            return;
        }
        Intent intent = new Intent(this, ErrorQueryActivity.class);
        intent.putExtra("GizWifiDevice", selectedDevice);
        startActivity(intent);
    }

    /**
     * 跳转使用帮助
     *
     * @param view
     */
    @Event(R.id.ll_help)
    private void gotoHelp(View view) {
        startActivity(HelpActivity.class);
    }

    /**
     * 跳转关于页面
     *
     * @param view
     */
    @Event(R.id.ll_about)
    private void gotoAbout(View view) {
        startActivity(AboutActivity.class);
    }

    /**
     * 跳转用户登出的处理事件
     *
     * @param view
     */
    @Event(R.id.ll_logout)
    private void logoutClick(View view) {
        // Logout runs only from the dialog's positive button.
        CommonDialog commonDialog = new CommonDialog(this);
        //添加文字提示
        commonDialog.setContent(R.string.logout_tips);
        commonDialog.setPositiveBtn(R.string.confirm);
        commonDialog.setNegativeBtn(R.string.cancel);
        //设置监听器
        commonDialog.setOnPositiveButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutToClean();
            }
        });
        commonDialog.show();
    }


    /**
     * 初始化广播
     */
    private void initBroadcast() {
        // Registered here in onCreate and removed in onDestroy, so menu broadcasts are handled for
        // the whole life of the activity, including while it is stopped.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        menuActionReceiver = new MenuActionReceiver();
        IntentFilter intentFilter = new IntentFilter(ACTION_CHANGE_MENU_SHOW_STATUS);
        intentFilter.addAction(ACTION_SHOW_SLID_MENU);
        intentFilter.addAction(ACTION_SHOW_CONTENT);
        localBroadcastManager.registerReceiver(menuActionReceiver, intentFilter);
    }

    private void unregisterAllReceiver() {
        // Any exception from unregistering is swallowed so onDestroy carries on.
        try {
            if (null != menuActionReceiver) localBroadcastManager.unregisterReceiver(menuActionReceiver);
        } catch (Exception e) {

        }
    }

    private void initView() {
        actionBar = getActionBar();
        if (null != actionBar) actionBar.hide(); // Hide the action bar

        // The device list starts hidden; onDeviceSwitchClick and didDiscovered change it later.
        lv_devices.setVisibility(View.GONE);
        menuDeviceAdapter = new MenuDeviceAdapter(this);
        lv_devices.setAdapter(menuDeviceAdapter);

        initCustomerCenter();
    }

    private void initCustomerCenter() {
        // Label follows the login status: anonymous users see the login text, everyone else sees
        // customer center. didUserLogin calls this again after a successful login.
        if (spUtil.getLoginStatus() == UserLoginStatus.STATUS_ANONYMOUS_LOGIN.getStatus()) {
            tv_customer_center.setText(R.string.log_in);
        } else {
            tv_customer_center.setText(R.string.customer_center);
        }
    }

    private void initData() {
        // Only when both uid and token are empty is the status reset to not logged in; an empty
        // uid with a stored token leaves it unchanged. The reset lets postToGetDeviceList try an
        // anonymous login.
        productKeyList = GosDeploy.setProductKeyList();
        uid = spUtil.getUid();
        token = spUtil.getToken();
        if (uid.isEmpty() && token.isEmpty()) {
            spUtil.setLoginStatus(UserLoginStatus.STATUS_NO_LOGIN);
        }
    }

    /**
     * UI 切换到目标设备
     *
     * @param device 要设置的设备
     */
    private void selectDevice(final GizWifiDevice device) {
        // Posted through x.task(), so the selection and the fragment swap run on the main thread
        // even when didDiscovered triggers them.
        x.task().post(new Runnable() {
            @Override
            public void run() {
                if (null != selectedDevice) {
                    // Same DID: only refresh the highlight and keep the current fragment.
                    // Different device: unsubscribe the old one first, using the value
                    // ConfigData.getPsByPk returns for its product key.
                    if (selectedDevice.getDid().equals(device.getDid())) {
                        menuDeviceAdapter.select(device);
                        return;
                    } else {
                        if (selectedDevice.isSubscribed()) {
                            String ps = ConfigData.getPsByPk(selectedDevice.getProductKey());
                            //取消订阅
                            selectedDevice.setSubscribe(ps, false);
                        }
                    }
                }

                selectedDevice = device;
                //记录所选择的设备
                spUtil.setLastDeviceDid(selectedDevice.getDid());
                menuDeviceAdapter.select(device);

                // DeviceViewSelector chooses the fragment class from the device, and the device
                // reaches the fragment as the "GizWifiDevice" parcelable argument.
                Class<? extends Fragment> clz = DeviceViewSelector.getDeviceFragmentClass(device);
                Fragment fragment = Fragment.instantiate(MainControlActivity.this, clz.getCanonicalName());
                Bundle args = new Bundle();
                args.putParcelable("GizWifiDevice", device);
                fragment.setArguments(args);
                showFragment(R.id.fl_container, fragment);
            }
        });
    }

    private void postToGetDeviceList() {
        x.task().post(new Runnable() {
            @Override
            public void run() {
                // didDiscovered dismisses this dialog when the device list arrives.
                showLoadingDialog(R.string.loadingtext);
                //获取绑定设备列表
                if (!uid.isEmpty() && !token.isEmpty()) {
                    // The result arrives later in MainSDKListener.didDiscovered.
                    GizWifiSDK.sharedInstance().getBoundDevices(uid, token, productKeyList);
                }
                //根据登录状态重新登录
                if (spUtil.getLoginStatus() == UserLoginStatus.STATUS_NO_LOGIN.getStatus()) {
                    if (GosDeploy.setAnonymousLogin()) {
                        //未保存用户名时尝试游客登录，否则关闭当前页面
                        if (TextUtils.isEmpty(spUtil.getUserName())) {
                            // ANONYMOUS_LOGGING marks the login as in progress; didUserLogin then
                            // sets ANONYMOUS_LOGIN on success or NO_LOGIN on failure.
                            spUtil.setLoginStatus(UserLoginStatus.STATUS_ANONYMOUS_LOGGING);
                            GizWifiSDK.sharedInstance().userLoginAnonymous();
                        } else {
                            finish();
                        }
                    }
                }
            }
        });

    }

    private void showNoDeviceFragment() {
        // The placeholder's left icon toggles the sliding menu through the same local broadcast
        // that other screens can send.
        NoDeviceFragment noDeviceFragment = new NoDeviceFragment();
        noDeviceFragment.setLeftIcon(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                localBroadcastManager.sendBroadcast(new Intent(ACTION_CHANGE_MENU_SHOW_STATUS));
            }
        });
        showFragment(R.id.fl_container, noDeviceFragment);
    }

    private void tryUserLoginAnonymous() {
        // The timer first fires after 1000 ms and then every 1000 ms. The counter goes 3 to 2 to 1
        // to 0, so the device list is fetched again after about 3 s. If login status reads
        // STATUS_ANONYMOUS_LOGIN before that, the timer stops without fetching.
        threeSeconds = 3;
        final Timer tsTimer = new Timer();
        // 每秒检查一次，三秒后重新获取设备列表，登录成功则提前停止
        tsTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread; postToGetDeviceList only queues work through
                // x.task(), so the fetch itself still runs there.
                threeSeconds--;
                if (threeSeconds <= 0) {
                    // Cancelling inside run stops later runs; the current run still finishes and
                    // posts the fetch.
                    tsTimer.cancel();
                    postToGetDeviceList();
                } else if (spUtil.getLoginStatus() == UserLoginStatus.STATUS_ANONYMOUS_LOGIN.getStatus()) {
                    tsTimer.cancel();
                }
            }
        }, 1000, 1000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is never called, so Back skips the default handling and goes only
        // through exitBy2Click.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        return false;
    }

    /**
     * 连续点击两次退出应用程序(包括清空账号设置)
     */
    private static Boolean isExit = false;

    private void exitBy2Click() {
        // The first press shows a hint and opens a 2 s window, and a second press inside it logs
        // out. Presses at 0 s and 1.5 s log out; presses at 0 s and 2.5 s only show the hint
        // again.
        if (!isExit) {
            isExit = true;
            String text = "";
            // A stored user name and password, or the THRED_LOGIN extra, gives the logout hint;
            // otherwise the plain back hint is shown.
            if (!TextUtils.isEmpty(spUtil.getUserName()) && !TextUtils.isEmpty(spUtil.getPassword())) {
                // 这是正常的设置
                text = (String) getText(R.string.doubleclick_logout);
            } else {
                // 这是账号未设置的时候进行上次游客登陆时, 通过双击就表明回到登陆界面
                if (getIntent().getBooleanExtra(THRED_LOGIN, false)) {
                    text = (String) getText(R.string.doubleclick_logout);
                } else {
                    text = (String) getText(R.string.doubleclick_back);
                }
            }
            Toast.makeText(MainControlActivity.this, text, Toast.LENGTH_SHORT).show();
            // 两秒后重置退出状态
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            logoutToClean();
        }
    }

    /**
     * 执行用户登出的处理逻辑方法
     */
    private void logoutToClean() {
        // Clears the stored credentials, unbinds push with the in-memory token (the prefs reset
        // does not touch it), finishes, then marks the status as not logged in.
        spUtil.setUid("");
        spUtil.setToken("");
        spUtil.setPassword("");
        spUtil.setThirdUid("");
        //解除推送服务绑定
        GosPushManager.pushUnBindService(token);
        finish();
        spUtil.setLoginStatus(UserLoginStatus.STATUS_NO_LOGIN);
    }

    private class MenuActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A toggle flips the current state with animation; the other two actions force the
            // menu open or show the content.
            if (intent.getAction().equals(ACTION_CHANGE_MENU_SHOW_STATUS)) {
                if (menu.isMenuShowing()) {
                    menu.showContent(true);
                } else {
                    menu.showMenu(true);
                }
            } else if (intent.getAction().equals(ACTION_SHOW_SLID_MENU)) {
                menu.showMenu(true);
            } else if (intent.getAction().equals(ACTION_SHOW_CONTENT)) {
                menu.showContent(true);
            }
        }
    }

    /**
     * Builds on the project's shared SDK listener. Every override except didDiscovered and
     * didUserLogin only calls super.
     */
    private class MainSDKListener extends MiroRioWifiSDKListener {
        public MainSDKListener(Activity activity) {
            super(activity);
        }

        @Override
        public void didNotifyEvent(GizEventType eventType, Object eventSource, GizWifiErrorCode eventID, String eventMessage) {
            super.didNotifyEvent(eventType, eventSource, eventID, eventMessage);
        }

        @Override
        public void didSetDeviceOnboarding(GizWifiErrorCode result, String mac, String did, String productKey) {
            super.didSetDeviceOnboarding(result, mac, did, productKey);
        }

        @Override
        public void didGetSSIDList(GizWifiErrorCode result, List<GizWifiSSID> ssidlist) {
            super.didGetSSIDList(result, ssidlist);
        }

        @Override
        public void didDiscovered(GizWifiErrorCode result, final List<GizWifiDevice> deviceListTamp) {
            // Posts the rebuild so adapter, list and fragment updates run on the main thread.
            super.didDiscovered(result, deviceListTamp);
            x.task().post(new Runnable() {
                @Override
                public void run() {
                    // deviceList is refilled with every discovered device, bound or not, while the
                    // menu adapter receives only the bound ones.
                    deviceList.clear();
                    dismissLoadingDialog();
                    LogUtil.e(MainControlActivity.this.tag, "didDiscovered: " + deviceListTamp.toString());
                    menuDeviceAdapter.clear();
                    // An empty result hides the list, drops the selection and shows the
                    // placeholder.
                    if (deviceListTamp.isEmpty()) {
                        lv_devices.setVisibility(View.GONE);
                        selectedDevice = null;
                        showNoDeviceFragment();
                    } else {
                        deviceList.addAll(deviceListTamp);
                        boolean isSelected = false;
                        int size = deviceListTamp.size();
                        for (int i = 0; i < size; i++) {
                            GizWifiDevice device = deviceListTamp.get(i);
                            LogUtil.e(MainControlActivity.this.tag, "device " + i + " : " + device.toString() + " ( is bind " + device.isBind() + " ) ");
                            if (device.isBind()) {
                                menuDeviceAdapter.add(device);
                                // First pass selects the bound device whose DID selectDevice last
                                // stored. If nothing matched, a second pass takes the first bound
                                // device in SDK order. With bound A and B and stored DID of B, B
                                // is chosen; with a stored DID no longer listed, A is chosen.
                                if (!TextUtils.isEmpty(spUtil.getLastDeviceDid())) {
                                    if (spUtil.getLastDeviceDid().equals(device.getDid())) {
                                        isSelected = true;
                                        selectDevice(device);
                                    }
                                }
                            }
                        }
                        if (!isSelected) {
                            for (int i = 0; i < size; i++) {
                                GizWifiDevice device = deviceListTamp.get(i);
                                if (device.isBind()) {
                                    isSelected = true;
                                    selectDevice(device);
                                    break;
                                }
                            }
                        }
                        // Devices were found but none is bound, so the placeholder is shown.
                        if (!isSelected) {
                            //都没有找到则展示无UI
                            selectedDevice = null;
                            showNoDeviceFragment();
                        }
                    }
                }
            });
        }

        @Override
        public void didUpdateProduct(GizWifiErrorCode result, String productKey, String productName) {
            super.didUpdateProduct(result, productKey, productName);
        }

        @Override
        public void didBindDevice(GizWifiErrorCode result, String did) {
            super.didBindDevice(result, did);
        }

        @Override
        public void didUnbindDevice(GizWifiErrorCode result, String did) {
            super.didUnbindDevice(result, did);
        }

        @Override
        public void didGetCaptchaCode(GizWifiErrorCode result, String token, String captcha, String id) {
            super.didGetCaptchaCode(result, token, captcha, id);
        }

        @Override
        public void didRequestSendPhoneSMSCode(GizWifiErrorCode result, String token) {
            super.didRequestSendPhoneSMSCode(result, token);
        }

        @Override
        public void didVerifyPhoneSMSCode(GizWifiErrorCode result) {
            super.didVerifyPhoneSMSCode(result);
        }

        @Override
        public void didRegisterUser(GizWifiErrorCode result, String token, String uid) {
            super.didRegisterUser(result, token, uid);
        }

        @Override
        public void didUserLogin(GizWifiErrorCode result, String uid, String token) {
            super.didUserLogin(result, uid, token);
            // Success sets ANONYMOUS_LOGIN for any login, keeps uid and token in fields and prefs,
            // fetches the bound devices, binds push, and switches the menu label to its anonymous
            // text.
            if (GizWifiErrorCode.GIZ_SDK_SUCCESS == result) {
                spUtil.setLoginStatus(UserLoginStatus.STATUS_ANONYMOUS_LOGIN);
                MainControlActivity.this.uid = uid;
                MainControlActivity.this.token = token;
                spUtil.setUid(uid);
                spUtil.setToken(token);
                postToGetDeviceList();
                GosPushManager.pushBindService(token);
                initCustomerCenter();
            } else {
                // Failure falls back to NO_LOGIN. If anonymous login is enabled,
                // tryUserLoginAnonymous fetches again after about 3 s, and that fetch may start
                // another anonymous login.
                spUtil.setLoginStatus(UserLoginStatus.STATUS_NO_LOGIN);
                if (GosDeploy.setAnonymousLogin()) {
                    tryUserLoginAnonymous();
                }
            }

        }

        @Override
        public void didChangeUserPassword(GizWifiErrorCode result) {
            super.didChangeUserPassword(result);
        }

        @Override
        public void didChangeUserInfo(GizWifiErrorCode result) {
            super.didChangeUserInfo(result);
        }

        @Override
        public void didTransAnonymousUser(GizWifiErrorCode result) {
            super.didTransAnonymousUser(result);
        }

        @Override
        public void didGetGroups(GizWifiErrorCode result, List<GizWifiGroup> groups) {
            super.didGetGroups(result, groups);
        }

        @Override
        public void didGetCurrentCloudService(GizWifiErrorCode result, ConcurrentHashMap<String, String> currentCloudService) {
            super.didGetCurrentCloudService(result, currentCloudService);
        }

        @Override
        public void didGetUserInfo(GizWifiErrorCode result, GizUserInfo userInfo) {
            super.didGetUserInfo(result, userInfo);
        }

        @Override
        public void didDisableLAN(GizWifiErrorCode result) {
            super.didDisableLAN(result);
        }

        @Override
        public void didCreateScheduler(GizWifiErrorCode result, String schedulerID) {
            super.didCreateScheduler(result, schedulerID);
        }

        @Override
        public void didDeleteScheduler(GizWifiErrorCode result) {
            super.didDeleteScheduler(result);
        }

        @Override
        public void didGetSchedulerStatus(GizWifiErrorCode result, String productKey, String did, GizScheduleStatus status, ConcurrentHashMap<String, Boolean> schedulerMap) {
            super.didGetSchedulerStatus(result, productKey, did, status, schedulerMap);
        }

        @Override
        public void didChannelIDBind(GizWifiErrorCode result) {
            super.didChannelIDBind(result);
        }

        @Override
        public void didChannelIDUnBind(GizWifiErrorCode result) {
            super.didChannelIDUnBind(result);
        }

        @Override
        public void didGetDevicesToSetServerInfo(GizWifiErrorCode result, List<ConcurrentHashMap<String, String>> devices) {
            super.didGetDevicesToSetServerInfo(result, devices);
        }

        @Override
        public void didSetDeviceServerInfo(GizWifiErrorCode result, String did) {
            super.didSetDeviceServerInfo(result, did);
        }
    }
}
