/*
 * Shows a modal agreement prompt that the back key, an outside tap or cancel cannot close, and it
 * expects newInstance to put the two document URLs in its arguments. onCreateView locks the dialog
 * and inflates the layout. onViewCreated then builds the prompt text with two tappable titles,
 * each routing to the in-app web page with its URL and title. Declining ends the whole process,
 * while agreeing runs the registered callback and then closes the dialog.
 */
package com.quick.common.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatButton;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quick.R;
import com.quick.common.router.RouterManager;

/**
 * AgreementDialog:用户协议与隐私政策对话框
 */
public class AgreementDialog extends DialogFragment {

    private View mContentView;
    /**
     * Must be set through setOnCallBack before the user taps confirm, because confirm neither
     * reports nor dismisses while this is null.
     */
    private onCallBack callBack;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            //设置监听物理按键点击
            dialog.setOnKeyListener((dialog1, keyCode, event) -> {
                // Consuming the back key press keeps the dialog open whatever its cancelable state
                // is.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //点击返回键不响应
                    return true;
                }
                // Every other key goes on to the dialog's default handling.
                return false;
            });
        }
        // The inflated root is kept so onViewCreated can find the child views in it.
        mContentView = inflater.inflate(R.layout.dialog_agreement, container, false);
        return mContentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvAgree = mContentView.findViewById(R.id.tv_agree);
        AppCompatButton btnDecline = mContentView.findViewById(R.id.btn_decline);
        AppCompatButton btnConfirm = mContentView.findViewById(R.id.btn_confirm);

        // Arguments exist only when the dialog was built by newInstance; without them the text
        // view keeps the layout's text and no links are added.
        Bundle bundle = getArguments();
        if (bundle != null) {
            tvAgree.setText("你可阅读");
            // 用户协议点击
            CustomClickable userAgreement = new CustomClickable(v -> ARouter.getInstance().build(RouterManager.Path.PATH_WEBVIEW)
                    .withString("web_url", bundle.getString("user_agreement_url", ""))
                    .withString("title", "用户协议").navigation()
                    , R.color.default_text_blue);
            // 隐私政策点击
            CustomClickable privacyPolicy = new CustomClickable(v -> ARouter.getInstance().build(RouterManager.Path.PATH_WEBVIEW)
                    .withString("web_url", bundle.getString("privacy_policy_url", ""))
                    .withString("title", "隐私政策").navigation()
                    , R.color.default_text_blue);
            // 设置点击事件
            SpannableString ss1 = new SpannableString("《用户协议》");
            // The span covers the whole bracketed title, from 0 to its length, and
            // EXCLUSIVE_EXCLUSIVE stops text appended right after it from joining the link.
            ss1.setSpan(userAgreement, 0, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // append keeps the spans, so the final text reads 你可阅读《用户协议》和《隐私政策》 followed by the
            // closing sentence, and only the two titles are tappable.
            tvAgree.append(ss1);
            tvAgree.append("和");
            SpannableString ss2 = new SpannableString("《隐私政策》");
            ss2.setSpan(privacyPolicy, 0, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvAgree.append(ss2);
            tvAgree.append("了解详细信息。如你同意，请点击 “同意” 开始接受我们的服务。");
            // 支持点击事件
            tvAgree.setMovementMethod(LinkMovementMethod.getInstance());
            // A transparent highlight stops the tapped link from flashing a background color.
            tvAgree.setHighlightColor(getResources().getColor(R.color.transparent));
        }

        /* 拒绝 */
        btnDecline.setOnClickListener(v -> System.exit(0));

        /* 同意 */
        btnConfirm.setOnClickListener(v -> {
            if (callBack != null) {
                // The callback runs first and dismiss follows, so the callback still sees the
                // dialog attached.
                callBack.onConfirm();
                dismiss();
            }
        });
    }

    /** Fragment标准写法 */
    public static AgreementDialog newInstance(String userAgreement, String privacyPolicy) {
        // The URLs go into the fragment arguments so they survive the fragment being recreated; a
        // null URL is read back as an empty string by getString's default.
        AgreementDialog fragment = new AgreementDialog();
        Bundle bundle = new Bundle();
        bundle.putString("user_agreement_url", userAgreement);
        bundle.putString("privacy_policy_url", privacyPolicy);
        fragment.setArguments(bundle);
        return fragment;
    }

    /** 按钮回调 */
    public interface onCallBack {
        void onConfirm();
    }

    public void setOnCallBack(onCallBack callBack) {
        this.callBack = callBack;
    }

    /** 链接点击，重写updateDrawState方法设置字体颜色并去除下划线 */
    static class CustomClickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;
        private int color;

        public CustomClickable(View.OnClickListener l, int color) {
            this.mListener = l;
            this.color = color;
        }

        @Override
        public void onClick(@NonNull View v) {
            // Tapping the span forwards the view to the wrapped listener, which here opens the web
            // page route.
            mListener.onClick(v);
        }

        /**
         * The span's default link look is replaced with a fixed blue and no underline whenever the
         * text is drawn.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            // 设置字体颜色
            ds.setColor(Color.parseColor("#3d5dfc"));
            // 去掉下划线
            ds.setUnderlineText(false);
        }
    }
}
