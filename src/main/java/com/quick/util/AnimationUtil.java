/*
 * Reveals a view by growing its height from 0 to a target given in dp, using a ValueAnimator.
 */
package com.quick.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 展开动画
 */
public class AnimationUtil {

    /**
     * 显示视图，高度从 0 增长到 heightDp
     */
    public static void animateOpen(View view, Context context, int heightDp) {
        // The view is made visible before the first frame. Otherwise the growing height would not
        // be seen.
        view.setVisibility(View.VISIBLE);
        // Converts the target from dp to pixels, so 100 dp at density 2 animates 0 to 200 px.
        ValueAnimator animator = ValueAnimator.ofInt(0, DensityUtil.dip2px(context, heightDp));
        animator.addUpdateListener(a -> {
            // Rewrites the existing layout params on each frame, so the view must already have
            // layout params.
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = (int) a.getAnimatedValue();
            view.setLayoutParams(params);
        });
        animator.start();
    }
}
