package com.gizwits.opensource.appkit.UserModule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.easy.util.ToastUtil;
import com.gizwits.energy.android.lib.base.BaseActivity;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.opensource.appkit.CommonModule.GosDeploy;
import com.gizwits.opensource.appkit.PushModule.GosPushManager;
import com.gizwits.opensource.appkit.R;
import com.mirorio.common.UserLoginStatus;
import com.mirorio.konka.main.activity.MainControlActivity;
import com.mirorio.listener.MiroRioWifiSDKListener;
import com.mirorio.utils.SpUtil;
import com.mirorio.view.topbar.TopSimpleTitleBar;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 用户登录页
 */
@ContentView(R.layout.activity_gos_user_login)
public class GosUserLoginActivity extends BaseActivity {

    @ViewInject(R.id.tsb_top_bar)
    private TopSimpleTitleBar tsb_top_bar;
    @ViewInject(R.id.et_user_name)
    private EditText et_user_name;
    @ViewInject(R.id.et_password)
    private EditText et_password;
    @ViewInject(R.id.btn_login)
    private Button btn_login;
    @ViewInject(R.id.btn_guest_login)
    private Button btn_guest_login;

    private SpUtil spUtil;
    private LoginSDKListener loginSDKListener;

    //登录时输入的用户名和密码，登录成功后保存
    private String userName;
    private String password;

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
        loginSDKListener = new LoginSDKListener(this);
        // The guest entry is only offered when anonymous login is enabled.
        btn_guest_login.setVisibility(GosDeploy.setAnonymousLogin() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Filled from the saved values on every start, so that after a logout (which clears the
        // saved password) the screen shows what is saved now.
        et_user_name.setText(spUtil.getUserName());
        et_password.setText(spUtil.getPassword());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, since other screens replace the SDK listener.
        GizWifiSDK.sharedInstance().setListener(loginSDKListener);
    }

    @Event(R.id.btn_login)
    private void login(View view) {
        if (TextUtils.isEmpty(et_user_name.getText())) {
            ToastUtil.show(this, R.string.please_input_user_name);
            return;
        }
        if (TextUtils.isEmpty(et_password.getText())) {
            ToastUtil.show(this, R.string.please_input_password);
            return;
        }
        userName = et_user_name.getText().toString();
        password = et_password.getText().toString();
        showLoadingDialog(R.string.loadingtext);
        GizWifiSDK.sharedInstance().userLogin(userName, password);
    }

    @Event(R.id.btn_guest_login)
    private void guestLogin(View view) {
        // MainControlActivity logs in anonymously by itself when no one is logged in and no user
        // name is saved, so the saved account is cleared as a logout does.
        spUtil.setUserName("");
        spUtil.setPassword("");
        spUtil.setUid("");
        spUtil.setToken("");
        spUtil.setLoginStatus(UserLoginStatus.STATUS_NO_LOGIN);
        startActivity(new Intent(this, MainControlActivity.class));
    }

    private class LoginSDKListener extends MiroRioWifiSDKListener {
        public LoginSDKListener(Activity activity) {
            super(activity);
        }

        /**
         * A failure is reported by the super class; only the loading dialog is closed here and the
         * typed values stay.
         */
        @Override
        public void didUserLogin(final GizWifiErrorCode result, final String uid, final String token) {
            super.didUserLogin(result, uid, token);
            x.task().post(new Runnable() {
                @Override
                public void run() {
                    dismissLoadingDialog();
                    if (GizWifiErrorCode.GIZ_SDK_SUCCESS == result) {
                        spUtil.setUserName(userName);
                        spUtil.setPassword(password);
                        spUtil.setUid(uid);
                        spUtil.setToken(token);
                        spUtil.setLoginStatus(UserLoginStatus.STATUS_USER_LOGIN);
                        GosPushManager.pushBindService(token);
                        // Not finished: a logout finishes the main screen and comes back here.
                        startActivity(new Intent(GosUserLoginActivity.this, MainControlActivity.class));
                    }
                }
            });
        }
    }
}
