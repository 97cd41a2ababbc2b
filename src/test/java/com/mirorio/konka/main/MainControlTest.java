/*
 * Checks the main screen's device menu and holds helpers that other screen tests call: login signs
 * in through the SDK and stores the session as the login screen would, launch opens the main
 * screen, settle lets queued work and the delayed status request finish, and shown returns the
 * fragment in the container. Devices are added to the SDK with the FREEZER or PET_HOUSE key, and
 * the fragment a device opens follows that key. Each test logs in before launching.
 */
package com.mirorio.konka.main;

import static com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus.GizDeviceOnline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;
import com.gizwits.opensource.appkit.R;
import com.mirorio.common.UserLoginStatus;
import com.mirorio.device.DeviceManageActivity;
import com.mirorio.device.fragment.NoDeviceFragment;
import com.mirorio.konka.freezer.fragment.FreezerControlFragment;
import com.mirorio.konka.main.activity.MainControlActivity;
import com.mirorio.pethouse.fragment.PetHouseControlFragment;
import com.mirorio.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainControlTest {
    /**
     * Product keys passed to addDevice; a device with FREEZER opens the freezer fragment and one
     * with PET_HOUSE the pet house fragment.
     */
    public static final String FREEZER = "YOUR_FREEZER_PRODUCT_KEY";
    public static final String PET_HOUSE = "YOUR_PET_HOUSE_PRODUCT_KEY";

    private final GizWifiSDK sdk = GizWifiSDK.sharedInstance();

    @Before
    public void setUp() {
        GizWifiSDK.reset();
    }

    /** Logs in through the SDK and stores what the login screen keeps; returns {uid, token}. */
    public static String[] login(String userName, String password) {
        // The listener fills this array when the login answer arrives during the idle below; it
        // replaces any listener already set on the SDK.
        final String[] session = new String[2];
        GizWifiSDK.sharedInstance().setListener(new GizWifiSDKListener() {
            @Override
            public void didUserLogin(GizWifiErrorCode result, String uid, String token) {
                session[0] = uid;
                session[1] = token;
            }
        });
        GizWifiSDK.sharedInstance().userLogin(userName, password);
        ShadowLooper.idleMainLooper();
        // Stores the user name, password, uid, token and logged-in status in SpUtil before the
        // main screen is launched.
        SpUtil sp = new SpUtil(RuntimeEnvironment.getApplication());
        sp.setUserName(userName);
        sp.setPassword(password);
        sp.setUid(session[0]);
        sp.setToken(session[1]);
        sp.setLoginStatus(UserLoginStatus.STATUS_USER_LOGIN);
        return session;
    }

    /** Starts the main screen and lets the list, the control screen and its first report arrive. */
    public static MainControlActivity launch() {
        return start().get();
    }

    /**
     * Returns the controller, not the activity, so a test can pause, stop and destroy it.
     */
    private static ActivityController<MainControlActivity> start() {
        ActivityController<MainControlActivity> controller =
                Robolectric.buildActivity(MainControlActivity.class).setup();
        settle();
        return controller;
    }

    /** Runs what is queued, then the 1 s status request after a subscription and its answer. */
    public static void settle() {
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
    }

    public static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    private static void assertRow(ListView list, int position, String name, String mac) {
        // Builds the row with no view to recycle, as the list does for a new row.
        View row = list.getAdapter().getView(position, null, list);
        assertEquals(name, ((TextView) row.findViewById(R.id.et_device_name)).getText().toString());
        assertEquals(mac, ((TextView) row.findViewById(R.id.tv_device_id)).getText().toString());
    }

    @Test
    public void menuListsBoundDevicesOpensTheLastOrFirstAndSwitches() {
        String uid = sdk.addAccount("ann", "pw", "13800000001");
        GizWifiDevice freezer = sdk.addDevice("AA:00:00:00:00:01", FREEZER, "Freezer", uid, GizDeviceOnline);
        GizWifiDevice pet = sdk.addDevice("AA:00:00:00:00:02", PET_HOUSE, "PetHouse", uid, GizDeviceOnline);
        // Added with no user id, so it is not bound to the account and stays out of the list of 2.
        sdk.addDevice("AA:00:00:00:00:09", FREEZER, "Free", null, GizDeviceOnline);
        // The custom name Kitchen is shown in the row instead of the product name.
        freezer.setCustomInfo(null, "Kitchen");
        String[] session = login("ann", "pw");

        ActivityController<MainControlActivity> first = start();
        MainControlActivity a = first.get();
        ListView list = a.findViewById(R.id.lv_devices);
        assertEquals(2, list.getAdapter().getCount());
        assertRow(list, 0, "Kitchen", "AA:00:00:00:00:01");
        assertRow(list, 1, "PetHouse", "AA:00:00:00:00:02");
        // With no earlier choice, the first row, the freezer, opens.
        assertTrue(shown(a) instanceof FreezerControlFragment);
        // The switch toggles the device list between shown and gone.
        a.findViewById(R.id.ll_device_switch).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        a.findViewById(R.id.ll_device_switch).performClick();
        assertEquals(View.GONE, list.getVisibility());

        // Choosing the pet row unsubscribes the freezer and subscribes the pet house.
        list.performItemClick(null, 1, 1);
        settle();
        Fragment petScreen = shown(a);
        assertTrue(petScreen instanceof PetHouseControlFragment);
        assertFalse(freezer.isSubscribed());
        assertTrue(pet.isSubscribed());
        list.performItemClick(null, 1, 1);
        settle();
        // Choosing the row already shown keeps the same fragment instance.
        assertSame(petScreen, shown(a));
        first.pause().stop().destroy();

        // A new main screen opens the pet house chosen last, so the choice outlives the destroyed
        // activity.
        MainControlActivity again = launch();
        assertTrue(shown(again) instanceof PetHouseControlFragment);
        GizWifiDevice added = sdk.addDevice("AA:00:00:00:00:03", FREEZER, "Freezer2", uid, GizDeviceOnline);
        // The broadcast reloads the list, so the device added after launch appears at row 2.
        LocalBroadcastManager.getInstance(again)
                .sendBroadcast(new Intent(MainControlActivity.ACTION_SHOW_SLID_MENU));
        settle();
        list = again.findViewById(R.id.lv_devices);
        assertRow(list, 2, "Freezer2", "AA:00:00:00:00:03");

        sdk.unbindDevice(uid, session[1], pet.getDid());
        // Tapping the pet row right after it was unbound shows the not-bound toast.
        list.performItemClick(null, 1, 1);
        assertEquals(again.getString(R.string.device_not_bound), ShadowToast.getTextOfLatestToast());
        sdk.unbindDevice(uid, session[1], freezer.getDid());
        sdk.unbindDevice(uid, session[1], added.getDid());
        settle();
        // Once every device is unbound, the settle brings in the no-device fragment.
        assertTrue(shown(again) instanceof NoDeviceFragment);
    }

    @Test
    public void menuRowsOpenDeviceManageAndFaultQueryNeedsAChosenDevice() {
        sdk.addAccount("bob", "pw", "13800000002");
        login("bob", "pw");
        MainControlActivity a = launch();
        // An account with no devices opens the no-device fragment.
        assertTrue(shown(a) instanceof NoDeviceFragment);

        // Fault query needs a chosen device, so with none it only toasts.
        a.findViewById(R.id.ll_error_query).performClick();
        assertEquals(a.getString(R.string.device_not_bound), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.ll_device_manage).performClick();
        assertEquals(DeviceManageActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
