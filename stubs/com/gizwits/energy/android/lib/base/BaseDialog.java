// Stand-in for the energy lib's BaseDialog: a Dialog whose setContentView(int) also injects its fields and events.
package com.gizwits.energy.android.lib.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import org.xutils.x;

public class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        x.view().inject(this, getWindow().getDecorView());
    }
}
