/*
 * Displays every value a caller can pass when routing to the welcome product path. The matching
 * injector class fills the @Autowired fields from intent extras, and for primitives the
 * initializers below act as defaults. initView then formats all fields into one multi-line string
 * in the single bound text view.
 */
package com.quick.modules.welecom;

import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.quick.R;
import com.quick.base.activity.BaseActivity;
import com.quick.common.router.RouterManager;
import com.quick.model.local.TestObj;
import com.quick.model.local.TestParcelable;
import com.quick.model.local.TestSerializable;

import java.util.List;
import java.util.Map;

@Route(path = RouterManager.Path.PATH_WELCOME_PRODUCT)
public class WelcomeProductActivity extends BaseActivity {

    @Autowired(name = "name", desc = "姓名")
    String name = "jack";
    @Autowired
    int age = 10;
    @Autowired
    int height = 175;
    /**
     * Read from the extra key "boy", not "girl", and defaults to false.
     */
    @Autowired(name = "boy", required = true)
    boolean girl;
    @Autowired
    char ch = 'A';
    @Autowired
    float fl = 12;
    @Autowired
    double dou = 12.01;
    @Autowired
    String url;
    @Autowired
    TestSerializable ser;
    @Autowired
    TestParcelable pac;
    @Autowired
    TestObj obj;
    /**
     * This field is not injected, so the text shows it as 0.
     */
    private long high;
    @Autowired
    Map<String, List<TestObj>> map;
    @Autowired
    List<TestObj> objList;
    @BindView(R.id.text)
    TextView textView;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_welcom_product;
    }

    @Override
    protected void initView() {
        // The arguments must stay in the same order as the %s slots. For example, an intent with
        // no "age" extra prints age=10.
        String text = String.format("name=%s,\n age=%s, \n height=%s,\n girl=%s,\n high=%s,\n url=%s,\n ser=%s,\n pac=%s,\n obj=%s \n ch=%s \n fl = %s, \n dou = %s, \n objList=%s, \n map=%s"
                , name, age, height, girl, high, url, ser, pac, obj, ch, fl, dou, objList, map);
        textView.setText(text);
    }
}
