/*
 * Builds a dialog from the dialog_progress layout with one line of changeable text. The two
 * shorter constructors resolve a string (the common loading text or a given resource) and pass it
 * to the String constructor, which inflates the layout and sets the text.
 */
package com.quick.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.quick.R;

/**
 * 加载中对话框：转圈加一行提示文字
 */
public class ProgressDialog extends Dialog {

    private final TextView tvMessage;

    public ProgressDialog(Context context, int theme) {
        this(context, theme, context.getString(R.string.common_progress_loading));
    }

    public ProgressDialog(Context context, int theme, int strId) {
        this(context, theme, context.getString(strId));
    }

    public ProgressDialog(Context context, int theme, String msg) {
        super(context, theme);
        setContentView(R.layout.dialog_progress);
        // findViewById only finds tv_message after setContentView has inflated the layout, so
        // these two steps must stay in this order.
        tvMessage = findViewById(R.id.tv_message);
        tvMessage.setText(msg);
    }

    public void setText(int strId) {
        tvMessage.setText(strId);
    }

    public void setText(String msg) {
        tvMessage.setText(msg);
    }
}
