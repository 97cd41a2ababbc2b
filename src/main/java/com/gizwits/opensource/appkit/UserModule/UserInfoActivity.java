/*
 * Shows the signed-in user's phone, display name and gender, fetched from the Gizwits SDK, and
 * opens the info-edit and password-change screens. onCreate wires the title bar and builds the SDK
 * listener. onStart registers that listener on the shared SDK instance and requests user info with
 * the token stored in SpUtil, so the data is fetched again each time the screen comes back to the
 * foreground. SDK callbacks post their work to the main thread through xUtils. There, updateUI
 * fills the views, or on failure a toast appears and the screen closes. gizUserInfo is the state
 * handed from the callback to updateUI.
 */
package com.gizwits.opensource.appkit.UserModule;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.easy.util.ToastUtil;
import com.gizwits.energy.android.lib.base.BaseActivity;
import com.gizwits.gizwifisdk.api.GizUserInfo;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizUserGenderType;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;
import com.gizwits.opensource.appkit.R;
import com.mirorio.utils.SpUtil;
import com.mirorio.view.topbar.TopSimpleTitleBar;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_user_info)
public class UserInfoActivity extends BaseActivity {
    //标题栏
    @ViewInject(R.id.tsb_top_bar)
    private TopSimpleTitleBar tsb_top_bar;
    //展示用户电话的文字view
    @ViewInject(R.id.tv_phone_num)
    private TextView tv_phone_num;
    //用户名
    @ViewInject(R.id.tv_name)
    private TextView tv_name;

    /**
     * Filled by updateUI with one of three strings: male, female or unknown.
     */
    @ViewInject(R.id.tv_gender)
    private TextView tv_gender;

    @ViewInject(R.id.btn_modify_password)
    private Button btn_modify_password;

    /**
     * Supplies the saved token for getUserInfo; it is created in onCreate, so it exists before
     * onStart uses it.
     */
    private SpUtil spUtil;
    /**
     * Built once in onCreate and handed to the SDK on every onStart, so it must be non-null by
     * then.
     */
    private GizWifiSDKListener sdkListener;
    /**
     * Holds the last successful result, written in the SDK callback and read by updateUI on the
     * main thread.
     */
    GizUserInfo gizUserInfo;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTopBar();
        spUtil = new SpUtil(this);
        // Must run before onStart, which passes sdkListener to the SDK.
        initSDKListener();
    }

    //初始化标题栏
    private void initTopBar() {
        //绑定点击退出,返回事件
        tsb_top_bar.getImbStart().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //绑定点击修改信息事件
        tsb_top_bar.getBtnEnd().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are passed; edits show up on return because onStart fetches the user
                // info again.
                Intent intent = new Intent(UserInfoActivity.this, UserInfoModifyActivity.class);
                UserInfoActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered on each start so this screen receives the getUserInfo reply requested on the
        // next line.
        GizWifiSDK.sharedInstance().setListener(sdkListener);
        GizWifiSDK.sharedInstance().getUserInfo(spUtil.getToken());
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
    }




    /**
     * xUtils binds this method to clicks on the password button by view id.
     */
    @Event(R.id.btn_modify_password)
    private void modifyPassword(View view){
        startActivity(new Intent(this, GosChangeUserPasswordActivity.class));

    }

    private void initSDKListener() {
        sdkListener = new GizWifiSDKListener() {
            @Override
            public void didGetUserInfo(GizWifiErrorCode result, GizUserInfo userInfo) {
                super.didGetUserInfo(result, userInfo);
                // Any error code other than success is treated as not logged in.
                if(result == GizWifiErrorCode.GIZ_SDK_SUCCESS){
                    gizUserInfo = userInfo;
                    x.task().post(new Runnable() {
                        @Override
                        public void run() {
                            // A null userInfo becomes an empty object, so updateUI never
                            // dereferences null.
                            if(gizUserInfo == null){
                                gizUserInfo = new GizUserInfo();
                            }
                            updateUI();
                        }
                    });
                }else{
                    x.task().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(UserInfoActivity.this, R.string.user_not_login);
                            // Closes the screen, since there is no user data to show.
                            finish();
                        }
                    });
                }
            }

            @Override
            public void didChangeUserInfo(GizWifiErrorCode result) {
                super.didChangeUserInfo(result);
                // Only a toast reports the outcome; the views are not redrawn or refetched here.
                if(result == GizWifiErrorCode.GIZ_SDK_SUCCESS){
                    x.task().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(UserInfoActivity.this, R.string.user_info_change_success);
                        }
                    });
                }else{
                    x.task().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(UserInfoActivity.this, R.string.user_info_change_fail);
                        }
                    });
                }
            }
        } ;
    }

    private void updateUI() {
        tv_phone_num.setText(gizUserInfo.getPhone());
        // An empty or null name falls back to the phone, so both rows then show the same number.
        tv_name.setText(TextUtils.isEmpty(gizUserInfo.getName())?gizUserInfo.getPhone():gizUserInfo.getName());
        if(gizUserInfo.getUserGender() == GizUserGenderType.GizUserGenderMale){
            tv_gender.setText(R.string.male);
        }else if(gizUserInfo.getUserGender() == GizUserGenderType.GizUserGenderFemale){
            tv_gender.setText(R.string.female);
        }else{
            tv_gender.setText(R.string.gender_unknown);
        }
    }
}
