// Stand-in for the energy lib's BaseAdapter: an EasyAdapter whose xViewHolder gets its @ViewInject fields from its row.
package com.gizwits.energy.android.lib.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.easy.adapter.EasyAdapter;

import org.xutils.x;

import java.util.List;

public abstract class BaseAdapter<T> extends EasyAdapter<T> {
    public BaseAdapter(Context context) {
        super(context);
    }

    public BaseAdapter(Context context, List<T> list) {
        super(context, list);
    }

    public abstract class xViewHolder extends ViewHolder {
        @Override
        protected View createView(LayoutInflater inflater) {
            View row = super.createView(inflater);
            x.view().inject(this, row);
            return row;
        }
    }
}
