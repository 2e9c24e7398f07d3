// Stand-in for the MPAndroidChart library, which no registry here serves: a few ready-made colour palettes.
package com.github.mikephil.charting.utils;

public final class ColorTemplate {

    /**
     * These palettes hold other colours than the library's ones of the same names.
     */
    public static final int[] VORDIPLOM_COLORS = {
            0xFFF4A261, 0xFF2A9D8F, 0xFFE9C46A, 0xFF264653, 0xFFE76F51};
    public static final int[] JOYFUL_COLORS = {
            0xFFFF6B6B, 0xFFFFD93D, 0xFF6BCB77, 0xFF4D96FF, 0xFFC77DFF};
    public static final int[] COLORFUL_COLORS = {
            0xFFD7263D, 0xFFF46036, 0xFF2E294E, 0xFF1B998B, 0xFFC5D86D};
    public static final int[] LIBERTY_COLORS = {
            0xFF8ECAE6, 0xFF219EBC, 0xFF023047, 0xFFFFB703, 0xFFFB8500};
    public static final int[] PASTEL_COLORS = {
            0xFFB5EAD7, 0xFFFFDAC1, 0xFFE2F0CB, 0xFFC7CEEA, 0xFFFFB7B2};

    public static int getHoloBlue() {
        return 0xFF33B5E5;
    }
}
