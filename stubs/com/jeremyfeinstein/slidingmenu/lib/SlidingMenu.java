// Stand-in for jfeinstein's SlidingMenu: takes over an activity's content and shows a left menu over it, without animation.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int SLIDING_CONTENT = 1;

    public interface OnOpenedListener {
        void onOpened();
    }

    private final View scrim;
    private View menu;
    private int behindOffset;
    private OnOpenedListener onOpenedListener;

    public SlidingMenu(Context context) {
        super(context);
        // Dims the content while the menu shows; a tap on it closes the menu.
        scrim = new View(context);
        scrim.setBackgroundColor(Color.BLACK);
        scrim.setVisibility(GONE);
        scrim.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showContent();
            }
        });
        addView(scrim, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setFadeDegree(0.35f);
    }

    /** Only a left menu, opened by calls: there are no gestures to set up. */
    public void setMode(int mode) {
    }

    public void setTouchModeAbove(int touchMode) {
    }

    /** The menu is the screen width less this dimension. */
    public void setBehindOffsetRes(int dimenRes) {
        behindOffset = getResources().getDimensionPixelSize(dimenRes);
        if (menu != null) menu.setLayoutParams(menuParams());
    }

    public void setFadeDegree(float degree) {
        scrim.setAlpha(Math.max(0f, Math.min(1f, degree)));
    }

    /** Moves the activity's content views into this view and puts this view in their place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        int n = content.getChildCount();
        for (int i = 0; i < n; i++) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            addView(child, i);
        }
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutRes) {
        if (menu != null) removeView(menu);
        menu = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        menu.setClickable(true); // touches on the menu do not reach the content below
        menu.setVisibility(GONE);
        addView(menu, menuParams());
    }

    public View getMenu() {
        return menu;
    }

    public void showMenu(boolean animate) {
        if (menu == null || isMenuShowing()) return;
        scrim.setVisibility(VISIBLE);
        menu.setVisibility(VISIBLE);
        if (onOpenedListener != null) onOpenedListener.onOpened();
    }

    public void showContent() {
        if (menu != null) menu.setVisibility(GONE);
        scrim.setVisibility(GONE);
    }

    public void showContent(boolean animate) {
        showContent();
    }

    public boolean isMenuShowing() {
        return menu != null && menu.getVisibility() == VISIBLE;
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        this.onOpenedListener = listener;
    }

    private LayoutParams menuParams() {
        int width = Math.max(0, getResources().getDisplayMetrics().widthPixels - behindOffset);
        return new LayoutParams(width, LayoutParams.MATCH_PARENT, Gravity.LEFT);
    }
}
