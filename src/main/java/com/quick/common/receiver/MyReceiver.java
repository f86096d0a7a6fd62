/*
 * Receives JPush broadcasts and branches on the intent action, logging every action's extras
 * through printBundle first. Registration, rich-push and connection events are only logged. An
 * opened notification leads to AlarmActivity with the notification's extras when user info is
 * stored, and otherwise to a logout and SplashActivity. Any exception while handling is caught and
 * printed. For example, a broadcast without extras fails in printBundle and only prints a stack
 * trace.
 */
package com.quick.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.orhanobut.logger.Logger;
import com.quick.MyApplication;
import com.quick.modules.login.ui.SplashActivity;
import com.quick.modules.main.ui.AlarmActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "Jpush_XiaoBaiReceiver";


    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            Log.i(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
            // Actions are compared with the literal on the left, so a null action falls through to
            // the unhandled branch.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Log.i(TAG, "[MyReceiver] 接收Registration Id : " + regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {//推送的自定义消息
                Log.i(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                processCustomMessage(context, bundle);

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {//推送的通知
                Log.i(TAG, "[MyReceiver] 接收到推送下来的通知");
                // getInt returns 0 when the notification id extra is absent.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Log.i(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

                processCustomMessage(context, bundle);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) { //用户点击打开通知
                Log.i(TAG, "[MyReceiver] 用户点击打开了通知");

                if (MyApplication.getApplication().getDbStorage().getUserInfoStorage().hasUserInfo()) {//存在获取点击通知, 跳转警报页面
                    Intent i = new Intent(context, AlarmActivity.class);
                    i.putExtras(bundle);
                    // SINGLE_TOP reuses an AlarmActivity already at the top; a receiver's context
                    // is not an activity, so the screen starts in a new task.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(i);
                } else{
                    // Without stored user info the session is cleared, and the splash screen opens
                    // with isFirstEnter false in a fresh task.
                    MyApplication.getApplication().logout();
                    Intent intentEnter = new Intent();
                    intentEnter.setClass(context, SplashActivity.class);
                    intentEnter.putExtra("isFirstEnter", false);
                    intentEnter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intentEnter);
                }

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Log.i(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the connection-change extra is missing.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Log.i(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one line per extra. Some keys are read with typed getters because they hold an
        // int, a boolean or a JSON string.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or missing EXTRA string is logged and skipped, so no JSON parse is
                // attempted.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    // Each top-level JSON field becomes its own line; {"a":1} gives
                    // "key:cn.jpush.android.EXTRA, value: [a - 1]".
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Malformed JSON only logs an error and adds no lines for this key.
                    Logger.e(TAG, "Get message extra JSON error!");
                }

            } else {
                // Other keys go through the generic get, whose value is printed with its toString,
                // or "null".
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

    private void processCustomMessage(Context context, Bundle bundle) {
        bundle.getString("cn.jpush.android.MESSAGE");
        bundle.getString("cn.jpush.android.EXTRA");
    }
}
