/*
 * Binds a list of GizWifiDevice objects to list rows: newHolder gives each row a MyViewHolder,
 * which inflates adapter_item_device and, on each update, fills a name field and a MAC field from
 * the device at its row position.
 */
package com.mirorio.device.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.easy.adapter.EasyAdapter;
import com.gizwits.energy.android.lib.base.BaseAdapter;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.opensource.appkit.R;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class DeviceAdapter extends BaseAdapter<GizWifiDevice> {

	public DeviceAdapter(Context context) {
		super(context);
		setMode(2);
	}

	public DeviceAdapter(Context context, List<GizWifiDevice> datas) {
		super(context, datas);
		setMode(2);
	}

	@Override
	protected EasyAdapter<GizWifiDevice>.ViewHolder newHolder() {
		return new MyViewHolder();
	}

	private class MyViewHolder extends xViewHolder {

		@ViewInject(R.id.et_device_name)
		private TextView tv_device_name;

		@ViewInject(R.id.tv_device_id)
		private TextView tv_device_id;

		@Override
		protected View initView(LayoutInflater inflater) {
			// The row is inflated without a parent, so it gets no layout params from the list at
			// inflate time.
			return inflater.inflate(R.layout.adapter_item_device, null);
		}

		@Override
		protected void update() {
			// 1.获取data
			GizWifiDevice device = get(position);
			// 2.更新界面
			// 2.1 优选显示设备别名，其次显示产品名称
			if (TextUtils.isEmpty(device.getAlias())) {
				// An alias that is null or empty falls back to the product name, so an unnamed
				// device is listed under its product name.
				tv_device_name.setText(device.getProductName());
			} else {
				tv_device_name.setText(device.getAlias());
			}
			// 2.2显示设备mac
			tv_device_id.setText(device.getMacAddress());
		}
	}

}
