/*
 * Help menu screen: each of two rows opens HelpDetailActivity with its own title resource, and the
 * top bar's start button goes back.
 */
package com.mirorio.konka.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gizwits.energy.android.lib.base.BaseActivity;
import com.gizwits.opensource.appkit.R;
import com.mirorio.view.topbar.TopSimpleTitleBar;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_help)
public class HelpActivity extends BaseActivity {

    @ViewInject(R.id.tsb_top_bar)
    private TopSimpleTitleBar tsb_top_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Bound to the top bar's start button by its view id, not through tsb_top_bar's accessor.
     */
    @Event(R.id.top_bar_imb_start)
    private void onBackClick(View view) {
        onBackPressed();
    }

    @Event(R.id.rl_user_guide)
    private void gotoUserHelp(View view) {
        gotoHelpActivity(R.string.user_guide,R.string.freezer_user_guide);
    }

    @Event(R.id.rl_error_guide)
    private void gotoErrorHelp(View view) {
        gotoHelpActivity(R.string.error_guide,R.string.freezer_user_guide);
    }

    /**
     * The title is sent as a string resource id under HELP_TITLE, and HelpDetailActivity reads it
     * back as an int extra.
     */
    private void gotoHelpActivity(int helpTitle,int helpContent) {
        Intent intent = new Intent(this, HelpDetailActivity.class);
        intent.putExtra(HelpDetailActivity.HELP_TITLE, helpTitle);
        startActivity(intent);
    }
}
