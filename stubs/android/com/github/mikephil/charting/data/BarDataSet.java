// Stand-in for MPAndroidChart (not served by the package registries): a list of bars and how
// they are coloured.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet implements IBarDataSet {

    private List<BarEntry> values;
    private final String label;
    private int[] gradient = {Color.rgb(140, 234, 255), Color.rgb(140, 234, 255)};

    public BarDataSet(List<BarEntry> values, String label) {
        this.values = values == null ? new ArrayList<>() : values;
        this.label = label;
    }

    public void setValues(List<BarEntry> values) {
        this.values = values;
    }

    public String getLabel() {
        return label;
    }

    /** Icons are not drawn by the stand-in. */
    public void setDrawIcons(boolean draw) {
    }

    /** Values over the bars are not drawn by the stand-in. */
    public void setDrawValues(boolean draw) {
    }

    /** Bars are not highlighted by the stand-in. */
    public void setHighlightEnabled(boolean enabled) {
    }

    public void setGradientColor(int startColor, int endColor) {
        gradient = new int[]{startColor, endColor};
    }

    @Override
    public int[] getGradientColors() {
        return gradient;
    }

    @Override
    public int getEntryCount() {
        return values.size();
    }

    @Override
    public BarEntry getEntryForIndex(int index) {
        return values.get(index);
    }
}
