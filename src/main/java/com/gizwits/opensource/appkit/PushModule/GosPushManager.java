/*
 * Keeps one push channel ID per installation in the "push" preferences file. init must run first;
 * bind and unbind then pass that ID, together with a user's token, to the SDK.
 */
package com.gizwits.opensource.appkit.PushModule;

import android.content.Context;
import android.content.SharedPreferences;

import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizPushType;

import java.util.UUID;

/**
 * 绑定/解绑本机的推送通道。通道号由本机生成并保存，保持不变。
 */
public final class GosPushManager {

    /**
     * Null until init has run; both SDK calls read it.
     */
    private static String channelID;

    public static void init(Context context) {
        SharedPreferences sp = context.getSharedPreferences("push", Context.MODE_PRIVATE);
        channelID = sp.getString("channelID", null);
        // Only on the first run is a random UUID created and saved with apply, which writes in the
        // background; later runs read back the same value.
        if (channelID == null) {
            channelID = UUID.randomUUID().toString();
            sp.edit().putString("channelID", channelID).apply();
        }
    }

    public static void pushBindService(String token) {
        GizWifiSDK.sharedInstance().channelIDBind(token, channelID, null, GizPushType.GizPushJiGuang);
    }

    public static void pushUnBindService(String token) {
        GizWifiSDK.sharedInstance().channelIDUnBind(token, channelID);
    }
}
