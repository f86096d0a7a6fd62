/*
 * Runs the change-password screen. The user requests a verification code for the stored mobile
 * number, types a new password and the code, and submits both to UpdatePassPresenter together with
 * the stored mobile number and user id. Text changes in either field recheck whether the confirm
 * button is enabled. The presenter reports back through sendSuccess, which starts a 60-second
 * resend countdown, and through updateSuccess, which logs out and restarts at the splash screen.
 * The stored user info is read once in initView and reused by both actions.
 */
package com.quick.modules.setting.ui;

import android.content.Intent;
import android.support.v7.widget.AppCompatButton;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cielyang.android.clearableedittext.ClearableEditText;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.quick.R;
import com.quick.base.activity.BaseNavigationBarActivity;
import com.quick.common.router.RouterManager;
import com.quick.model.api_service_bean.StaffInfoEntity;
import com.quick.modules.login.ui.SplashActivity;
import com.quick.modules.setting.iview.UpdatePassIview;
import com.quick.modules.setting.presenter.UpdatePassPresenter;
import com.quick.util.EmojiExcludeFilter;
import com.quick.util.ResourcesUtil;
import com.quick.util.StringUtil;
import com.quick.util.Utils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

@Route(path = RouterManager.Path.PATH_UPDATE_PASS)
public class UpdatePassActivity extends BaseNavigationBarActivity implements UpdatePassIview {
    @BindView(R.id.ed_pass)
    ClearableEditText edPass;
    @BindView(R.id.ed_vcode)
    ClearableEditText edVCode;
    @BindView(R.id.tv_getcode)
    TextView tvGetCode;
    @BindView(R.id.btn_confirm)
    AppCompatButton btnConfirm;

    private UpdatePassPresenter presenter;
    private StaffInfoEntity staffInfoEntity;

    @Override
    protected int getCenterViewResId() {
        return R.layout.activity_update_pass;
    }

    @Override
    protected void initView() {
        staffInfoEntity = myApplication.getDbStorage().getUserInfoStorage().getInfo().orElse(null);
        presenter = new UpdatePassPresenter(this);
        edPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The length filters cap the password at 16 characters and the code at 6, and both fields
        // also get the emoji filter.
        edPass.setFilters(new InputFilter[]{new EmojiExcludeFilter(), new InputFilter.LengthFilter(16)});
        edVCode.setInputType(InputType.TYPE_CLASS_PHONE);
        edVCode.setFilters(new InputFilter[]{new EmojiExcludeFilter(), new InputFilter.LengthFilter(6)});

        // RxTextView.textChanges emits the current text as soon as it is subscribed, so the button
        // state is set at start and not only after the first edit.
        compositeDisposable.add(
                RxTextView.textChanges(edPass).subscribe(charSequence -> nextButtonCheck())
        );
        compositeDisposable.add(
                RxTextView.textChanges(edVCode).subscribe(charSequence -> nextButtonCheck())
        );
    }

    private void nextButtonCheck() {
        // Enabled only when StringUtil.getLength gives at least 6 for the password and exactly 6
        // for the code; with the 6-character filter, this means the code has been typed in full.
        btnConfirm.setEnabled(StringUtil.getLength(edPass.getText().toString()) >= 6 && StringUtil.getLength(edVCode.getText().toString()) == 6);
    }

    @OnClick(R.id.btn_confirm)
    public void confirm() {
        if (Utils.isFastClick()) {
            return;
        }
        presenter.updatePassword(edPass.getText().toString(), edVCode.getText().toString(), staffInfoEntity.getData().getMobile(), staffInfoEntity.getData().getId());
    }

    /**
     * 获取验证码
     */
    @OnClick(R.id.tv_getcode)
    public void getVcode() {
        if (Utils.isFastClick()) {
            return;
        }
        // Without stored user data there is no mobile number to send a code to, so the tap does
        // nothing.
        if (null != staffInfoEntity && null != staffInfoEntity.getData()) {
            presenter.getVCodeUpdatePass(staffInfoEntity.getData().getMobile());
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.update_pass;
    }

    @Override
    public void sendSuccess() {
        showToast("获取验证码成功");
        timing();
    }

    private void timing() {
        // Emits 0 through 59 one second apart, starting one second after subscription, so the
        // label counts down from 59s to 0s while the link is disabled. Completion, at about 60
        // seconds, restores the link, its text and its color.
        compositeDisposable.add(Flowable.intervalRange(0, 60, 1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aLong -> {
                    tvGetCode.setText((59 - aLong) + "s后重新获取");
                    tvGetCode.setTextColor(ResourcesUtil.getColor(R.color.text_tips));
                    tvGetCode.setEnabled(false);
                }).doOnComplete(() -> {
                    tvGetCode.setText("重新获取");
                    tvGetCode.setTextColor(ResourcesUtil.getColor(R.color.color_btn_enable));
                    tvGetCode.setEnabled(true);
                }).subscribe());
    }

    @Override
    public void updateSuccess() {
        showToast("密码修改成功");
        myApplication.logout();
        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra("isFirstEnter", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
