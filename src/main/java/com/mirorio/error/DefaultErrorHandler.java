/*
 * Any thread may call handleError. The work is posted to the activity's UI thread, where an
 * ErrorDialog is built from the failure icon, a title, the numeric SDK error code and a service
 * number. Nothing is shown if the activity is already finishing.
 */
package com.mirorio.error;

import android.app.Activity;

import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.opensource.appkit.R;
import com.mirorio.view.dialog.ErrorDialog;

/**
 * SDK 调用失败时的默认处理：在界面线程弹出错误对话框，返回键或点击外部关闭。
 */
public final class DefaultErrorHandler {

    public static void handleError(final GizWifiErrorCode errorCode, final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A dialog shown on a finishing activity can fail with a window error, so in that
                // case the error is dropped.
                if (activity.isFinishing()) {
                    return;
                }
                ErrorDialog dialog = new ErrorDialog(activity, R.mipmap.failure_warning,
                        activity.getString(R.string.request_failed),
                        activity.getString(R.string.error_code, String.valueOf(errorCode.getResult())),
                        activity.getString(R.string.service_number));
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        });
    }
}
