/*
 * Listens for local broadcasts carrying push messages during the fragment's life and passes the
 * order id and type found in their JSON extras to the subclass through checkMessage. The receiver
 * is registered in onCreate and unregistered in onDestroy with the activity's
 * LocalBroadcastManager, so getActivity must be non-null at both points. A separate helper plays a
 * raw audio resource once on the music stream through the shared RxAudioPlayer instance.
 */
package com.quick.base.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.github.piasy.rxandroidaudio.PlayConfig;
import com.github.piasy.rxandroidaudio.RxAudioPlayer;
import com.quick.util.JiGuangUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public abstract class BaseMessageFragment extends BaseFragment {
    /**
     * One player instance from getInstance, shared by every play request made through this class.
     */
    RxAudioPlayer mRxAudioPlayer = RxAudioPlayer.getInstance();
    /**
     * Senders put the message text and JSON extras under these keys and use this action for the
     * receiver below to react.
     */
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    public static final String KEY_TITLE = "title";
    public static final String MESSAGE_RECEIVED_ACTION = "com.soda.emule.MESSAGE_RECEIVED_ACTION";

    private MessageReceiver mMessageReceiver;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerMessageReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
    }

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver, filter);
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("xiaobai", "========= MessageReceiver =========");
            try {
                // Intents with any other action are ignored.
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    // The assembled text is only logged; whether anything is dispatched depends on
                    // extras alone.
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                    if (!JiGuangUtil.isEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                    }
                    Log.i("xiaobai", "showMsg " + showMsg.toString());
                    // A null or empty extras string means checkMessage is not called, even when a
                    // message text is present.
                    if (!TextUtils.isEmpty(extras)) {
                        checkPushMessage(extras);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives the type and order id taken from the extras JSON; both are non-null strings when
     * this is called.
     */
    public abstract void checkMessage(String pushType, String orderId);


    private void checkPushMessage(String extras) {
        try {

            JSONObject jsonObject = new JSONObject(extras);
            // getString throws when a key is missing, so extras without orderId or type end in the
            // catch and never reach checkMessage; for example {"orderId":"12","type":"pay"} leads
            // to checkMessage("pay", "12").
            String orderId = jsonObject.getString("orderId");
            String pushType = jsonObject.getString("type");
            if (orderId != null && pushType != null) {
                checkMessage(pushType, orderId);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startAudio(int rawResourceId) {
        // Builds an android.resource URI from the app's package name and the numeric resource id,
        // which the player resolves to the raw file.
        Uri audioUri = Uri.parse(
                "android.resource://" + getActivity().getPackageName() + "/" + rawResourceId);
        PlayConfig config = PlayConfig
                .uri(getActivity(), audioUri)
                .looping(false)
                .streamType(AudioManager.STREAM_MUSIC)
                .build();
        // Playback is subscribed on the io scheduler; the observer only prints errors, and the
        // Disposable is not kept, so playback cannot be cancelled from here.
        mRxAudioPlayer.play(config)
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean value) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
