/*
 * Maps a device's product key to the UI classes used to show it: the control fragment, an optional
 * start activity and an optional guide activity. Each method switches on the key string. The two
 * freezer keys share one branch, the pet house key has its own case, and any other key falls to
 * the default.
 */
package com.mirorio.konka.main;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.mirorio.konka.freezer.activity.FreezerGuideActivity;
import com.mirorio.konka.freezer.fragment.FreezerControlFragment;
import com.mirorio.pethouse.fragment.PetHouseControlFragment;

/**
 * 根据设备类型选择对应的控制界面
 *
 */

public final class DeviceViewSelector {
    /**
     * 根据产品类型返回设备fragment
     * @param device    设备
     * @return  fragment    设备对应的fragment
     */
    public static final Class<? extends Fragment> getDeviceFragmentClass(GizWifiDevice device){
        // A key that is not listed falls back to the freezer fragment, so this never returns null.
        // A null product key would throw, because a Java switch on a null String does.
        switch (device.getProductKey()) {
            case "YOUR_FREEZER_PRODUCT_KEY":
            case "YOUR_FREEZER_FT_PRODUCT_KEY":
                return FreezerControlFragment.class;

            case "YOUR_PET_HOUSE_PRODUCT_KEY":
                return PetHouseControlFragment.class;
            default:
                return FreezerControlFragment.class;
        }
    }

    /**
     * 根据设备类型跳转设备首页
     * @param device    设备
     * @return  如果返回null，直接跳转主控界面，否则跳转到指定界面
     */
    public static final Class<? extends Activity> getDeviceActivityClass(GizWifiDevice device){
        // Every case falls through to the default, so this returns null for any key, which the
        // caller takes as going straight to the main control screen.
        switch (device.getProductKey()) {
            case "YOUR_FREEZER_PRODUCT_KEY":
            case "YOUR_FREEZER_FT_PRODUCT_KEY":

            case "YOUR_PET_HOUSE_PRODUCT_KEY":
            default:
                return null;
        }
    }

    /**
     * 根据设备类型返回设备引导界面
     * @param device    设备
     * @return  设备对应的引导界面，没有则返回null
     */
    public static final Class<? extends Activity> getDeviceGuideActivityClass(GizWifiDevice device){
        // Delegates with the device's product key, so both overloads give the same answer for the
        // same device.
        return getDeviceGuideActivityClass(device.getProductKey());
    }
    /**
     * 根据设备类型返回设备引导界面
     * @param productKey    设备ProductKey
     * @return  如果返回null，直接跳转主控界面，否则跳转到指定界面
     */
    public  static final Class<? extends Activity> getDeviceGuideActivityClass(String productKey){
        // Only the two freezer keys have a guide; the pet house key and unknown keys return null.
        // Example: the FT freezer key falls through to the first case and yields
        // FreezerGuideActivity.
        switch (productKey) {
            case "YOUR_FREEZER_PRODUCT_KEY":
            case "YOUR_FREEZER_FT_PRODUCT_KEY":
                return FreezerGuideActivity.class;
            case "YOUR_PET_HOUSE_PRODUCT_KEY":
            default:
                return null;
        }
    }
}
