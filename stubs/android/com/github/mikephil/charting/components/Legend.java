// Stand-in for MPAndroidChart (not served by the package registries): the legend, which the
// stand-in chart never draws; it can only be turned on or off.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
