/*
 * Builds an animator that moves a view's layout height from a start value to an end value. Each
 * frame writes the current value into the view's layout params so the view is laid out again at
 * that height.
 */
package com.quick.common.recycleritemanim;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

class LayoutAnimator {

    static Animator ofHeight(View view, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(ViewHoldersUtil.animalDuration);
        animator.addUpdateListener(new LayoutHeightUpdateListener(view));
        return animator;
    }

    public static class LayoutHeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        private final View mView;

        private LayoutHeightUpdateListener(View view) {
            mView = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            ViewGroup.LayoutParams layoutParams = mView.getLayoutParams();
            // The cast works because ofInt produces Integer values. Passing the params back
            // through setLayoutParams is what makes the view lay out again with the new height.
            layoutParams.height = (int) animator.getAnimatedValue();
            mView.setLayoutParams(layoutParams);
        }
    }

}
