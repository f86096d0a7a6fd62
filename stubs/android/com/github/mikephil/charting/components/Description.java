// Stand-in for MPAndroidChart (not served by the package registries): the description text the
// chart draws right-aligned at its position (in pixels).
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class Description extends ComponentBase {

    /**
     * Empty by default; MPAndroidChart starts with "Description Label".
     */
    String text = "";
    float textSize = 8;
    int textColor = Color.BLACK;
    float x = Float.NaN;
    float y = Float.NaN;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /** In dp, as in the library. */
    public void setTextSize(float size) {
        this.textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** The position set, or NaN when none is. */
    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
