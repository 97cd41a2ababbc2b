/*
 * Shows Gizwits devices as rows in a menu, each with a display name, the MAC address and a marker
 * for the selected row. Both constructors hand their arguments to the base adapter and then set
 * mode 2 on it. The base adapter asks newHolder for a MyViewHolder, which inflates the row layout
 * and fills it in update() from the device at the holder's position.
 */
package com.mirorio.konka.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easy.adapter.EasyAdapter;
import com.gizwits.energy.android.lib.base.BaseAdapter;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.opensource.appkit.R;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class MenuDeviceAdapter extends BaseAdapter<GizWifiDevice> {

	private class MyViewHolder extends xViewHolder {

		@ViewInject(R.id.et_device_name)
		private TextView tv_device_name;

		@ViewInject(R.id.tv_device_id)
		private TextView tv_device_id;

		@ViewInject(R.id.iv_selected_device)
		private ImageView iv_selected_device;

		@Override
		protected View initView(LayoutInflater inflater) {
			// With a null parent, the root view's layout_width and layout_height from the row
			// layout are not applied.
			return inflater.inflate(R.layout.adapter_item_menu_device, null);
		}

		@Override
		protected void update() {

			GizWifiDevice device = get(position);

			// INVISIBLE instead of GONE keeps the icon's space, so names line up whether or not a
			// row is selected.
			iv_selected_device.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);

			// TextUtils.isEmpty is true for both null and "", so a device with no alias shows its
			// product name instead.
			if (TextUtils.isEmpty(device.getAlias())) {

				tv_device_name.setText(device.getProductName());
			} else {

				tv_device_name.setText(device.getAlias());
			}

			tv_device_id.setText(device.getMacAddress());

		}

	}

	public MenuDeviceAdapter(Context context) {
		super(context);

		// Both constructors set the same mode, so the adapter behaves the same whichever one built
		// it.
		setMode(2);
	}

	public MenuDeviceAdapter(Context context, List<GizWifiDevice> list) {
		super(context, list);

		setMode(2);
	}

	@Override
	protected EasyAdapter.ViewHolder newHolder() {

		return new MyViewHolder();
	}

}
