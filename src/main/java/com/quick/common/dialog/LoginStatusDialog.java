/*
 * Lets the user pick a login identity with a radio group and reports it through a callback.
 * Checking the visitor option sets status 1 and the staff option sets status 2.
 */
package com.quick.common.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.quick.R;

/**
 * app登录时选择身份
 */

public class LoginStatusDialog extends DialogFragment {
    private onStatusCallBack callBack;
    private View mContentView;
    /**
     * Stays 1 (visitor) unless the staff option is checked.
     */
    private int status =1;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.dialog_login_status, container, false);
        return mContentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final RadioGroup rgStatus = mContentView.findViewById(R.id.rg_status);
        final AppCompatButton btnConfirm = mContentView.findViewById(R.id.btn_confirm);

        // Any checked change enables confirm. An ID matching neither option leaves status
        // unchanged.
        rgStatus.setOnCheckedChangeListener((radioGroup, i) -> {
            if(i==R.id.rb_visitor){
                status = 1;
            }else if(i==R.id.rb_staff){
                status = 2;
            }
            btnConfirm.setEnabled(true);
        });

        btnConfirm.setOnClickListener(view1 -> {
            // Without a callback, confirm neither reports nor closes the dialog.
            if(callBack!=null){
                callBack.onConfirm(status);
                dismiss();
            }
        });

    }

    public static LoginStatusDialog newInstance() {
        return new LoginStatusDialog();
    }

    public void setStatusCallBack(onStatusCallBack callBack) {
        this.callBack = callBack;
    }

    public interface onStatusCallBack {
        void onConfirm(int status);
    }
}
