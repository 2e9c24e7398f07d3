package net.prinoren.library;

/**
 * The same texts as CurrencyFormatter, under the names the receipt and item screens use.
 */
public class NumberFormatter {

    public static String formatCurrency(double value) {
        return CurrencyFormatter.formatCurrency(value);
    }

    public static String formatNumber(int value) {
        return CurrencyFormatter.formatCurrency(value);
    }

    public static String formatQuantity(double value) {
        return CurrencyFormatter.formatQuantity(value);
    }

    public static String stripFormat(String text) {
        return CurrencyFormatter.unformat(text);
    }
}
