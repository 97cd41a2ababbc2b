// Stand-in for the energy lib's BaseActivity: @ContentView injection, a tag, startActivity(Class) and a loading dialog.
package com.gizwits.energy.android.lib.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.xutils.x;

public class BaseActivity extends Activity {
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
