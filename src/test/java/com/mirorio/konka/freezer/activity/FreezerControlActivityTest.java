/*
 * Opens the freezer control activity directly, with a device passed in its intent, and checks both
 * directions: reported data points set the check boxes, texts and seek bars, and the controls
 * write values that the device then holds. Data is seeded into the SDK before start, so the first
 * status report fills the screen; later reads go through getDeviceStatus and an idle main looper.
 * dataPoints puts the test's own listener on the device in place of the screen's, so anything that
 * needs the screen's listener must fetch it first.
 */
package com.mirorio.konka.freezer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.gizwits.opensource.appkit.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
public class FreezerControlActivityTest {

    private GizWifiDevice device;

    @Before
    public void setUp() {
        GizWifiSDK.reset();
        GizWifiSDK sdk = GizWifiSDK.sharedInstance();
        String uid = sdk.addAccount("demo", "123456", "13800000000");
        // Each test starts from a reset SDK holding one account with one bound, online freezer.
        device = sdk.addDevice("AA:BB:CC:00:00:01", "YOUR_FREEZER_PRODUCT_KEY", "冰箱", uid, GizWifiDeviceNetStatus.GizDeviceOnline);
    }

    private void seed(Object... pairs) {
        // Each name/value pair is written to the device's data in order; an odd count makes
        // pairs[i + 1] throw.
        for (int i = 0; i < pairs.length; i += 2) {
            GizWifiSDK.sharedInstance().changeDeviceData(device.getDid(), (String) pairs[i], pairs[i + 1]);
        }
    }

    private FreezerControlActivity start() {
        // setup runs create through resume with the device under the GizWifiDevice key, and idling
        // afterwards lets the first report reach the views.
        FreezerControlActivity activity = Robolectric.buildActivity(FreezerControlActivity.class,
                new Intent().putExtra("GizWifiDevice", device)).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static String text(FreezerControlActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean checked(FreezerControlActivity activity, int id) {
        return ((CheckBox) activity.findViewById(id)).isChecked();
    }

    private static int progress(FreezerControlActivity activity, int id) {
        return ((SeekBar) activity.findViewById(id)).getProgress();
    }

    /** The data points the device holds, read through a status report to a listener of the test's. */
    private Map<String, Object> dataPoints() {
        final Map<String, Object> data = new HashMap<>();
        // This replaces the screen's listener on the device, so the screen no longer hears reports
        // after this call.
        device.setListener(new GizWifiDeviceListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void didReceiveData(GizWifiErrorCode result, GizWifiDevice d, ConcurrentHashMap<String, Object> dataMap, int sn) {
                // Copies the data map of the status report, so the result holds what the device
                // stores, not what the screen shows.
                data.putAll((Map<String, Object>) dataMap.get("data"));
            }
        });
        device.getDeviceStatus();
        ShadowLooper.idleMainLooper();
        return data;
    }

    @Test
    public void showsTheDeviceReport() throws Exception {
        seed("OnOff_Power", true, "OnOff_ChildLock", true, "OnOff_FreshRoom", false, "OnOff_VariableRoom", true,
                "WorkMode", 3, "Status_FreshDoor", 1, "Environment_Quality", 80, "Sensor_Error", 0x12,
                "Other_Error", 0x1a, "Temperature_Target_FreshRoom", 5, "Temperature_Target_FreezerRoom", -18,
                "PurifyStatus", 2);
        FreezerControlActivity activity = start();
        // getActivityInfo throws NameNotFoundException when the activity is not declared in the
        // manifest, which is why the test declares throws Exception.
        assertNotNull(activity.getPackageManager().getActivityInfo(new ComponentName(activity, FreezerControlActivity.class), 0));
        // The report has arrived, so the loading dialog is closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(checked(activity, R.id.cb_power));
        assertTrue(checked(activity, R.id.cb_child_lock));
        assertFalse(checked(activity, R.id.cb_fresh_room));
        assertTrue(checked(activity, R.id.cb_variable_room));
        assertEquals(activity.getString(R.string.work_mode_quick_freeze), text(activity, R.id.tv_work_mode));
        assertEquals(activity.getString(R.string.fresh_door_opened_warring), text(activity, R.id.tv_fresh_door_status));
        assertEquals(activity.getString(R.string.green), text(activity, R.id.tv_environment_quality));
        // Error codes show as hex without a prefix: 0x12 as 12 and 0x1a as 1a.
        assertEquals("Sensor_Error: 12 Other_Error: 1a", text(activity, R.id.tv_error_code));
        // Seek bar progress is offset from the temperature: the fresh target 5 sits at progress 3
        // and the freezer target -18 at 6.
        assertEquals(3, progress(activity, R.id.sb_fresh_room_target_temperature));
        assertEquals("5", text(activity, R.id.tv_fresh_room_target_temperature));
        assertEquals(6, progress(activity, R.id.sb_freezer_room_target_temperature));
        assertEquals("-18", text(activity, R.id.tv_freezer_room_target_temperature));
        // PurifyStatus 2 gives progress 2 and the middle level text.
        assertEquals(2, progress(activity, R.id.sb_sterilization_level));
        assertEquals(activity.getString(R.string.purify_status_middle), text(activity, R.id.tv_sterilization_level));

        // Quality: 70 and up is green, 50 and up yellow, below that red.
        Object[][] qualities = {{60, R.string.yellow}, {30, R.string.red}};
        for (Object[] quality : qualities) {
            seed("Environment_Quality", quality[0]);
            // Each new value is seeded and then requested, so the screen repaints from a fresh
            // report.
            device.getDeviceStatus();
            ShadowLooper.idleMainLooper();
            assertEquals(activity.getString((Integer) quality[1]), text(activity, R.id.tv_environment_quality));
        }
    }

    @Test
    public void controlsSendTheirCommands() {
        seed("OnOff_Power", true, "OnOff_ChildLock", false, "OnOff_FreshRoom", false, "OnOff_VariableRoom", false,
                "WorkMode", 0, "PurifyStatus", 0);
        FreezerControlActivity activity = start();
        // Each click flips its box's value: power goes from true to false and the other three from
        // false to true, as the data read below confirms.
        for (int box : new int[] {R.id.cb_power, R.id.cb_child_lock, R.id.cb_fresh_room, R.id.cb_variable_room}) {
            activity.findViewById(box).performClick();
            ShadowLooper.idleMainLooper();
        }

        // Each popup choice is written, reported back and shown as the mode text.
        int[][] modes = {{R.id.tv_work_mode_eco, R.string.work_mode_eco}, {R.id.tv_work_mode_quick_freeze, R.string.work_mode_quick_freeze},
                {R.id.tv_work_mode_manual, R.string.work_mode_manual}, {R.id.tv_work_mode_quick_cooling, R.string.work_mode_quick_cooling}};
        for (int[] mode : modes) {
            activity.findViewById(R.id.tv_work_mode).performClick();
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(pop.isShowing());
            // Picking a choice closes the popup before the report comes back.
            pop.getContentView().findViewById(mode[0]).performClick();
            assertFalse(pop.isShowing());
            ShadowLooper.idleMainLooper();
            assertEquals(activity.getString(mode[1]), text(activity, R.id.tv_work_mode));
        }

        int[][] seekBars = {{R.id.sb_fresh_room_target_temperature, 5}, {R.id.sb_freezer_room_target_temperature, 6},
                {R.id.sb_sterilization_level, 3}};
        for (int[] bar : seekBars) {
            SeekBar seekBar = activity.findViewById(bar[0]);
            seekBar.setProgress(bar[1]);
            // The value is sent from the listener's onStopTrackingTouch, so the test calls it
            // after setProgress, as a finished drag would.
            shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A report from before the taps comes late: the boxes show it, and it is not sent back.
        GizWifiDeviceListener screen = ReflectionHelpers.getField(device, "listener");
        Map<String, Object> data = dataPoints();
        ConcurrentHashMap<String, Object> stale = new ConcurrentHashMap<>();
        stale.put("data", "{OnOff_Power:true,OnOff_ChildLock:false,OnOff_FreshRoom:false,OnOff_VariableRoom:false}");
        screen.didReceiveData(GizWifiErrorCode.GIZ_SDK_SUCCESS, device, stale, 0);
        ShadowLooper.idleMainLooper();
        // The box shows true from the stale report while the device still holds false.
        assertTrue(checked(activity, R.id.cb_power));
        assertEquals(false, data.get("OnOff_Power"));
        assertEquals(true, data.get("OnOff_ChildLock"));
        assertEquals(true, data.get("OnOff_FreshRoom"));
        assertEquals(true, data.get("OnOff_VariableRoom"));
        // WorkMode 4 comes from the last mode picked, quick cooling.
        assertEquals(4, data.get("WorkMode"));
        // The fresh bar at 5 wrote 7 and the freezer bar at 6 wrote -18, the same offsets the
        // first test shows.
        assertEquals(7, data.get("Temperature_Target_FreshRoom"));
        assertEquals(-18, data.get("Temperature_Target_FreezerRoom"));
        assertEquals(3, data.get("PurifyStatus"));
    }
}
