/*
 * Shows the about screen with a formatted version text, and the top bar's start button goes back.
 */
package com.mirorio.konka.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gizwits.energy.android.lib.base.BaseActivity;
import com.gizwits.opensource.appkit.R;
import com.mirorio.view.topbar.TopSimpleTitleBar;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_about)
public class AboutActivity extends BaseActivity {

    @ViewInject(R.id.tv_version_code)
    private TextView tv_version_code;

    @ViewInject(R.id.tsb_top_bar)
    private TopSimpleTitleBar tsb_top_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The injected views are used right after this call, which relies on them being set by the
        // time super.onCreate returns.
        super.onCreate(savedInstanceState);
        // The version shown is the fixed literal "1.0" formatted into R.string.version_code; it is
        // not read from the installed package.
        tv_version_code.setText(getString(R.string.version_code, "1.0"));
        tsb_top_bar.getImbStart().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
