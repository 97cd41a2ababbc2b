/*
 * A reusable title bar that inflates a fixed layout into this FrameLayout, finds six child views
 * (start image button, start button, center container, center text, end button, end image button)
 * and then drives them through public setters. Every constructor ends in init, so the child views
 * exist before any setter runs. The XML attributes are read once in init and passed through the
 * same setters that code calls at runtime. Each setter stores its value in a field and shows or
 * hides its view. The center area holds either the text view or an inflated custom layout, and
 * each center setter hides the other.
 */
package com.mirorio.view.topbar;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easy.util.EmptyUtil;
import com.gizwits.opensource.appkit.R;

import org.xutils.x;

/**
 * 自定义通用型标题栏
 */
public class TopSimpleTitleBar extends FrameLayout {

    /**
     * 初始化一些变量
     */
    private ImageButton imb_start;
    private Button btn_start;
    private LinearLayout ll_center;
    private TextView tv_center;
    private Button btn_end;
    private ImageButton imb_end;

    /**
     * These fields keep the last value handed to each setter; -1 stands for "no resource" because
     * every id check below treats values of zero or less as absent.
     */
    private String startText = "";
    private int startImage = -1;

    private String centerText = "";
    private int centerLayout = -1;

    private String endText = "";
    private int endImage = -1;

    /**
     * Colors are held as color resource ids, not ARGB values, and are only applied when positive,
     * so -1 leaves the view's existing color.
     */
    private int startTextColor = -1;
    private int centerTextColor = -1;
    private int endTextColor = -1;

    /**
     * Drawable ids for the four sides of the center text; a non-positive id leaves that side
     * empty.
     */
    private int centerDrawableLeft = -1;
    private int centerDrawableTop = -1;
    private int centerDrawableRight = -1;
    private int centerDrawableBottom = -1;
    private int centerDrawablePadding = 0;

    public TopSimpleTitleBar(Context context) {
        this(context, null);
    }

    public TopSimpleTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopSimpleTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TopSimpleTitleBar(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context, attrs);
    }

    /**
     * 创建控件
     *
     * @param context
     * @param attrs
     */
    private void init(Context context, AttributeSet attrs) {
        // 通过LayoutInflater的填充，找到布局中的对应控件
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.top_simple_title_bar, this);
        x.view().inject(this);

        // The fields are assigned from the inflated root, so they point at the children that were
        // just added to this bar.
        imb_start = rootView.findViewById(R.id.top_bar_imb_start);
        btn_start = rootView.findViewById(R.id.top_bar_btn_start);
        ll_center = rootView.findViewById(R.id.top_bar_ll_center);
        tv_center = rootView.findViewById(R.id.top_bar_tv_center);
        btn_end = rootView.findViewById(R.id.top_bar_btn_end);
        imb_end = rootView.findViewById(R.id.top_bar_imb_end);
        // 获取自定义属性，如果不为空，则将其显示的效果进行赋值
        if (attrs != null && attrs.getAttributeCount() > 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TopSimpleTitleBar);
            // For an unset attribute, getString returns null and that null is passed straight to
            // the text setters.
            startText = a.getString(R.styleable.TopSimpleTitleBar_startText);
            startImage = a.getResourceId(R.styleable.TopSimpleTitleBar_startImage, -1);
            centerText = a.getString(R.styleable.TopSimpleTitleBar_centerText);
            centerLayout = a.getResourceId(R.styleable.TopSimpleTitleBar_centerLayout, -1);
            endText = a.getString(R.styleable.TopSimpleTitleBar_endText);
            endImage = a.getResourceId(R.styleable.TopSimpleTitleBar_endImage, -1);
            // getResourceId yields -1 when the attribute is unset or holds a literal color rather
            // than a color resource reference, so only referenced colors take effect.
            startTextColor = a.getResourceId(R.styleable.TopSimpleTitleBar_startTextColor, -1);
            centerTextColor = a.getResourceId(R.styleable.TopSimpleTitleBar_centerTextColor, -1);
            endTextColor = a.getResourceId(R.styleable.TopSimpleTitleBar_endTextColor, -1);

            centerDrawableLeft = a.getResourceId(R.styleable.TopSimpleTitleBar_centerDrawableLeft, -1);
            centerDrawableTop = a.getResourceId(R.styleable.TopSimpleTitleBar_centerDrawableTop, -1);
            centerDrawableRight = a.getResourceId(R.styleable.TopSimpleTitleBar_centerDrawableRight, -1);
            centerDrawableBottom = a.getResourceId(R.styleable.TopSimpleTitleBar_centerDrawableBottom, -1);
            // The dimension is converted to whole pixels, defaulting to 0 so that there is no gap
            // beside the drawables.
            centerDrawablePadding = a.getDimensionPixelSize(R.styleable.TopSimpleTitleBar_centerDrawablePadding, 0);

            // 将其显示在界面上
            setBtnStartText(startText);
            setImbStartSrc(startImage);
            setBtnEndText(endText);
            setImbEndSrc(endImage);
            setBtnStartTextColor(startTextColor);
            setBtnEndTextColor(endTextColor);
            // 处理中间视图
            if (centerLayout > 0) {
                this.setCenterLayout(centerLayout);
            } else {
                this.setCenterText(centerText);
                this.setCenterTextColor(centerTextColor);
                this.setCenterTextDrawable(centerDrawableLeft, centerDrawableTop, centerDrawableRight, centerDrawableBottom);
                this.setCenterDrawablePadding(centerDrawablePadding);
            }

            // The TypedArray is recycled only after every attribute has been read from it.
            a.recycle();
        }
    }

    /**
     * 设置标题
     *
     * @param center
     */
    public void setCenterText(String center) {
        // Empty text hides the text view but leaves the custom container as it was. Non-empty text
        // clears centerLayout and hides the container, but the views inflated into it are not
        // removed.
        centerText = center;
        // 关于标题，若为空，则关闭显示，否则就显示出来
        if (EmptyUtil.isEmpty(center)) {
            tv_center.setVisibility(View.GONE);
        } else {
            centerLayout = -1;
            ll_center.setVisibility(View.GONE);
            tv_center.setVisibility(View.VISIBLE);
            tv_center.setText(center);
        }
    }

    /**
     * 设置标题
     *
     * @param centerResId 字符串资源ID
     */
    public void setCenterText(int centerResId) {
        // The id is resolved through getResources().getString, which throws
        // Resources.NotFoundException for an unknown id, before the string version decides
        // visibility.
        centerText = getResources().getString(centerResId);
        // 关于标题，若为空，则关闭显示，否则就显示出来
        setCenterText(centerText);
    }

    public void setCenterLayout(int layoutId) {
        centerLayout = layoutId;
        // Only positive ids are inflated; removeAllViews runs first, so a second call replaces the
        // earlier custom content rather than stacking it.
        if (layoutId > 0) {
            // 当使用自定义布局时默认方法设置的titleText值为空
            centerText = "";
            // 使用自定义布局
            tv_center.setVisibility(View.GONE);
            ll_center.setVisibility(View.VISIBLE);
            ll_center.removeAllViews();
            LayoutInflater.from(getContext())
                    .inflate(layoutId, ll_center);
        } else {
            // A non-positive id only hides the container and does not bring the text view back;
            // call setCenterText for that.
            ll_center.setVisibility(View.GONE);
        }
    }

    /**
     * 设置开始Btn的自定义字体颜色
     *
     * @param btnStartTextColor
     */
    public void setBtnStartTextColor(int btnStartTextColor) {
        startTextColor = btnStartTextColor;
        if (startTextColor > 0) {
            // The positive id is looked up as a color resource, so passing an ARGB int here would
            // be treated as a resource id.
            btn_start.setTextColor(getResources().getColor(btnStartTextColor));
        }
    }

    public void setCenterTextColor(int centerTextColor) {
        this.centerTextColor = centerTextColor;
        if (centerTextColor > 0) {
            tv_center.setTextColor(getResources().getColor(centerTextColor));
        }
    }

    public void setBtnEndTextColor(int endTextColor) {
        this.endTextColor = endTextColor;
        if (endTextColor > 0) {
            btn_end.setTextColor(getResources().getColor(endTextColor));
        }
    }

    /**
     * 设置开始Btn文字
     *
     * @param start
     */
    public void setBtnStartText(String start) {
        startText = start;
        // 判断开始标题是否为空
        if (EmptyUtil.isEmpty(startText)) {
            btn_start.setVisibility(View.GONE);
        } else {
            btn_start.setVisibility(View.VISIBLE);
            btn_start.setText(startText);
        }
    }

    public void setBtnStartText(int startResId) {
        startText = getResources().getString(startResId);
        setBtnStartText(startText);
    }

    // 设置图片资源
    public void setImbStartSrc(int startImageId) {
        startImage = startImageId;
        // Unset XML images arrive as -1 and take this branch, so the start image button stays
        // hidden unless a drawable is given.
        if (startImageId <= 0) {
            imb_start.setVisibility(View.GONE);
        } else {
            imb_start.setVisibility(View.VISIBLE);
            imb_start.setImageResource(startImage);
        }
    }

    // 设置结束Btn的文字
    public void setBtnEndText(String end) {
        endText = end;
        if (EmptyUtil.isEmpty(endText)) {
            btn_end.setVisibility(View.GONE);
        } else {
            btn_end.setVisibility(View.VISIBLE);
            btn_end.setText(endText);
        }
    }

    public void setBtnEndText(int endResId) {
        endText = getResources().getString(endResId);
        setBtnEndText(endText);
    }

    /**
     * 设置结束ImageBtn图像
     *
     * @param imageId
     */
    public void setImbEndSrc(int imageId) {
        endImage = imageId;
        // Same rule as the start image: zero or negative hides the end image button, a positive id
        // shows it with that drawable.
        if (endImage <= 0) {
            imb_end.setVisibility(View.GONE);
        } else {
            imb_end.setVisibility(View.VISIBLE);
            imb_end.setImageResource(endImage);
        }
    }

    /**
     * 设置标题Title  四周是否显示Drawable
     *
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void setCenterTextDrawable(int left, int top, int right, int bottom) {
        centerDrawableLeft = left;
        centerDrawableTop = top;
        centerDrawableRight = right;
        centerDrawableBottom = bottom;

        // Each side goes through getDrawable, so e.g. (icon, -1, -1, -1) gives the text a single
        // left icon and null on the other three sides.
        tv_center.setCompoundDrawables(getDrawable(centerDrawableLeft),
                getDrawable(centerDrawableTop),
                getDrawable(centerDrawableRight),
                getDrawable(centerDrawableBottom));
    }

    /**
     * Returns null for ids of zero or less, which setCompoundDrawables treats as no drawable on
     * that side.
     */
    private Drawable getDrawable(int resId) {
        if (resId <= 0) {
            return null;
        }
        Drawable drawable = getResources().getDrawable(resId);
        // setCompoundDrawables 需要drawable实际的大小
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    public void setCenterDrawablePadding(int padding) {
        centerDrawablePadding = padding;
        // The padding is the pixel gap between the center text and its compound drawables, so it
        // has no visible effect when all four sides are null.
        tv_center.setCompoundDrawablePadding(centerDrawablePadding);
    }

    /**
     * The getters hand out the inflated children themselves, for example so that callers can
     * attach click listeners; changes made through them are not recorded in this class's fields.
     */
    public ImageButton getImbStart() {
        return imb_start;
    }

    public Button getBtnStart() {
        return btn_start;
    }

    /**
     * This returns the container LinearLayout, unlike setCenterLayout, which takes a layout
     * resource id.
     */
    public LinearLayout getCenterLayout() {
        return ll_center;
    }

    public TextView getCenterTextView() {
        return tv_center;
    }

    public Button getBtnEnd() {
        return btn_end;
    }

    public ImageButton getImbEnd() {
        return imb_end;
    }

}
