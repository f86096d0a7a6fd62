/*
 * Checks for a newer build each time the app returns to the foreground and offers an upgrade that
 * downloads the new APK. AppStateMonitor calls onApplicationWentForeground, which queries the
 * version service on an IO thread and handles the reply on the main thread. If the server build is
 * newer and the current activity is not the splash screen, showAppUpgradeDialog shows
 * AppUpgradeDialog. Confirming the dialog configures the DownloadManager with a listener. For
 * forced updates, that listener shows a blocking progress dialog and removes it when the download
 * ends, is cancelled or fails.
 */
package com.quick;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;

import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.listener.OnDownloadListener;
import com.azhon.appupdate.manager.DownloadManager;
import com.quick.common.dialog.AppUpgradeDialog;
import com.quick.common.dialog.ProgressDialog;
import com.quick.common.service.LocationForegoundService;
import com.quick.model.api_service_bean.VersionInfo;
import com.quick.model.network.NetworkServiceApi;
import com.quick.modules.login.ui.SplashActivity;
import com.quick.util.MyAppUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * Receives foreground and background transitions from AppStateMonitor, which MyApplication
 * registers in attachBaseContext.
 */
class AppMaintenance implements ApplicationCallbacks {

    private ProgressDialog downloadDialog;
    private AppUpgradeDialog appUpgradeDialog;
    Context context;
    Intent serviceIntent = null;

    AppMaintenance(Context context) {
        this.context = context;
        serviceIntent = new Intent();
        serviceIntent.setClass(context, LocationForegoundService.class);

    }

    /**
     * Only logs; nothing else happens when the app goes to the background.
     */
    @Override
    public void onApplicationWentBackground() {
        if (serviceIntent != null) {
            Log.i("AppMaintenance", "onApplicationWentBackground");
        }
    }

    @Override
    public void onApplicationWentForeground() {
        if (serviceIntent != null) {
            Log.i("AppMaintenance", "onApplicationWentForeground");
            // Skips the version request while an upgrade dialog is on screen, so that coming back
            // to the foreground does not stack a second dialog over the first.
            if(appUpgradeDialog == null||!appUpgradeDialog.isVisible()) {
                // This subscribe has no error consumer, so a failed request is passed to the
                // RxJavaPlugins error handler that MyApplication installs, which logs it.
                NetworkServiceApi.getOtherRegularService().updateVersion("ANDROID")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                            VersionInfo info = response.body();
                            // For example, an installed version code of 150 and a server
                            // build_version of 154 leads to the dialog. An equal or lower server
                            // build, a null body or null data leads to nothing.
                            if (info != null && info.getData() != null && MyAppUtil.getVersionCode(context) < info.getData().getBuild_version()) {
                                Activity activity = AppManager.getAppManager().currentActivity();
                                // The splash screen is excluded, so the prompt appears only once a
                                // later activity is current.
                                if(!(activity instanceof SplashActivity)){
                                    showAppUpgradeDialog(activity, info);
                                }
                            }
                        });
            }
        }
    }


    private void showAppUpgradeDialog(Activity activity, VersionInfo versionInfo) {
        DownloadManager manager = DownloadManager.getInstance(activity);
        // A download already in progress suppresses the prompt, so a second download cannot start
        // over the first.
        if (manager.isDownloading()) {
            return;
        }
        appUpgradeDialog = AppUpgradeDialog.newInstance(versionInfo.getData()
                .getDescription(), versionInfo.getData().isForce_update());
        appUpgradeDialog.setOnCallBack(new AppUpgradeDialog.onCallBack() {
            @Override
            public void onConfirm() {
                //后台更新版本
                try {
                    // Clears any earlier manager state before reconfiguring it. A failure here is
                    // printed and ignored, so the download still goes ahead.
                    DownloadManager.getInstance(activity).release();
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The millisecond-timestamp prefix gives each download its own file name instead
                // of overwriting an earlier APK.
                String apkName = System.currentTimeMillis() + "appupdate.apk";
                DownloadManager manager = DownloadManager.getInstance(activity);
                UpdateConfiguration configuration = new UpdateConfiguration();
                configuration.setOnDownloadListener(new OnDownloadListener() {
                    @Override
                    public void start() {
                        // Only forced updates block the screen with a progress dialog; optional
                        // updates download without one.
                        if(versionInfo.getData().isForce_update()) {
                            showDownloadProgress(activity, R.string.downloading);
                        }
                    }

                    @Override
                    public void downloading(int max, int progress) {
                    }

                    @Override
                    public void done(File apk) {
                        // The null check covers optional updates, where no progress dialog was
                        // ever created.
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


                // Files are saved under an AppUpdate folder at the root of external storage, then
                // the download starts.
                manager.setApkName(apkName)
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
        appUpgradeDialog.show(activity.getFragmentManager(), "upgrade");
    }

    /**
     * Replaces downloadDialog with a new dialog that cannot be cancelled or closed by a touch
     * outside, so the user waits until the listener dismisses it.
     */
    public void showDownloadProgress(Activity activity,int msg) {
        downloadDialog
                = new ProgressDialog(activity, R.style.TransparentDialog, msg);
        downloadDialog.setCancelable(false);
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.setOnKeyListener((dialog, keyCode, event) -> {
            // Consumes the BACK key-down event so the dialog cannot be closed; every other key is
            // passed on.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction()
                    == KeyEvent.ACTION_DOWN) {
                return true;
            } else {
                return false; //默认返回 false
            }

        });
        downloadDialog.show();

    }

}
