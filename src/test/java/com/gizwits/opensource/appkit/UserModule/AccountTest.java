/*
 * Robolectric tests that drive the account screens end to end against GizWifiSDK. setUp resets the
 * SDK singleton and registers one account. Helpers type into fields, click and drain the main
 * looper, and follow opens whichever activity a screen started. Each test checks what the screens
 * show and what SpUtil has saved: login status codes, push binding and which activities finish.
 * The cases cover login, guest access, logout, the customer centre, profile editing and password
 * change.
 */
package com.gizwits.opensource.appkit.UserModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.opensource.appkit.R;
import com.mirorio.common.UserLoginStatus;
import com.mirorio.konka.main.activity.MainControlActivity;
import com.mirorio.utils.SpUtil;
import com.mirorio.view.dialog.CommonDialog;
import com.mirorio.view.dialog.ErrorDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/** Login, guest login, logout, user info and password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * A product key that also appears in GosDeploy and ConfigData; it is used for the devices
     * these tests add.
     */
    private static final String FREEZER = "YOUR_FREEZER_PRODUCT_KEY";
    /**
     * Phone number of the test account; verification codes sent to it are read back with
     * getSentCode.
     */
    private static final String PHONE = "13800000001";

    private GizWifiSDK sdk;
    private SpUtil sp;
    /**
     * uid of the account made in setUp; it owns the test devices and is used to check the push
     * channel.
     */
    private String uid;

    @Before
    public void setUp() {
        // Each test starts from a reset SDK singleton before the one account is added.
        GizWifiSDK.reset();
        sdk = GizWifiSDK.sharedInstance();
        // Built over the application, so it reads what the screens saved.
        sp = new SpUtil(RuntimeEnvironment.getApplication());
        uid = sdk.addAccount("ann", "pw1", PHONE);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Draining the main looper after the click lets results posted through x.task() run before the
     * caller asserts.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Only the latest toast is compared, so each check must come right after the action that shows
     * it.
     */
    private static void assertToast(int id) {
        assertEquals(str(id), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Each call builds a fresh login screen; the returned activity still holds any intent it
     * started, for follow to read.
     */
    private static GosUserLoginActivity login(String name, String password) {
        GosUserLoginActivity a = Robolectric.buildActivity(GosUserLoginActivity.class).setup().get();
        type(a, R.id.et_user_name, name);
        type(a, R.id.et_password, password);
        click(a, R.id.btn_login);
        return a;
    }

    /** Opens the activity that a started, checking its class. */
    private static <T extends Activity> T follow(Activity a, Class<T> cls) {
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // followed only once.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T next = Robolectric.buildActivity(cls, intent).setup().get();
        // Drained so that work the new screen posts while starting, such as handling of SDK
        // results, has already run.
        ShadowLooper.idleMainLooper();
        return next;
    }

    private static void setStarted(boolean started) throws Exception {
        // The stand-in offers no call that makes login fail for a guest; an unstarted SDK does.
        Field f = GizWifiSDK.class.getDeclaredField("started");
        // The field is private, so it is opened by reflection.
        f.setAccessible(true);
        f.setBoolean(GizWifiSDK.sharedInstance(), started);
    }

    // ---- 1. account login ----

    @Test
    public void emptyFieldsAskForInput() {
        // The name is checked before the password, so an empty name gives its prompt even when a
        // password is typed.
        GosUserLoginActivity a = login("", "pw1");
        assertToast(R.string.please_input_user_name);
        type(a, R.id.et_user_name, "ann");
        type(a, R.id.et_password, "");
        click(a, R.id.btn_login);
        assertToast(R.string.please_input_password);
        // Neither validation failure reaches the SDK, so no activity was started.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordStaysOnLoginWithError() {
        GosUserLoginActivity a = login("ann", "bad");
        assertNull(shadowOf(a).getNextStartedActivity());
        // Failure shows the error dialog, keeps the typed password and saves no token, which
        // leaves the token empty.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ErrorDialog);
        assertTrue(dialog.isShowing());
        assertEquals("bad", text(a, R.id.et_password));
        assertEquals("", sp.getToken());
    }

    @Test
    public void accountLoginOpensMainWithBoundDevices() {
        GizWifiDevice mine = sdk.addDevice("AA:01", FREEZER, "Freezer", uid, GizWifiDeviceNetStatus.GizDeviceOnline);
        // This device has no owner, so it must not appear in the user's list.
        sdk.addDevice("AA:02", FREEZER, "Freezer", null, GizWifiDeviceNetStatus.GizDeviceOnline);
        GosUserLoginActivity a = login("ann", "pw1");
        assertEquals("ann", sp.getUserName());
        assertEquals("pw1", sp.getPassword());
        assertEquals(uid, sp.getUid());
        assertEquals(UserLoginStatus.STATUS_USER_LOGIN.getStatus(), sp.getLoginStatus());
        // A channel ID registered under the uid shows that pushBindService ran on success.
        assertNotNull(sdk.getChannelID(uid));

        MainControlActivity main = follow(a, MainControlActivity.class);
        // The login screen stays open beneath the main screen.
        assertFalse(a.isFinishing());
        ListView devices = (ListView) main.findViewById(R.id.lv_devices);
        assertEquals(1, devices.getAdapter().getCount());
        assertEquals(mine.getDid(), ((GizWifiDevice) devices.getAdapter().getItem(0)).getDid());
        // The only listed device becomes the last selected device.
        assertEquals(mine.getDid(), sp.getLastDeviceDid());
        // A logged-in user sees the customer-centre entry, where a guest sees the log-in entry.
        assertEquals(str(R.string.customer_center), text(main, R.id.tv_customer_center));
    }

    // ---- 2. guest ----

    @Test
    public void guestLogsInAnonymouslyAndMenuOffersLogIn() {
        GosUserLoginActivity a = Robolectric.buildActivity(GosUserLoginActivity.class).setup().get();
        // Visible because GosDeploy enables anonymous login.
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_guest_login).getVisibility());
        click(a, R.id.btn_guest_login);
        MainControlActivity main = follow(a, MainControlActivity.class);
        // The guest button only clears the saved account; the anonymous status and the non-empty
        // token come from MainControlActivity's own anonymous login.
        assertEquals(UserLoginStatus.STATUS_ANONYMOUS_LOGIN.getStatus(), sp.getLoginStatus());
        assertFalse(sp.getToken().isEmpty());
        assertEquals(str(R.string.log_in), text(main, R.id.tv_customer_center));
    }

    @Test
    public void guestAfterAccountLogoutEntersAsGuest() {
        GosUserLoginActivity a = login("ann", "pw1");
        MainControlActivity main = follow(a, MainControlActivity.class);
        click(main, R.id.ll_logout);
        // Confirms the logout dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertLoggedOut(main, a);
        // Guest entry must also work from the login screen that logout returned to.
        click(a, R.id.btn_guest_login);
        MainControlActivity guest = follow(a, MainControlActivity.class);
        assertFalse(guest.isFinishing());
        assertEquals(UserLoginStatus.STATUS_ANONYMOUS_LOGIN.getStatus(), sp.getLoginStatus());
        assertFalse(sp.getUid().isEmpty());
        // The anonymous session gets a uid of its own, not the logged-out account's.
        assertNotEquals(uid, sp.getUid());
        assertEquals(str(R.string.log_in), text(guest, R.id.tv_customer_center));
    }

    @Test
    public void failedAnonymousLoginIsRetriedAfterThreeSeconds() throws Exception {
        // With the SDK not started, the anonymous login that MainControlActivity makes on start
        // fails.
        setStarted(false);
        try {
            MainControlActivity main = Robolectric.buildActivity(MainControlActivity.class).setup().get();
            ShadowLooper.idleMainLooper();
            // After the failure the status is still no-login.
            assertEquals(UserLoginStatus.STATUS_NO_LOGIN.getStatus(), sp.getLoginStatus());
            // Starting the SDK lets the retry succeed; the loop below polls for at most 100 × 100
            // ms = 10 s and stops as soon as the anonymous status appears.
            setStarted(true);
            // The retry comes from a real Timer thread after about 3 s; a slow machine gets longer.
            for (int i = 0; i < 100 && sp.getLoginStatus() != UserLoginStatus.STATUS_ANONYMOUS_LOGIN.getStatus(); i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(UserLoginStatus.STATUS_ANONYMOUS_LOGIN.getStatus(), sp.getLoginStatus());
            assertEquals(str(R.string.log_in), text(main, R.id.tv_customer_center));
        } finally {
            // Restored even when an assertion fails.
            setStarted(true);
        }
    }

    // ---- 3. logout ----

    private void assertLoggedOut(MainControlActivity main, GosUserLoginActivity loginScreen) {
        // Drained first so that posted logout work has finished.
        ShadowLooper.idleMainLooper();
        assertEquals("", sp.getUid());
        assertEquals("", sp.getToken());
        assertEquals("", sp.getPassword());
        assertEquals(UserLoginStatus.STATUS_NO_LOGIN.getStatus(), sp.getLoginStatus());
        // Logout unbinds the push channel of the old uid.
        assertNull(sdk.getChannelID(uid));
        // The main screen closes while the login screen beneath it stays open.
        assertTrue(main.isFinishing());
        assertFalse(loginScreen.isFinishing());
    }

    @Test
    public void logoutFromMenuAfterConfirm() {
        GosUserLoginActivity a = login("ann", "pw1");
        MainControlActivity main = follow(a, MainControlActivity.class);
        click(main, R.id.ll_logout);
        // Logout first asks for confirmation through a CommonDialog.
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_positive).performClick();
        assertLoggedOut(main, a);
    }

    @Test
    public void logoutByBackTwiceAndLoginScreenIsBackEmpty() {
        // The controller is kept so the login screen can be stopped and later restarted, as it
        // would be when hidden under the main screen.
        org.robolectric.android.controller.ActivityController<GosUserLoginActivity> c =
                Robolectric.buildActivity(GosUserLoginActivity.class).setup();
        GosUserLoginActivity a = c.get();
        type(a, R.id.et_user_name, "ann");
        type(a, R.id.et_password, "pw1");
        click(a, R.id.btn_login);
        MainControlActivity main = follow(a, MainControlActivity.class);
        // Paused and stopped, as it would be beneath the main screen.
        c.pause().stop();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // The first back press only warns; the account is still saved.
        assertToast(R.string.doubleclick_logout);
        assertEquals(uid, sp.getUid());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertLoggedOut(main, a);
        // Restarting runs onStart again, which refills the fields from what is saved: the name
        // survives logout, the password does not.
        c.restart().start().resume();
        assertEquals("ann", text(a, R.id.et_user_name));
        assertEquals("", text(a, R.id.et_password));
    }

    // ---- 4. customer centre ----

    @Test
    public void customerCentreOpensUserInfoWithPhoneNameGender() {
        MainControlActivity main = follow(login("ann", "pw1"), MainControlActivity.class);
        click(main, R.id.ll_customer_center);
        UserInfoActivity info = follow(main, UserInfoActivity.class);
        assertEquals(PHONE, text(info, R.id.tv_phone_num));
        assertEquals("ann", text(info, R.id.tv_name));
        // An account with no gender set shows the unknown label.
        assertEquals(str(R.string.gender_unknown), text(info, R.id.tv_gender));
    }

    @Test
    public void userInfoWithUnknownTokenCloses() {
        // With a token the SDK does not know, the user info screen closes with a not-logged-in
        // toast.
        sp.setToken("nobody");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(info.isFinishing());
        assertToast(R.string.user_not_login);
    }

    // ---- 5. user info modify ----

    @Test
    public void modifyUserInfoNeedsNameAndRightCode() {
        login("ann", "pw1");
        // Created but not yet started or resumed, so the screen's start-up work has not run when
        // confirm is pressed.
        org.robolectric.android.controller.ActivityController<UserInfoModifyActivity> controller = Robolectric.buildActivity(UserInfoModifyActivity.class).create();
        UserInfoModifyActivity m = controller.get();
        type(m, R.id.etName, "Bob");
        type(m, R.id.etCode, "1234");
        m.findViewById(R.id.btn_confirm).performClick(); // before the profile has come
        // The rest of the lifecycle runs after the early click, and idling delivers what start-up
        // posted.
        controller.start().resume().visible();
        ShadowLooper.idleMainLooper();
        // The code is cleared so that the empty-code prompt can be reached below.
        type(m, R.id.etCode, "");
        assertFalse(m.isFinishing());
        Button getCode = (Button) m.findViewById(R.id.btn_get_code);
        click(m, R.id.btn_get_code);
        // This is the code the SDK sent to the account's phone; the get-code button stays disabled
        // during the countdown.
        String code = sdk.getSentCode(PHONE);
        assertNotNull(code);
        assertFalse(getCode.isEnabled());

        // Checks run in order: name first, then code, and then the SDK rejects a wrong code
        // without closing the screen.
        type(m, R.id.etName, "");
        click(m, R.id.btn_confirm);
        assertToast(R.string.please_input_user_name);
        type(m, R.id.etName, "Bob");
        click(m, R.id.btn_confirm);
        assertToast(R.string.please_input_code);
        type(m, R.id.etCode, "wrong");
        click(m, R.id.btn_confirm);
        assertToast(R.string.user_info_change_fail);
        assertFalse(m.isFinishing());

        ((RadioButton) m.findViewById(R.id.rb_female)).setChecked(true);
        // With female selected and the real code, the change is saved and the screen closes; a
        // fresh user info screen then shows both the new name and the new gender.
        type(m, R.id.etCode, code);
        click(m, R.id.btn_confirm);
        assertTrue(m.isFinishing());
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Bob", text(info, R.id.tv_name));
        assertEquals(str(R.string.female), text(info, R.id.tv_gender));
    }

    @Test
    public void getCodeCountdownLastsSixtySeconds() {
        login("ann", "pw1");
        UserInfoModifyActivity m = Robolectric.buildActivity(UserInfoModifyActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        Button getCode = (Button) m.findViewById(R.id.btn_get_code);
        click(m, R.id.btn_get_code);
        // At 58 s after the click the button is still disabled, and by 61 s it is enabled, so the
        // countdown ends between the two.
        ShadowLooper.idleMainLooper(58, TimeUnit.SECONDS);
        assertFalse(getCode.isEnabled());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(getCode.isEnabled());
    }

    // ---- 6. change password ----

    private static GosChangeUserPasswordActivity changePassword(String old, String n1, String n2) {
        // Each call builds a new password screen, which uses the token the preceding login saved.
        GosChangeUserPasswordActivity c = Robolectric.buildActivity(GosChangeUserPasswordActivity.class).setup().get();
        type(c, R.id.et_old_password, old);
        type(c, R.id.et_new_password, n1);
        type(c, R.id.et_new_password_again, n2);
        click(c, R.id.btn_confirm);
        return c;
    }

    @Test
    public void changePasswordChecksInputAndOldPassword() {
        login("ann", "pw1");
        // An empty field gives the shared prompt, here for the new password pair.
        changePassword("pw1", "", "");
        assertToast(R.string.please_input_password);
        // Mismatched new passwords stop the change before it reaches the SDK.
        changePassword("pw1", "new1", "new2");
        assertToast(R.string.password_not_same);
        // A wrong old password fails at the SDK: the screen stays open and the stored password is
        // unchanged.
        GosChangeUserPasswordActivity c = changePassword("bad", "new1", "new1");
        assertToast(R.string.change_password_fail);
        assertFalse(c.isFinishing());
        assertEquals("pw1", sp.getPassword());
    }

    @Test
    public void changedPasswordIsStoredAndLogsIn() {
        // Logs in first so a token is saved; reading the started intent also consumes it.
        assertNotNull(shadowOf(login("ann", "pw1")).getNextStartedActivity());
        GosChangeUserPasswordActivity c = changePassword("pw1", "new1", "new1");
        assertToast(R.string.change_password_success);
        assertTrue(c.isFinishing());
        assertEquals("new1", sp.getPassword());
        // The old password no longer logs in, so no activity starts, while the new password opens
        // the main screen.
        assertNull(shadowOf(login("ann", "pw1")).getNextStartedActivity());
        follow(login("ann", "new1"), MainControlActivity.class);
    }
}
