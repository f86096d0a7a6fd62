/*
 * Pages over a list of prebuilt views. instantiateItem adds the view at that position to the
 * container and returns the view itself as the page key, isViewFromObject matches it by identity,
 * and destroyItem removes it again. addView appends without notifying the pager, while clear
 * empties the list and notifies. getViews returns the internal list itself.
 */
package com.quick.base.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    private List<View> views = new ArrayList<>();

    public ViewPagerAdapter(List<View> views) {
        this.addView(views);
    }


    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * 添加View
     *
     * @param newViews
     */
    public void addView(List<View> newViews) {
        // A null list is ignored, so the constructor accepts null and starts with no pages.
        if (newViews == null) {
            return;
        }
        // Because this doesn't call notifyDataSetChanged, a pager already showing this adapter
        // must be notified by the caller after adding views.
        views.addAll(newViews);
    }

    /**
     * 清空View
     */
    public void clear() {
        views.clear();
        notifyDataSetChanged();
    }

    /**
     * 获取所有View
     */
    public List<View> getViews() {
        return views;
    }
}
