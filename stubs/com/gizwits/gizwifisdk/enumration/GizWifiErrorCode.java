// Stand-in for the device-cloud SDK (an in-memory model, not the real service).
package com.gizwits.gizwifisdk.enumration;

/**
 * This stub defines only twelve codes; the real SDK enum has many more.
 */
public enum GizWifiErrorCode {
    GIZ_SDK_SUCCESS(0),
    GIZ_SDK_PARAM_INVALID(8006),
    GIZ_SDK_DEVICE_CONFIG_TIMEOUT(8023),
    GIZ_SDK_DEVICE_DID_INVALID(8024),
    GIZ_SDK_DEVICE_NOT_READY(8026),
    GIZ_SDK_NOT_INITIALIZED(8308),
    GIZ_OPENAPI_TOKEN_INVALID(9004),
    GIZ_OPENAPI_CODE_INVALID(9010),
    GIZ_OPENAPI_DEVICE_NOT_FOUND(9014),
    GIZ_OPENAPI_DEVICE_NOT_BOUND(9017),
    GIZ_OPENAPI_DEVICE_BOUND_BY_OTHER(9018),
    GIZ_OPENAPI_USERNAME_PASSWORD_ERROR(9020);

    private final int result;

    GizWifiErrorCode(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
