/*
 * Shows a one-field edit screen whose title, hint, keyboard type, starting text and result key all
 * come from the four injected Intent extras. initView applies them to the field. saveInfo trims
 * and checks the text, then posts an InputFieldSuccess with keyName and the value on the default
 * EventBus and closes the screen. Phone mode is fieldType equal to TYPE_CLASS_PHONE. It caps input
 * at 11 characters and requires the value to pass StringUtil.isPhoneNumber. Every other type caps
 * at 10 and accepts any non-empty text.
 */
package com.quick.modules.staff.ui;

import android.support.design.widget.TextInputLayout;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.cielyang.android.clearableedittext.ClearableEditText;
import com.quick.R;
import com.quick.base.activity.BaseNavigationBarActivity;
import com.quick.common.router.RouterManager;
import com.quick.model.event.InputFieldSuccess;
import com.quick.util.StringUtil;
import com.quick.util.Utils;

import org.greenrobot.eventbus.EventBus;

@Route(path = RouterManager.Path.PATH_INPUT_FIELD)
public class InputFieldActivity extends BaseNavigationBarActivity {
    @BindView(R.id.edit_field)
    ClearableEditText edit_field;
    @BindView(R.id.til_edit_field)
    TextInputLayout til_edit_field;
    @Override
    protected int getCenterViewResId() {
        return R.layout.activity_update_field;
    }
    @Autowired
    String keyName;
    @Autowired
    String title;
    @Autowired
    int fieldType;
    @Autowired
    String defaultValue;

    @Override
    protected void initView() {
        setTitleText(title);
        // The hint is a fixed prefix followed by the title, so a null title shows up in the hint
        // text too.
        til_edit_field.setHint("请输入"+title);
        // fieldType is passed straight to setInputType, so the same number both picks the keyboard
        // and, as TYPE_CLASS_PHONE, turns on the phone rules below.
        edit_field.setInputType(fieldType);
        // Only a non-empty default is written, so a null or empty defaultValue leaves the field
        // blank.
        if(!TextUtils.isEmpty(defaultValue)){
            edit_field.setText(defaultValue);
        }
        // Phone input allows 11 characters, others 10
        InputFilter[] filters = {new InputFilter.LengthFilter(fieldType==InputType.TYPE_CLASS_PHONE? 11:10)};
        // setFilters replaces any filters set on the field before, so this length cap is the
        // field's only filter.
        edit_field.setFilters(filters);
    }

    @OnClick(R.id.bt_save)
    public void saveInfo(){
        // A click that Utils.isFastClick reports as too close to the previous one does nothing.
        if(Utils.isFastClick())return;
        String inputValue = edit_field.getText().toString().trim();
        // Whitespace-only input trims to empty and is rejected with the same prompt as the hint.
        if(TextUtils.isEmpty(inputValue)){
            showToast("请输入"+title);
            return;
        }
        // The format check runs only in phone mode. For example, with fieldType TYPE_CLASS_TEXT,
        // the text "abc" is accepted.
        if(!StringUtil.isPhoneNumber(inputValue)&&fieldType==InputType.TYPE_CLASS_PHONE){
            showToast("手机号格式不正确");
            return;
        }
        // The result travels by event, not by an activity result. Only a subscriber registered on
        // the default bus receives it, and that subscriber tells fields apart by keyName.
        EventBus.getDefault().post(new InputFieldSuccess(keyName,inputValue));
        finish();
    }

    @Override
    protected int getTitleResId() {
        // The title comes from the title extra via setTitleText in initView, not from a resource.
        return 0;
    }
}
