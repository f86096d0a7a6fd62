/*
 * Runs the settings screen, which shows the cached image size, app version and current company.
 * From it the user can clear the image cache, switch company, change the password, open the about
 * page, check for a newer version, call support or log out. Each click handler returns early when
 * Utils.isFastClick() is true, then navigates by ARouter path, shows a dialog or hands work to
 * SettingPresenter, which reports version data back through getVersionInfo. Cache clearing runs on
 * a background thread and reports back on the main thread, and the company name is reread from
 * stored user info on every resume.
 */
package com.quick.modules.setting.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.azhon.appupdate.manager.DownloadManager;
import com.quick.R;
import com.quick.base.activity.BaseNavigationBarActivity;
import com.quick.common.constant.Constant;
import com.quick.common.dialog.CommonDialog;
import com.quick.common.router.RouterManager;
import com.quick.model.api_service_bean.StaffInfoEntity;
import com.quick.model.api_service_bean.VersionInfo;
import com.quick.modules.login.ui.SplashActivity;
import com.quick.modules.setting.iview.SettingIview;
import com.quick.modules.setting.presenter.SettingPresenter;
import com.quick.util.AppUtil;
import com.quick.util.FileUtils;
import com.quick.util.MyAppUtil;
import com.quick.util.PreferencesUtil;
import com.quick.util.Utils;
import com.quick.util.glide.GlideApp;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@Route(path = RouterManager.Path.PATH_SETTING)
public class SettingActivity extends BaseNavigationBarActivity implements SettingIview {
    /**
     * Created in initView with this activity as its view, so updateVersion must not be reached
     * before initView has run.
     */
    private SettingPresenter presenter;
    @BindView(R.id.tv_cache)
    TextView tv_cache;
    @BindView(R.id.rel_update_company)
    RelativeLayout relUpdateCompany;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_company_name)
    TextView tvCompanyName;
    private DownloadManager manager;

    @Override
    protected int getCenterViewResId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        updateCache();
        presenter = new SettingPresenter(this);
        tvVersion.setText("版本号V" + AppUtil.getAppVersionName(this));

        // The switch-company row is hidden when the stored login type is the guest value, and also
        // when no login type is stored, because the guest value is the default passed in.
        if (PreferencesUtil.getString(this, "login_type", Constant.LOGIN_TYPE_GUEST).equals(Constant.LOGIN_TYPE_GUEST)) {
            relUpdateCompany.setVisibility(View.GONE);
        } else {
            relUpdateCompany.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.rel_clear)
    public void clearCache() {
        if (Utils.isFastClick()) {
            return;
        }
        // Glide's clearDiskCache must not run on the main thread, so it runs on a new thread. The
        // single emitted value only signals that clearing finished, and the size label and toast
        // are updated back on the main thread.
        compositeDisposable.add(Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            GlideApp.get(this).clearDiskCache();
            emitter.onNext(1);
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                    updateCache();
                    showToast("缓存清理成功");
                }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume rather than once, so a company stored while another screen was open
        // shows on return. If the stored info, its data or its company is missing, the label keeps
        // its current text.
        StaffInfoEntity entity = myApplication.getDbStorage().getUserInfoStorage().getInfo().orElse(null);
        if (null != entity && null != entity.getData() && null != entity.getData().getCompany()) {
            tvCompanyName.setText(entity.getData().getCompany().getName());
        }
    }

    /**
     * 切换公司
     */
    @OnClick(R.id.rel_update_company)
    public void changeCompany() {
        if (Utils.isFastClick()) {
            return;
        }
        // The company picker of the login flow, with the stored session (its token is added to each call).
        ARouter.getInstance().build(RouterManager.Path.PATH_LOGIN_CHANGE_COMPANY).withBoolean("isJgLogin", false).navigation();
    }

    /**
     * 退出账号
     */
    @OnClick(R.id.tv_logout)
    public void logout() {
        if (Utils.isFastClick()) {
            return;
        }
        showChoiceDialog("确定退出账号？", "确定", "取消", (dialog, which) -> {
            // Only the confirm button logs out. The new-task and clear-task flags remove this
            // screen and the rest of the back stack, so Back cannot return to the settings page
            // after logout.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                myApplication.logout();
                Intent intent = new Intent(this, SplashActivity.class);
                intent.putExtra("isFirstEnter", false);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }

    /**
     * 意见反馈
     */
    @OnClick(R.id.rel_feedback)
    public void feedback() {
        if (Utils.isFastClick()) {
            return;
        }
        CommonDialog dialog = CommonDialog.newInstance(R.string.call_phone_tips, R.string.call_phone, false);
        // Only confirming starts the phone call; the cancel callback is left empty.
        dialog.setOnCallBack(new CommonDialog.onCallBack() {
            @Override
            public void onConfirm() {
                AppUtil.callPhone(SettingActivity.this, "4001234567");
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show(getSupportFragmentManager(), "reset");

    }

    /**
     * 修改密码
     */
    @OnClick(R.id.rel_update_pass)
    public void updatePass() {
        if (Utils.isFastClick()) {
            return;
        }
        ARouter.getInstance().build(RouterManager.Path.PATH_UPDATE_PASS).navigation();
    }

    /**
     * 关于我们
     */
    @OnClick(R.id.rel_about)
    public void about() {
        if (Utils.isFastClick()) {
            return;
        }
        ARouter.getInstance().build(RouterManager.Path.PATH_ABOUT).navigation();
    }

    /**
     * 软件更新
     */
    @OnClick(R.id.rel_update_version)
    public void updateVersion() {
        if (Utils.isFastClick()) {
            return;
        }
        // The platform name is passed to the presenter, whose answer arrives in getVersionInfo.
        presenter.updateVersion("ANDROID");
    }

    @Override
    protected int getTitleResId() {
        return R.string.title_setting;
    }

    public void updateCache() {

        // Stays 0 if reading the folder size throws, so a failure is shown the same way as an
        // empty cache, with the no-cache text; any other size is formatted by
        // FileUtils.getFormatSize.
        long mCacheSize = 0;
        try {
            mCacheSize = FileUtils.getFolderSize(FileUtils.getPicCache(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String size;
        if (mCacheSize == 0) {

            size = "暂无缓存";
        } else {
            size = FileUtils.getFormatSize(mCacheSize);
        }
        tv_cache.setText(size);
    }


    @Override
    public void getVersionInfo(VersionInfo versionInfo) {
        // An update is offered only when the server's build number is strictly greater than the
        // installed version code. For example, installed 12 with server 12 gives the up-to-date
        // toast, while server 13 opens the upgrade dialog.
        if (MyAppUtil.getVersionCode(this) < versionInfo.getData().getBuild_version()) {
            showAppUpgradeDialog(versionInfo);
        } else {
            showToast("当前已是最新版本");
        }
    }

    private void startUpdate(String versionDesc, String apkUrl, String name) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("版本更新")
                .setMessage(versionDesc).setPositiveButton("升级", (dialog12, which) -> {
                    try {
                        DownloadManager.getInstance().release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    manager = DownloadManager.getInstance(this);
                    manager.setApkName(name)
                            .setApkUrl(apkUrl)
                            .setDownloadPath(Environment.getExternalStorageDirectory() + "/AppUpdate")
                            .setSmallIcon(R.mipmap.ic_logo)
                            .download();
                })
                .create();
        dialog.show();
    }
}
