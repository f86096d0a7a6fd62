/*
 * Builds a dialog from a Builder whose settings are read in the private constructor: each optional
 * part (icon, content image, title, body, checkbox, close icon, two buttons) is shown only when
 * its setting is present and set to GONE otherwise. The close icon and both buttons dismiss the
 * dialog, and the buttons then call their listener if one was set. The Builder defaults to
 * centered body text and a cancelable dialog, and build creates the dialog without showing it.
 */
package com.quick.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.quick.R;

/**
 * 图标、标题、正文和一到两个按钮的提示对话框，由 Builder 组装
 */
public class FancyAlertDialog extends Dialog {

    public enum TextGravity { LEFT, CENTER }

    public interface OnPositiveClicked {
        void OnClick(View view, Dialog dialog);
    }

    public interface OnNegativeClicked {
        void OnClick(View view, Dialog dialog);
    }

    public interface OnCheckedChanged {
        void onCheckedChanged(boolean isChecked);
    }

    /**
     * Visibility, text and images are fixed here, but the three listeners are read from the
     * builder at click time, so setting them after build still takes effect.
     */
    private FancyAlertDialog(Builder builder) {
        super(builder.context, R.style.TransparentDialog);
        setContentView(R.layout.dialog_fancy_alert);
        setCancelable(builder.cancelable);
        ImageView ivIcon = findViewById(R.id.iv_icon);
        ImageView ivContent = findViewById(R.id.iv_content_image);
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvBody = findViewById(R.id.tv_body);
        CheckBox cbCheck = findViewById(R.id.cb_check);
        Button btnNegative = findViewById(R.id.btn_negative);
        Button btnPositive = findViewById(R.id.btn_positive);
        View ivCancel = findViewById(R.id.iv_cancel);

        // An id of 0 means no image: the view is hidden and setImageResource is skipped, since 0
        // is not a valid resource.
        show(ivIcon, builder.imageResource != 0);
        if (builder.imageResource != 0) ivIcon.setImageResource(builder.imageResource);
        show(ivContent, builder.contentImageResource != 0);
        if (builder.contentImageResource != 0) ivContent.setImageResource(builder.contentImageResource);
        show(tvTitle, builder.title != null);
        // setText runs even when title is null; the view is hidden then, so nothing shows.
        tvTitle.setText(builder.title);
        show(tvBody, builder.body != null);
        tvBody.setText(builder.body);
        // LEFT maps to START; CENTER or a null gravity centers the body horizontally.
        tvBody.setGravity(builder.bodyGravity == TextGravity.LEFT ? Gravity.START : Gravity.CENTER_HORIZONTAL);
        show(cbCheck, builder.cbText != 0);
        if (builder.cbText != 0) {
            cbCheck.setText(builder.cbText);
            // The listener is attached only when a label is set, so without setCbText
            // onCheckedChanged never fires.
            cbCheck.setOnCheckedChangeListener((v, checked) -> {
                if (builder.onCheckedChanged != null) builder.onCheckedChanged.onCheckedChanged(checked);
            });
        }
        show(ivCancel, builder.cancelImage);
        // The close icon dismisses without calling either button listener.
        ivCancel.setOnClickListener(v -> dismiss());

        show(btnNegative, builder.negativeText != null);
        btnNegative.setText(builder.negativeText);
        // negativeColor is a color resource id resolved through ContextCompat; 0 keeps the
        // layout's color.
        if (builder.negativeColor != 0) btnNegative.setTextColor(ContextCompat.getColor(builder.context, builder.negativeColor));
        if (builder.negativeBackground != 0) btnNegative.setBackgroundResource(builder.negativeBackground);
        btnNegative.setOnClickListener(v -> {
            // dismiss runs before the listener, so the listener receives a dialog that is already
            // closing and need not close it.
            dismiss();
            if (builder.onNegativeClicked != null) builder.onNegativeClicked.OnClick(v, this);
        });
        show(btnPositive, builder.positiveText != null);
        btnPositive.setText(builder.positiveText);
        btnPositive.setOnClickListener(v -> {
            dismiss();
            if (builder.onPositiveClicked != null) builder.onPositiveClicked.OnClick(v, this);
        });
    }

    private static void show(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static class Builder {
        private final Context context;
        /**
         * Ids of 0 and null strings mean the matching part is hidden in the dialog.
         */
        private int imageResource;
        private int contentImageResource;
        private String title;
        private String body;
        private TextGravity bodyGravity = TextGravity.CENTER;
        private String positiveText;
        private String negativeText;
        private int negativeColor;
        private int negativeBackground;
        private OnPositiveClicked onPositiveClicked;
        private OnNegativeClicked onNegativeClicked;
        private int cbText;
        private OnCheckedChanged onCheckedChanged;
        /**
         * False by default, so the close icon is hidden unless requested.
         */
        private boolean cancelImage;
        /**
         * Passed to setCancelable; true lets the back key cancel the dialog.
         */
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setimageResource(int imageResource) {
            this.imageResource = imageResource;
            return this;
        }

        public Builder setContentImageResource(int contentImageResource) {
            this.contentImageResource = contentImageResource;
            return this;
        }

        public Builder setTextTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setBody(String body) {
            this.body = body;
            return this;
        }

        public Builder setBodyGravity(TextGravity bodyGravity) {
            this.bodyGravity = bodyGravity;
            return this;
        }

        public Builder setPositiveButtonText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setNegativeButtonText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setNegativeColor(int negativeColor) {
            this.negativeColor = negativeColor;
            return this;
        }

        public Builder setNegativeTextBackgroundDrawable(int negativeBackground) {
            this.negativeBackground = negativeBackground;
            return this;
        }

        public Builder setOnPositiveClicked(OnPositiveClicked onPositiveClicked) {
            this.onPositiveClicked = onPositiveClicked;
            return this;
        }

        public Builder setOnNegativeClicked(OnNegativeClicked onNegativeClicked) {
            this.onNegativeClicked = onNegativeClicked;
            return this;
        }

        /**
         * A string resource id, not text; 0 hides the checkbox.
         */
        public Builder setCbText(int cbText) {
            this.cbText = cbText;
            return this;
        }

        public Builder setOnCheckedChanged(OnCheckedChanged onCheckedChanged) {
            this.onCheckedChanged = onCheckedChanged;
            return this;
        }

        public Builder setCancelImage(boolean cancelImage) {
            this.cancelImage = cancelImage;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public FancyAlertDialog build() {
            // Each call creates a new dialog from the current settings; showing it is left to the
            // caller.
            return new FancyAlertDialog(this);
        }
    }
}
