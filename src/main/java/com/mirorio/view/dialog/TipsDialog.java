/*
 * Builds a modal message dialog from R.layout.dialog_tips with a message and up to two buttons.
 * The constructor passes each argument to its setter. A null or empty string, or a resource id of
 * zero or less, hides that part; anything else shows it, so parts can be changed after
 * construction. Clicks on either button are bound through xUtils @Event; each dismisses the dialog
 * and then calls the listener stored for that button, if any.
 */
package com.mirorio.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easy.util.EmptyUtil;
import com.gizwits.energy.android.lib.base.BaseDialog;
import com.gizwits.opensource.appkit.R;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class TipsDialog extends BaseDialog {

    /**
     * Nulls hide the message and both buttons until the setters fill them.
     */
    public TipsDialog(Context context) {
        this(context, null, null, null);
    }

    public TipsDialog(Context context, String content, String negative, String positive) {
        super(context);

        // Not cancelable, so back presses and outside taps leave it open; it closes through a
        // button click or a caller's dismiss().
        setCancelable(false);
        setContentView(R.layout.dialog_tips);

        // The setters touch the injected views, so they must follow setContentView.
        setContent(content);
        setNegativeBtn(negative);
        setPositiveBtn(positive);
    }

    @ViewInject(R.id.tv_content)
    private TextView tv_content;
    @ViewInject(R.id.ll_negative)
    private LinearLayout ll_negative;
    @ViewInject(R.id.btn_negative)
    private Button btn_negative;
    @ViewInject(R.id.ll_positive)
    private LinearLayout ll_positive;
    @ViewInject(R.id.btn_positive)
    private Button btn_positive;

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

    public void setContent(String content) {
        if (EmptyUtil.isEmpty(content)) {
            tv_content.setVisibility(View.GONE);
        } else {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(content);
        }
    }

    /**
     * Checks for null and zero length itself so spanned text reaches setText unchanged.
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

    /**
     * Setting GONE on the wrapper ll_negative drops the button's whole slot from the layout.
     */
    public void setNegativeBtn(String content) {
        if (EmptyUtil.isEmpty(content)) {
            ll_negative.setVisibility(View.GONE);
        } else {
            ll_negative.setVisibility(View.VISIBLE);
            btn_negative.setText(content);
        }
    }

    public void setNegativeBtnBackgroundSrc(int resId) {
        btn_negative.setBackgroundResource(resId);
    }

    /**
     * Resource ids of zero or less hide the slot, matching the -1 convention used elsewhere for no
     * value.
     */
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

    /**
     * Only the background changes; the button's visibility and text are kept.
     */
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
     * Overwrites any earlier listener; with null, clicks only dismiss the dialog.
     */
    public void setOnNegativeButtonClick(View.OnClickListener onNegativeButtonClick) {
        this.onNegativeButtonClick = onNegativeButtonClick;
    }

    public void setOnPositiveButtonClick(View.OnClickListener onPositiveButtonClick) {
        this.onPositiveButtonClick = onPositiveButtonClick;
    }
}
