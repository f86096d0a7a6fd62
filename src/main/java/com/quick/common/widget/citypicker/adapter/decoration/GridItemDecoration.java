/*
 * Divides space between the columns of a grid so that the outer edges and the gaps between columns
 * get equal spacing.
 */
package com.quick.common.widget.citypicker.adapter.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格列表的间距：每列左右留出相同的空白
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int space;

    public GridItemDecoration(int spanCount, int space) {
        this.spanCount = spanCount;
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int column = parent.getChildAdapterPosition(view) % spanCount;
        // With 3 columns and space 30, columns 0, 1 and 2 get left offsets 30, 20, 10 and right
        // offsets 10, 20, 30, so each inner gap is 10 + 20 = 30. The column is taken as position %
        // spanCount, which assumes each item spans one column.
        outRect.left = space - column * space / spanCount;
        outRect.right = (column + 1) * space / spanCount;
    }
}
