/*
 * A popup that lets the user pick one of four freezer work modes. The constructor passes the popup
 * layout to the base class and keeps the command manager. The @Event-annotated click handler sends
 * the chosen mode through that manager and then closes the popup.
 */
package com.mirorio.konka.freezer.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.gizwits.energy.android.lib.base.BasePopupWindow;
import com.gizwits.opensource.appkit.R;
import com.mirorio.konka.freezer.bean.FreezerStatus;
import com.mirorio.konka.freezer.cmd.IFreezerCmdManager;

import org.xutils.view.annotation.Event;

/**
 * 工作模式选择
 *
 */

public class PopWindowsWorkModeSelect extends BasePopupWindow {
    /**
     * Receives every mode change this popup makes; it is supplied by the caller and fixed for the
     * popup's life.
     */
    private final IFreezerCmdManager freezerCmdManager;

    public PopWindowsWorkModeSelect(Activity context,IFreezerCmdManager freezerCmdManager) {
        super(context,R.layout.pop_work_mode_select);
        this.freezerCmdManager = freezerCmdManager;
        // 设置背景显示
        setBackgroundDrawable(new BitmapDrawable());
        // 使其聚集
        setOutsideTouchable(false);
        // Making the popup focusable lets it take input away from the activity window while it is
        // shown.
        setFocusable(true);
    }

    /**
     * All four mode views share one handler, and each view id maps to one FreezerStatus work-mode
     * constant.
     */
    @Event(value = {R.id.tv_work_mode_manual,R.id.tv_work_mode_eco,R.id.tv_work_mode_quick_freeze,
            R.id.tv_work_mode_quick_cooling},type =View.OnClickListener.class)
    private void onWorkModeSelected(View v) {
        switch (v.getId()) {
            case R.id.tv_work_mode_manual://手动
                freezerCmdManager.setWorkMode(FreezerStatus.WORK_MODE_MANUAL);
                break;
            case R.id.tv_work_mode_eco://ECO
                freezerCmdManager.setWorkMode(FreezerStatus.WORK_MODE_ECO);
                break;
            case R.id.tv_work_mode_quick_freeze://快速冻结
                freezerCmdManager.setWorkMode(FreezerStatus.WORK_MODE_QUICK_FREEZE);
                break;
            case R.id.tv_work_mode_quick_cooling://快速冷藏
                freezerCmdManager.setWorkMode(FreezerStatus.WORK_MODE_QUICK_COOLING);
                break;
        }
        // Dismissal runs after the command is sent, whichever mode was tapped, so each selection
        // closes the popup.
        dismiss();
    }
}
