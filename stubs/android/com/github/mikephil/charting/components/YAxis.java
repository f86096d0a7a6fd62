// Stand-in for MPAndroidChart (not served by the package registries): a y axis, whose label count
// is the number of horizontal grid lines.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    private boolean drawZeroLine;

    /**
     * force is ignored, unlike MPAndroidChart.
     */
    public void setLabelCount(int count, boolean force) {
        setLabelCount(count);
    }

    public void setDrawZeroLine(boolean draw) {
        this.drawZeroLine = draw;
    }

    public boolean isDrawZeroLineEnabled() {
        return drawZeroLine;
    }
}
