// Stand-in for com.easy's EasyAdapter: a BaseAdapter over a List<T> with view holders and single-choice selection.
package com.easy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class EasyAdapter<T> extends android.widget.BaseAdapter {
    private static final int MODE_SINGLE_CHOICE = 2;

    protected final Context context;
    private final LayoutInflater inflater;
    private final List<T> list;
    private int mode;
    private T selected;

    public EasyAdapter(Context context) {
        this(context, null);
    }

    public EasyAdapter(Context context, List<T> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list != null ? list : new ArrayList<T>();
    }

    /** 2 = single choice: select(T) marks one item. */
    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    public void select(T item) {
        selected = item;
        notifyDataSetChanged();
    }

    public T get(int position) {
        return list.get(position);
    }

    public void add(T item) {
        list.add(item);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected abstract ViewHolder newHolder();

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null && convertView.getTag() instanceof EasyAdapter.ViewHolder) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = newHolder();
            convertView = holder.createView(inflater);
            convertView.setTag(holder);
        }
        holder.position = position;
        holder.isSelected = mode == MODE_SINGLE_CHOICE && selected != null && selected.equals(list.get(position));
        holder.update();
        return convertView;
    }

    public abstract class ViewHolder {
        protected int position;
        protected boolean isSelected;

        protected abstract View initView(LayoutInflater inflater);

        protected abstract void update();

        /** Makes the row view; a subclass may add work once the row exists. */
        protected View createView(LayoutInflater inflater) {
            return initView(inflater);
        }
    }
}
