/*
 * A ScrollView that lets mainly horizontal drags reach its children. It adds up absolute x and y
 * travel from the down event and declines to intercept while horizontal travel is larger.
 * Otherwise it leaves the choice to ScrollView.
 */
package com.quick.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class VerticalScrollView extends ScrollView
{
    private float xDistance, yDistance, xLast, yLast;

    public VerticalScrollView(Context context)
    {
        super(context);
    }

    public VerticalScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public VerticalScrollView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // Totals reset on each down, so every gesture is judged on its own.
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                // Absolute steps are summed, so back-and-forth motion still counts; x moves of +5
                // then -5 add 10.
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;
                // 横向滑动距离更大时不拦截，交给子控件处理
                if (xDistance > yDistance)
                {
                    return false;
                }

        }
        // Down, up and mainly vertical moves reach here and use ScrollView's own logic.
        return super.onInterceptTouchEvent(ev);
    }
}
