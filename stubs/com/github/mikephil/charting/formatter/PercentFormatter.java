// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by Maven Central):
// writes a value as a percentage with one decimal, e.g. "42.5 %".
package com.github.mikephil.charting.formatter;

import java.util.Locale;

public class PercentFormatter {

    public String getFormattedValue(float value) {
        return String.format(Locale.US, "%.1f %%", value);
    }
}
