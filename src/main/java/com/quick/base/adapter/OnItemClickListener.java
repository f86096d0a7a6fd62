/*
 * Callback that reports a click on an item view together with its position.
 */
package com.quick.base.adapter;

import android.view.View;

public interface OnItemClickListener {

    void onItemClick(View itemView, int position);
}
