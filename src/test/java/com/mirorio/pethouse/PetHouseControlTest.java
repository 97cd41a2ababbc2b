/*
 * Robolectric tests that open the main control screen on a pet-house appliance and check it
 * against the device's data points. Each test registers an account and a device in the freshly
 * reset SDK object, feeds values through report(), logs in and launches MainControlActivity with
 * the MainControlTest helpers, then reads views by id. The helpers share state: report() needs
 * `pet` set and the view helpers need `a` set, so each test assigns both before calling them.
 * After every action MainControlTest.settle() is called so that posted work runs before anything
 * is asserted. The first test also swaps the device listener to capture the commands that taps
 * send.
 */
package com.mirorio.pethouse;

import static com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus.GizDeviceOffline;
import static com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus.GizDeviceOnline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.gizwits.opensource.appkit.R;
import com.mirorio.konka.main.MainControlTest;
import com.mirorio.konka.main.activity.ErrorQueryActivity;
import com.mirorio.konka.main.activity.MainControlActivity;
import com.mirorio.pethouse.fragment.PetHouseControlFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
public class PetHouseControlTest {
    private final GizWifiSDK sdk = GizWifiSDK.sharedInstance();
    private GizWifiDevice pet;
    private MainControlActivity a;

    @Before
    public void setUp() {
        // Every test adds the same account "dd" and the same MAC, so shared SDK state must be
        // cleared between tests.
        GizWifiSDK.reset();
    }

    /** The appliance changes its data points; each change comes as a report. */
    private void report(Object... points) {
        // Points alternate name and value, so i steps by 2. For example, report("Temperature", 36,
        // "Humidity", 81) makes two calls. An odd count throws at points[i + 1], and a non-String
        // name throws on the cast.
        for (int i = 0; i < points.length; i += 2) {
            sdk.changeDeviceData(pet.getDid(), (String) points[i], points[i + 1]);
        }
        // Settled once after all changes, so the screen has handled every point before the caller
        // asserts.
        MainControlTest.settle();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private boolean marked(int id) {
        return a.findViewById(id).isSelected();
    }

    /**
     * The cast covers both the checkbox ids and the switch id.
     */
    private boolean checked(int id) {
        return ((CompoundButton) a.findViewById(id)).isChecked();
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        // performClick runs the listener at once; settling also runs whatever it posted, such as a
        // command sent to the device.
        MainControlTest.settle();
    }

    @Test
    public void reportShowsTheHouseAndTheSwitchesSendMotorSpeedAndLight() {
        String uid = sdk.addAccount("dd", "pw", "13800000004");
        pet = sdk.addDevice("CC:00:00:00:00:01", MainControlTest.PET_HOUSE, "PetHouse", uid, GizDeviceOnline);
        // These values are set before login and launch, so the first assertions test what the
        // screen reads on opening rather than a live update.
        report("Temperature", 36, "Humidity", 81, "Infrared", true, "Motor_Speed", -5, "LED_OnOff", true);
        MainControlTest.login("dd", "pw");
        a = MainControlTest.launch();
        // The PET_HOUSE product key is what makes the main screen pick this fragment.
        assertTrue(MainControlTest.shown(a) instanceof PetHouseControlFragment);
        assertEquals("36", text(R.id.tv_house_temperature));
        assertEquals("81", text(R.id.tv_house_humidity));
        assertEquals(a.getString(R.string.pet_at_home), text(R.id.tv_pet_home_status));
        // With 36 and 81 both icons are marked, and with 35 and 80 (checked below) neither is, so
        // the marking thresholds lie between those pairs.
        assertTrue(marked(R.id.iv_temperature_status) && marked(R.id.iv_humidity_status));
        // The sign of Motor_Speed picks the switch: -5 checks dehumidify, 5 checks blow, and 0
        // (checked below) checks neither.
        assertTrue(checked(R.id.cb_dehumidify_switch) && !checked(R.id.cb_blow_switch));
        assertTrue(checked(R.id.sw_light_switch));

        report("Temperature", 35, "Humidity", 80, "Infrared", false, "Motor_Speed", 5);
        assertEquals("35", text(R.id.tv_house_temperature));
        assertEquals("80", text(R.id.tv_house_humidity));
        assertEquals(a.getString(R.string.no_pet_at_home), text(R.id.tv_pet_home_status));
        assertFalse(marked(R.id.iv_temperature_status) || marked(R.id.iv_humidity_status));
        assertTrue(checked(R.id.cb_blow_switch) && !checked(R.id.cb_dehumidify_switch));
        report("Motor_Speed", 0, "LED_OnOff", false);
        assertFalse(checked(R.id.cb_blow_switch) || checked(R.id.cb_dehumidify_switch));
        assertFalse(checked(R.id.sw_light_switch));

        // From here the device's reports come to the test, to read the values sent.
        final Map<String, Object> device = new HashMap<>();
        // The screen's own listener is kept before it is replaced, so that a report can still be
        // delivered straight to the screen later on.
        GizWifiDeviceListener screen = ReflectionHelpers.getField(pet, "listener");
        // From here the screen gets no SDK reports. Its switches change only through taps and the
        // direct call further down.
        pet.setListener(new GizWifiDeviceListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void didReceiveData(GizWifiErrorCode result, GizWifiDevice d,
                                       ConcurrentHashMap<String, Object> dataMap, int sn) {
                // putAll keeps the last value per key, so `device` holds the most recent value
                // sent for each point.
                device.putAll((Map<String, Object>) dataMap.get("data"));
            }
        });
        // Starting from Motor_Speed 0 with both boxes clear: tapping blow sends 5, tapping it
        // again sends 0, then dehumidify sends -5.
        click(R.id.cb_blow_switch);
        assertEquals(5, device.get("Motor_Speed"));
        click(R.id.cb_blow_switch);
        assertEquals(0, device.get("Motor_Speed"));
        click(R.id.cb_dehumidify_switch);
        assertEquals(-5, device.get("Motor_Speed"));
        click(R.id.sw_light_switch);
        assertEquals(true, device.get("LED_OnOff"));

        // A report from before these taps comes late: the switches show it, and it is not sent back.
        ConcurrentHashMap<String, Object> stale = new ConcurrentHashMap<>();
        // Here "data" is a string rather than the map the test listener casts, so the screen must
        // read this string form too for the assertions below to pass.
        stale.put("data", "{Motor_Speed:5,LED_OnOff:false}");
        screen.didReceiveData(GizWifiErrorCode.GIZ_SDK_SUCCESS, pet, stale, 0);
        MainControlTest.settle();
        assertTrue(checked(R.id.cb_blow_switch) && !checked(R.id.sw_light_switch));
        // If showing the stale report had fired the switches' send logic, these would now read 5
        // and false.
        assertEquals(-5, device.get("Motor_Speed"));
        assertEquals(true, device.get("LED_OnOff"));
    }

    @Test
    public void houseOfflineAtOpenIsSubscribedOnceOnline() {
        String uid = sdk.addAccount("dd", "pw", "13800000004");
        pet = sdk.addDevice("CC:00:00:00:00:01", MainControlTest.PET_HOUSE, "PetHouse", uid, GizDeviceOffline);
        report("Temperature", 22);
        MainControlTest.login("dd", "pw");
        a = MainControlTest.launch();
        // The device comes online only after the screen has opened, so the 22 below can only
        // appear if the screen subscribes on that change.
        sdk.changeDeviceNetStatus(pet.getDid(), GizDeviceOnline);
        MainControlTest.settle();
        assertEquals("22", text(R.id.tv_house_temperature));
        // getLatestDialog gives null if no dialog was ever shown, so this requires a dialog to
        // have appeared and to be closed once the device is online.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void reportAfterReturnFromFaultQueryShows() {
        String uid = sdk.addAccount("dd", "pw", "13800000004");
        pet = sdk.addDevice("CC:00:00:00:00:01", MainControlTest.PET_HOUSE, "PetHouse", uid, GizDeviceOnline);
        report("Temperature", 22, "Humidity", 50);
        MainControlTest.login("dd", "pw");
        // The controller is kept, unlike with launch(), so the test can drive the main screen's
        // lifecycle by hand.
        ActivityController<MainControlActivity> main = Robolectric.buildActivity(MainControlActivity.class).setup();
        a = main.get();
        MainControlTest.settle();
        assertEquals("22", text(R.id.tv_house_temperature));

        click(R.id.ll_error_query);
        // The tap must have started an activity; its intent is reused to build the fault query
        // screen.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertNotNull(intent);
        // The main screen pauses before the query screen is set up and stops after it, then
        // restarts once the query screen is finished and destroyed.
        main.pause();
        ActivityController<ErrorQueryActivity> query = Robolectric.buildActivity(ErrorQueryActivity.class, intent).setup();
        MainControlTest.settle();
        main.stop();
        query.get().finish();
        query.pause().stop().destroy();
        main.restart().start().resume();
        MainControlTest.settle();

        // This update arrives after the pause, stop and restart, so it shows only if the screen
        // still receives reports after returning.
        report("Temperature", 37, "Humidity", 90);
        assertEquals("37", text(R.id.tv_house_temperature));
        assertEquals("90", text(R.id.tv_house_humidity));
    }
}
