/*
 * Shows a one-time welcome screen: after the enter button is pressed, a stored start-over flag
 * makes later launches go straight to the login screen and close this one.
 */
package com.mirorio.konka.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.gizwits.energy.android.lib.base.BaseActivity;
import com.gizwits.opensource.appkit.R;
import com.gizwits.opensource.appkit.UserModule.GosUserLoginActivity;
import com.mirorio.utils.SpUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_welcome)
public class WelcomeActivity extends BaseActivity {

    @ViewInject(R.id.btn_enter)
    private Button btn_enter;

    private SpUtil spUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spUtil = new SpUtil(this);
        // Flag set in startUp; once it is set, the welcome screen closes at once.
        if (spUtil.isStartOver()) {
            startActivity(GosUserLoginActivity.class);
            finish();
        }
    }

    @Event(R.id.btn_enter)
    private void startUp(View view) {
        startActivity(GosUserLoginActivity.class);
        // The flag is saved before finish, so the next launch skips this screen.
        spUtil.setStartOver(true);
        finish();
    }
}
