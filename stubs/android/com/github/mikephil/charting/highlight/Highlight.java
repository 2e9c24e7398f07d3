// Stand-in for the MPAndroidChart library, which no registry here serves: a selected value of the chart.
package com.github.mikephil.charting.highlight;

public class Highlight {

    private final float x;

    public Highlight(float x) {
        this.x = x;
    }

    public float getX() {
        return x;
    }

    /** A pie chart holds one data set. */
    public int getDataSetIndex() {
        return 0;
    }
}
