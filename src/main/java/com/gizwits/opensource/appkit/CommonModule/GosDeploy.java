/*
 * Static deployment settings: GosApplication hands the app ID, secret and product keys to the SDK
 * at start-up, and the login screen shows its guest button only while the anonymous-login flag is
 * true.
 */
package com.gizwits.opensource.appkit.CommonModule;

import java.util.Arrays;
import java.util.List;

/**
 * 应用部署配置
 */
public final class GosDeploy {

    public static String setAppID() {
        return "YOUR_APP_ID";
    }

    public static String setAppSecret() {
        return "YOUR_APP_SECRET";
    }

    /**
     * 是否允许游客登录
     */
    public static boolean setAnonymousLogin() {
        return true;
    }

    public static List<String> setProductKeyList() {
        // This is a fixed-size list from Arrays.asList, so adding or removing entries on it
        // throws.
        return Arrays.asList("YOUR_FREEZER_PRODUCT_KEY", "YOUR_FREEZER_FT_PRODUCT_KEY",
                "YOUR_PET_HOUSE_PRODUCT_KEY");
    }
}
