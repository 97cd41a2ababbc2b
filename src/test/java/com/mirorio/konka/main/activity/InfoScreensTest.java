/*
 * Checks the fault query, help, about and manual configuration screens one at a time, each built
 * with Robolectric and read through its views or the intents it starts. queryFreezer adds the
 * account and freezer again on each call, so the test resets the SDK between calls. The fault
 * query takes its device from the GizWifiDevice intent extra and finishes itself when started
 * without one.
 */
package com.mirorio.konka.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.opensource.appkit.R;
import com.mirorio.config.ManualConfigDeviceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    @Before
    public void setUp() {
        GizWifiSDK.reset();
    }

    /**
     * Seeds Sensor_Error with the given value and Other_Error with 0 before opening, then idles so
     * the screen's query answer is shown.
     */
    private static ErrorQueryActivity queryFreezer(GizWifiDeviceNetStatus netStatus, int sensorError) {
        GizWifiSDK sdk = GizWifiSDK.sharedInstance();
        String uid = sdk.addAccount("demo", "123456", "13800000000");
        GizWifiDevice device = sdk.addDevice("AA:BB:CC:00:00:01", "YOUR_FREEZER_PRODUCT_KEY", "冰箱", uid, netStatus);
        sdk.changeDeviceData(device.getDid(), "Sensor_Error", sensorError);
        sdk.changeDeviceData(device.getDid(), "Other_Error", 0);
        Intent intent = new Intent().putExtra("GizWifiDevice", device);
        ErrorQueryActivity activity = Robolectric.buildActivity(ErrorQueryActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void errorQueryShowsNormalFaultsOrOfflineAndDialsService() {
        ErrorQueryActivity normal = queryFreezer(GizWifiDeviceNetStatus.GizDeviceOnline, 0);
        assertEquals(normal.getString(R.string.device_status_normal), text(normal, R.id.tv_error_tips));
        // No faults leave the code text empty and keep the service number invisible.
        assertEquals("", text(normal, R.id.tv_error_code));
        assertEquals(View.INVISIBLE, normal.findViewById(R.id.tv_service_number).getVisibility());

        GizWifiSDK.reset();
        // A controlled device with Sensor_Error 0x12 shows the abnormal tip, the error code text
        // filled with ER,EE, and the service number.
        ErrorQueryActivity faulty = queryFreezer(GizWifiDeviceNetStatus.GizDeviceControlled, 0x12);
        assertEquals(faulty.getString(R.string.device_status_abnormal), text(faulty, R.id.tv_error_tips));
        assertEquals(faulty.getString(R.string.error_code, "ER,EE"), text(faulty, R.id.tv_error_code));
        assertEquals(View.VISIBLE, faulty.findViewById(R.id.tv_service_number).getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        faulty.findViewById(R.id.tv_service_number).performClick();
        // Tapping the number opens the dialer with a tel: URI and does not place a call.
        Intent dial = shadowOf(faulty).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + faulty.getString(R.string.service_number), dial.getDataString());

        // An offline device is not asked: no error dialog follows, and the loading dialog is gone.
        GizWifiSDK.reset();
        ErrorQueryActivity offline = queryFreezer(GizWifiDeviceNetStatus.GizDeviceOffline, 0x12);
        assertEquals(offline.getString(R.string.device_offline), text(offline, R.id.tv_error_tips));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Without the device extra, the activity finishes during setup.
        assertTrue(Robolectric.buildActivity(ErrorQueryActivity.class).setup().get().isFinishing());
    }

    @Test
    public void helpRowsOpenTheirGuidesAndTheBarBackClosesBoth() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // Each row is paired with the title its guide should show.
        int[][] rows = {{R.id.rl_user_guide, R.string.user_guide}, {R.id.rl_error_guide, R.string.error_guide}};
        for (int[] row : rows) {
            help.findViewById(row[0]).performClick();
            Intent next = shadowOf(help).getNextStartedActivity();
            assertEquals(HelpDetailActivity.class.getName(), next.getComponent().getClassName());
            // The detail screen is built from the intent the row started, so its title shows which
            // guide the row asked for.
            HelpDetailActivity detail = Robolectric.buildActivity(HelpDetailActivity.class, next).setup().get();
            assertEquals(detail.getString(row[1]), text(detail, R.id.top_bar_tv_center));
            detail.findViewById(R.id.top_bar_imb_start).performClick();
            assertTrue(detail.isFinishing());
        }
        help.findViewById(R.id.top_bar_imb_start).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionAndTheBarBackClosesIt() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The version text is the version_code format filled with 1.0.
        assertEquals(about.getString(R.string.version_code, "1.0"), text(about, R.id.tv_version_code));
        about.findViewById(R.id.top_bar_imb_start).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void manualConfigIsDeclaredAndOpensWithItsLayout() throws Exception {
        ManualConfigDeviceActivity activity = Robolectric.buildActivity(ManualConfigDeviceActivity.class).setup().get();
        // getActivityInfo throws NameNotFoundException for an undeclared activity, hence throws
        // Exception.
        assertNotNull(activity.getPackageManager().getActivityInfo(new ComponentName(activity, ManualConfigDeviceActivity.class), 0));
        // Takes the layout's root, the first child of the content frame, and reads its first child
        // as the tips text.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        TextView tips = (TextView) root.getChildAt(0);
        assertEquals(activity.getString(R.string.manual_config_tips), tips.getText().toString());
    }
}
