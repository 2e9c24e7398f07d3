// Stand-in for the MPAndroidChart library, which no registry here serves: turns a chart value into text.
package com.github.mikephil.charting.formatter;

import java.util.Locale;

public class ValueFormatter {

    public String getFormattedValue(float value) {
        return String.format(Locale.US, "%.1f", value);
    }
}
