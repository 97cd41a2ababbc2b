/*
 * Runs once per process start: it first loads or creates the push channel ID, then starts the
 * Gizwits SDK with the deployment's app ID, secret and product keys.
 */
package com.gizwits.opensource.appkit;

import android.app.Application;

import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.opensource.appkit.CommonModule.GosDeploy;
import com.gizwits.opensource.appkit.PushModule.GosPushManager;

/**
 * 应用启动时初始化推送通道并启动 SDK
 */
public class GosApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // This runs before the SDK starts, so channelID is already set when a later login calls
        // pushBindService.
        GosPushManager.init(this);
        GizWifiSDK.sharedInstance().startWithAppID(this, GosDeploy.setAppID(),
                GosDeploy.setAppSecret(), GosDeploy.setProductKeyList());
    }
}
