/*
 * Shows a bottom-anchored menu with up to three action buttons plus cancel, labelled from the
 * arguments. onCreateDialog builds its own Dialog, decides which buttons are visible, routes taps
 * to OnClickListener and pins the window to the bottom at full width. Visibility is settled in two
 * passes. For a main user, menu entries from MenuFactory decide first. Then any missing label
 * hides its button whatever the first pass chose.
 */
package com.quick.common.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quick.R;
import com.quick.common.constant.Constant;
import com.quick.common.factories.IMenu;
import com.quick.common.factories.MenuFactory;

/**
 *  开锁方式选择
 */
public class LockTipsDialog extends DialogFragment {
    /**
     * Set through setOnClickListener before the dialog is shown; each action tap dismisses the
     * dialog and then calls it.
     */
    private LockTipsDialog.OnClickListener mListener;


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * The DialogFragment builds the dialog before the view, so getDialog is already set here. This
     * step disables back-key and outside-touch cancelling and makes the background transparent.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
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

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.bottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_lock_tips);
        TextView tvLock = dialog.findViewById(R.id.tv_lock);
        TextView tvUnLock = dialog.findViewById(R.id.tv_unlock);
        TextView tvLockSet = dialog.findViewById(R.id.tv_lock_set);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);

        Bundle bundle = getArguments();

        // Without arguments isMain stays false, so all three buttons stay visible.
        boolean isMain = false;
        if (bundle != null) {
            isMain = bundle.getBoolean("is_main");
        }

        // Each entry is looked up by its constant key, and its isVisible flag controls the
        // matching buttons.
        IMenu APP_LOCK_SET = MenuFactory.getMenu(Constant.KEY_APP_LOCK);
        IMenu APP_COUNTER_LOCK = MenuFactory.getMenu(Constant.KEY_APP_COUNTER_LOCK);

         // For a main user the first two buttons follow the counter-lock entry and the third
         // follows the lock-setting entry. Anyone else sees all three.
         if (isMain) {
             tvLock.setVisibility(APP_COUNTER_LOCK.isVisible()?View.VISIBLE:View.GONE);
             tvUnLock.setVisibility(APP_COUNTER_LOCK.isVisible()?View.VISIBLE:View.GONE);
             tvLockSet.setVisibility(APP_LOCK_SET.isVisible()?View.VISIBLE:View.GONE);
        } else {
             tvLock.setVisibility(View.VISIBLE);
             tvUnLock.setVisibility(View.VISIBLE);
             tvLockSet.setVisibility(View.VISIBLE);
         }

        // A null label hides its button even if the menu allowed it. For example, the two-label
        // newInstance never sets button3, so the third button is always hidden.
        if (bundle != null) {
            String button1 = bundle.getString("button1");
            if (button1 != null) {
                tvLock.setText(button1);
            } else {
                tvLock.setVisibility(View.GONE);
            }
            String button2 = bundle.getString("button2");
            if (button2 != null) {
                tvUnLock.setText(button2);
            } else {
                tvUnLock.setVisibility(View.GONE);
            }
            String button3 = bundle.getString("button3");
            if (button3 != null) {
                tvLockSet.setText(button3);
            } else {
                tvLockSet.setVisibility(View.GONE);
            }
        }

        tvLock.setOnClickListener((View v) -> {
            // The dialog is dismissed before the listener runs, so the listener may show another
            // dialog.
            this.dismiss();
            mListener.onButtonClick1();
        });
        tvUnLock.setOnClickListener((View v) -> {
            this.dismiss();
            mListener.onButtonClick2();
        });
        tvLockSet.setOnClickListener((View v) -> {
            this.dismiss();
            mListener.onButtonClick3();
        });
        tvCancel.setOnClickListener((View v) -> {
            this.dismiss();
        });

        // Places the window at the bottom with full width, content height and the slide-in
        // animation style.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.DefaultCityPickerAnimation);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        return dialog;
    }

    public static LockTipsDialog newInstance(String button1, String button2, String button3, boolean isMainUser) {
        LockTipsDialog fragment = new LockTipsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("button1", button1);
        bundle.putString("button2", button2);
        bundle.putString("button3", button3);
        bundle.putBoolean("is_main", isMainUser);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Two-button variant. button3 is left unset, which hides the third button.
     */
    public static LockTipsDialog newInstance(String button1, String button2, boolean isMainUser) {
        LockTipsDialog fragment = new LockTipsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("button1", button1);
        bundle.putString("button2", button2);
        bundle.putBoolean("is_main", isMainUser);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setOnClickListener(LockTipsDialog.OnClickListener listener) {
        mListener = listener;
    }

    public interface OnClickListener {
        void onButtonClick1();

        void onButtonClick2();

        /**
         * Must still be implemented when using the two-button variant, even though that button can
         * never be tapped.
         */
        void onButtonClick3();
    }

}
