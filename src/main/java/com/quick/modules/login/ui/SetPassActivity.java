/*
 * Lets a newly authenticated user set an initial password or skip it, using the AuthToken taken
 * from the launch extras. initSuccess and skip follow the same branch. When isHaveTransformCompany
 * is set, they open the company picker with the session id. Otherwise they store the token and
 * fetch the staff info, which loginSuccess saves before opening the main screen. Both finish right
 * after branching.
 */
package com.quick.modules.login.ui;

import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cielyang.android.clearableedittext.ClearableEditText;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.quick.MyApplication;
import com.quick.R;
import com.quick.base.activity.BaseActivity;
import com.quick.common.router.RouterManager;
import com.quick.model.api_service_bean.AuthToken;
import com.quick.model.api_service_bean.StaffInfoEntity;
import com.quick.modules.login.iview.SetPassIview;
import com.quick.modules.login.presenter.SetPassPresenter;
import com.quick.util.EmojiExcludeFilter;
import com.quick.util.StringUtil;
import com.quick.util.Utils;

@Route(path = RouterManager.Path.PATH_SET_PASS)
public class SetPassActivity extends BaseActivity implements SetPassIview {

    @BindView(R.id.tv_login)
    Button tvLogin;
    @BindView(R.id.ed_pass)
    ClearableEditText edPass;

    SetPassPresenter presenter;
    /**
     * Must be supplied by the launching Intent, because every handler dereferences its data and
     * user info.
     */
    @Autowired
    AuthToken authToken;

    @Override
    protected void initView() {
        //密码输入，过滤表情
        edPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // setFilters replaces any filters set in the layout with the emoji filter alone.
        edPass.setFilters(new InputFilter[]{new EmojiExcludeFilter()});
        presenter = new SetPassPresenter(this);
        // Enables the button at a length of 6 or more: 5 keeps it disabled and 6 enables it. The
        // first emission disables it at startup.
        compositeDisposable.add(RxTextView.textChanges(edPass).subscribe(charSequence -> tvLogin.setEnabled(StringUtil.getLength(edPass.getText().toString()) >= 6)));
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_set_pass;
    }

    @OnClick(R.id.tv_skip)
    public void skip() {
        if(Utils.isFastClick()){return;}
        //跳过初始化密码
        if(authToken.getData().getUserInfo().isHaveTransformCompany()) {
            ARouter.getInstance()
                    .build(RouterManager.Path.PATH_LOGIN_CHANGE_COMPANY)
                    .withBoolean("isJgLogin",false)
                    .withString("accessToken",authToken.getData().getSessionId())
                    .navigation();
        } else {
            // The token is stored first, and then the staff info is requested by user id.
            MyApplication.getApplication().getDbStorage().getAuthStorage().store(authToken);
            presenter.getStaffInfo(authToken.getData().getUserInfo().getId());
        }
        finish();
    }

    @OnClick(R.id.iv_back)
    public void back() {
        if(Utils.isFastClick()){return;}
        finish();
    }

    @OnClick(R.id.tv_login)
    public void login() {
        if(Utils.isFastClick()){return;}
        String pass = edPass.getText().toString();
        // Empty input is rejected here even though the button is enabled only from length 6.
        if (StringUtil.isEmpty(pass)) {
            showToast("请输入密码");
            return;
        }
        // Uses the session id and user id from the injected token.
        presenter.initPassword(authToken.getData().getSessionId(), authToken.getData().getUserInfo().getId(), pass);
    }

    @Override
    public void loginSuccess(StaffInfoEntity staffInfoEntity) {
        // There is no finish here, because both paths that request staff info have already called
        // finish.
        MyApplication.getApplication().getDbStorage().getUserInfoStorage().saveInfo(staffInfoEntity);
        ARouter.getInstance()
                .build(RouterManager.Path.PATH_MAIN)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation();
    }

    @Override
    public void initSuccess() {
        if(authToken.getData().getUserInfo().isHaveTransformCompany()) {
            ARouter.getInstance()
                    .build(RouterManager.Path.PATH_LOGIN_CHANGE_COMPANY)
                    .withBoolean("isJgLogin",false)
                    .withString("accessToken",authToken.getData().getSessionId())
                    .navigation();
        } else {
            MyApplication.getApplication().getDbStorage().getAuthStorage().store(authToken);
            presenter.getStaffInfo(authToken.getData().getUserInfo().getId());
        }
        finish();
    }
}
