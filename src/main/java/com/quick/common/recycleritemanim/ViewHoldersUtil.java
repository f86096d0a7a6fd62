/*
 * Tracks which adapter positions are expanded in one set and animates each holder's expand view
 * open or shut. KeepOneHolder is an inner class, so every instance from getKeepOneHolder shares
 * that set and the needExpandOnlyOne flag. bind restores the stored state on recycled holders, and
 * toggle changes it on a click.
 */
package com.quick.common.recycleritemanim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

/**
 * 列表项展开/收起：记住展开的位置，复用的 ViewHolder 绑定时恢复状态，切换时以高度动画展开或收起
 */
public class ViewHoldersUtil {

    static long animalDuration = 300;

    private boolean needExpandOnlyOne;
    private final Set<Integer> expandList = new HashSet<>();

    public interface Expandable {
        View getExpandView();

        void doCustomAnim(boolean isExpand);
    }

    public void setNeedExpandOnlyOne(boolean needExpandOnlyOne) {
        this.needExpandOnlyOne = needExpandOnlyOne;
    }

    public void resetExpandList() {
        expandList.clear();
    }

    public <VH extends RecyclerView.ViewHolder & Expandable> KeepOneHolder<VH> getKeepOneHolder() {
        return new KeepOneHolder<>();
    }

    public void rotateExpandIcon(View icon, float from, float to) {
        ObjectAnimator.ofFloat(icon, View.ROTATION, from, to).setDuration(animalDuration).start();
    }

    public class KeepOneHolder<VH extends RecyclerView.ViewHolder & Expandable> {

        /**
         * The last holder that was expanded or bound as expanded. It is used only to collapse that
         * row when a different row opens in single-expand mode.
         */
        private VH openHolder;

        /**
         * 绑定时按记录直接显示展开或收起，不做动画
         */
        public void bind(VH holder, int position) {
            View view = holder.getExpandView();
            boolean open = expandList.contains(position);
            view.setVisibility(open ? View.VISIBLE : View.GONE);
            view.setAlpha(open ? 1 : 0);
            if (open) {
                openHolder = holder;
            }
        }

        public void toggle(VH holder) {
            int position = holder.getAdapterPosition();
            // Set.remove returns true only when the position was expanded, so one call both checks
            // the state and records the collapse.
            if (expandList.remove(position)) {
                animate(holder, false);
                return;
            }
            if (needExpandOnlyOne) {
                // The old holder may since have been recycled for another row, so it is collapsed
                // only if its current position is still in the set.
                if (openHolder != null && openHolder != holder && expandList.contains(openHolder.getAdapterPosition())) {
                    animate(openHolder, false);
                }
                expandList.clear();
            }
            expandList.add(position);
            openHolder = holder;
            animate(holder, true);
        }

        private void animate(VH holder, boolean expand) {
            View view = holder.getExpandView();
            // The view must be visible at full alpha before it is measured, because bind leaves
            // collapsed views GONE with alpha 0.
            view.setVisibility(View.VISIBLE);
            view.setAlpha(1);
            // A width capped at the parent's width with unlimited height gives the full content
            // height to animate to. The parent must already be laid out, or its width is 0.
            view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int height = view.getMeasuredHeight();
            Animator animator = LayoutAnimator.ofHeight(view, expand ? 0 : height, expand ? height : 0);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    // Restoring WRAP_CONTENT lets the view size to its content again after the
                    // animation, and a collapse ends with GONE.
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    view.setLayoutParams(params);
                    view.setVisibility(expand ? View.VISIBLE : View.GONE);
                }
            });
            animator.start();
            holder.doCustomAnim(expand);
        }
    }
}
