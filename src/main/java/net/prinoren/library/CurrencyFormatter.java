package net.prinoren.library;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * The money and quantity texts the screens show. Money has its thousands grouped with dots and no
 * decimals ("15.000"); a quantity shows without grouping and without a trailing zero ("2",
 * "2.5"), so Double.parseDouble reads it back. unformat gives the plain digits of any money text.
 */
public class CurrencyFormatter {

    public static String formatCurrency(double value) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator('.');
        symbols.setDecimalSeparator(',');
        return new DecimalFormat("#,##0", symbols).format(value);
    }

    public static String formatQuantity(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    /**
     * Keeps the digits, so "15.000" gives "15000" and "" stays "".
     */
    public static String unformat(String text) {
        return text.replaceAll("[^0-9]", "");
    }

    /**
     * The position of the chosen label, or -1 when no label is that text.
     */
    public static int findIndex(String text, String[] labels) {
        for (int i = 0; i < labels.length; i++) {
            if (labels[i].trim().equals(text)) {
                return i;
            }
        }
        return -1;
    }
}
