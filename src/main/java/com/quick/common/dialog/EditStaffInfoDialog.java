/*
 * Edits a single staff-info field, reusing the lock-info layout. The arguments supply a key, a
 * title used in the hint, a default value and an Android InputType, which sets both the keyboard
 * and the validation rule. The result is not passed to a callback. Instead it is posted on the
 * default EventBus as InputFieldSuccess with the key and the trimmed text, so only a registered
 * subscriber receives it.
 */
package com.quick.common.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.quick.R;
import com.quick.base.fragment.BaseDialogFragment;
import com.quick.model.event.InputFieldSuccess;
import com.quick.util.EmojiExcludeFilter;
import com.quick.util.StringUtil;
import com.quick.util.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * 编辑员工信息字段
 */

public class EditStaffInfoDialog extends BaseDialogFragment {

    /**
     * fieldType must be an InputType constant, because it is applied to the edit text unchanged.
     */
    public static EditStaffInfoDialog newInstance(String keyName,  String title,String text,int fieldType ) {
        EditStaffInfoDialog dialog = new EditStaffInfoDialog();
        Bundle bundle = new Bundle();
        bundle.putString("keyName",keyName);
        bundle.putString("title",title);
        bundle.putString("defaultValue",text);
        bundle.putInt("fieldType", fieldType);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int getViewResId() {
        // Shares its layout with EditLockInfoDialog, which is why the view IDs match.
        return R.layout.dialog_edit_lockinfo;
    }

    @Override
    protected void initView(View rootView ) {
        AppCompatEditText etText = (AppCompatEditText) rootView.findViewById(R.id.ed_text);
        AppCompatButton btnConfirm = (AppCompatButton) rootView.findViewById(R.id.btn_confirm);
        AppCompatButton btnCancel = (AppCompatButton) rootView.findViewById(R.id.btn_cancel);
        LinearLayout linClose = (LinearLayout) rootView.findViewById(R.id.lin_close);
        final TextInputLayout til_layout = (TextInputLayout) rootView.findViewById(R.id.til_layout);

        // Plain text is the fallback when there are no arguments.
        int fieldType = InputType.TYPE_CLASS_TEXT;

        Bundle bundle = getArguments();

        if (bundle != null) {

            String title = bundle.getString("title","");

            fieldType = bundle.getInt("fieldType",InputType.TYPE_CLASS_TEXT);


            String defaultValue = bundle.getString("defaultValue","");
            // The hint is a fixed "please enter" prefix followed by the title.
            til_layout.setHint("请输入"+title);

            etText.setInputType(fieldType);

            // An empty default leaves the field blank.
            if(!TextUtils.isEmpty(defaultValue)){
                etText.setText(defaultValue);
            }

            // A phone fieldType is given 11 characters; every other type gets 10.
            etText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(fieldType==InputType.TYPE_CLASS_PHONE?11:10)
                    , new EmojiExcludeFilter()});
        }
        // A lambda may only capture an effectively final local, so fieldType is copied here.
        final int finalFieldType = fieldType;
        compositeDisposable.add(RxTextView.textChanges(etText)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(charSequence -> {
            // Phone fields need StringUtil.isPhoneNumber to accept the trimmed text. Every other
            // type only needs it to be non-blank.
            if(finalFieldType==InputType.TYPE_CLASS_PHONE){
                btnConfirm.setEnabled(StringUtil.isPhoneNumber(etText.getText().toString().trim()));
            }else {
                btnConfirm.setEnabled(!TextUtils.isEmpty(etText.getText().toString().trim()));
            }


        }));

        btnConfirm.setOnClickListener((View v) -> {
           if(Utils.isFastClick()){
              return;
           }
           // The key falls back to "" when missing. The value is trimmed, so "  abc " is posted as
           // "abc".
           EventBus.getDefault().post(new InputFieldSuccess(bundle.getString("keyName",""),etText.getText().toString().trim()));
            dismiss();
        });

        btnCancel.setOnClickListener((View v) -> {
            dismiss();
        });

        linClose.setOnClickListener((View v) -> {
            dismiss();
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Disables back-key and outside-touch cancelling so only the buttons close the dialog.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x0000));
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }



}
