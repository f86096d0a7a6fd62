/*
 * Static helper that caches child views by id in a SparseArray stored as the parent view's tag, so
 * repeated lookups skip findViewById; the parent's tag must be unset or already that SparseArray
 * for the cast to succeed.
 */
package com.quick.base.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * 通用的ViewHolder
 */
public class ViewHolder {

    public static <T extends View> T get(View view, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
