// Stand-in for the energy lib's BasePopupWindow: a PopupWindow over an inflated layout, with its fields and events injected.
package com.gizwits.energy.android.lib.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import org.xutils.x;

public class BasePopupWindow extends PopupWindow {
    public BasePopupWindow(Activity activity, int layoutRes) {
        // PopupWindow's constructor calls setWidth/setHeight, which subclasses may override; injection comes after.
        super(LayoutInflater.from(activity).inflate(layoutRes, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        x.view().inject(this, getContentView());
    }
}
