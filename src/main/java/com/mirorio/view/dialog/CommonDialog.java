/*
 * Builds a modal confirmation dialog from R.layout.dialog_common with an optional icon, message,
 * tip line and up to two buttons. The constructor sets each part through the public setters. Each
 * setter hides its view when given no value (a null or empty string, or a resource id of zero or
 * less) and shows it otherwise, so any part can be switched on or off later. Button clicks are
 * bound through xUtils @Event; each one dismisses the dialog first and then calls whichever
 * listener was registered for that button.
 */
package com.mirorio.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easy.util.EmptyUtil;
import com.gizwits.energy.android.lib.base.BaseDialog;
import com.gizwits.opensource.appkit.R;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class CommonDialog extends BaseDialog {

    /**
     * Passing -1 and nulls hides every optional part, leaving an empty dialog for callers to fill
     * through the setters before showing it.
     */
    public CommonDialog(Context context) {
        this(context, -1, null, null, null, null);
    }

    public CommonDialog(Context context, int icon, String content, String tips, String negative, String positive) {
        super(context);

        // Not cancelable, so back presses and outside taps do not close it; dismissal is left to
        // the buttons or to the caller.
        setCancelable(false);
        setContentView(R.layout.dialog_common);

        // The setters use the injected view fields, so they run only after the layout is set.
        setIcon(icon);
        setContent(content);
        setTips(tips);
        setNegativeBtn(negative);
        setPositiveBtn(positive);
    }

    @ViewInject(R.id.iv_icon)
    private ImageView iv_icon;
    @ViewInject(R.id.tv_content)
    private TextView tv_content;
    @ViewInject(R.id.tv_tips)
    private TextView tv_tips;
    @ViewInject(R.id.ll_negative)
    private LinearLayout ll_negative;
    @ViewInject(R.id.btn_negative)
    private Button btn_negative;
    @ViewInject(R.id.ll_positive)
    private LinearLayout ll_positive;
    @ViewInject(R.id.btn_positive)
    private Button btn_positive;

    /**
     * Both listeners are optional; while one is null, a click on its button only dismisses the
     * dialog.
     */
    private View.OnClickListener onNegativeButtonClick, onPositiveButtonClick;

    @Event({R.id.btn_negative})
    private void onClickNegativeBtn(View v) {
        dismiss();
        if (onNegativeButtonClick != null) {
            onNegativeButtonClick.onClick(v);
        }
    }

    @Event({R.id.btn_positive})
    private void onClickPositiveBtn(View v) {
        dismiss();
        if (onPositiveButtonClick != null) {
            onPositiveButtonClick.onClick(v);
        }
    }

    /**
     * Zero or negative ids hide the icon; for example, the default constructor's -1 makes it GONE,
     * while a positive drawable id shows and sets it.
     */
    public void setIcon(int resId) {
        if (resId <= 0) {
            iv_icon.setVisibility(View.GONE);
        } else {
            iv_icon.setVisibility(View.VISIBLE);
            iv_icon.setImageResource(resId);
        }
    }

    public void setContent(String content) {
        if (EmptyUtil.isEmpty(content)) {
            tv_content.setVisibility(View.GONE);
        } else {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(content);
        }
    }

    /**
     * This CharSequence overload passes spanned text to setText unchanged and checks for null and
     * zero length itself rather than through EmptyUtil.
     */
    public void setContent(CharSequence content) {
        if (content == null || content.length() == 0) {
            tv_content.setVisibility(View.GONE);
        } else {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(content);
        }
    }

    public void setContent(int resId) {
        if (resId <= 0) {
            tv_content.setVisibility(View.GONE);
        } else {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(resId);
        }
    }

    public void setTips(String tips) {
        if (EmptyUtil.isEmpty(tips)) {
            tv_tips.setVisibility(View.GONE);
        } else {
            tv_tips.setVisibility(View.VISIBLE);
            tv_tips.setText(tips);
        }
    }

    public void setTips(int resId) {
        if (resId <= 0) {
            tv_tips.setVisibility(View.GONE);
        } else {
            tv_tips.setVisibility(View.VISIBLE);
            tv_tips.setText(resId);
        }
    }

    /**
     * Setting GONE on the wrapper ll_negative, not just the button, removes the button's whole
     * slot from the layout.
     */
    public void setNegativeBtn(String content) {
        if (EmptyUtil.isEmpty(content)) {
            ll_negative.setVisibility(View.GONE);
        } else {
            ll_negative.setVisibility(View.VISIBLE);
            btn_negative.setText(content);
        }
    }

    /**
     * Changes only the background; visibility and text stay as setNegativeBtn left them.
     */
    public void setNegativeBtnBackgroundSrc(int resId) {
        btn_negative.setBackgroundResource(resId);
    }

    public void setNegativeBtn(int resId) {
        if (resId <= 0) {
            ll_negative.setVisibility(View.GONE);
        } else {
            ll_negative.setVisibility(View.VISIBLE);
            btn_negative.setText(resId);
        }
    }

    public void setPositiveBtn(String content) {
        if (EmptyUtil.isEmpty(content)) {
            ll_positive.setVisibility(View.GONE);
        } else {
            ll_positive.setVisibility(View.VISIBLE);
            btn_positive.setText(content);
        }
    }

    public void setPositiveBtnBackgroundSrc(int resId) {
        btn_positive.setBackgroundResource(resId);
    }

    public void setPositiveBtn(int resId) {
        if (resId <= 0) {
            ll_positive.setVisibility(View.GONE);
        } else {
            ll_positive.setVisibility(View.VISIBLE);
            btn_positive.setText(resId);
        }
    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setOnNegativeButtonClick(View.OnClickListener onNegativeButtonClick) {
        this.onNegativeButtonClick = onNegativeButtonClick;
    }

    public void setOnPositiveButtonClick(View.OnClickListener onPositiveButtonClick) {
        this.onPositiveButtonClick = onPositiveButtonClick;
    }
}
