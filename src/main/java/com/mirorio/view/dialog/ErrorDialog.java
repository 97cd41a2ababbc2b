/*
 * Shows a modal error notice from R.layout.dialog_error with an optional icon, an error message,
 * an error code and a contact line, and no buttons of its own. The constructor routes each
 * argument through its setter. Each setter hides its view when there is nothing to show and shows
 * it otherwise. The contact setters format the value into a string resource and render the result
 * as HTML.
 */
package com.mirorio.view.dialog;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easy.util.EmptyUtil;
import com.gizwits.energy.android.lib.base.BaseDialog;
import com.gizwits.opensource.appkit.R;

import org.xutils.view.annotation.ViewInject;

public class ErrorDialog extends BaseDialog {

    @ViewInject(R.id.iv_icon)
    private ImageView iv_icon;
    @ViewInject(R.id.tv_error)
    private TextView tv_error;
    @ViewInject(R.id.tv_error_code)
    private TextView tv_error_code;
    @ViewInject(R.id.tv_contact_number)
    private TextView tv_contact_number;

    /**
     * -1 and nulls leave every part hidden until the setters fill them.
     */
    public ErrorDialog(Context context) {
        this(context, -1, null, null, null);
    }

    public ErrorDialog(Context context, int iconResId, String error, String errorCode, String contactNumber) {
        super(context);
        // Not cancelable, so closing it is left to code that holds the dialog and calls dismiss().
        setCancelable(false);
        setContentView(R.layout.dialog_error);
        setIcon(iconResId);
        setError(error);
        setErrorCode(errorCode);
        setContactNumber(contactNumber);
    }

    public void setIcon(int resId) {
        if (resId <= 0) {
            iv_icon.setVisibility(View.GONE);
        } else {
            iv_icon.setVisibility(View.VISIBLE);
            iv_icon.setImageResource(resId);
        }
    }

    public void setError(String content) {
        if (EmptyUtil.isEmpty(content)) {
            tv_error.setVisibility(View.GONE);
        } else {
            tv_error.setVisibility(View.VISIBLE);
            tv_error.setText(content);
        }
    }

    public void setError(CharSequence content) {
        if (content == null || content.length() == 0) {
            tv_error.setVisibility(View.GONE);
        } else {
            tv_error.setVisibility(View.VISIBLE);
            tv_error.setText(content);
        }
    }

    public void setError(int resId) {
        if (resId <= 0) {
            tv_error.setVisibility(View.GONE);
        } else {
            tv_error.setVisibility(View.VISIBLE);
            tv_error.setText(resId);
        }
    }

    public void setErrorCode(String tips) {
        if (EmptyUtil.isEmpty(tips)) {
            tv_error_code.setVisibility(View.GONE);
        } else {
            tv_error_code.setVisibility(View.VISIBLE);
            tv_error_code.setText(tips);
        }
    }

    public void setErrorCode(int resId) {
        if (resId <= 0) {
            tv_error_code.setVisibility(View.GONE);
        } else {
            tv_error_code.setVisibility(View.VISIBLE);
            tv_error_code.setText(resId);
        }
    }

    /**
     * Only null hides the line; an empty string still shows it. The value fills the
     * R.string.contact_number format, and Html.fromHtml turns any markup in the result into styled
     * text.
     */
    public void setContactNumber(String tips) {
        if (tips == null) {
            tv_contact_number.setVisibility(View.GONE);
        } else {
            tv_contact_number.setVisibility(View.VISIBLE);
            tv_contact_number.setText(Html.fromHtml(getContext().getString(R.string.contact_number, tips)));
        }
    }

    /**
     * Resolves the resource to its text and delegates, so that text is inserted into the contact
     * format the same way a literal number would be, not shown as-is.
     */
    public void setContactNumber(int resId) {
        if (resId <= 0) {
            tv_contact_number.setVisibility(View.GONE);
        } else {
            tv_contact_number.setVisibility(View.VISIBLE);
            setContactNumber(getContext().getString(resId));
        }
    }

}
