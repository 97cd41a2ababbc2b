/*
 * Robolectric tests drive three of the app's own classes against the shared SDK singleton. The
 * first checks that a work-mode write sent through the freezer command manager shows up in the
 * device's next status report. The second checks that a wrong-password login on the login screen
 * raises an ErrorDialog carrying the SDK error code. The third checks that a frame-list animation
 * cycles and then holds still once stopped. Each test resets the SDK first and idles the main
 * looper after every step, so callbacks and frame changes queued there have run before anything is
 * asserted.
 */
package com.mirorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.gizwits.opensource.appkit.R;
import com.gizwits.opensource.appkit.UserModule.GosUserLoginActivity;
import com.mirorio.konka.freezer.cmd.impl.FreezerCmdManagerImpl;
import com.mirorio.view.ListAnimation;
import com.mirorio.view.dialog.ErrorDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/** The app's own command, error and animation classes. */
@RunWith(RobolectricTestRunner.class)
public class OwnClassesTest {

    /**
     * The SDK is a singleton that outlives a single test, so clearing it here keeps accounts and
     * devices added by one test out of the next.
     */
    @Before
    public void setUp() {
        GizWifiSDK.reset();
    }

    @Test
    public void workModeCommandReachesDeviceAndComesBackInNextStatus() {
        GizWifiSDK sdk = GizWifiSDK.sharedInstance();
        // The uid returned for the account is passed as the new device's owner, tying the online
        // device to this account.
        String uid = sdk.addAccount("ann", "pw1", null);
        GizWifiDevice device = sdk.addDevice("AA:02", "YOUR_FREEZER_PRODUCT_KEY", "Freezer", uid,
                GizWifiDeviceNetStatus.GizDeviceOnline);
        // Holds the "data" map of each status report in delivery order, so the last entry is the
        // newest status.
        final List<Map<?, ?>> reports = new ArrayList<>();
        device.setListener(new GizWifiDeviceListener() {
            @Override
            public void didReceiveData(GizWifiErrorCode result, GizWifiDevice d,
                                       ConcurrentHashMap<String, Object> dataMap, int sn) {
                // Asserting inside the listener makes any non-success report fail the test at the
                // moment the looper delivers it.
                assertEquals(GizWifiErrorCode.GIZ_SDK_SUCCESS, result);
                reports.add((Map<?, ?>) dataMap.get("data"));
            }
        });
        // The baseline read comes before any command: its report must carry no WorkMode key, so a
        // later 3 can only come from the command.
        device.getDeviceStatus();
        ShadowLooper.idleMainLooper();
        assertNull(reports.get(0).get("WorkMode"));

        // Idling after the write and again after the read keeps the order write, then read, so the
        // final report reflects the command.
        new FreezerCmdManagerImpl(device).setWorkMode(3);
        ShadowLooper.idleMainLooper();
        device.getDeviceStatus();
        ShadowLooper.idleMainLooper();
        // Reading the last report rather than a fixed index keeps the check valid if more reports
        // arrive along the way.
        assertEquals(3, reports.get(reports.size() - 1).get("WorkMode"));
    }

    @Test
    public void failedLoginShowsErrorDialogWithCodeAndBackClosesIt() {
        GizWifiSDK.sharedInstance().addAccount("ann", "pw1", null);
        // setup() moves the activity through create, start and resume, so its views exist before
        // the fields are filled.
        GosUserLoginActivity a = Robolectric.buildActivity(GosUserLoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_user_name)).setText("ann");
        ((EditText) a.findViewById(R.id.et_password)).setText("wrong");
        // Only the password differs from the registered account, which is what should produce the
        // username/password error.
        a.findViewById(R.id.btn_login).performClick();
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ErrorDialog);
        assertTrue(dialog.isShowing());
        // The dialog must show the enum's numeric result; contains allows surrounding text, and
        // the shown text doubles as the failure message.
        String code = String.valueOf(GizWifiErrorCode.GIZ_OPENAPI_USERNAME_PASSWORD_ERROR.getResult());
        String shown = ((TextView) dialog.findViewById(R.id.tv_error_code)).getText().toString();
        assertTrue(shown, shown.contains(code));

        // Back pressed on the dialog itself must dismiss it.
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
    }

    /**
     * Reports which drawable resource the view shows, using the shadow's record of the resource id
     * the drawable was created from.
     */
    private static int shownFrame(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void sterilizationAnimationLoopsFramesUntilStopped() {
        // The animation runs on a bare ImageView with no activity around it.
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ListAnimation anim = new ListAnimation(R.drawable.animation_sterilization, view);
        // With circulate on, the frames are expected to wrap back to the first after the last.
        anim.setCirculate(true);
        // Frames in the order the animation_sterilization list is expected to show them.
        int[] frames = {R.drawable.sterilization_frame_1, R.drawable.sterilization_frame_2,
                R.drawable.sterilization_frame_3};

        anim.start();
        // Idling without advancing the clock applies the start, so frame 0 must already be
        // showing.
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 2 * frames.length; i++) { // two passes: it starts again while looping
            // Each later step advances the clock 300 ms, which the test treats as one frame. Steps
            // 3 to 5 map through i % 3 back to frames 0 to 2; for example, i = 4 gives 4 % 3 = 1,
            // so sterilization_frame_2 must be showing.
            if (i > 0) ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            assertEquals("frame " + i, frames[i % frames.length], shownFrame(view));
            assertTrue(anim.isRunning());
        }

        // After stop, five seconds of idling must leave the very same drawable object in place,
        // checked by identity, proving nothing queued still swaps frames.
        anim.stop();
        assertFalse(anim.isRunning());
        Object last = view.getDrawable();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertSame(last, view.getDrawable());
        assertFalse(anim.isRunning());
    }
}
