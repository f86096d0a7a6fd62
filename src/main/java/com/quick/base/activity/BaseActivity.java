/*
 * Provides the shared activity base: onCreate gets the application object and a
 * CompositeDisposable, then, only when getContentViewResId is nonzero, sets the layout and runs
 * onSetContentViewAfter (ButterKnife binding and ARouter injection), onInitViewBefore, initView
 * and onInitViewAfter in that order. The BaseView methods show toasts, confirm and choice dialogs
 * through AlertUtil and one reusable progress dialog; further helpers build FancyAlertDialog
 * variants, check Bluetooth and drive an in-app upgrade through DownloadManager, with a blocking
 * progress dialog for forced updates. onDestroy unbinds views, clears subscriptions and dismisses
 * any dialog still showing.
 */
package com.quick.base.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.listener.OnDownloadListener;
import com.azhon.appupdate.manager.DownloadManager;
import com.quick.MyApplication;
import com.quick.R;
import com.quick.base.view.BaseView;
import com.quick.common.dialog.AlertUtil;
import com.quick.common.dialog.AppUpgradeDialog;
import com.quick.common.dialog.CommonDialog;
import com.quick.common.dialog.FancyAlertDialog;
import com.quick.common.dialog.ProgressDialog;
import com.quick.model.api_service_bean.VersionInfo;
import com.quick.util.AppUtil;
import com.quick.util.DeviceUtil;
import com.quick.util.ble.BleUtil;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;

public abstract class BaseActivity extends AppCompatActivity implements BaseView, ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * One instance, created lazily by the first showProgress call and then reused by all three
     * overloads; hideProgress and onDestroy dismiss it.
     */
    private ProgressDialog progressDialog;
    /**
     * Cached by getRootView after the first lookup.
     */
    private ViewGroup rootView;
    /**
     * Created only when a forced-update download starts; each call to showDownloadProgress
     * replaces the reference.
     */
    protected ProgressDialog downloadDialog;

    public MyApplication myApplication;
    /**
     * Becomes null after onDestroy has cleared it, so subscriptions must be added before that
     * point.
     */
    public CompositeDisposable compositeDisposable;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApplication = MyApplication.getApplication();
        //初始化订阅管理
        compositeDisposable = new CompositeDisposable();
        // This hook runs even when no layout is set.
        onSetContentViewBefore();
        // With a layout id of 0 no content view is set and none of the later hooks, including
        // initView, run.
        if (getContentViewResId() != 0) {
            setContentView(getContentViewResId());
            onSetContentViewAfter(savedInstanceState);
            onInitViewBefore();
            initView();
            onInitViewAfter();
        }
    }

    /**
     * {@link #setContentView(int)} 后执行
     * 注：onSetContentViewAfter() 比 initView() 先执行
     *
     * @param savedInstanceState 同 {@link #onCreate(Bundle)} 的参数
     */
    protected void onSetContentViewAfter(Bundle savedInstanceState) {
        // Binding happens after setContentView so the views exist; the unbinder is kept for
        // onDestroyAfter.
        unbinder = ButterKnife.bind(this);
        // Fills fields that the router marks for injection from the launching intent's extras.
        ARouter.getInstance().inject(this);
    }
    /**
     * onDestroy之后执行
     */
    protected void onDestroyAfter() {
        // The unbinder is null when no layout was set, because onSetContentViewAfter then never
        // ran.
        if (null != unbinder) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Returns true at once when Bluetooth is enabled; otherwise it shows a dialog whose confirm
     * button opens the system Bluetooth settings and returns false immediately, without waiting
     * for the user, so callers must ask again later.
     */
    public boolean BluetoothIsEnable() {
        if (BleUtil.bleIsEnabled(this)) {
            return true;
        } else {
            CommonDialog openBluetoothDialog = CommonDialog.newInstance(R.string.phone_blue_error, R.string.go_setting, false);
            openBluetoothDialog.setOnCallBack(new CommonDialog.onCallBack() {
                @Override
                public void onConfirm() {
                    Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                    startActivity(intent);
                }

                @Override
                public void onCancel() {
                }
            });
            openBluetoothDialog.show(getSupportFragmentManager(), "ok");
            return false;
        }
    }

    /**
     * toggleSoftInput flips the keyboard's current state, showing it when hidden and hiding it
     * when shown, so one call serves both cases.
     */
    public static void showOrHideInputMethod(Context context) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))//Hide和show方法使用一个就可以
            .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
    /**
     * 软件显示升级对话框
     * @param versionInfo 版本更新消息
     */
    public void showAppUpgradeDialog(VersionInfo versionInfo) {
        // Does nothing for a null info or while a download is already running, so repeated calls
        // during a download open no second dialog.
        if (versionInfo != null && !DownloadManager.getInstance(this).isDownloading()) {
            // The dialog receives the description and the force-update flag from the server data.
            AppUpgradeDialog dialog = AppUpgradeDialog.newInstance(versionInfo.getData().getDescription()
                , versionInfo.getData().isForce_update());
            dialog.setOnCallBack(new AppUpgradeDialog.onCallBack() {
                @Override
                public void onConfirm() {
                    //释放之前的下载状态
                    try {
                        // Earlier download state is released first; any exception is printed and
                        // ignored so it cannot stop the new download.
                        DownloadManager.getInstance(BaseActivity.this).release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //下载和配置
                    String apkName = System.currentTimeMillis() + "appupdate.apk";
                    DownloadManager downloadManager = DownloadManager.getInstance(BaseActivity.this);
                    UpdateConfiguration configuration = new UpdateConfiguration();
                    configuration.setOnDownloadListener(new OnDownloadListener() {
                        @Override
                        public void start() {
                            // Only forced updates show the blocking progress dialog; optional
                            // updates download with no dialog.
                            if (versionInfo.getData().isForce_update()) {
                                showDownloadProgress(R.string.downloading);
                            }
                        }

                        // Progress values are ignored, so the dialog shows no percentage.
                        @Override
                        public void downloading(int max, int progress) {

                        }

                        @Override
                        public void done(File apk) {
                            // Finishing, cancelling and failing all close the dialog if one is
                            // showing; for optional updates it may be null or left from an earlier
                            // call.
                            if (downloadDialog != null && downloadDialog.isShowing()) {
                                downloadDialog.dismiss();
                            }
                        }

                        @Override
                        public void cancel() {
                            if (downloadDialog != null && downloadDialog.isShowing()) {
                                downloadDialog.dismiss();
                            }
                        }

                        @Override
                        public void error(Exception e) {
                            if (downloadDialog != null && downloadDialog.isShowing()) {
                                downloadDialog.dismiss();
                            }
                        }
                    });

                    // The millisecond timestamp prefix gives each download a new file name; the
                    // apk is saved in an AppUpdate folder under external storage, with the app
                    // logo as notification icon.
                    downloadManager.setApkName(apkName)
                        .setApkUrl(versionInfo.getData().getDownload_url())
                        .setDownloadPath(Environment.getExternalStorageDirectory() + "/AppUpdate")
                        .setSmallIcon(R.mipmap.ic_logo)
                        .setConfiguration(configuration)
                        .download();
                }

                @Override
                public void onCancel() {
                }
            });
            // Shown with the framework fragment manager, unlike the Bluetooth dialog, which uses
            // the support manager.
            dialog.show(getFragmentManager(), "upgrade");
        }
    }

    /**
     * 显示升级下载的圆形进度条
     * @param strId 资源Id
     */
    public void showDownloadProgress(int strId) {
        // A new dialog on each call; it can't be cancelled by touching outside it or by back.
        downloadDialog = new ProgressDialog(this, R.style.TransparentDialog, strId);
        downloadDialog.setCancelable(false);
        downloadDialog.setCanceledOnTouchOutside(false);
        // Consuming back key-down events keeps the dialog open until the download listener closes
        // it on done, cancel or error.
        downloadDialog.setOnKeyListener((arg0, keyCode, arg2) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && arg2.getAction() == KeyEvent.ACTION_DOWN) {
                //do nothing
                return true;
            } else {
                // Other keys and back key-up events keep their default handling.
                return false;
            }
        });
        downloadDialog.show();
    }

    /**
     * 当活动开始与用户交互时调用。
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 当活动失去前台时调用。
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 活动不可见时调用。
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 当活动将要被销毁时调用。
     */
    @Override
    protected void onDestroy() {
        // Views are unbound after the framework teardown, before subscriptions are cleared.
        super.onDestroy();
        onDestroyAfter();
        if (compositeDisposable != null) {
            //在退出的时候清除所有的订阅者
            compositeDisposable.clear();
            // Nulled after clearing so it cannot be reused once the activity is gone.
            compositeDisposable = null;
        }
        //如果进度对话框正在显示，请取消它。
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The upgrade progress dialog is closed too, so neither dialog outlives the activity
        // window.
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    protected String getPageName(){
        // Returns the runtime subclass's simple name, e.g. a subclass named LoginActivity yields
        // "LoginActivity".
        return getClass().getSimpleName();
    }
    /**
     * {@link #setContentView(int)} 前执行
     */
    protected void onSetContentViewBefore() {
    }

    /**
     * 初始化控件
     */
    protected abstract void initView();

    /**
     * {@link #initView()}前执行
     */
    protected void onInitViewBefore() {
    }

    /**
     * {@link #initView()}后执行
     */
    protected void onInitViewAfter() {
    }

    /**
     * 返回视图的根视图，它包含所有视图。 你覆盖了它
     * 虽然这不能保证返回非空
     *
     * @return 视图的根视图
     */
    @Override
    public ViewGroup getRootView() {
        // The layout must contain a view with id rly_root; the first call also installs a click
        // listener that forwards to onRootViewClick, and later calls return the cached view.
        if (rootView == null) {
            rootView = findViewById(R.id.rly_root);
            rootView.setOnClickListener(view -> onRootViewClick(view));
        }
        return rootView;
    }

    /**
     * getRootView().setOnClickListener 调用
     *
     * @param v 被触摸的视图
     */
    protected void onRootViewClick(View v) {}

    @Override
    public void showProgress() {
        // The first call creates the dialog with its default text and hooks its dismiss event to
        // onProgressDialogDismiss; later calls reset the text to the loading string, since another
        // overload may have changed it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this,R.style.TransparentDialog);
            progressDialog.setOnDismissListener(dialog -> {
                onProgressDialogDismiss(dialog);
            });
        }
        else
        {
            progressDialog.setText(R.string.common_progress_loading);
        }
        progressDialog.show();
    }

    @Override
    public void showProgress(int strId) {
        // Shares the same instance as the other overloads; the message given here stays until
        // another overload sets a new one.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this,R.style.TransparentDialog, strId);
            progressDialog.setOnDismissListener(dialog -> {
                onProgressDialogDismiss(dialog);
            });
        }
        else
        {
            progressDialog.setText(strId);
        }
        progressDialog.show();
    }

    @Override
    public void showProgress(String strMsg) {
        // Same shared-instance handling, taking a literal message instead of a resource id.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this,R.style.TransparentDialog, strMsg);
            progressDialog.setOnDismissListener(dialog -> {
                onProgressDialogDismiss(dialog);
            });
        }
        else
        {
            progressDialog.setText(strMsg);
        }
        progressDialog.show();
    }

    /**
     * @see FancyAlertDialog
     */
    public void showContentPositiveDialog(String content,String strText,FancyAlertDialog.OnPositiveClicked OnPositiveClicked) {
        // Attention icon, one positive button, not cancelable, so the user must press the button
        // to leave.
        new FancyAlertDialog.Builder(this)
            .setimageResource(R.mipmap.ic_attention)
            .setBody(content)
            .setPositiveButtonText(strText)
            .setOnPositiveClicked(OnPositiveClicked)
            .setCancelable(false)
            .build()
            .show();
    }

    /**
     * @see FancyAlertDialog
     */
    public void showContentDialog(String content,String strText,FancyAlertDialog.OnNegativeClicked OnNegativeClicked) {
        // Attention icon with a single negative button; not cancelable.
        new FancyAlertDialog.Builder(this)
            .setimageResource(R.mipmap.ic_attention)
            .setBody(content)
            .setNegativeButtonText(strText)
            .setOnNegativeClicked(OnNegativeClicked)
            .setCancelable(false)
            .build()
            .show();
    }

    /**
     * @see FancyAlertDialog
     */
    public void showContentDialog(String titles, String content, String leftButtonText, FancyAlertDialog.OnNegativeClicked OnNegativeClicked,String rightButtonText,FancyAlertDialog.OnPositiveClicked OnPositiveClicked) {
        // Unlike the other builders here it is cancelable, has a close image and left-aligned
        // body, and styles the left button with white text on the OK button background.
        new FancyAlertDialog.Builder(this)
            .setCancelImage(true)
            .setTextTitle(titles)
            .setBody(content)
            .setBodyGravity(FancyAlertDialog.TextGravity.LEFT)
            .setNegativeButtonText(leftButtonText)
            .setNegativeColor(R.color.mm_white_color)
            .setNegativeTextBackgroundDrawable(R.mipmap.bg_dialog_button_ok)
            .setOnNegativeClicked(OnNegativeClicked)
            .setPositiveButtonText(rightButtonText)
            .setOnPositiveClicked(OnPositiveClicked)
            .setCancelable(true)
            .build()
            .show();
    }

    /**
     * @see FancyAlertDialog
     */
    public void showContentDialog(String content) {
        // The positive button's handler does nothing itself; the dialog only informs.
        new FancyAlertDialog.Builder(this)
            .setimageResource(R.mipmap.ic_attention)
            .setBody(content)
            .setPositiveButtonText(getString(R.string.dialog_yes))
            .setOnPositiveClicked((view,dialog) -> {

            })
            .setCancelable(false)
            .build()
            .show();
    }

    /**
     * @see FancyAlertDialog
     */
    public void showSuccessContentDialog(String content,FancyAlertDialog.OnPositiveClicked OnPositiveClicked) {
        // Success icon with a confirm button that runs the caller's handler; not cancelable.
        new FancyAlertDialog.Builder(this)
            .setimageResource(R.mipmap.ic_success)
            .setBody(content)
            .setPositiveButtonText(getString(R.string.dialog_confirm))
            .setOnPositiveClicked(OnPositiveClicked)
            .setCancelable(false)
            .build()
            .show();
    }

    /**
     * @see FancyAlertDialog
     */
    public void showChooseDialog(final String msg, FancyAlertDialog.OnPositiveClicked OnPositiveClicked) {
        // Message is used as the title; cancel does nothing itself, confirm runs the caller's
        // handler.
        new FancyAlertDialog.Builder(BaseActivity.this)
            .setTextTitle(msg)
            .setCancelImage(true)
            .setNegativeButtonText(getString(R.string.dialog_cancel))
            .setOnNegativeClicked((view,dialog) -> {
                //取消做点什么
            })
            .setPositiveButtonText(getString(R.string.dialog_confirm))
            .setOnPositiveClicked(OnPositiveClicked)
            .setCancelable(false)
            .build()
            .show();
    }

    /**
     * @see FancyAlertDialog
     */
    public void showAlertChooseDialog(final String title, final String msg, String rightButtonText, FancyAlertDialog.OnPositiveClicked OnPositiveClicked) {
        // Title and body with a cancel button and a caller-labelled confirm button.
        new FancyAlertDialog.Builder(this)
            .setTextTitle(title)
            .setCancelImage(true)
            .setBody(msg)
            .setNegativeButtonText(getString(R.string.dialog_cancel))
            .setOnNegativeClicked((view,dialog) -> {
                //取消做点什么
            })
            .setPositiveButtonText(rightButtonText)
            .setOnPositiveClicked(OnPositiveClicked)
            .setCancelable(false)
            .build()
            .show();
    }

    /**
     * @see FancyAlertDialog
     */
    public void showContentDialog(final String msg, FancyAlertDialog.OnPositiveClicked OnPositiveClicked) {
        // Body only, with no and yes buttons; only yes runs the caller's handler.
        new FancyAlertDialog.Builder(BaseActivity.this)
            .setBody(msg)
            .setNegativeButtonText(getString(R.string.dialog_no))
            .setOnNegativeClicked((view,dialog) -> {
                //取消做点什么
            })
            .setPositiveButtonText(getString(R.string.dialog_yes))
            .setOnPositiveClicked(OnPositiveClicked)
            .setCancelable(false)
            .build()
            .show();
    }

    /**
     * @see FancyAlertDialog
     */
    public void showContentImageDialog(int ivDrawableId,String content,String rightButtonText, FancyAlertDialog.OnPositiveClicked OnPositiveClicked) {
        // Shows the given drawable as content image above the body with one button.
        new FancyAlertDialog.Builder(this)
            .setContentImageResource(ivDrawableId)
            .setBody(content)
            .setPositiveButtonText(rightButtonText)
            .setOnPositiveClicked(OnPositiveClicked)
            .setCancelable(false)
            .build()
            .show();
    }

    /**
     * @see FancyAlertDialog
     */
    public void showContentImageCheckedDialog(int ivDrawableId,String content,String rightButtonText, FancyAlertDialog.OnPositiveClicked OnPositiveClicked,int cbTextId, FancyAlertDialog.OnCheckedChanged cbCheckedChanged) {
        // Adds a checkbox labelled by cbTextId whose changes go to the caller's listener, next to
        // the single confirm button.
        new FancyAlertDialog.Builder(this)
            .setContentImageResource(ivDrawableId)
            .setBody(content)
            .setPositiveButtonText(rightButtonText)
            .setOnPositiveClicked(OnPositiveClicked)
            .setCbText(cbTextId)
            .setOnCheckedChanged(cbCheckedChanged)
            .setCancelable(false)
            .build()
            .show();
    }

    public void showCallDialog(){
        // Negative dismisses the dialog explicitly; positive dials the customer service number
        // shown in the body through AppUtil.callPhone.
        new FancyAlertDialog.Builder(this)
            .setCancelImage(true)
            .setTextTitle("提示")
            .setBody("即将拨打客服电话\n" + "4001234567")
            .setNegativeButtonText("取消")
            .setOnNegativeClicked((view, dialog) -> dialog.dismiss())
            .setPositiveButtonText("拨打")
            .setOnPositiveClicked((view, dialog) ->
                AppUtil.callPhone(this,"4001234567"))
            .setCancelable(false)
            .build()
            .show();
    }

    /**
     * 进度对话框消失时执行
     */
    protected void onProgressDialogDismiss (DialogInterface dialog){}

    @Override
    public void hideProgress() {
        // Safe to call when no progress dialog was ever created.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean isProgressShowing() {
        // False when no dialog exists yet.
        return progressDialog != null && progressDialog.isShowing();
    }

    /**
     * 当前界面弹出toast
     *
     * @param strId strId
     */
    @Override
    public void showToast(int strId) {
        // Both toast overloads show a short toast on this activity.
        AlertUtil.showShortToast(this,strId);
    }

    /**
     * 当前界面弹出toast
     *
     * @param msg msg
     */
    @Override
    public void showToast(String msg) {
        AlertUtil.showShortToast(this,msg);
    }

    /**
     * 当前界面弹出确认对话框
     *
     * @param strId                   strId
     * @param onDialogCallBackListener 点击确认后回调
     */
    @Override
    public void showConfirmDialog(int strId, DialogInterface.OnClickListener onDialogCallBackListener) {
        // Delegates to AlertUtil; the listener is invoked on confirm.
        AlertUtil.showConfirmDialog(this, strId, onDialogCallBackListener);
    }

    /**
     * 当前界面弹出确认对话框
     *
     * @param str                     strId
     * @param onDialogCallBackListener 点击确认后回调
     */
    @Override
    public void showConfirmDialog(String str, DialogInterface.OnClickListener onDialogCallBackListener) {
        AlertUtil.showConfirmDialog(this, str, onDialogCallBackListener);
    }

    /**
     * 确认对话框
     * <p>
     * showChoiceDialog(R.string.dialog_text, R.string.dialog_yes, R.string.dialog_no, new DialogInterface.OnClickListener() {
     *
     * @param messageId               messageId
     * @param positiveId               positiveId
     * @param negativeId               negativeId
     * @param onDialogCallBackListener 点击回调
     */
    @Override
    public void showChoiceDialog(int messageId, int positiveId, int negativeId, DialogInterface.OnClickListener onDialogCallBackListener) {
        // Delegates to AlertUtil with resource ids for message and button labels; the listener
        // receives the clicks.
        AlertUtil.showChoiceDialog(this, messageId, positiveId, negativeId, onDialogCallBackListener);
    }

    /**
     * 确认对话框
     * <p>
     * showChoiceDialog(R.string.dialog_text, R.string.dialog_yes, R.string.dialog_no, new DialogInterface.OnClickListener() {
     *
     * @param message                 message
     * @param positiveText             positiveText
     * @param negativeText             negativeText
     * @param onDialogCallBackListener 点击回调
     */
    @Override
    public void showChoiceDialog(String message, String positiveText, String negativeText, DialogInterface.OnClickListener onDialogCallBackListener) {
        AlertUtil.showChoiceDialog(this, message, positiveText, negativeText, onDialogCallBackListener);
    }
    /**
     * 判断网络是否连接
     */
    @Override
    public void isNetworkReachable() {
        // Checks with the application context and only shows a toast when offline; callers get no
        // result to branch on.
        if (!DeviceUtil.isNetworkReachable(AppUtil.getContext())) {
            showToast("似乎已断开与互联网的连接");
        }
    }

    /**
     * 获取活动界面的资源ID；可以简单的返回如：R.layout.activity_main。把这个方法当成setContentView()
     *
     * @return activity layout resource ID
     */
    protected abstract int getContentViewResId();
}
