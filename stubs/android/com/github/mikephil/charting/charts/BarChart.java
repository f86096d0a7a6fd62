// Stand-in for MPAndroidChart's BarChart (not served by the package registries): a view that
// draws the bars of its data from the zero line up, scaled to the highest bar, with the y axis'
// grid lines, the x axis' labels from its value formatter below the bars and the description at
// its position; without data it shows the no-data text. Flings, taps and long presses on it are
// reported to its OnChartGestureListener while touch is enabled.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartGestureListener;

public class BarChart extends View {

    private BarData data;
    private Description description = new Description();
    /**
     * Kept only for its setters: the stub never draws a legend, which the library draws by
     * default.
     */
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    /**
     * onDraw never reads the right axis and draws no y-axis labels; the library draws both axes
     * with labels by default.
     */
    private final YAxis axisRight = new YAxis();
    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.rgb(247, 189, 51);
    private float extraTopOffset;
    private boolean touchEnabled = true;
    private OnChartGestureListener gestureListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final GestureDetector gestures;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        // Only taps, long presses and flings are reported; the library also calls
        // onChartGestureStart/End, double-tap, scale and translate.
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                gestureListener.onChartSingleTapped(e);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                gestureListener.onChartLongPressed(e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                gestureListener.onChartFling(e1, e2, velocityX, velocityY);
                return true;
            }
        });
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setNoDataText(String text) {
        this.noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        this.noDataTextColor = color;
    }

    /** Extra space above the bars, in dp. */
    public void setExtraTopOffset(float offset) {
        this.extraTopOffset = offset;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        this.gestureListener = listener;
    }

    /** Shadows behind bars are not drawn by the stand-in. */
    public void setDrawBarShadow(boolean draw) {
    }

    /** The grid background is not drawn by the stand-in. */
    public void setDrawGridBackground(boolean draw) {
    }

    /** The stand-in neither zooms nor drags: these only take the settings. */
    public void setScaleEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setDragDecelerationEnabled(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no gesture listener nothing is consumed; the library's chart still handles drags,
        // zooms and highlights then.
        return touchEnabled && gestureListener != null && gestures.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setTextSize(12 * density);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(null);
        paint.setPathEffect(null);
        if (data == null || data.getDataSetCount() == 0) {
            paint.setColor(noDataTextColor);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float left = 16 * density;
        float right = getWidth() - 16 * density;
        float top = (extraTopOffset + 28) * density;
        float bottom = getHeight() - (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() ? 24 : 8) * density;
        float maxX = 0;
        float maxY = 0;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            IBarDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                maxX = Math.max(maxX, set.getEntryForIndex(i).getX());
                maxY = Math.max(maxY, set.getEntryForIndex(i).getY());
            }
        }
        // x runs from 0.5 to maxX + 0.5, so bar n stands in the middle of its slot.
        float unit = (right - left) / Math.max(maxX, 1);
        // The tallest bar reaches the top and the axis minimum is never read; the library leaves
        // 10% space above and honours a set minimum.
        float scale = maxY > 0 ? (bottom - top) / maxY : 0;

        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(density);
        if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
            paint.setPathEffect(axisLeft.isGridDashedLineEnabled() ? new DashPathEffect(new float[]{10 * density, 10 * density}, 0) : null);
            for (int i = 1; i < axisLeft.getLabelCount(); i++) {
                float y = bottom - (bottom - top) * i / (axisLeft.getLabelCount() - 1);
                canvas.drawLine(left, y, right, y, paint);
            }
            paint.setPathEffect(null);
        }
        if (axisLeft.isDrawZeroLineEnabled() || xAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(left, bottom, right, bottom, paint);
        }

        for (int s = 0; s < data.getDataSetCount(); s++) {
            IBarDataSet set = data.getDataSetByIndex(s);
            int[] colors = set.getGradientColors();
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float cx = left + (e.getX() - 0.5f) * unit;
                float barTop = bottom - e.getY() * scale;
                paint.setShader(new LinearGradient(0, barTop, 0, bottom, colors[0], colors[1], Shader.TileMode.CLAMP));
                canvas.drawRect(cx - data.getBarWidth() * unit / 2, barTop, cx + data.getBarWidth() * unit / 2, bottom, paint);
            }
        }
        paint.setShader(null);

        // Labels always go below the bars; the library places them by getPosition(), which
        // defaults to TOP.
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            paint.setColor(Color.GRAY);
            paint.setTextAlign(Paint.Align.CENTER);
            int count = Math.min(xAxis.getLabelCount(), (int) maxX);
            for (int i = 0; i < count; i++) {
                float x = count == 1 ? 1 : Math.round(1 + i * (maxX - 1) / (count - 1));
                canvas.drawText(xAxis.getLabel(x), left + (x - 0.5f) * unit, getHeight() - 8 * density, paint);
            }
        }

        if (description.isEnabled() && description.getText() != null && !description.getText().isEmpty()) {
            paint.setColor(description.getTextColor());
            paint.setTextSize(description.getTextSize() * density);
            paint.setTextAlign(Paint.Align.RIGHT);
            boolean placed = !Float.isNaN(description.getX());
            canvas.drawText(description.getText(), placed ? description.getX() : right, placed ? description.getY() : getHeight() - 30 * density, paint);
        }
    }
}
