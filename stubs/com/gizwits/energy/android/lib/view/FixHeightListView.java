// Stand-in for the energy lib's FixHeightListView: a ListView as tall as its rows, up to setMaxHeight.
package com.gizwits.energy.android.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class FixHeightListView extends ListView {
    private int maxHeight;

    public FixHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 0 or less means no limit. */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int limit = maxHeight > 0 ? maxHeight : Integer.MAX_VALUE >> 2;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST));
    }
}
