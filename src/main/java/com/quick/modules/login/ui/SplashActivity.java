/*
 * Drives the splash screen's startup through SplashPresenter callbacks. If the device is offline,
 * it goes straight to the login route. Otherwise it fetches the agreement URLs, asks once for
 * consent, and checks the app version, offering a download. After a short delay it either asks for
 * staff info using a stored auth token or opens the login page. A CompanyBack event starts one-tap
 * login through the verification SDK, whose result passes through getPhoneSuccess and jFastLogin
 * back to loginSuccess or an error callback. Most failure callbacks end in otherLogin, which opens
 * the login route and finishes this activity.
 */
package com.quick.modules.login.ui;

import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.LoginSettings;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.listener.OnDownloadListener;
import com.azhon.appupdate.manager.DownloadManager;
import com.quick.R;
import com.quick.base.activity.BaseActivity;
import com.quick.common.constant.Constant;
import com.quick.common.dialog.AgreementDialog;
import com.quick.common.dialog.AlertUtil;
import com.quick.common.dialog.AppUpgradeDialog;
import com.quick.common.router.RouterManager;
import com.quick.model.api_service_bean.AgreementEntity;
import com.quick.model.api_service_bean.AuthToken;
import com.quick.model.api_service_bean.PhoneEntity;
import com.quick.model.api_service_bean.StaffInfoEntity;
import com.quick.model.api_service_bean.VersionInfo;
import com.quick.model.event.CompanyBack;
import com.quick.modules.login.iview.SplashIview;
import com.quick.modules.login.presenter.SplashPresenter;
import com.quick.util.AppUtil;
import com.quick.util.DensityUtil;
import com.quick.util.DeviceUtil;
import com.quick.util.MyAppUtil;
import com.quick.util.PreferencesUtil;
import com.quick.util.ScreenUtil;
import com.quick.util.StatusBarUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashActivity extends BaseActivity implements SplashIview {

  /**
   * Read by startCount: true gives an 800 ms delay, false gives 300 ms. The Autowired annotation
   * lets the router fill it from the launching intent.
   */
  @Autowired boolean isFirstEnter = true;

  SplashPresenter presenter;

  /**
   * Null until agreementInfo runs; jgLogin uses it to decide whether the one-tap page may be
   * shown.
   */
  private AgreementEntity agreementEntity;

  /**
   * 是否以游客身份一键登录
   */
  private boolean jgLoginGuest = false;

  /**
   * Set by the auth page listener and read by the 10-second timeout in addTimeout.
   */
  private boolean loginActivityStarted = false;

  /**
   * Both stay empty if the response has no entry with the matching type code; getUiConfig checks
   * for emptiness.
   */
  String USER_AGREEMENT_URL = "";
  String PRIVACY_POLICY_URL = "";

  @Override
  protected void initView()
  {
    // Registration is required for companyPageBack to receive events and is undone in onDestroy.
    EventBus.getDefault().register(this);
    StatusBarUtil.from(this).setTransparentStatusbar(true).process();

    presenter = new SplashPresenter(this);

    //判断网络连接情况
    if (!DeviceUtil.isNetworkReachable(AppUtil.getContext()))
    {
      // When offline, waits 800 ms so the splash is briefly visible, then shows a toast and
      // redirects. The timer is held in compositeDisposable like the other delays here.
      compositeDisposable.add(
          Observable.just("")
              .delay(800, TimeUnit.MILLISECONDS)
              .subscribeOn(AndroidSchedulers.mainThread())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(newItem -> {
                          AlertUtil.showShortToast(SplashActivity.this, "似乎已断开与互联网的连接");
                          otherLogin();
                        }
              ));
      // Skips the agreement request, which would need the network.
      return;
    }
    //获取用户协议，隐私政策
    presenter.getAgreement();

  }

  @Override
  public void agreementInfo(AgreementEntity agreementEntity)
  {
    this.agreementEntity = agreementEntity;
    // Every entry is scanned, so a later entry with the same type code overwrites an earlier URL.
    for (AgreementEntity.DataBean dataBean : agreementEntity.getData())
    {
      if(dataBean.getType_code().equals(Constant.USER_AGREEMENT))
      {
        USER_AGREEMENT_URL = dataBean.getUrl();
      }
      if(dataBean.getType_code().equals(Constant.PRIVACY_POLICY))
      {
        PRIVACY_POLICY_URL = dataBean.getUrl();
      }
    }
    // Saved even when empty, so the stored values always reflect the latest response.
    PreferencesUtil.putString(SplashActivity.this, "user_agreement_url", USER_AGREEMENT_URL);
    PreferencesUtil.putString(SplashActivity.this, "privacy_policy_url", PRIVACY_POLICY_URL);
    //用户协议，隐私政策同意情况弹窗
    if(PreferencesUtil.getBoolean(SplashActivity.this, "user_is_agree",false))
    {
      // Consent was already given earlier, so the dialog is skipped.
      presenter.updateVersion("ANDROID");
    } else
    {
      // The version check starts only from the agree callback, so startup does not continue until
      // the user agrees.
      AgreementDialog dialog = AgreementDialog.newInstance(USER_AGREEMENT_URL, PRIVACY_POLICY_URL);
      dialog.setOnCallBack(() -> {
        // Saved before the version check so later launches skip the dialog.
        PreferencesUtil.putBoolean(SplashActivity.this, "user_is_agree",true);
        presenter.updateVersion("ANDROID");
      });
      dialog.show(getSupportFragmentManager(),"ok");
    }
  }

  @Override
  public void agreementError()
  {
    otherLogin();
  }

  @Override
  public void getAppVersionInfo(VersionInfo versionInfo)
  {
    // 判断是否有新版本
    if (MyAppUtil.getVersionCode(this) < versionInfo.getData().getBuild_version()) {
      // 如果已经处于下载中，就不再重新下载：强制更新显示下载进度，否则照常进入
      if (DownloadManager.getInstance(this).isDownloading()){
        // A download is already running. A forced update shows progress and stops startup here; an
        // optional update carries on with startCount.
        if (versionInfo.getData().isForce_update()) {
          showDownloadProgress(R.string.downloading);
        } else {
          startCount();
        }
        return;
      }

      // Reached only when the local version code is below the server build, e.g. local 10 against
      // build 11.
      AppUpgradeDialog appUpgradeDialog = AppUpgradeDialog.newInstance(versionInfo.getData().getDescription(),versionInfo.getData().isForce_update());
      appUpgradeDialog.setOnCallBack(new AppUpgradeDialog.onCallBack()
      {
        @Override
        public void onCancel()
        {
          startCount();
        }

        @Override
        public void onConfirm()
        {
          try
          {
            // Releases the previous manager state before it is reconfigured. A failure is only
            // printed, so the new download still starts.
            DownloadManager.getInstance(SplashActivity.this).release();
          } catch (Exception e)
          {
            e.printStackTrace();
          }
          // The current time in milliseconds is prepended so each download gets a distinct file
          // name.
          String apkName = System.currentTimeMillis() + "appupdate.apk";
          DownloadManager manager = DownloadManager.getInstance(SplashActivity.this);
          UpdateConfiguration configuration = new UpdateConfiguration();
          configuration.setOnDownloadListener(new OnDownloadListener()
          {
            @Override
            public void start()
            {
              // A forced update keeps the user on the progress dialog, while an optional one
              // continues startup as the download runs.
              if(versionInfo.getData().isForce_update())
              {
                showDownloadProgress(R.string.downloading);
              } else
              {
                startCount();
              }
            }

            @Override
            public void downloading(int progress, int max)
            {
            }

            @Override
            public void done(File apk)
            {
              // Done, cancel and error all only close the progress dialog when it is showing; none
              // of them continues startup.
              if(downloadDialog != null)
                if(downloadDialog.isShowing())
                  downloadDialog.dismiss();
            }

            @Override
            public void cancel()
            {
              if(downloadDialog != null)
                if(downloadDialog.isShowing())
                  downloadDialog.dismiss();
            }

            @Override
            public void error(Exception e)
            {
              if(downloadDialog != null)
                if(downloadDialog.isShowing())
                  downloadDialog.dismiss();
            }
          });
          manager.setApkName(apkName)
              .setApkUrl(versionInfo.getData().getDownload_url())
              .setDownloadPath(Environment.getExternalStorageDirectory() + "/AppUpdate")
              .setSmallIcon(R.mipmap.ic_logo)
              .setConfiguration(configuration)
              .download();
        }
      });
      appUpgradeDialog.show(getFragmentManager(),"upgrade");

    } else {
      // No newer build exists (e.g. local 11 against build 11, or 12 against 11), so startup
      // continues.
      startCount();
    }
  }

  @Override
  public void getAppVersionError()
  {
    // A failed version check does not block startup.
    startCount();
  }

  /**
   * After the delay, a stored auth token leads to a staff info request by user id; otherwise the
   * login page opens.
   */
  private void startCount()
  {
    compositeDisposable.add(
        Observable.just("")
            .delay(isFirstEnter ? 800 : 300, TimeUnit.MILLISECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(newItem -> {
              if (myApplication.getDbStorage().getAuthStorage().hasAuth())
              {
                // hasAuth may be true while the stored value is empty, so the null check still
                // falls back to the login page.
                AuthToken auth = myApplication.getDbStorage().getAuthStorage().getAuth().orElse(null);
                if (auth != null)
                {
                  //根据用户id获取详细信息
                  presenter.getStaffInfo(auth.getData().getUserInfo().getId());
                } else
                {
                  otherLogin();
                }
              } else
              {
                otherLogin();
              }
            }));
  }

  /**
   * 极光一键登录
   */
  private void jgLogin()
  {
    // Reset on each attempt, so login is treated as staff unless the guest checkbox is ticked on
    // this showing.
    jgLoginGuest = false;
    // Both SDK checks must pass; otherwise the normal login page opens.
    if (JVerificationInterface.checkVerifyEnable(this) && JVerificationInterface.isInitSuccess())
    {
      //检查用户协议情况
      if(agreementEntity == null)
      {
        // Without agreement data the privacy links could not be filled in, so the normal login
        // page is used.
        otherLogin();
      } else
      {
        showFastLoginActivity();
      }
    } else
    {
      otherLogin();
    }
  }

  /**
   * 其他登录方式
   */
  private void otherLogin()
  {
    // showBack false opens the login page without a back option. finish then removes the splash
    // from the back stack.
    ARouter.getInstance()
        .build(RouterManager.Path.PATH_LOGIN)
        .withBoolean("showBack", false)
        .navigation();
    finish();
  }

  /**
   * 显示一键登录界面
   */
  private void showFastLoginActivity()
  {
    // Starts the timer before the auth page is requested, so the 10-second window covers the
    // page's launch.
    addTimeout();
    LoginSettings settings = new LoginSettings();
    settings.setAutoFinish(true);//设置登录完成后是否自动关闭授权页
    settings.setTimeout(10 * 1000);//设置自动关闭授权页的超时时间
    AuthPageEventListener listener = new AuthPageEventListener()
    {
      @Override
      public void onEvent(int i, String s)
      {
        // Only event code 2 sets the flag; other event codes are ignored.
        if (i == 2)
        {
          loginActivityStarted = true;
        }
      }
    };
    settings.setAuthPageEventListener(listener);//设置授权页的监听事件
    JVerifyUIConfig uiConfig = getUiConfig();
    JVerificationInterface.setCustomUIWithConfig(uiConfig);
    // Code 6000 passes the returned phone value to the presenter, 6002 only finishes the splash,
    // and any other code opens the login page.
    JVerificationInterface.loginAuth(this, settings, (code, phone, s2) -> {
      if (code == 6000)
      {
        //获取到token，请求接口获取mobile
        presenter.jFastLoginPhone(phone);
      } else if (code == 6002)
      {
        //结束
        finish();
      } else
      {
        otherLogin();
      }
    });
  }

  /**
   * 加个超时界面跳转
   */
  private void addTimeout() {

    // Fires once after 10 s and opens the login page only if the auth page never reported event
    // code 2.
    compositeDisposable.add(Observable.just("")
        .delay(10 * 1000, TimeUnit.MILLISECONDS)
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(item -> {
          if (!loginActivityStarted) {
            otherLogin();
          }
        }));
  }

  @Override
  public void getPhoneSuccess(PhoneEntity entity)
  {
    // The request map carries the phone as loginName; loginType follows the guest checkbox, e.g.
    // ticked gives LOGIN_TYPE_GUEST.
    Map<String, Object> fastLogin = new HashMap<>();
    fastLogin.put("loginName", entity.getData());
    if (jgLoginGuest)
    {
      fastLogin.put("loginType", Constant.LOGIN_TYPE_GUEST);
    } else
    {
      fastLogin.put("loginType", Constant.LOGIN_TYPE_STAFF);
    }
    // The phone and login type are saved before the request so later screens can read them by key.
    PreferencesUtil.putString(SplashActivity.this, "login_phone", entity.getData());
    PreferencesUtil.putString(SplashActivity.this, "login_type", (String)fastLogin.get("loginType"));
    presenter.jFastLogin(fastLogin);
  }

  @Override
  public void jFastLoginError()
  {
    showToast("一键登录失败");
    // After the toast, falls back to the normal login page and finishes.
    otherLogin();
  }

  /**
   * 设置一键登录页配置
   */
  private JVerifyUIConfig getUiConfig()
  {
    // Content width in pixels is the screen width minus 24 dp on each side. For example, a 1080 px
    // screen at density 3 gives 1080 − 144 = 936 px, which is converted back to dp for the button
    // and privacy widths.
    int px = ScreenUtil.getScreenWidth(this) - DensityUtil.dip2px(this, 48);
    TextView phoneLogin = new TextView(this);
    phoneLogin.setText("手机号码");
    phoneLogin.setTextColor(Color.WHITE);
    phoneLogin.setTextSize(12);
    RelativeLayout.LayoutParams phoneLoginParams = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // Margins are fixed dp offsets from the top: this label sits at 200, the other-login text at
    // 290 and the guest row at 460.
    phoneLoginParams.setMargins(DensityUtil.dip2px(this, 24), DensityUtil.dip2px(this, 200), 0, 0);
    phoneLogin.setLayoutParams(phoneLoginParams);

    TextView otherLogin = new TextView(this);
    otherLogin.setText("其他登录方式");
    otherLogin.setTextColor(Color.WHITE);
    otherLogin.setTextSize(18);
    RelativeLayout.LayoutParams otherLoginParams = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    otherLoginParams.setMargins(DensityUtil.dip2px(this, 24), DensityUtil.dip2px(this, 290), 0, 0);
    otherLogin.setLayoutParams(otherLoginParams);

    // Inflated with no parent, so its layout params are set explicitly below.
    View guest = getLayoutInflater().inflate(R.layout.include_guest, null);
    CheckBox cbGuest = guest.findViewById(R.id.cb_guest);
    // The checkbox only records its state here; getPhoneSuccess reads it later.
    cbGuest.setOnCheckedChangeListener((buttonView, isChecked) -> {
      //游客登录
      jgLoginGuest = isChecked;
    });
    RelativeLayout.LayoutParams guestParam = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    guestParam.setMargins(DensityUtil.dip2px(this, 24), DensityUtil.dip2px(this, 460), 0, 0);
    guest.setLayoutParams(guestParam);

    RelativeLayout.LayoutParams backImageViewParam = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    backImageViewParam.setMargins(DensityUtil.dip2px(this, 20), DensityUtil.dip2px(this, 10), 0, 0);
    ImageView backImage = new ImageView(this);
    backImage.setImageResource(R.mipmap.ic_title_back);
    // This padding is in raw pixels, not dp.
    backImage.setPadding(12, 12, 12, 12);
    backImage.setLayoutParams(backImageViewParam);

    // The numeric sizes and offsets below are passed to the SDK as they are; only the button and
    // privacy widths are converted from pixels.
    JVerifyUIConfig.Builder builder = new JVerifyUIConfig.Builder()
        .setAuthBGImgPath("bg_login_welcom") //设置授权页背景图
        .setStatusBarTransparent(true) //设置状态栏透明
        .setNavText("") //不显示导航栏标题
        .setNavReturnImgPath("ic_back_white") //返回键图标
        .setNavReturnBtnWidth(10)//导航栏返回按钮宽度
        .setNavReturnBtnHeight(20)//导航栏返回按钮高度
        .setNavTransparent(true)
        .setNavReturnBtnHidden(true)  //隐藏导航栏返回键

        .setNavReturnBtnOffsetX(24)
        .setLogoHidden(false)
        .setLogoOffsetX(24)
        .setLogoOffsetY(35)
        .setLogoImgPath("ic_logo") //设置logo
        .setLogoWidth(90) //设置logo宽度
        .setLogoHeight(90) //设置logo高度

        .setLogBtnText("一键登录") //设置登陆按钮文字
        .setLogBtnHeight(48)
        .setLogBtnWidth(DensityUtil.px2dip(this, px))
        .setLogBtnOffsetX(24)
        .setLogBtnTextSize(18)
        .setLogBtnTextColor(0xff3D5DFC) //设置登陆按钮文字颜色
        .setLogBtnImgPath("login_btn_bg") //设置登陆按钮图标
        .setLogBtnOffsetY(380)

        .setNumFieldOffsetY(225)
        .setNumFieldOffsetX(26)
        .setNumberColor(0xFFFFFFFF)
        .setNumberSize(20)

        .setSloganTextColor(0xffffffff)
        .setSloganOffsetY(230)
        .setSloganHidden(true)

        .setAppPrivacyColor(0xFFD0D0D0, 0xffffffff) //APP隐私协议前部分文字颜色和协议按钮文字颜色
        .setPrivacyState(true)//设置默认的隐私协议选框状态
        .setPrivacyCheckboxHidden(true)//设置隐藏隐私协议条款选框
        .setPrivacyOffsetX(24) //设置隐私条款的位置
        .setPrivacyTopOffsetY(520) //设置隐私条款距顶部的偏移量
        .setPrivacyTextSize(14)
        .setPrivacyTextWidth(DensityUtil.px2dip(this, px))
        .setPrivacyStatusBarTransparent(false)//隐私页状态栏不透明
        .setPrivacyStatusBarColorWithNav(true)//隐私页状态栏颜色与导航栏一致
        .setPrivacyNavReturnBtn(backImage)//作用是将隐私条款悬浮页的返回键设置为图片
        .setPrivacyNavTitleTextColor(0xFF212C64)//设置隐私页导航栏文字颜色
        .setPrivacyNavColor(0xFFFFFFFF)//设置隐私页导航栏颜色
        .setPrivacyNavTitleTextSize(18)//设置隐私页导航栏字体大小

        //个性化自定义textview和布局，通过点击控件进行在需要的位置处返回或者跳转
        .addCustomView(otherLogin, false, (context, view)
            -> ARouter.getInstance()
            .build(RouterManager.Path.PATH_LOGIN)
            .withBoolean("showBack", true)
            .navigation()
        )
        .addCustomView(phoneLogin, false, (context, view) -> {
        })
        .addCustomView(guest, false, (context, view) -> {
        })

        .setNeedStartAnim(false)//关闭拉起授权页的默认动画
        .setNeedCloseAnim(false);//关闭退出授权页的默认动画

    // A privacy link is added only for a non-empty URL. The separator text is then chosen to
    // match: both links get "以及" and "和", neither gets plain spaces, and one gets only "以及".
    if (!TextUtils.isEmpty(USER_AGREEMENT_URL))
      builder.setAppPrivacyOne("用户协议", USER_AGREEMENT_URL);
    if (!TextUtils.isEmpty(PRIVACY_POLICY_URL))
      builder.setAppPrivacyTwo("隐私政策", PRIVACY_POLICY_URL);
    if (!TextUtils.isEmpty(USER_AGREEMENT_URL) && !TextUtils.isEmpty(PRIVACY_POLICY_URL))
    {
      builder.setPrivacyText("登录即同意  ", "  以及  ", "  和  ", " ");
    } else if (TextUtils.isEmpty(USER_AGREEMENT_URL) && TextUtils.isEmpty(PRIVACY_POLICY_URL))
    {
      builder.setPrivacyText("登录即同意  ", " ", " ", " ");
    } else
    {
      builder.setPrivacyText("登录即同意  ", "  以及  ", " ", " ");
    }
    return builder.build();
  }

  @Override
  public void loginSuccess(StaffInfoEntity staffInfo) {
    // Clears the SDK's cached pre-login data after a successful login, then opens the main page
    // and finishes the splash.
    JVerificationInterface.clearPreLoginCache();
    ARouter.getInstance().build(RouterManager.Path.PATH_MAIN).navigation();
    finish();
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Pairs with the registration in initView so no events reach a destroyed activity.
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void companyPageBack(CompanyBack back) {
    // Returning from the company page starts another one-tap login attempt.
    jgLogin();
  }

  @Override
  public void toCompanyPage(AuthToken entity)
  {
    // Passes the session id as accessToken and marks the flow as one-tap login. The splash is not
    // finished here, so it stays registered for CompanyBack.
    ARouter.getInstance()
        .build(RouterManager.Path.PATH_LOGIN_CHANGE_COMPANY)
        .withBoolean("isJgLogin", true)
        .withString("accessToken", entity.getData().getSessionId())
        .navigation();
  }

  @Override
  public void loginFail()
  {
    otherLogin();
  }

  @Override
  protected int getContentViewResId() {
    return R.layout.activity_splash;
  }
}
