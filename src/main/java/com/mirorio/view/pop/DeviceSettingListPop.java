/*
 * Wraps a focusable popup from R.layout.pop_device_setting_list around one list, whose adapter and
 * item click listener callers set directly. Setting the popup height also caps the list height at
 * that value minus the content view's vertical padding.
 */
package com.mirorio.view.pop;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.gizwits.energy.android.lib.base.BasePopupWindow;
import com.gizwits.energy.android.lib.view.FixHeightListView;
import com.gizwits.opensource.appkit.R;

import org.xutils.view.annotation.ViewInject;

public class DeviceSettingListPop extends BasePopupWindow {

    @ViewInject(R.id.lv_setting)
    public FixHeightListView lv_setting;

    public DeviceSettingListPop(Activity context) {
        super(context, R.layout.pop_device_setting_list);
        // Color 0 gives a fully transparent background drawable.
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        lv_setting = getContentView().findViewById(R.id.lv_setting);

    }

    @Override
    public void setHeight(int height) {
        super.setHeight(height);
        // lv_setting is assigned only after the super constructor returns, so a height set before
        // then skips the cap. For example, a height of 600 with 20 padding at top and bottom gives
        // a list max height of 560.
        if (lv_setting != null) {
            lv_setting.setMaxHeight(height - getContentView().getPaddingBottom() - getContentView().getPaddingTop());
        }
    }


    @Override
    public void setWidth(int width) {
        super.setWidth(width);
    }


    public void setListAdapter(ListAdapter adapter) {
        lv_setting.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        lv_setting.setOnItemClickListener(listener);
    }
}
