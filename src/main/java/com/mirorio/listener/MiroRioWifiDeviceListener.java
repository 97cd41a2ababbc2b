/*
 * Watches device-level SDK callbacks for failure: hardware info, subscription, exit from
 * production testing, received data and custom info. Each override runs the parent callback with
 * unchanged arguments first, and then passes any result other than GIZ_SDK_SUCCESS to
 * DefaultErrorHandler together with the stored activity. On success this class adds nothing, so
 * any handling of the data is left to subclasses.
 */
package com.mirorio.listener;

import android.app.Activity;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.mirorio.error.DefaultErrorHandler;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 在SDK获取数据异常时，如果用户选择进行弹框提示， 该类提供默认实现。
 */
public class MiroRioWifiDeviceListener extends GizWifiDeviceListener {
    
    /**
     * Set once in the constructor and passed to every error report, so this listener keeps a
     * strong reference to the activity for as long as the listener lives.
     */
    private final Activity mActivity;

    public MiroRioWifiDeviceListener(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void didSetSubscribe(GizWifiErrorCode result, GizWifiDevice device, boolean isSubscribed) {
        // The parent runs before the error check, so a subclass that calls super sees the handler
        // fire before its own code after that call.
        super.didSetSubscribe(result, device, isSubscribed);
        // Any value that is not the success constant counts as a failure, including a null result.
        if (GizWifiErrorCode.GIZ_SDK_SUCCESS != result) {
            DefaultErrorHandler.handleError(result, mActivity);
        }
    }
    
    @Override
    public void didGetHardwareInfo(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, String> hardwareInfo) {
        super.didGetHardwareInfo(result, device, hardwareInfo);
        if (GizWifiErrorCode.GIZ_SDK_SUCCESS != result) {
            DefaultErrorHandler.handleError(result, mActivity);
        }
    }

    @Override
    public void didExitProductionTesting(GizWifiErrorCode result, GizWifiDevice device) {
        super.didExitProductionTesting(result, device);
        if (GizWifiErrorCode.GIZ_SDK_SUCCESS != result) {
            DefaultErrorHandler.handleError(result, mActivity);
        }
    }

    @Override
    public void didReceiveData(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {
        // The dataMap and sn are passed only to the parent; on failure the handler gets just the
        // error code, not the device.
        super.didReceiveData(result, device, dataMap, sn);
        if (GizWifiErrorCode.GIZ_SDK_SUCCESS != result) {
            DefaultErrorHandler.handleError(result, mActivity);
        }
    }

    @Override
    public void didSetCustomInfo(GizWifiErrorCode result, GizWifiDevice device) {
        super.didSetCustomInfo(result, device);
        if (GizWifiErrorCode.GIZ_SDK_SUCCESS != result) {
            DefaultErrorHandler.handleError(result, mActivity);
        }
    }

}
