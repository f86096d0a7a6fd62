/*
 * Runs the phone-number login screen, which signs in with either an SMS code or a password,
 * switched by loginByPass. Typing in either field reruns nextButtonCheck to enable the get-code
 * and login buttons. A get-code click goes to LoginPresenter, whose sendSuccess callback starts a
 * 60-second countdown. A login click builds a map of loginName, loginType and code or password,
 * saves phone, type and mode to preferences so the next visit restores them, and calls passLogin
 * or otpLogin. The presenter answers through the LoginIview callbacks: choosing a role, or moving
 * to the main, company-selection or set-password page.
 */
package com.quick.modules.login.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.support.design.widget.TextInputLayout;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cielyang.android.clearableedittext.ClearableEditText;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.quick.R;
import com.quick.base.activity.BaseActivity;
import com.quick.common.constant.Constant;
import com.quick.common.dialog.LoginStatusDialog;
import com.quick.common.router.RouterManager;
import com.quick.model.api_service_bean.AuthToken;
import com.quick.model.api_service_bean.LoginTypeEntity;
import com.quick.model.api_service_bean.StaffInfoEntity;
import com.quick.modules.login.iview.LoginIview;
import com.quick.modules.login.presenter.LoginPresenter;
import com.quick.util.EmojiExcludeFilter;
import com.quick.util.PreferencesUtil;
import com.quick.util.ResourcesUtil;
import com.quick.util.StringUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@Route(path = RouterManager.Path.PATH_LOGIN)
public class LoginActivity extends BaseActivity implements LoginIview {
    @BindView(R.id.lin_back)
    LinearLayout lin_back;
    @BindView(R.id.tv_getcode)
    Button tvGetCode;
    @BindView(R.id.ed_vcode)
    ClearableEditText edVCode;
    @BindView(R.id.ed_phone)
    ClearableEditText edPhone;
    @BindView(R.id.btn_login)
    Button btn_login;
    @BindView(R.id.til_verify)
    TextInputLayout til_verify;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_change_type)
    TextView tvChangeType;
    @BindView(R.id.lin_top_bar)
    LinearLayout linearLayout;
    @BindView(R.id.cb_guest)
    CheckBox cbGuest;
    @BindView(R.id.tv_user_agreement)
    TextView tvUserAgreement;
    @BindView(R.id.tv_privacy_policy)
    TextView tvPrivacyPolicy;

    /**
     * Filled from the launching Intent's showBack extra by the generated injector; initView reads
     * it to show or hide the back bar, which stays hidden by default.
     */
    @Autowired
    boolean showBack = false;

    /**
     * Created in initView; the get-code and login handlers and the role callback all send requests
     * through it, so they depend on initView having run.
     */
    LoginPresenter presenter;

    /**
     * True for password login, false for SMS code login; restored from the login_mode preference
     * in initView and flipped by changeLoginType.
     */
    private boolean loginByPass = false;
    /** The get-code countdown is running. */
    private boolean counting;

    /**
     * Read once from preferences in initView, defaulting to an empty string, and handed unchanged
     * to the web-view page.
     */
    private String userAgreementUrl;
    private String privacyPolicyUrl;

    @Override
    protected void initView() {
        ImmersionBar.with(this).keyboardEnable(true).init();
        ImmersionBar.setTitleBarMarginTop(this, linearLayout);

        userAgreementUrl = PreferencesUtil.getString(this, "user_agreement_url", "");
        privacyPolicyUrl = PreferencesUtil.getString(this, "privacy_policy_url", "");

        tvUserAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvUserAgreement.getPaint().setAntiAlias(true);//抗锯齿
        tvPrivacyPolicy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvPrivacyPolicy.getPaint().setAntiAlias(true);//抗锯齿

        lin_back.setVisibility(showBack ? View.VISIBLE : View.GONE);
        presenter = new LoginPresenter(this);
        // Each text change in either field re-evaluates both buttons, including the initial
        // emission on subscribe and the clearing done by initMode.
        compositeDisposable.add(RxTextView.textChanges(edPhone).subscribe(charSequence -> nextButtonCheck()));
        compositeDisposable.add(RxTextView.textChanges(edVCode).subscribe(charSequence -> nextButtonCheck()));
        // initMode below sets the input type again for the restored mode, so this setting lasts
        // only until then.
        edVCode.setInputType(InputType.TYPE_CLASS_PHONE);
        // Restores the mode and phone saved by the last login attempt so the screen reopens as it
        // was left; with no saved phone the field is left untouched.
        loginByPass = PreferencesUtil.getBoolean(LoginActivity.this, "login_mode");
        if (!TextUtils.isEmpty(PreferencesUtil.getString(this, "login_phone")))
            edPhone.setText(PreferencesUtil.getString(this, "login_phone"));
        // Sets labels, input type and filters for the restored mode and clears the code or
        // password field.
        initMode();
    }

    /**
     * The get-code button needs a valid phone number and no countdown running; login also needs at
     * least 6 characters in the code or password field, matching the 6-digit code length.
     */
    private void nextButtonCheck() {
        String phone = edPhone.getText().toString();
        tvGetCode.setEnabled(!counting && StringUtil.isPhoneNumber(phone));
        // For example, a valid number with 5 characters typed keeps login disabled and a 6th
        // enables it; password mode uses the same 6-character minimum, up to its 16-character
        // filter.
        btn_login.setEnabled(StringUtil.isPhoneNumber(phone) && StringUtil.getLength(edVCode.getText().toString()) >= 6);
    }

    /**
     * Checks the phone locally, emptiness first and then format, showing a toast and stopping on
     * either failure; only a passing number reaches the presenter, and the countdown starts later
     * in sendSuccess, not here.
     */
    @OnClick(R.id.tv_getcode)
    public void getVcode() {
        String phone = edPhone.getText().toString();

        if (StringUtil.isEmpty(phone)) {
            showToast(ResourcesUtil.getString(R.string.hint_phone_number));
            return;
        }
        if (!StringUtil.isPhoneNumber(phone)) {
            showToast(ResourcesUtil.getString(R.string.phone_input_error));
            return;
        }
        presenter.getVcode(phone);
    }

    /**
     * Locks the get-code button for 60 seconds, updating its label once a second on the main
     * thread.
     */
    private void timing() {
        int second = 60;
        // Set before the first tick so that nextButtonCheck, run on every keystroke, cannot
        // re-enable the button during the countdown.
        counting = true;
        // intervalRange emits 0 to 59, the first after a 1-second delay; the label shows 59 minus
        // the tick, so it reads 59s down to 0s before completion restores the button.
        compositeDisposable.add(Flowable.intervalRange(0, second, 1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aLong -> {
                    tvGetCode.setText((second - 1 - aLong) + "s后重新获取");
                    tvGetCode.setTextColor(ResourcesUtil.getColor(R.color.color_code_disable));
                    tvGetCode.setEnabled(false);
                })
                .doOnComplete(() -> {
                    // Clearing the flag lets later text changes drive the button again through
                    // nextButtonCheck.
                    counting = false;
                    tvGetCode.setText("重新获取");
                    tvGetCode.setTextColor(ResourcesUtil.getColor(R.color.mm_white_color));
                    tvGetCode.setEnabled(true);
                })
                .subscribe());
    }

    @OnClick(R.id.tv_change_type)
    public void changeLoginType() {
        loginByPass = !loginByPass;
        initMode();
    }

    /**
     * Applies loginByPass to the form: the switch link names the other mode while tvType names the
     * current one. The get-code button shows only for code login, and the entry field takes up to
     * 6 phone-keypad characters for a code or up to 16 masked characters for a password. Clearing
     * the field fires a text change that disables login until it is refilled. The phone field is
     * capped at 11 characters, and both fields drop emoji.
     */
    private void initMode() {
        tvChangeType.setText(!loginByPass ? "密码登录" : "验证码登录");
        tvType.setText(loginByPass ? "密码登录" : "验证码登录");
        til_verify.setHint(!loginByPass ? "验证码" : "密码");
        tvGetCode.setVisibility(loginByPass ? View.GONE : View.VISIBLE);
        edVCode.setText("");
        edVCode.setInputType(loginByPass ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_CLASS_PHONE);
        edVCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(loginByPass ? 16 : 6), new EmojiExcludeFilter()});
        edPhone.setFilters(new InputFilter[]{new EmojiExcludeFilter(), new InputFilter.LengthFilter(11)});
    }

    @OnClick(R.id.btn_login)
    public void login() {
        Map<String, Object> maps = new HashMap<>();
        maps.put("loginName", edPhone.getText().toString());
        if (cbGuest.isChecked()) {
            maps.put("loginType", Constant.LOGIN_TYPE_GUEST);
        } else {
            maps.put("loginType", Constant.LOGIN_TYPE_STAFF);
        }

        PreferencesUtil.putString(this, "login_type", (String) maps.get("loginType"));
        PreferencesUtil.putString(this, "login_phone", edPhone.getText().toString());
        PreferencesUtil.putBoolean(this, "login_mode", loginByPass);
        if (loginByPass) {
            maps.put("password", edVCode.getText().toString());
            presenter.passLogin(maps);
        } else {
            maps.put("code", edVCode.getText().toString());
            presenter.otpLogin(maps);
        }
    }

    @OnClick(R.id.btn_register)
    public void register() {
        ARouter.getInstance().build(RouterManager.Path.PATH_REGISTER).navigation();
    }

    @OnClick(R.id.lin_back)
    public void back() {
        finish();
    }


    /**
     * Called by the presenter once the code has been sent; only at this point does the button lock
     * and the countdown begin.
     */
    @Override
    public void sendSuccess() {
        showToast("获取验证码成功");
        timing();
    }

    /**
     * Opens the agreement in the web-view route with the URL read in initView; an empty preference
     * yields an empty web_url.
     */
    @OnClick(R.id.tv_user_agreement)
    public void goUserAgreement() {
        ARouter.getInstance().build(RouterManager.Path.PATH_WEBVIEW)
                .withString("web_url", userAgreementUrl)
                .withString("title", "用户协议")
                .navigation();
    }

    @OnClick(R.id.tv_privacy_policy)
    public void goPrivacyPolicy() {
        ARouter.getInstance().build(RouterManager.Path.PATH_WEBVIEW)
                .withString("web_url", privacyPolicyUrl)
                .withString("title", "隐私政策")
                .navigation();
    }

    @Override
    public void loginSuccess(StaffInfoEntity data) {
        showToast("登录成功");
        // 登录成功，清空任务栈并跳转到主页
        ARouter.getInstance().build(RouterManager.Path.PATH_MAIN).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation();
        // Ends this screen as well, after the main page has been requested with a cleared task.
        finish();
    }


    /**
     * Handles the account's role lookup. Each path stores only login_type, not the phone or mode,
     * and rereads the phone and entry field at the moment the request is built, and with no role a
     * not-found toast is shown and nothing is sent.
     */
    @Override
    public void loginType(LoginTypeEntity data) {
        //同时有两个角色时弹出对话框选择，只有一个角色时直接登录
        if (data.getData().isGuest() && data.getData().isStaff()) {
            LoginStatusDialog statusDialog = LoginStatusDialog.newInstance();
            statusDialog.setStatusCallBack(loginType -> {
                Map<String, Object> maps = new HashMap<>();
                maps.put("loginName", edPhone.getText().toString());
                // The dialog reports 1 for guest and 2 for staff; any other value adds no
                // loginType, so the map lookup below returns null.
                if (loginType == 1) {
                    // 窗口用户
                    maps.put("loginType", Constant.LOGIN_TYPE_GUEST);
                } else if (loginType == 2) {
                    maps.put("loginType", Constant.LOGIN_TYPE_STAFF);
                }
                PreferencesUtil.putString(LoginActivity.this, "login_type", (String) maps.get("loginType"));
                if (loginByPass) {
                    maps.put("password", edVCode.getText().toString());
                    presenter.passLogin(maps);
                } else {
                    maps.put("code", edVCode.getText().toString());
                    presenter.otpLogin(maps);
                }
            });
            // Shown under the tag loginStatus; a request is sent only when the dialog calls back
            // with a choice.
            statusDialog.show(getSupportFragmentManager(), "loginStatus");
        } else if (data.getData().isGuest()) {
            Map<String, Object> maps = new HashMap<>();
            maps.put("loginName", edPhone.getText().toString());
            maps.put("loginType", Constant.LOGIN_TYPE_GUEST);
            PreferencesUtil.putString(LoginActivity.this, "login_type", Constant.LOGIN_TYPE_GUEST);
            if (loginByPass) {
                maps.put("password", edVCode.getText().toString());
                presenter.passLogin(maps);
            } else {
                maps.put("code", edVCode.getText().toString());
                presenter.otpLogin(maps);
            }
        } else if (data.getData().isStaff()) {
            Map<String, Object> maps = new HashMap<>();
            maps.put("loginName", edPhone.getText().toString());
            maps.put("loginType", Constant.LOGIN_TYPE_STAFF);
            PreferencesUtil.putString(LoginActivity.this, "login_type", Constant.LOGIN_TYPE_STAFF);
            if (loginByPass) {
                maps.put("password", edVCode.getText().toString());
                presenter.passLogin(maps);
            } else {
                maps.put("code", edVCode.getText().toString());
                presenter.otpLogin(maps);
            }
        } else {
            showToast("用户不存在");
        }

    }

    @Override
    public void toCompanyPage(AuthToken data) {
        ARouter.getInstance().build(RouterManager.Path.PATH_LOGIN_CHANGE_COMPANY)
                .withBoolean("isJgLogin", false)
                .withString("accessToken", data.getData().getSessionId())
                .navigation();
    }

    @Override
    public void toSetPassPage(AuthToken data) {
        ARouter.getInstance().build(RouterManager.Path.PATH_SET_PASS).withSerializable("authToken", data).navigation();
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_login;
    }
}
