/*
 * Copies launch extras into the fields of WelcomeProductActivity, one field per extra key.
 * Primitive extras fall back to the current value of the field, which keeps the defaults declared
 * on the activity. String, Serializable and Parcelable extras are read directly, so a missing key
 * leaves null. The three generic object fields are read as strings and turned into typed objects
 * only through an ARouter SerializationService; when none is registered, each field is left unset
 * and an error is logged.
 */
package com.quick.modules.welecom;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quick.model.local.TestObj;
import com.quick.model.local.TestParcelable;
import com.quick.model.local.TestSerializable;

import java.util.List;
import java.util.Map;

public class WelcomeProductActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The service is looked up on every inject call, and it is null unless the app registers a
    // SerializationService implementation.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WelcomeProductActivity substitute = (WelcomeProductActivity)target;
    substitute.name = substitute.getIntent().getStringExtra("name");
    substitute.age = substitute.getIntent().getIntExtra("age", substitute.age);
    substitute.height = substitute.getIntent().getIntExtra("height", substitute.height);
    // The field girl is filled from the key "boy", the name given on its annotation.
    substitute.girl = substitute.getIntent().getBooleanExtra("boy", substitute.girl);
    substitute.ch = substitute.getIntent().getCharExtra("ch", substitute.ch);
    substitute.fl = substitute.getIntent().getFloatExtra("fl", substitute.fl);
    substitute.dou = substitute.getIntent().getDoubleExtra("dou", substitute.dou);
    substitute.ser = (TestSerializable) substitute.getIntent().getSerializableExtra("ser");
    substitute.pac = substitute.getIntent().getParcelableExtra("pac");
    if (null != serializationService) {
      // The anonymous TypeWrapper subclass keeps the full generic type, so the parser gets TestObj
      // here and, below, List<TestObj> and Map<String, List<TestObj>> instead of an erased raw
      // type.
      substitute.obj = serializationService.parseObject(substitute.getIntent().getStringExtra("obj"), new TypeWrapper<TestObj>() {}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'obj' in class 'WelcomeProductActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    if (null != serializationService) {
      substitute.objList = serializationService.parseObject(substitute.getIntent().getStringExtra("objList"), new TypeWrapper<List<TestObj>>() {}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'objList' in class 'WelcomeProductActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    if (null != serializationService) {
      substitute.map = serializationService.parseObject(substitute.getIntent().getStringExtra("map"), new TypeWrapper<Map<String, List<TestObj>>>() {}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'map' in class 'WelcomeProductActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    // url is read as a plain String, so with no "url" extra it becomes null.
    substitute.url = substitute.getIntent().getStringExtra("url");
  }
}
