/*
 * Collects a company's name, address, manager name, phone and a six-character verification code,
 * and sends them to RegisterPresenter, which reports back through the RegisterIview callbacks.
 * initView subscribes to text changes on all five fields, and each change runs nextButtonCheck,
 * which enables Get Code and Register only when their inputs pass. A successful code request,
 * reported through sendSuccess, starts a 60-second countdown. The shared counting flag keeps Get
 * Code disabled while that countdown runs. Depending on the callback the presenter chooses,
 * registration ends on the main screen, the company picker or the set-password screen.
 */
package com.quick.modules.login.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.support.design.widget.TextInputLayout;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cielyang.android.clearableedittext.ClearableEditText;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.quick.R;
import com.quick.base.activity.BaseActivity;
import com.quick.common.constant.Constant;
import com.quick.common.router.RouterManager;
import com.quick.model.api_service_bean.AuthToken;
import com.quick.model.api_service_bean.StaffInfoEntity;
import com.quick.modules.login.iview.RegisterIview;
import com.quick.modules.login.presenter.RegisterPresenter;
import com.quick.util.PreferencesUtil;
import com.quick.util.ResourcesUtil;
import com.quick.util.StringUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@Route(path = RouterManager.Path.PATH_REGISTER)
public class RegisterActivity extends BaseActivity implements RegisterIview {
    /**
     * Created in initView, so the click handlers and presenter callbacks rely on initView having
     * run first.
     */
    RegisterPresenter presenter;
    @BindView(R.id.lin_back)
    LinearLayout lin_back;
    @BindView(R.id.tv_getcode)
    Button tvGetCode;
    @BindView(R.id.ed_vcode)
    ClearableEditText edVCode;
    @BindView(R.id.ed_phone)
    ClearableEditText edPhone;
    @BindView(R.id.ed_company_name)
    ClearableEditText edCompanyName;
    @BindView(R.id.ed_company_address)
    ClearableEditText edCompanyAddress;
    @BindView(R.id.ed_admin_name)
    ClearableEditText edAdminName;
    @BindView(R.id.btn_register)
    Button btn_register;
    @BindView(R.id.til_verify)
    TextInputLayout til_verify;
    @BindView(R.id.lin_top_bar)
    LinearLayout linearLayout;
    @BindView(R.id.tv_user_agreement)
    TextView tvUserAgreement;
    @BindView(R.id.tv_privacy_policy)
    TextView tvPrivacyPolicy;
    /**
     * Both URLs are read once in initView with an empty default and are passed to the web view
     * unchanged, even when empty.
     */
    private String userAgreementUrl;
    private String privacyPolicyUrl;
    /** The get-code countdown is running. */
    private boolean counting;

    @Override
    protected void initView() {
        // keyboardEnable lets the layout move up for the soft keyboard, and setTitleBarMarginTop
        // pushes the top bar below the status bar.
        ImmersionBar.with(this).keyboardEnable(true).init();
        ImmersionBar.setTitleBarMarginTop(this,linearLayout);
        userAgreementUrl = PreferencesUtil.getString(this,"user_agreement_url","");
        privacyPolicyUrl = PreferencesUtil.getString(this,"privacy_policy_url","");
        // setFlags replaces every paint flag with the underline alone, so anti-aliasing has to be
        // turned back on in the next call.
        tvUserAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvUserAgreement.getPaint().setAntiAlias(true);
        tvPrivacyPolicy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvPrivacyPolicy.getPaint().setAntiAlias(true);
        // RxTextView.textChanges emits the current text as soon as it is subscribed, so each
        // subscription below runs nextButtonCheck once during setup and sets the initial button
        // states.
        presenter = new RegisterPresenter(this);
        compositeDisposable.add(RxTextView.textChanges(edCompanyName).subscribe(charSequence -> nextButtonCheck()));
        compositeDisposable.add(RxTextView.textChanges(edCompanyAddress).subscribe(charSequence -> nextButtonCheck()));
        compositeDisposable.add(RxTextView.textChanges(edAdminName).subscribe(charSequence -> nextButtonCheck()));
        compositeDisposable.add(RxTextView.textChanges(edPhone).subscribe(charSequence -> nextButtonCheck()));
        compositeDisposable.add(RxTextView.textChanges(edVCode).subscribe(charSequence -> nextButtonCheck()));
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_register;
    }

    /**
     * Recomputes both buttons from the current field text on every change; apart from counting it
     * keeps no state between calls.
     */
    private void nextButtonCheck() {
        String name = edCompanyName.getText().toString();
        String address = edCompanyAddress.getText().toString();
        String admin = edAdminName.getText().toString();
        String phone = edPhone.getText().toString();
        // Get Code follows the phone's validity once no countdown is running.
        tvGetCode.setEnabled(!counting && StringUtil.isPhoneNumber(phone));

        // Register needs all three text fields non-empty, a valid phone and a code whose
        // StringUtil.getLength is exactly 6; a length of 5 or 7 keeps it disabled.
        if (StringUtil.isEmpty(name)
                || StringUtil.isEmpty(address)
                || StringUtil.isEmpty(admin)
                || !StringUtil.isPhoneNumber(phone)
                || StringUtil.getLength(edVCode.getText().toString())!=6
                ) {
            btn_register.setEnabled(false);
        } else {
            btn_register.setEnabled(true);
        }
    }

    /**
     * 重新获取验证码倒计时
     */
    private void timing() {
        //倒计时60秒
        counting = true;
        // intervalRange(0, 60, 1, 1, SECONDS) emits 0 through 59, one value per second starting
        // after one second, and then completes.
        Disposable disposable = Flowable.intervalRange(0, 60, 1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aLong -> {
                    // aLong 0 shows 59s and aLong 59 shows 0s, so the label counts down from 59 to
                    // 0.
                    tvGetCode.setText((59 - aLong) + "s后重新获取");
                    tvGetCode.setTextColor(ResourcesUtil.getColor(R.color.color_code_disable));
                    tvGetCode.setEnabled(false);
                })
                .doOnComplete(() -> {
                    // counting is cleared before Get Code is re-enabled, so later text changes
                    // make the button follow phone validity again. Until the next change it stays
                    // enabled whatever the phone text is.
                    counting = false;
                    tvGetCode.setText("获取验证码");
                    tvGetCode.setTextColor(ResourcesUtil.getColor(R.color.mm_white_color));
                    tvGetCode.setEnabled(true);
                })
                .subscribe();
        // Kept in the same compositeDisposable as the text-change subscriptions.
        compositeDisposable.add(disposable);
    }

    @OnClick(R.id.tv_getcode)
    public void getVcode() {
        // An empty phone and an invalid phone show different toasts. Only a valid number reaches
        // the presenter, and the countdown waits for sendSuccess, so a failed request leaves Get
        // Code usable.
        String phone = edPhone.getText().toString();
        if(StringUtil.isEmpty(phone)){
            showToast(ResourcesUtil.getString(R.string.hint_phone_number));
            return;
        }
        if(!StringUtil.isPhoneNumber(phone)){
            showToast(ResourcesUtil.getString(R.string.phone_input_error));
            return;
        }
        presenter.getVcode(phone);
    }

    @OnClick(R.id.btn_register)
    public void register() {
        // Values are sent as typed, without trimming, under the keys the presenter receives.
        Map<String, Object> params = new HashMap<>();
        params.put("name", edCompanyName.getText().toString());
        params.put("companyAddress", edCompanyAddress.getText().toString());
        params.put("managerName", edAdminName.getText().toString());
        params.put("companyTelephone", edPhone.getText().toString());
        params.put("code", edVCode.getText().toString());
        // The login type, phone and login mode are written before the request is sent, so they
        // stay saved even if registration fails.
        PreferencesUtil.putString(this, "login_type", Constant.LOGIN_TYPE_STAFF);
        PreferencesUtil.putString(this, "login_phone", edPhone.getText().toString());
        PreferencesUtil.putBoolean(this, "login_mode", false);
        presenter.register(params);
    }

    @OnClick(R.id.lin_back)
    public void back() {
        finish();
    }

    @Override
    public void sendSuccess() {
        // The countdown starts only after the presenter confirms that the code was sent.
        showToast("获取验证码成功");
        timing();
    }

    /**
     * Opens the shared web view route with the URL read in initView and a fixed title. The
     * privacy-policy handler below does the same with its own URL.
     */
    @OnClick(R.id.tv_user_agreement)
    public void goUserAgreement(){
        ARouter.getInstance()
                .build(RouterManager.Path.PATH_WEBVIEW)
                .withString("web_url",userAgreementUrl)
                .withString("title","用户协议")
                .navigation();
    }

    @OnClick(R.id.tv_privacy_policy)
    public void goPrivacyPolicy(){
        ARouter.getInstance()
                .build(RouterManager.Path.PATH_WEBVIEW)
                .withString("web_url",privacyPolicyUrl)
                .withString("title","隐私政策")
                .navigation();
    }

    /**
     * NEW_TASK with CLEAR_TASK empties the back stack, so pressing back on the main screen cannot
     * return here; finish also closes this screen.
     */
    @Override
    public void registerSuccess(StaffInfoEntity staffInfoEntity) {
        showToast("注册成功");
        ARouter.getInstance()
                .build(RouterManager.Path.PATH_MAIN)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation();
        finish();
    }

    /**
     * isJgLogin is false, so SelectCompanyActivity posts no CompanyBack event on back. The session
     * id becomes its accessToken.
     */
    @Override
    public void toCompanyPage(AuthToken authToken) {
        ARouter.getInstance()
                .build(RouterManager.Path.PATH_LOGIN_CHANGE_COMPANY)
                .withBoolean("isJgLogin",false)
                .withString("accessToken",authToken.getData().getSessionId())
                .navigation();
    }

    /**
     * The whole AuthToken goes as a serializable extra under "authToken", the key
     * SetPassActivity's injector reads.
     */
    @Override
    public void toSetPassPage(AuthToken authToken) {
        //跳转到设置初始密码页面
        ARouter.getInstance()
                .build(RouterManager.Path.PATH_SET_PASS)
                .withSerializable("authToken", authToken)
                .navigation();
    }
}
