// Stand-in for the device-cloud SDK (an in-memory model, not the real service).
package com.gizwits.gizwifisdk.listener;

import com.gizwits.gizwifisdk.api.GizUserInfo;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiGroup;
import com.gizwits.gizwifisdk.api.GizWifiSSID;
import com.gizwits.gizwifisdk.enumration.GizEventType;
import com.gizwits.gizwifisdk.enumration.GizScheduleStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SDK-wide callbacks, all empty; GizWifiSDK delivers them on the main thread.
 */
public class GizWifiSDKListener {

    /**
     * This stub declares only part of the real SDK listener's callbacks, so an app override of any
     * other callback is never called here.
     */
    public void didNotifyEvent(GizEventType eventType, Object eventSource, GizWifiErrorCode eventID, String eventMessage) {
    }

    public void didSetDeviceOnboarding(GizWifiErrorCode result, String mac, String did, String productKey) {
    }

    public void didGetSSIDList(GizWifiErrorCode result, List<GizWifiSSID> ssidList) {
    }

    public void didDiscovered(GizWifiErrorCode result, List<GizWifiDevice> deviceList) {
    }

    public void didUpdateProduct(GizWifiErrorCode result, String productKey, String productName) {
    }

    public void didBindDevice(GizWifiErrorCode result, String did) {
    }

    public void didUnbindDevice(GizWifiErrorCode result, String did) {
    }

    public void didGetCaptchaCode(GizWifiErrorCode result, String token, String captchaID, String captchaPath) {
    }

    public void didRequestSendPhoneSMSCode(GizWifiErrorCode result, String token) {
    }

    public void didVerifyPhoneSMSCode(GizWifiErrorCode result) {
    }

    public void didRegisterUser(GizWifiErrorCode result, String uid, String token) {
    }

    public void didUserLogin(GizWifiErrorCode result, String uid, String token) {
    }

    public void didChangeUserPassword(GizWifiErrorCode result) {
    }

    public void didChangeUserInfo(GizWifiErrorCode result) {
    }

    public void didTransAnonymousUser(GizWifiErrorCode result) {
    }

    public void didGetGroups(GizWifiErrorCode result, List<GizWifiGroup> groupList) {
    }

    public void didGetCurrentCloudService(GizWifiErrorCode result, ConcurrentHashMap<String, String> cloudServiceInfo) {
    }

    public void didGetUserInfo(GizWifiErrorCode result, GizUserInfo userInfo) {
    }

    public void didDisableLAN(GizWifiErrorCode result) {
    }

    public void didChannelIDBind(GizWifiErrorCode result) {
    }

    public void didChannelIDUnBind(GizWifiErrorCode result) {
    }

    public void didCreateScheduler(GizWifiErrorCode result, String schedulerID) {
    }

    public void didDeleteScheduler(GizWifiErrorCode result) {
    }

    public void didGetSchedulerStatus(GizWifiErrorCode result, String did, String schedulerID,
            GizScheduleStatus status, ConcurrentHashMap<String, Boolean> validMap) {
    }

    public void didGetDevicesToSetServerInfo(GizWifiErrorCode result, List<ConcurrentHashMap<String, String>> devices) {
    }

    public void didSetDeviceServerInfo(GizWifiErrorCode result, String did) {
    }
}
