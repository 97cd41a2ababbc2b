// Stand-in for the energy lib's BaseFragmentActivity: BaseActivity's helpers on a support FragmentActivity, plus showFragment.
package com.gizwits.energy.android.lib.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.xutils.x;

public class BaseFragmentActivity extends FragmentActivity {
    protected String tag = getClass().getSimpleName();
    private final LoadingDialog loadingDialog = new LoadingDialog();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /** Replaces whatever fragment the container holds. */
    public void showFragment(int containerId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    public void showLoadingDialog(int textRes) {
        loadingDialog.show(this, textRes);
    }

    public void dismissLoadingDialog() {
        loadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        loadingDialog.dismiss();
        super.onDestroy();
    }
}
