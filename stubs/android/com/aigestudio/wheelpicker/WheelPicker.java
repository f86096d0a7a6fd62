// Stand-in for WheelPicker (not served by the package registries): a wheel of items shown as the
// selected item with its neighbours; dragging up or down moves the selection, which is reported
// to the OnItemSelectedListener.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<?> data = new ArrayList<>();
    private int selected;
    private OnItemSelectedListener listener;
    private float downY;

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setData(List<?> data) {
        this.data = data;
        setSelectedItemPosition(Math.min(selected, Math.max(data.size() - 1, 0)));
    }

    public void setSelectedItemPosition(int position) {
        selected = position;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float rowHeight = paint.getTextSize() * 2;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && !data.isEmpty()) {
            // The selection moves only when the finger lifts, by the drag distance rounded to
            // whole rows: with 48px text, a row is 96px, and a 200px drag up gives 2 rows. The
            // library's wheel scrolls and flings while it is dragged.
            int rows = Math.round((downY - event.getY()) / rowHeight);
            selected = Math.max(0, Math.min(data.size() - 1, selected + rows));
            invalidate();
            if (listener != null) {
                listener.onItemSelected(this, data.get(selected), selected);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float rowHeight = paint.getTextSize() * 2;
        for (int i = -2; i <= 2; i++) {
            int index = selected + i;
            if (index >= 0 && index < data.size()) {
                paint.setColor(i == 0 ? 0xFF212C64 : 0xFFB0B6CC);
                canvas.drawText(String.valueOf(data.get(index)), getWidth() / 2f, getHeight() / 2f + i * rowHeight + paint.getTextSize() / 3, paint);
            }
        }
    }
}
