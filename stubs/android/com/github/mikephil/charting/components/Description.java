// Stand-in for the MPAndroidChart library, which no registry here serves: the chart's description label.
package com.github.mikephil.charting.components;

public class Description {

    public void setEnabled(boolean enabled) {
    }
}
