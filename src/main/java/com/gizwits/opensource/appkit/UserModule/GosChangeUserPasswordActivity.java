/*
 * Lets a logged-in user change the password. confirm checks that all three fields are filled and
 * that the two new entries match, then sends the change with the saved token. The listener is made
 * once in onCreate and attached again on each resume. It handles the result on the main looper: on
 * success it stores the new password and closes the screen; on failure it shows a toast and the
 * screen stays.
 */
package com.gizwits.opensource.appkit.UserModule;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.easy.util.ToastUtil;
import com.gizwits.energy.android.lib.base.BaseActivity;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;
import com.gizwits.opensource.appkit.R;
import com.mirorio.utils.SpUtil;
import com.mirorio.view.topbar.TopSimpleTitleBar;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 修改密码页
 */
@ContentView(R.layout.activity_gos_change_user_password)
public class GosChangeUserPasswordActivity extends BaseActivity {

    @ViewInject(R.id.tsb_top_bar)
    private TopSimpleTitleBar tsb_top_bar;
    @ViewInject(R.id.et_old_password)
    private EditText et_old_password;
    @ViewInject(R.id.et_new_password)
    private EditText et_new_password;
    @ViewInject(R.id.et_new_password_again)
    private EditText et_new_password_again;
    @ViewInject(R.id.btn_confirm)
    private Button btn_confirm;

    /**
     * Supplies the saved token for the request and stores the new password after a success.
     */
    private SpUtil spUtil;
    private GizWifiSDKListener sdkListener;

    //提交的新密码，修改成功后保存
    private String newPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tsb_top_bar.getImbStart().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        spUtil = new SpUtil(this);
        initSDKListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, since other screens replace the SDK listener.
        GizWifiSDK.sharedInstance().setListener(sdkListener);
    }

    @Event(R.id.btn_confirm)
    private void confirm(View view) {
        // If any of the three fields is empty, one shared prompt is shown and the method stops
        // here, before the match check.
        if (TextUtils.isEmpty(et_old_password.getText()) || TextUtils.isEmpty(et_new_password.getText())
                || TextUtils.isEmpty(et_new_password_again.getText())) {
            ToastUtil.show(this, R.string.please_input_password);
            return;
        }
        // The two entries are compared as strings; for example, new1 and new2 give the mismatch
        // toast and no SDK call is made.
        if (!et_new_password.getText().toString().equals(et_new_password_again.getText().toString())) {
            ToastUtil.show(this, R.string.password_not_same);
            return;
        }
        // Kept in a field because the SDK result carries no password; a second confirm before the
        // first result arrives overwrites it.
        newPassword = et_new_password.getText().toString();
        // The token comes from the last login saved in SpUtil; the old password is checked by the
        // SDK, not here.
        GizWifiSDK.sharedInstance().changeUserPassword(spUtil.getToken(), et_old_password.getText().toString(), newPassword);
    }

    private void initSDKListener() {
        sdkListener = new GizWifiSDKListener() {
            @Override
            public void didChangeUserPassword(final GizWifiErrorCode result) {
                super.didChangeUserPassword(result);
                // x.task().post moves the handling onto the main looper, where the toast and
                // finish run.
                x.task().post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
                            // The password is saved only on success, so a failed change leaves the
                            // stored password as it was.
                            spUtil.setPassword(newPassword);
                            ToastUtil.show(GosChangeUserPasswordActivity.this, R.string.change_password_success);
                            finish();
                        } else {
                            ToastUtil.show(GosChangeUserPasswordActivity.this, R.string.change_password_fail);
                        }
                    }
                });
            }
        };
    }
}
