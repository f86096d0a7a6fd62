/*
 * Inflates a subclass-chosen layout once per fragment instance, binds it with ButterKnife, and
 * supplies the progress, toast, dialog and network-check calls of BaseView for dialog fragments.
 * Subclasses supply getViewResId and initView. onCreateView then runs onInflateViewAfter,
 * onInitViewBefore and initView in that order, and onActivityCreated later runs onInitViewAfter.
 * One ProgressDialog is created on first use and shared by every showProgress variant,
 * showProgressCancelNo and hideProgress. Each view creation starts a fresh CompositeDisposable,
 * which onDestroyView clears and drops together with the ButterKnife binding.
 */
package com.quick.base.fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quick.MyApplication;
import com.quick.R;
import com.quick.base.view.BaseView;
import com.quick.common.dialog.AlertUtil;
import com.quick.common.dialog.FancyAlertDialog;
import com.quick.common.dialog.ProgressDialog;
import com.quick.util.AppUtil;
import com.quick.util.DeviceUtil;
import com.quick.util.ResourcesUtil;
import com.quick.util.ScreenUtil;
import com.yanzhenjie.permission.AndPermission;

import io.reactivex.disposables.CompositeDisposable;

/**
 * DialogFragment用于处理：onCreate 和 onActivityCreated的回调 通过getContext获取上下文，getActivity获取activity， getResources获取资源
 */

public abstract class BaseDialogFragment extends DialogFragment implements BaseView {
    /**
     * Created by the first showProgress or showProgressCancelNo call and reused afterwards, so its
     * text and cancelable setting carry over between calls.
     */
    private ProgressDialog progressDialog;
    /**
     * Kept across view recreation: once inflated, later onCreateView calls return this same view
     * instead of inflating again.
     */
    private ViewGroup rootView;
    private Unbinder unbinder;
    /**
     * Recreated on every onCreateView and set to null in onDestroyView, so it is null between a
     * destroyed view and the next one.
     */
    public CompositeDisposable compositeDisposable;
    public MyApplication myApplication;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myApplication = MyApplication.getApplication();
        compositeDisposable = new CompositeDisposable();
        // A zero resource id skips inflation, binding, both init hooks and initView, and leaves
        // rootView null; the DialogFragment default view is used instead.
        if (getViewResId() == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        if (null == rootView) {
            rootView = (ViewGroup) inflater.inflate(getViewResId(), container, false);
            // Tapping empty space in the root view calls onRootViewClick, which by default hides
            // the soft keyboard.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRootViewClick();
                }
            });
        }
        // A reused rootView may still be attached to the container of an earlier view, and Android
        // lets a view have only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (null != parent) {
            parent.removeView(rootView);
        }
        // Binding runs before onInitViewBefore and initView so ButterKnife fields are set when
        // they run; each recreation binds again and replaces the unbinder.
        onInflateViewAfter(rootView);
        onInitViewBefore();
        initView(rootView);
        return rootView;
    }

    protected void onInflateViewAfter(View rootView) {
        unbinder = ButterKnife.bind(this, rootView);
    }

    protected void onRootViewClick() {
        ScreenUtil.hideSoftInput(getActivity());
    }

    protected String getPageName() {
        return this.getClass().getSimpleName();
    }

    protected abstract void initView(View root);

    /**
     * Return 0 to use the default DialogFragment view instead of an inflated layout.
     */
    protected abstract int getViewResId();

    protected void onInitViewBefore() {
    }

    @Override
    public final ViewGroup getRootView() {
        return rootView;
    }

    @Override
    public void showProgress() {
        // The dismiss listener is attached only when the dialog is first created; later calls just
        // show the existing dialog with whatever text it already has.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity(), R.style.TransparentDialog);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    onProgressDialogDismiss(dialog);
                }
            });
        }
        progressDialog.show();
    }

    @Override
    public void showProgress(int resId) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity(), R.style.TransparentDialog,
                    resId);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    onProgressDialogDismiss(dialog);
                }
            });
        } else {
            // An existing dialog keeps the Activity and listener it was built with and only gets
            // new text.
            progressDialog.setText(resId);
        }
        progressDialog.show();
    }

    protected void onProgressDialogDismiss(DialogInterface dialog) {
    }

    @Override
    public void showProgress(String text) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity(), R.style.TransparentDialog,
                    text);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    onProgressDialogDismiss(dialog);

                }
            });
        } else {
            progressDialog.setText(text);
        }
        progressDialog.show();
    }

    /**
     * Makes the shared dialog non-cancelable; nothing in this class sets it back, so later
     * showProgress calls on the same instance also show it non-cancelable.
     */
    public void showProgressCancelNo(int resId) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity(), R.style.TransparentDialog,
                    resId);
            progressDialog.setCancelable(false);
        } else {
            progressDialog.setText(resId);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        // Does nothing when no progress dialog was ever created or it is already hidden.
        if (progressDialog == null) {
            return;
        }
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean isProgressShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    @Override
    public void showToast(String msg) {
        AlertUtil.showShortToast(getActivity(), msg);
    }

    @Override
    public void showToast(int msgId) {
    }

    @Override
    public void showChoiceDialog(String message, String posButton, String negButton, DialogInterface.OnClickListener listener) {
        AlertUtil.showChoiceDialog(getActivity(), message, posButton, negButton, listener);
    }

    @Override
    public void showChoiceDialog(int messageId, int posButtonId, int negButtonId, DialogInterface.OnClickListener listener) {
        AlertUtil.showChoiceDialog(getActivity(), messageId, posButtonId, negButtonId, listener);
    }

    @Override
    public void showConfirmDialog(int messageId, DialogInterface.OnClickListener posClickListener) {
        AlertUtil.showConfirmDialog(getActivity(), messageId, posClickListener);

    }

    @Override
    public void showConfirmDialog(String message, DialogInterface.OnClickListener posClickListener) {
        AlertUtil.showConfirmDialog(getActivity(), message, posClickListener);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Removes the support library's saved-fragments entry from the bundle after the default
        // save has run, so that entry is not kept in this saved state.
        outState.remove("android:support:fragments");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the view is built and the host Activity is created, which makes
        // onInitViewAfter the last of the setup hooks.
        onInitViewAfter();
    }

    protected void onInitViewAfter() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the fragment pauses.
        ScreenUtil.hideSoftInput(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is null when no layout was ever bound, as when getViewResId returned 0.
        if (null != unbinder) {
            unbinder.unbind();
        }
        if (null != compositeDisposable) {
            // clear disposes every added Disposable; the field is then nulled, and onCreateView
            // makes a new container for the next view.
            compositeDisposable.clear();

            compositeDisposable = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void startAppSettings() {
        // Opens this app's system details page, where the user can grant the phone permission by
        // hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
        startActivity(intent);
    }


    public void showCallDialog() {
        // The dialog can only be closed with its buttons; the positive button asks for CALL_PHONE
        // at runtime before placing the call.
        new FancyAlertDialog.Builder(getContext())
                .setimageResource(R.mipmap.ic_attention)
                .setBody("拨打电话400")
                .setNegativeButtonText(ResourcesUtil.getString(R.string.dialog_cancel))
                .setOnNegativeClicked((view, dialog) -> dialog.dismiss())
                .setPositiveButtonText("拨打")
                .setOnPositiveClicked((view, dialog) -> {
                    AndPermission.with(this)
                            .runtime()
                            .permission(Manifest.permission.CALL_PHONE)
                            .onGranted(permissions -> {
                                // Rechecks the system grant even after the library reports
                                // success; if it is still missing, the user gets a toast and is
                                // sent to app settings instead of a call.
                                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) !=
                                        PackageManager.PERMISSION_GRANTED) {
                                    AlertUtil.showShortToast(getActivity(), "请允许拨打电话权限");
                                    startAppSettings();

                                } else {
                                    // ACTION_CALL dials at once without a dialer screen and needs
                                    // the CALL_PHONE grant checked just above.
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "400"));
                                    startActivity(intent);
                                }

                            })
                            .onDenied(permissions -> {
                                // A denied request only shows a toast; no call is placed.
                                AlertUtil.showShortToast(getActivity(), "授权失败");
                            })
                            .start();
                })
                .setCancelable(false)
                .build()
                .show();
    }

    @Override
    public void isNetworkReachable() {
        // Reachability is checked with the application context from AppUtil; a toast appears only
        // when the network is unreachable.
        if (!DeviceUtil.isNetworkReachable(AppUtil.getContext())) {
            AlertUtil.showShortToast(getActivity(), "似乎已断开与互联网的连接");
        }
    }

}
