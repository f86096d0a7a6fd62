/*
 * Asks for a phone number to invite and returns it through OnCallBack. onCreateView inflates the
 * layout and keeps it in mContentView. onViewCreated wires phone validation and the buttons. The
 * overridden show focuses the field and opens the soft keyboard 300 ms after the dialog is shown.
 * Every button path that closes the dialog first disposes the text-watch subscription.
 */
package com.quick.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.quick.MyApplication;
import com.quick.R;
import com.quick.model.api_service_bean.StaffInfoEntity;
import com.quick.util.StringUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 邀请面板
 */

public class EditTextDialog extends DialogFragment {
    private OnCallBack callBack;
    /**
     * Kept so the delayed task in show can still find the input field.
     */
    private View mContentView;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Only the buttons can close the dialog; back and outside touches are ignored.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x0000));
            }
        }
        mContentView = inflater.inflate(R.layout.dialog_edittext, container, false);
        return mContentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final AppCompatEditText etPhone = (AppCompatEditText) mContentView.findViewById(R.id.ed_phone);
        final AppCompatButton btnConfirm = (AppCompatButton) mContentView.findViewById(R.id.btn_confirm);
        AppCompatButton btnCancel = (AppCompatButton) mContentView.findViewById(R.id.btn_cancel);
        LinearLayout linClose = (LinearLayout) mContentView.findViewById(R.id.lin_close);

        // Confirm is enabled only while StringUtil.isPhoneNumber accepts the untrimmed text.
        final Disposable d = RxTextView.textChanges(etPhone).observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    btnConfirm.setEnabled(StringUtil.isPhoneNumber(etPhone.getText().toString()));
                });
        btnConfirm.setOnClickListener((View v) -> {
            if (callBack != null) {
               String phone =  etPhone.getText().toString();

               // Reads the signed-in user's stored info. An empty result becomes null, which skips
               // the self-check.
               StaffInfoEntity staffInfoEntity = MyApplication.getApplication().getDbStorage().getUserInfoStorage().getInfo().orElse(null);
               // Entering your own mobile number shows a toast and returns, leaving the dialog
               // open and the subscription running.
               if(staffInfoEntity!=null&& TextUtils.equals(phone,staffInfoEntity.getData().getMobile())){

                   AlertUtil.showShortToast(getActivity(),"不支持分享给自己");
                  return;
               }

                callBack.onConfirm(phone);
            }
            // With no callback set, confirm still disposes and closes without reporting anything.
            d.dispose();
            dismiss();
        });

        btnCancel.setOnClickListener((View v) -> {
            d.dispose();
            dismiss();
        });

        linClose.setOnClickListener((View v) -> {
            d.dispose();
            dismiss();
        });
    }

    /**
     * super.show only schedules the fragment transaction, so the view is not ready yet. The 300 ms
     * timer gives it time to be created before focusing.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        Observable
                .timer(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Long aLong) {

                    }

                    @Override
                    public void onError(Throwable e) {


                    }

                    @Override
                    public void onComplete() {
                        // getContext is null once the fragment has detached; in that case the
                        // keyboard is not requested.
                        Context context = getContext();
                        if (context != null) {
                            AppCompatEditText etInput = (AppCompatEditText) mContentView.findViewById(R.id.ed_phone);
                            etInput.setFocusable(true);
                            etInput.setFocusableInTouchMode(true);
                            etInput.requestFocus();
                            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.showSoftInput(etInput, 0);
                            }
                        }
                    }
                });
    }

    public static EditTextDialog newInstance() {
        return new EditTextDialog();
    }

    public void setCallBack(OnCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Receives the validated phone number, which is never the signed-in user's own number.
     */
    public interface OnCallBack {
        void onConfirm(String phone);
    }
}
