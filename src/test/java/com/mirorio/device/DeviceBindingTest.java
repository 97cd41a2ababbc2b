/*
 * Robolectric tests walk the device binding screens end to end. They cover listing discovered
 * devices and binding them, putting a waiting device onto Wi-Fi, binding from a scanned QR frame,
 * the freezer guide pager, renaming and deleting bound devices, and the empty-state bind button.
 * setUp logs a registered account into the shared SDK, stores the returned uid and token through
 * SpUtil and marks Wi-Fi as connected. Tests then add devices, build activities through
 * ActivityController and assert on list rows, started activities, toasts and dialogs. Small
 * helpers render adapter rows as "name mac" text, tap rows by that text, and drain started intents
 * into class lists.
 */
package com.mirorio.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;
import com.gizwits.opensource.appkit.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mirorio.config.ConfigChooseDeviceWorkWiFiActivity;
import com.mirorio.config.DeviceConfigActivity;
import com.mirorio.device.fragment.NoDeviceFragment;
import com.mirorio.konka.freezer.activity.FreezerGuideActivity;
import com.mirorio.konka.main.activity.MainControlActivity;
import com.mirorio.utils.SpUtil;
import com.mirorio.view.dialog.CommonDialog;
import com.mirorio.view.dialog.ErrorDialog;
import com.mirorio.view.topbar.TopSimpleTitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import zxing.CaptureActivity;

@RunWith(RobolectricTestRunner.class)
public class DeviceBindingTest {

    /**
     * Product keys for the three device kinds the tests add; which screen a bind opens differs
     * between them.
     */
    private static final String FREEZER = "YOUR_FREEZER_PRODUCT_KEY";
    private static final String FREEZER_FT = "YOUR_FREEZER_FT_PRODUCT_KEY";
    private static final String PET_HOUSE = "YOUR_PET_HOUSE_PRODUCT_KEY";

    /**
     * uid and token are filled by the login callback in setUp, then used as device owner and for
     * bound-device queries.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final GizWifiSDK sdk = GizWifiSDK.sharedInstance();
    private String uid;
    private String token;

    @Before
    public void setUp() {
        // Clearing the singleton first keeps devices and accounts from an earlier test out of this
        // one.
        GizWifiSDK.reset();
        sdk.addAccount("demo", "123456", "13800000000");
        // The listener copies the uid and token from didUserLogin; idling the looper after login
        // is what lets it run before they are stored.
        sdk.setListener(new GizWifiSDKListener() {
            @Override
            public void didUserLogin(GizWifiErrorCode result, String u, String t) {
                uid = u;
                token = t;
            }
        });
        sdk.userLogin("demo", "123456");
        ShadowLooper.idleMainLooper();
        // Must come after the idle above, otherwise null would be stored for both values.
        new SpUtil(app).setUid(uid);
        new SpUtil(app).setToken(token);
        // Every test starts on Wi-Fi; the offline branch switches it off explicitly.
        setWifi(true);
    }

    /**
     * Sets the active network to a connected Wi-Fi NetworkInfo, or to null for no network at all.
     */
    private void setWifi(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Drains every intent the activity has started so far into target classes, in start order.
     * Each call consumes the queue, so a second call sees only newer starts, and an empty list
     * means nothing was launched.
     */
    private static List<Class<?>> started(Activity activity) {
        List<Class<?>> classes = new ArrayList<>();
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            try {
                classes.add(Class.forName(i.getComponent().getClassName()));
            } catch (ClassNotFoundException e) {
                // An intent naming a class that cannot be loaded fails the test instead of being
                // skipped.
                throw new AssertionError(e);
            }
        }
        return classes;
    }

    private static List<Class<?>> listOf(Class<?>... classes) {
        // Gives a list that compares equal by element to the output of started(...); with no
        // arguments it equals an empty result.
        return Arrays.asList(classes);
    }

    /** Each row of the screen's lv_devices as "name mac". */
    private static List<String> rows(Activity activity) {
        ListView lv = activity.findViewById(R.id.lv_devices);
        List<String> rows = new ArrayList<>();
        // Rows are built by asking the adapter for fresh views, not from on-screen children, so
        // every adapter item counts, visible or not.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            rows.add(((TextView) row.findViewById(R.id.et_device_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_device_id)).getText());
        }
        return rows;
    }

    /**
     * Finds a row by its exact "name mac" text and fails with that text if it is absent. It then
     * clicks the row and idles so the click's follow-up work runs.
     */
    private static void tap(Activity activity, String row) {
        ListView lv = activity.findViewById(R.id.lv_devices);
        int i = rows(activity).indexOf(row);
        assertTrue(row, i >= 0);
        // The index is passed both as position and as item id.
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reads a text view from whichever dialog was shown most recently.
     */
    private static CharSequence dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText();
    }

    @Test
    public void bindFromNetworkOpensGuideOrMainControlAndNeedsWifi() {
        // Five devices are added: three unbound online devices, one that goes offline after
        // discovery, and one already bound to this uid.
        sdk.addDevice("AA:00:00:00:00:01", FREEZER, "冰箱", null, GizWifiDeviceNetStatus.GizDeviceOnline);
        sdk.addDevice("AA:00:00:00:00:02", FREEZER_FT, "冰箱FT", null, GizWifiDeviceNetStatus.GizDeviceControlled);
        sdk.addDevice("AA:00:00:00:00:03", PET_HOUSE, "宠物屋", null, GizWifiDeviceNetStatus.GizDeviceOnline);
        GizWifiDevice gone = sdk.addDevice("AA:00:00:00:00:04", FREEZER, "离线", null, GizWifiDeviceNetStatus.GizDeviceOnline);
        sdk.addDevice("AA:00:00:00:00:05", FREEZER, "已绑定", uid, GizWifiDeviceNetStatus.GizDeviceOnline);
        sdk.getBoundDevices(uid, token, null);
        ShadowLooper.idleMainLooper();
        // The status change comes after discovery, so the screen must go by the device's current
        // net status, not the one it had when found.
        sdk.changeDeviceNetStatus(gone.getDid(), GizWifiDeviceNetStatus.GizDeviceOffline);

        ActivityController<DeviceConfigActivity> controller = Robolectric.buildActivity(DeviceConfigActivity.class).setup();
        DeviceConfigActivity activity = controller.get();
        ShadowLooper.idleMainLooper();
        // Only the three unbound online devices are listed; the offline device and the one already
        // bound to uid are left out.
        assertEquals(Arrays.asList("冰箱 AA:00:00:00:00:01", "冰箱FT AA:00:00:00:00:02", "宠物屋 AA:00:00:00:00:03"), rows(activity));
        // The screen must listen for RSSI changes while alive; the matching check after destroy
        // proves it unregisters.
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(WifiManager.RSSI_CHANGED_ACTION)));

        // Binding the FT freezer opens the guide and records its did. Here the did is did_
        // followed by the MAC without colons: AA:00:00:00:00:02 gives did_AA0000000002.
        tap(activity, "冰箱FT AA:00:00:00:00:02");
        assertEquals(listOf(FreezerGuideActivity.class), started(activity));
        assertEquals("did_AA0000000002", new SpUtil(app).getLastDeviceDid());
        // Back from the guide, a later discovery still lists that device as bound: the user stays.
        controller.pause().stop().restart().start().resume();
        sdk.getBoundDevices(uid, token, null);
        ShadowLooper.idleMainLooper();
        assertEquals(listOf(), started(activity));
        // The pet house and the plain freezer both go to main control, not to the guide.
        tap(activity, "宠物屋 AA:00:00:00:00:03");
        assertEquals(listOf(MainControlActivity.class), started(activity));
        tap(activity, "冰箱 AA:00:00:00:00:01");
        assertEquals(listOf(MainControlActivity.class), started(activity));
        // Once all three are bound, no unbound online device is left, so the list is empty.
        assertEquals(new ArrayList<String>(), rows(activity));
        controller.pause().stop().destroy();
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(WifiManager.RSSI_CHANGED_ACTION)));

        // Without a network, creating the screen shows the network error dialog at once. After
        // that dialog is dismissed with its positive button, the bind button shows it again
        // instead of starting onboarding.
        setWifi(false);
        DeviceConfigActivity offline = Robolectric.buildActivity(DeviceConfigActivity.class).setup().get();
        assertEquals(app.getString(R.string.network_error), dialogText(R.id.tv_content));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        offline.findViewById(R.id.btn_bind_device).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app.getString(R.string.network_error), dialogText(R.id.tv_content));
        assertEquals(listOf(), started(offline));
    }

    @Test
    public void onboardingPutsWaitingDeviceOnNetworkOrReportsFailure() {
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        // The connection info's SSID is what the onboarding screen is expected to prefill.
        shadowOf(wifiInfo).setSSID("HomeWiFi");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
        ActivityController<DeviceConfigActivity> configController = Robolectric.buildActivity(DeviceConfigActivity.class).setup();
        configController.get().findViewById(R.id.btn_bind_device).performClick();
        // The bind button's intent is replayed into a new onboarding activity, so any extras it
        // carries reach that screen.
        Intent intent = shadowOf(configController.get()).getNextStartedActivity();
        ConfigChooseDeviceWorkWiFiActivity activity = Robolectric.buildActivity(ConfigChooseDeviceWorkWiFiActivity.class, intent).setup().get();
        EditText ssid = activity.findViewById(R.id.et_ssid);
        assertEquals("HomeWiFi", ssid.getText().toString());

        // An empty SSID is rejected with a toast before any dialog is shown.
        ssid.setText("");
        activity.findViewById(R.id.btn_config).performClick();
        assertEquals(app.getString(R.string.please_input_ssid), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        ssid.setText("HomeWiFi");
        // With no waiting device present, configuring shows a loading dialog that closes once the
        // looper runs. An ErrorDialog follows, and the screen stays open for another try.
        activity.findViewById(R.id.btn_config).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        ShadowLooper.idleMainLooper();
        assertFalse(loading.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ErrorDialog);
        assertFalse(activity.isFinishing());

        // Adding a waiting device makes the next try succeed: a success toast appears and the
        // screen finishes.
        sdk.addWaitingDevice("AA:00:00:00:00:07", PET_HOUSE, "宠物屋");
        activity.findViewById(R.id.btn_config).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.config_success), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // Restarting the config screen refreshes its list, where the newly onboarded device must
        // be the only row.
        configController.pause().stop().restart().start().resume();
        assertEquals(Arrays.asList("宠物屋 AA:00:00:00:00:07"), rows(configController.get()));
    }

    /** An NV21 frame of the camera's preview size whose Y plane holds text's QR code on white. */
    private static byte[] frame(Camera camera, String text) throws Exception {
        // NV21 is a full-size Y plane followed by interleaved V/U at a quarter size each, hence
        // width*height*3/2 bytes. For example, a 640x480 preview gives 307200 + 153600 = 460800
        // bytes.
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // Filling every byte with 0xFF makes the luminance plane white, so only the code's dark
        // modules stand out; with null text the frame holds no code.
        Arrays.fill(nv21, (byte) 0xFF);
        if (text != null) {
            // The 300x300 module matrix is drawn into Y with a left offset of 100 and a top offset
            // of 50, writing 0 at (y+50)*width + x+100. At width 640, module (0,0) lands at 32100.
            // The preview must be at least 400 wide and 350 high for these writes to fit.
            BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            for (int y = 0; y < qr.getHeight(); y++) {
                for (int x = 0; x < qr.getWidth(); x++) {
                    if (qr.get(x, y)) {
                        nv21[(y + 50) * size.width + x + 100] = 0;
                    }
                }
            }
        }
        return nv21;
    }

    @Test
    public void qrFrameBindsItsDeviceAndFailedCodeIsNotBoundAgain() throws Exception {
        GizWifiDevice device = sdk.addDevice("AA:00:00:00:00:08", FREEZER, "冰箱", null, GizWifiDeviceNetStatus.GizDeviceOnline);
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class).setup();
        CaptureActivity activity = controller.get();
        SurfaceView preview = activity.findViewById(R.id.sv_preview);
        // Calling surfaceCreated on every registered callback by hand is what makes the activity
        // open the camera and start its preview here.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // The activity's private camera field is read by reflection to reach its shadow.
        Camera camera = ReflectionHelpers.getField(activity, "camera");
        ShadowCamera shadowCamera = shadowOf(camera);
        assertTrue(shadowCamera.isPreviewing());
        assertEquals(preview.getHolder(), shadowCamera.getPreviewDisplay());

        // A frame with no code must be ignored, with no toast.
        shadowCamera.invokePreviewCallback(frame(camera, null));
        ShadowLooper.idleMainLooper();
        assertNull(ShadowToast.getTextOfLatestToast());
        // A code naming a did the SDK does not know fails the bind with a toast, and scanning goes
        // on.
        shadowCamera.invokePreviewCallback(frame(camera, "product_key=" + FREEZER + "&did=did_unknown"));
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.bind_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Feeding the same failed code again must be dropped, leaving exactly one toast and one
        // shown dialog.
        shadowCamera.invokePreviewCallback(frame(camera, "product_key=" + FREEZER + "&did=did_unknown"));
        ShadowLooper.idleMainLooper();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // The SDK's own QR text for the device's did binds it, shows success and finishes the
        // activity.
        shadowCamera.invokePreviewCallback(frame(camera, sdk.getQRCodeText(device.getDid())));
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.bind_success), ShadowToast.getTextOfLatestToast());
        assertTrue(device.isBind());
        assertTrue(activity.isFinishing());
        // Pausing must release the camera.
        controller.pause();
        assertTrue(shadowCamera.isReleased());
    }

    @Test
    public void freezerGuideShowsThreePagesThenOpensMainControlAndIgnoresBack() {
        FreezerGuideActivity activity = Robolectric.buildActivity(FreezerGuideActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ViewPager pager = activity.findViewById(R.id.vp_guide);
        // A full back press, down then up, must leave the guide open.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        // Moving to pages 1 and 2 starts nothing.
        for (int page = 1; page < 3; page++) {
            pager.setCurrentItem(page, false);
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        // Moving to index 3, one past the last of the three guide pages, starts main control and
        // finishes the guide.
        pager.setCurrentItem(3, false);
        assertEquals(listOf(MainControlActivity.class), started(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void manageListsBoundDevicesRenamesAndDeletes() {
        // Only devices bound to uid are listed, offline ones included; the unbound FT freezer is
        // left out.
        sdk.addDevice("AA:00:00:00:00:01", FREEZER, "冰箱", uid, GizWifiDeviceNetStatus.GizDeviceOnline);
        sdk.addDevice("AA:00:00:00:00:02", FREEZER_FT, "冰箱FT", null, GizWifiDeviceNetStatus.GizDeviceOnline);
        sdk.addDevice("AA:00:00:00:00:03", PET_HOUSE, "宠物屋", uid, GizWifiDeviceNetStatus.GizDeviceOffline);
        ActivityController<DeviceManageActivity> manage = Robolectric.buildActivity(DeviceManageActivity.class).setup();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("冰箱 AA:00:00:00:00:01", "宠物屋 AA:00:00:00:00:03"), rows(manage.get()));

        tap(manage.get(), "冰箱 AA:00:00:00:00:01");
        // Tapping a row starts the detail screen; its intent is replayed here to build that
        // screen.
        DeviceDetailActivity detail = Robolectric.buildActivity(DeviceDetailActivity.class,
                shadowOf(manage.get()).getNextStartedActivity()).setup().get();
        ((EditText) detail.findViewById(R.id.et_device_name)).setText("厨房冰箱");
        ((TopSimpleTitleBar) detail.findViewById(R.id.tsb_top_bar)).getBtnEnd().performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.modify_device_name_success), ShadowToast.getTextOfLatestToast());
        // Delete first asks through a CommonDialog, and only its positive button carries the
        // delete through.
        detail.findViewById(R.id.btn_delete_device).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.delete_device_success), ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        // Restarting the manage screen reloads the list, which must now hold only the pet house.
        manage.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("宠物屋 AA:00:00:00:00:03"), rows(manage.get()));

        tap(manage.get(), "宠物屋 AA:00:00:00:00:03");
        // Renaming an offline device must also succeed and show in the list after a refresh.
        detail = Robolectric.buildActivity(DeviceDetailActivity.class,
                shadowOf(manage.get()).getNextStartedActivity()).setup().get();
        ((EditText) detail.findViewById(R.id.et_device_name)).setText("猫窝");
        ((TopSimpleTitleBar) detail.findViewById(R.id.tsb_top_bar)).getBtnEnd().performClick();
        ShadowLooper.idleMainLooper();
        manage.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("猫窝 AA:00:00:00:00:03"), rows(manage.get()));

        // Started with no intent naming a device, the detail screen finishes at once.
        assertTrue(Robolectric.buildActivity(DeviceDetailActivity.class).setup().get().isFinishing());
    }

    @Test
    public void noDeviceScreenBindButtonOpensDeviceConfig() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NoDeviceFragment fragment = new NoDeviceFragment();
        // commitNow attaches the fragment synchronously, so its view exists for the click that
        // follows.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.getView().findViewById(R.id.btn_bind_device).performClick();
        assertEquals(listOf(DeviceConfigActivity.class), started(host));
    }
}
