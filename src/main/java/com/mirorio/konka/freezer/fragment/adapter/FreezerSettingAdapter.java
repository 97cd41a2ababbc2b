/*
 * Lists plain strings, one row per entry. Each holder from newHolder inflates adapter_item_setting
 * and, on update, shows the string at its position in tv_setting.
 */
package com.mirorio.konka.freezer.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.easy.adapter.EasyAdapter;
import com.gizwits.energy.android.lib.base.BaseAdapter;
import com.gizwits.opensource.appkit.R;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class FreezerSettingAdapter extends BaseAdapter<String> {
    public FreezerSettingAdapter(Context context) {
        super(context);
    }

    public FreezerSettingAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    protected EasyAdapter<String>.ViewHolder newHolder() {
        return new MyViewHolder();
    }

    private class MyViewHolder extends xViewHolder {

        /**
         * Annotated for xUtils to look up by R.id.tv_setting within the inflated row.
         */
        @ViewInject(R.id.tv_setting)
        private TextView tv_setting;

        @Override
        protected View initView(LayoutInflater inflater) {
            // Because the parent is null, the root's layout attributes from the XML are not
            // applied as layout params.
            return inflater.inflate(R.layout.adapter_item_setting, null);
        }

        @Override
        protected void update() {
            tv_setting.setText(get(position));
        }
    }
}
