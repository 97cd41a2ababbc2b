package com.gizwits.opensource.appkit;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: seeds the SDK stand-in with one account and one device of each product,
 * launches the manifest's launcher activity and prints what its screen shows. Not run by
 * `mvn test` (its name is no test's); run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        GizWifiSDK.reset();
        GizWifiSDK sdk = GizWifiSDK.sharedInstance();
        String uid = sdk.addAccount("demo", "123456", "13800000000");
        sdk.addDevice("AA:BB:CC:00:00:01", "YOUR_FREEZER_PRODUCT_KEY", "冰箱", uid, GizWifiDeviceNetStatus.GizDeviceOnline);
        sdk.addDevice("AA:BB:CC:00:00:02", "YOUR_FREEZER_FT_PRODUCT_KEY", "冰箱FT", uid, GizWifiDeviceNetStatus.GizDeviceOnline);
        sdk.addDevice("AA:BB:CC:00:00:03", "YOUR_PET_HOUSE_PRODUCT_KEY", "宠物屋", uid, GizWifiDeviceNetStatus.GizDeviceOnline);
        Activity activity = StartTest.launch();
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
