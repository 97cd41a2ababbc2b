/*
 * Lets a logged-in user edit their name and gender, with an SMS code confirming the change. On
 * create, the activity registers an SDK listener and then requests the user info for the stored
 * token. A successful reply is kept in gizUserInfo and fills the form; a failed reply closes the
 * page. getCode sends an SMS code to the stored phone and starts a 60-second countdown on its
 * button. confirm writes the form into gizUserInfo and submits it, and didChangeUserInfo closes
 * the page on success. Both button handlers do nothing until the user info has arrived.
 */
package com.gizwits.opensource.appkit.UserModule;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.easy.util.ToastUtil;
import com.gizwits.energy.android.lib.base.BaseActivity;
import com.gizwits.gizwifisdk.api.GizUserInfo;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizUserAccountType;
import com.gizwits.gizwifisdk.enumration.GizUserGenderType;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;
import com.gizwits.opensource.appkit.CommonModule.GosDeploy;
import com.gizwits.opensource.appkit.R;
import com.mirorio.utils.SpUtil;
import com.mirorio.view.topbar.TopSimpleTitleBar;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 用户信息修改页
 */
@ContentView(R.layout.activity_user_info_modify)
public class UserInfoModifyActivity extends BaseActivity {

    @ViewInject(R.id.tsb_top_bar)
    private TopSimpleTitleBar tsb_top_bar;
    @ViewInject(R.id.btn_confirm)
    private Button btn_confirm;
    @ViewInject(R.id.etName)
    private EditText etName;
    @ViewInject(R.id.etCode)
    private EditText etCode;
    @ViewInject(R.id.rb_male)
    private RadioButton rb_male;
    @ViewInject(R.id.rb_female)
    private RadioButton rb_female;
    @ViewInject(R.id.btn_get_code)
    private Button btn_get_code;



    private SpUtil spUtil;
    private TimeCount timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar's start button acts the same as the system back key.
        tsb_top_bar.getImbStart().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        spUtil=new SpUtil(this);
        initSDKListener();
        // The listener is registered before getUserInfo is sent, so the reply reaches
        // didGetUserInfo in this activity.
        GizWifiSDK.sharedInstance().setListener(sdkListener);
        GizWifiSDK.sharedInstance().getUserInfo(spUtil.getToken());
        // The countdown lasts 60000 ms in total and ticks every 1000 ms; each tick shows whole
        // seconds, so 59999 ms left shows as 59s.
        timeCount=new TimeCount(60000,1000);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling here stops a running countdown and re-enables the code button, so the
        // activity never comes back with a frozen count.
        stopTimeCounter();
    }

    /**
     * SDK事件监听
     */
    private GizWifiSDKListener sdkListener;

    /**
     * 初始化SDK事件监听器
     */
    private void initSDKListener() {
        sdkListener = new GizWifiSDKListener() {
            @Override
            public void didGetUserInfo(GizWifiErrorCode result, GizUserInfo userInfo) {
                super.didGetUserInfo(result, userInfo);

                // Only a successful reply stores the info; the UI update is then posted through
                // x.task() rather than done inside the SDK callback.
                if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
                    gizUserInfo = userInfo;
                    x.task().post(new Runnable() {
                        @Override
                        public void run() {
                            // A null result is replaced by an empty GizUserInfo, so updateUI,
                            // getCode and confirm never dereference null after a successful reply.
                            if (gizUserInfo == null) {
                                gizUserInfo = new GizUserInfo();
                            }
                            updateUI();
                        }
                    });

                } else {
                    // Any failure is reported as not logged in, and the page closes, since there
                    // is nothing to edit.
                    x.task().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(UserInfoModifyActivity.this, R.string.user_not_login);
                            finish();
                        }
                    });

                }
            }

            @Override
            public void didChangeUserInfo(GizWifiErrorCode result) {
                super.didChangeUserInfo(result);
                // On failure the page stays open with the typed values, so the user can correct
                // the code and confirm again.
                if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
                    x.task().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(UserInfoModifyActivity.this, R.string.user_info_change_success);
                            finish();
                        }
                    });
                } else {
                    x.task().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(UserInfoModifyActivity.this, R.string.user_info_change_fail);
                        }
                    });
                }

            }
        };
    }

    /**
     * This stays null until a successful didGetUserInfo. The same object is later edited and sent
     * back by confirm.
     */
    GizUserInfo gizUserInfo;

    private void updateUI() {

        // An empty name falls back to the phone number, so a user who never set a name sees their
        // phone in the name field.
        etName.setText(TextUtils.isEmpty(gizUserInfo.getName())?gizUserInfo.getPhone():gizUserInfo.getName());

        // For any other gender value, neither radio button is changed here, so the layout's
        // default check state remains.
        if (gizUserInfo.getUserGender() == GizUserGenderType.GizUserGenderMale) {
            rb_male.setChecked(true);
        } else if (gizUserInfo.getUserGender() == GizUserGenderType.GizUserGenderFemale) {
            rb_female.setChecked(true);
        }
    }

    @Event(value = R.id.btn_get_code)
    private void getCode(View v){
        // The phone number comes from the fetched info, so no code can be requested before it
        // arrives.
        if(gizUserInfo!=null){
            GizWifiSDK.sharedInstance().requestSendPhoneSMSCode(GosDeploy.setAppSecret(), gizUserInfo.getPhone());
            // The countdown starts right after the request is sent, whatever the SMS result turns
            // out to be.
            timeCount.start();
        }
    }

    @Event(value = R.id.btn_confirm)
    private void confirm(View v) {
        // As in getCode, there is nothing to change until didGetUserInfo succeeds.
        if (gizUserInfo == null) {
            return;
        }
        // Checks run in order, name before code, and only the first missing field is reported.
        if (TextUtils.isEmpty(etName.getText())) {
            ToastUtil.show(this,R.string.please_input_user_name);
            return;
        }
        if(TextUtils.isEmpty(etCode.getText())){
            ToastUtil.show(this,R.string.please_input_code);
            return;
        }
        // Edits go into the fetched object, so every other field is sent back exactly as it was
        // received.
        gizUserInfo.setName(etName.getText().toString());

        if (rb_male.isChecked()) {
            gizUserInfo.setUserGender(GizUserGenderType.GizUserGenderMale);
        } else if (rb_female.isChecked()) {
            gizUserInfo.setUserGender(GizUserGenderType.GizUserGenderFemale);
        } else {
            // If neither button is checked, the gender is sent as unknown.
            gizUserInfo.setUserGender(GizUserGenderType.GizUserGenderUnknown);
        }
        // The outcome arrives asynchronously in didChangeUserInfo.
        GizWifiSDK.sharedInstance().changeUserInfo(spUtil.getToken(), gizUserInfo.getPhone(), etCode.getText().toString(), GizUserAccountType.GizUserNormal, gizUserInfo);
    }

    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            btn_get_code.setText("重新发送");
            btn_get_code.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // The button is disabled again on every tick, so it stays unusable for the whole
            // countdown.
            btn_get_code.setEnabled(false);
            btn_get_code.setText(millisUntilFinished / 1000 + "s后重新发送");
        }
    }

    private void stopTimeCounter() {
        if (timeCount != null) {
            timeCount.cancel();
        }
        // The button is reset to its initial label, replacing either the countdown text or the
        // resend text.
        btn_get_code.setText(R.string.getcode);
        btn_get_code.setEnabled(true);
    }
}
