// Stand-in for the MPAndroidChart library, which no registry here serves: turns a chart value into text.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {

    public abstract String getFormattedValue(float value);
}
