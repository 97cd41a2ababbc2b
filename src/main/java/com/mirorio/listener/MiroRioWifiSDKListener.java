/*
 * Reports failures of SDK-level callbacks: device onboarding, SSID lists, discovery, products,
 * binding, captcha and SMS codes, user accounts, groups, cloud service, LAN, channel ID binding,
 * schedulers and device server info. Every override calls the parent method with unchanged
 * arguments, and then hands any result other than GIZ_SDK_SUCCESS to DefaultErrorHandler along
 * with the stored activity. Only the error code reaches the handler. Identifiers, tokens and lists
 * that come with it are left to the parent and to subclasses, which should call super so that the
 * error check still runs.
 */
package com.mirorio.listener;

import android.app.Activity;

import com.gizwits.gizwifisdk.api.GizUserInfo;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiGroup;
import com.gizwits.gizwifisdk.api.GizWifiSSID;
import com.gizwits.gizwifisdk.enumration.GizScheduleStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;
import com.mirorio.error.DefaultErrorHandler;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 在SDK获取数据异常时，如果用户选择进行弹框提示， 该类提供默认实现。
 */
public class MiroRioWifiSDKListener extends GizWifiSDKListener {

    /**
     * Final and set only in the constructor, so every error report from this listener goes to the
     * same activity.
     */
    private final Activity mActivity;

    public MiroRioWifiSDKListener(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void didSetDeviceOnboarding(GizWifiErrorCode result, String mac, String did, String productKey) {
        // The mac, did and productKey are forwarded untouched; the error report below cannot say
        // which device failed onboarding.
        super.didSetDeviceOnboarding(result, mac, did, productKey);
        if (GizWifiErrorCode.GIZ_SDK_SUCCESS != result) {
            DefaultErrorHandler.handleError(result, mActivity);
        }
    }

    @Override
    public void didGetSSIDList(GizWifiErrorCode result, List<GizWifiSSID> wifiSSIDList) {
        super.didGetSSIDList(result, wifiSSIDList);
        if (GizWifiErrorCode.GIZ_SDK_SUCCESS != result) {
            DefaultErrorHandler.handleError(result, mActivity);
        }
    }

    @Override
    public void didDiscovered(GizWifiErrorCode result, List<GizWifiDevice> deviceList) {
        // A failed discovery is reported here, but the device list itself is never read by this
        // class.
        super.didDiscovered(result, deviceList);
        if (GizWifiErrorCode.GIZ_SDK_SUCCESS != result) {
            DefaultErrorHandler.handleError(result, mActivity);
        }
    }

    @Override
    public void didUpdateProduct(GizWifiErrorCode result, String productKey, String productName) {
        super.didUpdateProduct(result, productKey, productName);
        if (GizWifiErrorCode.GIZ_SDK_SUCCESS != result) {
            DefaultErrorHandler.handleError(result, mActivity);
        }
    }

    @Override
    public void didBindDevice(GizWifiErrorCode result, String did) {
        // The did goes only to the parent; the failure report carries the error code alone.
        super.didBindDevice(result, did);
        if (GizWifiErrorCode.GIZ_SDK_SUCCESS != result) {
            DefaultErrorHandler.handleError(result, mActivity);
        }
    }

    @Override
    public void didUnbindDevice(GizWifiErrorCode result, String did) {
        // Unbinding follows the same rule as binding: parent first, then the handler on any
        // non-success result.
        super.didUnbindDevice(result, did);
        if (GizWifiErrorCode.GIZ_SDK_SUCCESS != result) {
            DefaultErrorHandler.handleError(result, mActivity);
        }
    }

    @Override
    public void didGetCaptchaCode(GizWifiErrorCode result, String token, String captchaID, String captchaPath) {
        // Token, captchaID and captchaPath are not checked or kept here, even when the result is a
        // success.
        super.didGetCaptchaCode(result, token, captchaID, captchaPath);
        if (GizWifiErrorCode.GIZ_SDK_SUCCESS != result) {
            DefaultErrorHandler.handleError(result, mActivity);
        }
    }

    @Override
    public void didRequestSendPhoneSMSCode(GizWifiErrorCode result, String token) {
        super.didRequestSendPhoneSMSCode(result, token);
        if (GizWifiErrorCode.GIZ_SDK_SUCCESS != result) {
            DefaultErrorHandler.handleError(result, mActivity);
        }
    }

    @Override
    public void didVerifyPhoneSMSCode(GizWifiErrorCode result) {
        super.didVerifyPhoneSMSCode(result);
        if (GizWifiErrorCode.GIZ_SDK_SUCCESS != result) {
            DefaultErrorHandler.handleError(result, mActivity);
        }
    }

    @Override
    public void didRegisterUser(GizWifiErrorCode result, String uid, String token) {
        super.didRegisterUser(result, uid, token);
        if (GizWifiErrorCode.GIZ_SDK_SUCCESS != result) {
            DefaultErrorHandler.handleError(result, mActivity);
        }
    }

    @Override
    public void didUserLogin(GizWifiErrorCode result, String uid, String token) {
        // uid and token are only forwarded; this class stores no login state, so saving them is up
        // to a subclass.
        super.didUserLogin(result, uid, token);
        if (GizWifiErrorCode.GIZ_SDK_SUCCESS != result) {
            DefaultErrorHandler.handleError(result, mActivity);
        }
    }

    @Override
    public void didChangeUserPassword(GizWifiErrorCode result) {
        super.didChangeUserPassword(result);
        if (GizWifiErrorCode.GIZ_SDK_SUCCESS != result) {
            DefaultErrorHandler.handleError(result, mActivity);
        }
    }

    @Override
    public void didChangeUserInfo(GizWifiErrorCode result) {
        super.didChangeUserInfo(result);
        if (GizWifiErrorCode.GIZ_SDK_SUCCESS != result) {
            DefaultErrorHandler.handleError(result, mActivity);
        }
    }

    @Override
    public void didTransAnonymousUser(GizWifiErrorCode result) {
        // Callbacks that carry only a result code still call super first, which keeps the order
        // the same as in every other override.
        super.didTransAnonymousUser(result);
        if (GizWifiErrorCode.GIZ_SDK_SUCCESS != result) {
            DefaultErrorHandler.handleError(result, mActivity);
        }
    }

    @Override
    public void didGetGroups(GizWifiErrorCode result, List<GizWifiGroup> gizWifiGroupsList) {
        // The group list is forwarded unchanged, whether or not the call succeeded.
        super.didGetGroups(result, gizWifiGroupsList);
        if (GizWifiErrorCode.GIZ_SDK_SUCCESS != result) {
            DefaultErrorHandler.handleError(result, mActivity);
        }
    }

    @Override
    public void didGetCurrentCloudService(GizWifiErrorCode result, ConcurrentHashMap<String, String> cloudServiceInfo) {
        super.didGetCurrentCloudService(result, cloudServiceInfo);
        if (GizWifiErrorCode.GIZ_SDK_SUCCESS != result) {
            DefaultErrorHandler.handleError(result, mActivity);
        }
    }

    @Override
    public void didGetUserInfo(GizWifiErrorCode result, GizUserInfo userInfo) {
        super.didGetUserInfo(result, userInfo);
        if (GizWifiErrorCode.GIZ_SDK_SUCCESS != result) {
            DefaultErrorHandler.handleError(result, mActivity);
        }
    }

    @Override
    public void didDisableLAN(GizWifiErrorCode result) {
        super.didDisableLAN(result);
        if (GizWifiErrorCode.GIZ_SDK_SUCCESS != result) {
            DefaultErrorHandler.handleError(result, mActivity);
        }
    }

    @Override
    public void didChannelIDBind(GizWifiErrorCode result) {
        super.didChannelIDBind(result);
        if (GizWifiErrorCode.GIZ_SDK_SUCCESS != result) {
            DefaultErrorHandler.handleError(result, mActivity);
        }
    }

    @Override
    public void didChannelIDUnBind(GizWifiErrorCode result) {
        super.didChannelIDUnBind(result);
        if (GizWifiErrorCode.GIZ_SDK_SUCCESS != result) {
            DefaultErrorHandler.handleError(result, mActivity);
        }
    }

    @Override
    public void didCreateScheduler(GizWifiErrorCode result, String schedulerID) {
        // The schedulerID is returned to the parent even on failure; nothing here checks it.
        super.didCreateScheduler(result, schedulerID);
        if (GizWifiErrorCode.GIZ_SDK_SUCCESS != result) {
            DefaultErrorHandler.handleError(result, mActivity);
        }
    }

    @Override
    public void didDeleteScheduler(GizWifiErrorCode result) {
        super.didDeleteScheduler(result);
        if (GizWifiErrorCode.GIZ_SDK_SUCCESS != result) {
            DefaultErrorHandler.handleError(result, mActivity);
        }
    }

    @Override
    public void didGetSchedulerStatus(GizWifiErrorCode result, String did, String schedulerID,
            GizScheduleStatus gizScheduleStatus, ConcurrentHashMap<String, Boolean> validMap) {
        // All five arguments go to the parent in their original order before the result is
        // checked.
        super.didGetSchedulerStatus(result, did, schedulerID, gizScheduleStatus, validMap);
        if (GizWifiErrorCode.GIZ_SDK_SUCCESS != result) {
            DefaultErrorHandler.handleError(result, mActivity);
        }
    }

    @Override
    public void didGetDevicesToSetServerInfo(GizWifiErrorCode result,
            List<ConcurrentHashMap<String, String>> deviceToSetList) {
        // Each map in deviceToSetList is passed through unread.
        super.didGetDevicesToSetServerInfo(result, deviceToSetList);
        if (GizWifiErrorCode.GIZ_SDK_SUCCESS != result) {
            DefaultErrorHandler.handleError(result, mActivity);
        }
    }

    @Override
    public void didSetDeviceServerInfo(GizWifiErrorCode result, String did) {
        // The last callback follows the same pattern, so a new override added here should call
        // super and then check the result, to keep errors reported.
        super.didSetDeviceServerInfo(result, did);
        if (GizWifiErrorCode.GIZ_SDK_SUCCESS != result) {
            DefaultErrorHandler.handleError(result, mActivity);
        }
    }

}
