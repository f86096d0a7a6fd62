// Stand-in for MPAndroidChart (not served by the package registries): the bar sets of a chart and
// the width of a bar in x units.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData {

    private final List<IBarDataSet> dataSets;
    private float barWidth = 0.85f;

    public BarData(List<IBarDataSet> dataSets) {
        this.dataSets = dataSets;
    }

    /** Values are not drawn by the stand-in. */
    public void setValueTextSize(float size) {
    }

    public void setBarWidth(float width) {
        this.barWidth = width;
    }

    public float getBarWidth() {
        return barWidth;
    }

    /**
     * A null list throws; the library counts none.
     */
    public int getDataSetCount() {
        return dataSets.size();
    }

    public IBarDataSet getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    /** The stand-in reads its sets afresh on each draw, so there is nothing to recompute. */
    public void notifyDataChanged() {
    }
}
