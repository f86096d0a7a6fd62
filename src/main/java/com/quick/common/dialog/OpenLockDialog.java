/*
 * Shows unlock progress in a transparent dialog. show starts a looping two-frame animation with a
 * progress message. updateStatus swaps in a success or failure icon and text, then dismisses the
 * dialog one second later. initView sizes the window to 72% of the screen width.
 */
package com.quick.common.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quick.R;
import com.quick.util.ScreenUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class OpenLockDialog extends BaseDialog{

    private TextView tvStatus;
    private ImageView ivImage;
    /**
     * Kept for the screen-width lookup and for loading animation frames by name.
     */
    private Context context;

    public OpenLockDialog(Context context) {
        this(context,R.style.TransparentDialog);
    }

    public OpenLockDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;

    }

    @Override
    protected int getContentViewResId() {
        return R.layout.dialog_open_lock;
    }

    @Override
    protected void onSetContentViewAfter() {
        // Outside touches do not close the dialog while the unlock is running.
        setCanceledOnTouchOutside(false);
        super.onSetContentViewAfter();

    }

    @Override
    protected void initView() {
        Window window = this.getWindow();
        WindowManager.LayoutParams mParams = window.getAttributes();
        // For example, a 1080 px wide screen gives 1080 × 0.72 = 777.6, which truncates to 777 px.
        mParams.width = (int) (ScreenUtil.getScreenWidth(context)*0.72);
        window.setAttributes(mParams);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        ivImage = (ImageView) findViewById(R.id.iv_image);
    }

    @Override
    public void show() {
        super.show();

        tvStatus.setText("开锁中");

        // Frames are found by name as open_anim_0 and open_anim_1 in mipmap. Each shows for 1000
        // ms and they loop, because one-shot is off.
        int size = 2 ;
        AnimationDrawable anim = new AnimationDrawable();
        anim.setOneShot(false);
        for (int i = 0; i < size; i++) {
            int resId = context.getResources().getIdentifier("open_anim_"+i, "mipmap", context.getPackageName());
            Drawable sourceDrawable = context.getResources().getDrawable(resId);
            anim.addFrame(sourceDrawable, 1000);
        }

        ivImage.setBackground(anim);
        anim.start();
    }

    public void updateStatus(boolean  status){

      ivImage.setBackgroundResource(status?R.mipmap.icon_open_success:R.mipmap.icon_open_fail);
      tvStatus.setText(status?"开锁成功":"开锁失败");
      // delay runs on RxJava's computation scheduler, so observeOn switches back to the main
      // thread before dismissing, one second after the result appears.
      Observable.just("")
      .delay(1000,TimeUnit.MILLISECONDS)
      .subscribeOn(AndroidSchedulers.mainThread())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(s -> {
          dismiss();
      });

    }


}
