package com.quick.common.widget.searchview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that reports the height of all its rows, so it can sit inside another scrolling
 * container.
 */
public class SearchListView extends ListView {

	public SearchListView(Context context) {
		super(context);
		// 此构造函数在程序中通过 new 关键字调用
	}

	public SearchListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 此构造函数将在上面的构造函数被调用的基础上 还会在当前元素有 style 属性时被调用
	}

	/**
	 * @param widthMeasureSpec 水平方向大小设置参数
	 * @param heightMeasureSpec 垂直
	 * 高度按 AT_MOST 的最大值测量，使列表完整展开
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Android measure specs keep the size in 30 bits, so MAX_VALUE >> 2 is the largest size
		// AT_MOST can carry; the list then measures to its full content height instead of
		// scrolling inside a scrolling parent.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);

		super.onMeasure(widthMeasureSpec, expandSpec);

	}
}
