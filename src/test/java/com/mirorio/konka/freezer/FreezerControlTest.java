/*
 * Drives the freezer control panel inside the main screen through the SDK's test hooks. start
 * binds one online freezer, reports its data points and logs in before launching, so the first
 * report is already there when the screen subscribes. Later reports and taps both end in settle,
 * which lets a sent command come back as a report before any assertion reads the views. Every view
 * helper reads from the activity held in a, so start, or the offline test's own setup, must run
 * first. The warning test depends on a real timer thread and on the over-threshold time stored per
 * device id.
 */
package com.mirorio.konka.freezer;

import static com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus.GizDeviceOffline;
import static com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus.GizDeviceOnline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.opensource.appkit.R;
import com.mirorio.konka.main.MainControlTest;
import com.mirorio.konka.main.activity.MainControlActivity;
import com.mirorio.utils.WarningSpUtils;
import com.mirorio.view.dialog.CommonDialog;
import com.mirorio.view.dialog.TipsDialog;
import com.mirorio.view.pop.DeviceSettingListPop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FreezerControlTest {
    private final GizWifiSDK sdk = GizWifiSDK.sharedInstance();
    private GizWifiDevice freezer;
    /**
     * The launched main screen; set by start or by the offline test, and read by every view helper
     * below.
     */
    private MainControlActivity a;

    @Before
    public void setUp() {
        // Runs before each test, so every test begins from the SDK's reset state rather than
        // another test's accounts and devices.
        GizWifiSDK.reset();
    }

    /** One bound freezer with these data points, shown on the main screen. */
    private void start(Object... points) {
        String uid = sdk.addAccount("cy", "pw", "13800000003");
        freezer = sdk.addDevice("BB:00:00:00:00:01", MainControlTest.FREEZER, "Freezer", uid, GizDeviceOnline);
        // The points are reported before login and launch, so the screen's first status request
        // already carries them.
        report(points);
        MainControlTest.login("cy", "pw");
        a = MainControlTest.launch();
    }

    /** The appliance changes its data points; each change comes as a report. */
    private void report(Object... points) {
        // Points are read as name/value pairs in the given order, and each pair is one report; an
        // odd count makes points[i + 1] throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < points.length; i += 2) {
            sdk.changeDeviceData(freezer.getDid(), (String) points[i], points[i + 1]);
        }
        // One settle after all pairs, so the screen sees the whole batch before the caller
        // asserts.
        MainControlTest.settle();
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        MainControlTest.settle();
    }

    /** Opens the popup of that view and picks the entry at position. */
    private void pick(int id, int entries, int position) {
        a.findViewById(id).performClick();
        // The popup is taken as the latest one the application showed, so the click above must be
        // the one that opened it.
        DeviceSettingListPop pop = (DeviceSettingListPop) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow();
        // The list length is checked before picking, e.g. 10 entries for the freezer room target.
        assertEquals(entries, pop.lv_setting.getAdapter().getCount());
        // No row view is passed, and the position doubles as the item id.
        pop.lv_setting.performItemClick(null, position, position);
        MainControlTest.settle();
        // Picking an entry must also close the popup.
        assertFalse(pop.isShowing());
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private boolean selected(int id) {
        return a.findViewById(id).isSelected();
    }

    private int visibility(int id) {
        return a.findViewById(id).getVisibility();
    }

    /**
     * Checks the five views that follow the quality value: the formatted number, the display image
     * resource, the top bar colour, the fresh-room target text colour and the label. shown can
     * differ from the reported value, as 130 shows as 100.
     */
    private void assertQuality(int shown, int image, int bar, int textColor, int label) {
        assertEquals(a.getString(R.string.environment_quality, shown), text(R.id.tv_environment_quality_value));
        ImageView display = a.findViewById(R.id.iv_display_bg);
        assertEquals(image, shadowOf(display.getDrawable()).getCreatedFromResId());
        assertEquals(a.getColor(bar), ((ColorDrawable) a.findViewById(R.id.rl_top_bar).getBackground()).getColor());
        assertEquals(a.getColor(textColor),
                ((TextView) a.findViewById(R.id.tv_fresh_room_target_temperature)).getCurrentTextColor());
        assertEquals(a.getString(label), text(R.id.tv_environment_quality_dsp));
    }

    /**
     * The sterilization button text is this format string filled with the label of one level.
     */
    private String level(int label) {
        return a.getString(R.string.ozone_sterilization_level, a.getString(label));
    }

    @Test
    public void reportShowsTemperaturesQualitySterilizationModeAndOffline() {
        // WorkMode 2 selects eco, and Status_FreshDoor 1 shows the door warning and hides the
        // freezer name; while OnOff_FreshRoom is true, the fresh-room target shows the no-data
        // text rather than 5.
        start("OnOff_FreshRoom", true, "Temperature_Target_FreshRoom", 5,
                "Temperature_Target_FreezerRoom", -18, "Environment_Quality", 50, "Status_FreshDoor", 1,
                "PurifyStatus", 4, "Purifying_Switch", false, "WorkMode", 2);
        assertEquals(View.VISIBLE, MainControlTest.shown(a).getView().getVisibility());
        assertEquals(a.getString(R.string.no_data), text(R.id.tv_fresh_room_target_temperature));
        assertEquals("-18", text(R.id.tv_freezer_room_target_temperature));
        assertEquals(View.VISIBLE, visibility(R.id.tv_fresh_door_status));
        assertEquals(View.GONE, visibility(R.id.tv_freezer_name));
        // A quality of 50 counts as bad.
        assertQuality(50, R.mipmap.home_display_bad, R.color.bg_bad, R.color.text_bad, R.string.abnormal);
        // PurifyStatus 4 with Purifying_Switch off shows the off level, leaves the button
        // unselected and hides the animation.
        assertEquals(level(R.string.purify_status_off), text(R.id.btn_ozone_sterilization_level));
        assertFalse(selected(R.id.btn_ozone_sterilization_level));
        assertEquals(View.INVISIBLE, visibility(R.id.iv_display_animation_bg));
        assertTrue(selected(R.id.ll_eco));

        report("OnOff_FreshRoom", false, "Status_FreshDoor", 0, "Environment_Quality", 70,
                "PurifyStatus", 2, "Purifying_Switch", true, "WorkMode", 3);
        // With OnOff_FreshRoom now false, the stored fresh target of 5 is shown.
        assertEquals("5", text(R.id.tv_fresh_room_target_temperature));
        assertEquals("Freezer", text(R.id.tv_freezer_name));
        assertEquals(View.GONE, visibility(R.id.tv_fresh_door_status));
        // A quality of 70 counts as normal, not bad.
        assertQuality(70, R.mipmap.home_display_normal, R.color.bg_normal, R.color.text_normal, R.string.well_air);
        // PurifyStatus 2 with the switch on shows the middle level, selects the button and shows
        // the animation.
        assertEquals(level(R.string.purify_status_middle), text(R.id.btn_ozone_sterilization_level));
        assertTrue(selected(R.id.btn_ozone_sterilization_level));
        assertEquals(View.VISIBLE, visibility(R.id.iv_display_animation_bg));
        // WorkMode 3 selects quick freeze, clears eco and shows the quick cooling icon.
        assertTrue(selected(R.id.ll_quick_freeze) && !selected(R.id.ll_eco));
        assertEquals(View.VISIBLE, visibility(R.id.iv_quick_cooling));

        report("Environment_Quality", 130);
        // The reported 130 is shown as 100 and counts as good.
        assertQuality(100, R.mipmap.home_display_good, R.color.bg_good, R.color.text_good, R.string.freshness);

        // Going offline swaps the control panel for the offline panel.
        sdk.changeDeviceNetStatus(freezer.getDid(), GizDeviceOffline);
        MainControlTest.settle();
        assertEquals(View.VISIBLE, visibility(R.id.ll_device_offline));
        assertEquals(View.GONE, visibility(R.id.ll_device_control));
    }

    @Test
    public void buttonsAndPopupsSendCommandsThatComeBackInTheNextReport() {
        start("OnOff_ChildLock", false, "OnOff_FreshRoom", false, "WorkMode", 0, "PurifyStatus", 0,
                "Temperature_Target_FreshRoom", 5, "Temperature_Target_FreezerRoom", -18,
                "Environment_Quality", 90);
        // The selection follows the report that comes back during click's settle, so two taps on
        // the lock return it to the start.
        click(R.id.imb_child_lock);
        assertTrue(selected(R.id.imb_child_lock));
        click(R.id.imb_child_lock);
        assertFalse(selected(R.id.imb_child_lock));

        // Quick freeze replaces eco, and tapping a mode that is already selected turns it off.
        click(R.id.ll_eco);
        assertTrue(selected(R.id.ll_eco));
        click(R.id.ll_quick_freeze);
        assertTrue(selected(R.id.ll_quick_freeze) && !selected(R.id.ll_eco));
        click(R.id.ll_quick_freeze);
        assertFalse(selected(R.id.ll_quick_freeze));
        click(R.id.ll_quick_cold);
        assertTrue(selected(R.id.ll_quick_cold));
        // Quick cold shows the fresh icon.
        assertEquals(View.VISIBLE, visibility(R.id.iv_quick_fresh));
        click(R.id.ll_quick_cold);
        assertFalse(selected(R.id.ll_quick_cold));

        // Sterilization has 5 entries: position 1 is the high level and position 4 is off.
        pick(R.id.btn_ozone_sterilization_level, 5, 1);
        assertEquals(level(R.string.purify_status_height), text(R.id.btn_ozone_sterilization_level));
        pick(R.id.btn_ozone_sterilization_level, 5, 4);
        assertEquals(level(R.string.purify_status_off), text(R.id.btn_ozone_sterilization_level));
        // Freezer targets have 10 entries, from -24 at position 0 to -15 at position 9, one degree
        // apart.
        pick(R.id.tv_freezer_room_target_temperature, 10, 0);
        assertEquals("-24", text(R.id.tv_freezer_room_target_temperature));
        pick(R.id.tv_freezer_room_target_temperature, 10, 9);
        assertEquals("-15", text(R.id.tv_freezer_room_target_temperature));
        // Fresh targets have 12 entries: positions 0 to 10 give 2 to 12, and the last, position
        // 11, leaves the no-data text.
        pick(R.id.tv_fresh_room_target_temperature, 12, 0);
        assertEquals("2", text(R.id.tv_fresh_room_target_temperature));
        pick(R.id.tv_fresh_room_target_temperature, 12, 10);
        assertEquals("12", text(R.id.tv_fresh_room_target_temperature));
        pick(R.id.tv_fresh_room_target_temperature, 12, 11);
        assertEquals(a.getString(R.string.no_data), text(R.id.tv_fresh_room_target_temperature));

        // With the fresh room now showing no data, quick cold is refused with a toast and stays
        // unselected.
        click(R.id.ll_quick_cold);
        assertEquals(a.getString(R.string.fresh_room_is_off), ShadowToast.getTextOfLatestToast());
        assertFalse(selected(R.id.ll_quick_cold));

        // Tapping the quality label opens the tips dialog with the quality explanation.
        click(R.id.tv_environment_quality_dsp);
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips instanceof TipsDialog && tips.isShowing());
        assertEquals(a.getString(R.string.environment_quality_tips),
                ((TextView) tips.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void lockAndModeTapsOnAFreezerWithNoReportSendNothing() {
        String uid = sdk.addAccount("cy", "pw", "13800000003");
        // The freezer is added offline and nothing is reported, so the screen holds no data when
        // the taps come.
        freezer = sdk.addDevice("BB:00:00:00:00:01", MainControlTest.FREEZER, "Freezer", uid, GizDeviceOffline);
        MainControlTest.login("cy", "pw");
        a = MainControlTest.launch();
        assertEquals(View.VISIBLE, visibility(R.id.ll_device_offline));
        click(R.id.imb_child_lock);
        click(R.id.ll_eco);
        // Without a report, neither tap may select its view.
        assertFalse(selected(R.id.imb_child_lock) || selected(R.id.ll_eco));
    }

    private int warningsShown() {
        int count = 0;
        // Counts every shown CommonDialog whose content is the quality warning, so a second
        // showing counts again even after the first was closed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView content = dialog.findViewById(R.id.tv_content);
            if (dialog instanceof CommonDialog && content.getText().toString()
                    .equals(a.getString(R.string.freezer_environment_quality_warning))) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void qualityBelow70ForHalfAnHourWarnsOnceAndAGoodReportClearsIt() throws Exception {
        // A quality of 60 is below 70, so the screen stores when it first saw it, which is a time
        // above 0.
        start("Environment_Quality", 60);
        WarningSpUtils times = new WarningSpUtils(a);
        assertTrue(times.getAirIndicatorOverThresholdTime(freezer.getDid()) > 0);
        // Moves the stored start back 31 minutes, past the half hour, so the next timer tick
        // should warn.
        times.setAirIndicatorOverThresholdTime(freezer.getDid(), System.currentTimeMillis() - 31 * 60 * 1000L);
        // the warning timer is a real thread ticking every second; a slow machine gets longer
        for (int i = 0; i < 100 && warningsShown() == 0; i++) {
            // The loop polls up to 100 times at 100 ms, about 10 s, idling the main looper each
            // time so a posted dialog gets shown.
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        Thread.sleep(1500); // at least one more tick, which must not warn again
        ShadowLooper.idleMainLooper();
        // The extra tick above must not have added a second warning.
        assertEquals(1, warningsShown());
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());

        // A report of 70 is no longer below the limit, so it closes the warning and resets the
        // stored time to -1.
        report("Environment_Quality", 70);
        assertFalse(warning.isShowing());
        assertEquals(-1, times.getAirIndicatorOverThresholdTime(freezer.getDid()));
    }
}
