// Stand-in for MPAndroidChart (not served by the package registries): a set of bars as the chart
// reads it.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet {

    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    /** The bars' colours from top to bottom. */
    int[] getGradientColors();
}
