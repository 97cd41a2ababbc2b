/*
 * Screen shown when the device list is empty: its bind button opens DeviceConfigActivity, and its
 * menu button forwards clicks to a listener the host supplies through the setLeftIcon overloads.
 * The icon is applied only in onViewCreated, so it must be set before the view is created to take
 * effect, while the listener is read at click time and can be replaced at any point.
 */
package com.mirorio.device.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.gizwits.energy.android.lib.base.BaseFragment;
import com.gizwits.opensource.appkit.R;
import com.mirorio.config.DeviceConfigActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 设备列表界面，未显示设备时
 */
@ContentView(R.layout.fragment_no_device)
public class NoDeviceFragment extends BaseFragment {
    @ViewInject(R.id.imb_menu)
    private ImageButton imb_menu;//汉堡菜单

    @ViewInject(R.id.btn_bind_device)
    private Button btn_bind_device;//绑定设备按钮

    /**
     * -1 marks that no icon was chosen, which leaves the image from the layout in place.
     */
    private int leftIconRes = -1;//menu的icon
    private View.OnClickListener onLeftBtnClickListener;//menu的点击事件

    public NoDeviceFragment() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (-1 != leftIconRes) {
            // Runs once per view creation; a later call to setLeftIcon does not change an icon
            // already shown.
            imb_menu.setImageResource(leftIconRes);
        }
    }

    /**控制hamburg
     * 同时设置左按钮的ICON和回调
     */
    public void setLeftIcon(int pic, View.OnClickListener onLeftBtnClickListener) {
        this.leftIconRes = pic;
        this.onLeftBtnClickListener = onLeftBtnClickListener;
    }

    /**设置左按钮的ICON
     */
    public void setLeftIcon(int pic) {
        this.leftIconRes = pic;
    }

    /**设置左按钮的回调
     */
    public void setLeftIcon(View.OnClickListener onLeftBtnClickListener) {
        this.onLeftBtnClickListener = onLeftBtnClickListener;
    }

    /**绑定设配按钮点击监听
     */
    @Event(R.id.btn_bind_device)
    private void onBindDeviceClicked(View view) {
        // The configuration screen is started from the host activity, so this needs the fragment
        // to be attached.
        Intent intent = new Intent(getActivity(), DeviceConfigActivity.class);
        getActivity().startActivity(intent);
    }

    /**hamburg按钮被点击后将被回调的事件监听
     */
    @Event(R.id.imb_menu)
    private void onLeftBtnClicked(View view) {
        // Clicks are ignored until a listener has been set.
        if (onLeftBtnClickListener != null) {
            onLeftBtnClickListener.onClick(view);
        }
    }

}
