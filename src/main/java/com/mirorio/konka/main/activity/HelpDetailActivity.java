/*
 * Shows a help detail page whose top-bar title comes from a string resource id in the intent, and
 * the top bar's start button goes back.
 */
package com.mirorio.konka.main.activity;

import android.os.Bundle;
import android.view.View;

import com.gizwits.energy.android.lib.base.BaseActivity;
import com.gizwits.opensource.appkit.R;
import com.mirorio.view.topbar.TopSimpleTitleBar;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 帮助界面
 *
 */
@ContentView(R.layout.activity_help_detail)
public class HelpDetailActivity extends BaseActivity {
    /**
     * Intent extra keys; HELP_TITLE carries a string resource id as an int.
     */
    public static final String HELP_TITLE = "helpTitle";
    public static final String HELP_CONTENT = "helpContent";

    @ViewInject(R.id.tsb_top_bar)
    private TopSimpleTitleBar tsb_top_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 marks a missing extra, in which case the title from the layout stays as it is.
        int titleId = getIntent().getIntExtra(HELP_TITLE, -1);
        if (titleId != -1) {
            tsb_top_bar.getCenterTextView().setText(titleId);
        }
        getIntent().getIntExtra(HELP_CONTENT, -1);
    }

    @Event(R.id.top_bar_imb_start)
    private void onBackClick(View view) {
        onBackPressed();
    }
}
