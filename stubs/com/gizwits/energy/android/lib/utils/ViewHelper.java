// Stand-in for the energy lib's ViewHelper: selects or deselects a view group and all its children.
package com.gizwits.energy.android.lib.utils;

import android.view.View;
import android.view.ViewGroup;

public final class ViewHelper {
    private ViewHelper() {
    }

    public static void setViewGroupSelected(ViewGroup group, boolean selected) {
        group.setSelected(selected);
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                setViewGroupSelected((ViewGroup) child, selected);
            } else {
                child.setSelected(selected);
            }
        }
    }
}
