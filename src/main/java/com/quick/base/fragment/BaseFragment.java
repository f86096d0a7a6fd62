/*
 * Inflates the subclass layout, binds its views with ButterKnife and hands the root to initView,
 * then runs onInitViewAfter once the activity is created; bindings are released in onDestroyView.
 * The toast, progress, dialog and network methods of BaseView are forwarded to the hosting
 * activity, which must itself implement BaseView.
 */
package com.quick.base.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quick.base.view.BaseView;

/**
 * Fragment 的基类（对话框的同类是 BaseDialogFragment）：填充 getViewResId 的布局、绑定控件后调用 initView；
 * 进度、提示和对话框交给所在的 Activity
 */
public abstract class BaseFragment extends Fragment implements BaseView {

    private ViewGroup rootView;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout id of 0 falls back to the default view and skips binding, onInitViewBefore and
        // initView, leaving getRootView null.
        if (getViewResId() == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = (ViewGroup) inflater.inflate(getViewResId(), container, false);
        // Views are bound before onInitViewBefore and initView so both can use the bound fields.
        onInflateViewAfter(rootView);
        onInitViewBefore();
        initView(rootView);
        return rootView;
    }

    protected void onInflateViewAfter(View rootView) {
        unbinder = ButterKnife.bind(this, rootView);
    }

    protected abstract void initView(View root);

    protected abstract int getViewResId();

    protected void onInitViewBefore() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the activity's onCreate has finished, so onInitViewAfter can rely on the host
        // being set up.
        onInitViewAfter();
    }

    protected void onInitViewAfter() {
    }

    protected String getPageName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public ViewGroup getRootView() {
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder stays null when no layout was inflated, so there is nothing to release.
        if (null != unbinder) {
            unbinder.unbind();
        }
    }

    private BaseView host() {
        // The host activity must implement BaseView; the cast is unchecked.
        return (BaseView) getActivity();
    }

    @Override
    public void isNetworkReachable() {
        host().isNetworkReachable();
    }

    @Override
    public void showToast(int resId) {
        host().showToast(resId);
    }

    @Override
    public void showToast(String toast) {
        host().showToast(toast);
    }

    @Override
    public void showProgress() {
        host().showProgress();
    }

    @Override
    public void showProgress(int hintText) {
        host().showProgress(hintText);
    }

    @Override
    public void showProgress(String hintText) {
        host().showProgress(hintText);
    }

    @Override
    public void hideProgress() {
        // Only this forwarder checks for a detached fragment, so hideProgress does nothing when
        // getActivity is null.
        if (getActivity() != null) {
            host().hideProgress();
        }
    }

    @Override
    public boolean isProgressShowing() {
        return host().isProgressShowing();
    }

    @Override
    public void showConfirmDialog(int msg, DialogInterface.OnClickListener listener) {
        host().showConfirmDialog(msg, listener);
    }

    @Override
    public void showChoiceDialog(int title, int msg, int text, DialogInterface.OnClickListener listener) {
        host().showChoiceDialog(title, msg, text, listener);
    }

    @Override
    public void showConfirmDialog(String msg, DialogInterface.OnClickListener listener) {
        host().showConfirmDialog(msg, listener);
    }

    @Override
    public void showChoiceDialog(String title, String msg, String text, DialogInterface.OnClickListener listener) {
        host().showChoiceDialog(title, msg, text, listener);
    }
}
