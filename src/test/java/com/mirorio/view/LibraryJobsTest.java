/*
 * Robolectric tests of the main screen's sliding menu and of CommonDialog. startMain builds a
 * logged-in main screen from a reset SDK, with or without an online freezer.
 * assertMenuButtonToggles finds the SlidingMenu and taps the shown fragment's menu button twice.
 * The dialog test uses a bare Activity, so it needs no login.
 */
package com.mirorio.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;
import com.gizwits.opensource.appkit.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.mirorio.common.UserLoginStatus;
import com.mirorio.device.fragment.NoDeviceFragment;
import com.mirorio.konka.freezer.fragment.FreezerControlFragment;
import com.mirorio.konka.main.activity.MainControlActivity;
import com.mirorio.utils.SpUtil;
import com.mirorio.view.dialog.CommonDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The app's use of the outside libraries (sliding menu, injected dialogs). */
@RunWith(RobolectricTestRunner.class)
public class LibraryJobsTest {

    @Before
    public void setUp() {
        // Each test adds account "ann" afresh, so the shared SDK is cleared first.
        GizWifiSDK.reset();
    }

    /** Logs "ann" in through the SDK, stores the session in SpUtil and opens the main screen. */
    private MainControlActivity startMain(boolean withFreezer) {
        GizWifiSDK sdk = GizWifiSDK.sharedInstance();
        String uid = sdk.addAccount("ann", "pw1", null);
        if (withFreezer) {
            // With a device of this product key the main screen shows FreezerControlFragment; with
            // no device it shows NoDeviceFragment, as the two menu tests check.
            sdk.addDevice("AA:01", "YOUR_FREEZER_PRODUCT_KEY", "Freezer", uid,
                    GizWifiDeviceNetStatus.GizDeviceOnline);
        }
        // A one-element array lets the anonymous listener hand the token back, since a captured
        // local cannot be reassigned.
        final String[] token = new String[1];
        sdk.setListener(new GizWifiSDKListener() {
            @Override
            public void didUserLogin(GizWifiErrorCode result, String u, String t) {
                token[0] = t;
            }
        });
        sdk.userLogin("ann", "pw1");
        // The login callback must have run by now; otherwise token[0] is still null and a null
        // token is stored below.
        ShadowLooper.idleMainLooper();
        SpUtil sp = new SpUtil(RuntimeEnvironment.getApplication());
        sp.setUserName("ann");
        sp.setPassword("pw1");
        sp.setUid(uid);
        sp.setToken(token[0]);
        sp.setLoginStatus(UserLoginStatus.STATUS_USER_LOGIN);
        MainControlActivity a = Robolectric.buildActivity(MainControlActivity.class).setup().get();
        // Runs work posted during setup, such as choosing the fragment, so the caller sees the
        // final screen.
        ShadowLooper.idleMainLooper();
        return a;
    }

    /** Taps the shown fragment's menu button twice: the sliding menu opens, then closes. */
    private void assertMenuButtonToggles(MainControlActivity a, Class<? extends Fragment> shown) {
        // The menu is expected as the first child of the content view; anything else fails the
        // cast.
        SlidingMenu menu = (SlidingMenu) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        assertFalse(menu.isMenuShowing());
        // The first tap must open the menu and the second close it. The fragment is looked up on
        // each pass, so it must still be the expected class after the first tap.
        for (boolean expected : new boolean[]{true, false}) {
            Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.fl_container);
            assertEquals(shown, f.getClass());
            f.getView().findViewById(R.id.imb_menu).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(expected, menu.isMenuShowing());
        }
    }

    @Test
    public void noDeviceMenuButtonTogglesSlidingMenu() {
        assertMenuButtonToggles(startMain(false), NoDeviceFragment.class);
    }

    @Test
    public void freezerMenuButtonTogglesSlidingMenu() {
        assertMenuButtonToggles(startMain(true), FreezerControlFragment.class);
    }

    @Test
    public void commonDialogButtonsDismissAndRunListener() {
        // A plain Activity is enough here, because CommonDialog needs only a context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> clicked = new ArrayList<>();
        View.OnClickListener record = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked.add(v.getId());
            }
        };
        CommonDialog dialog = new CommonDialog(activity);
        dialog.setContent(R.string.logout_tips);
        dialog.setPositiveBtn(R.string.confirm);
        dialog.setNegativeBtn(R.string.cancel);
        dialog.setOnPositiveButtonClick(record);
        dialog.setOnNegativeButtonClick(record);
        // The dialog is shown again on each pass because every button tap dismisses it. The last
        // recorded id proves the listener got the tapped button's view.
        for (int button : new int[]{R.id.btn_positive, R.id.btn_negative}) {
            dialog.show();
            assertTrue(dialog.isShowing());
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(button, (int) clicked.get(clicked.size() - 1));
        }
        // Exactly two entries means each tap ran the listener once.
        assertEquals(2, clicked.size());
    }
}
