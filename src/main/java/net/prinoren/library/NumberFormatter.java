package net.prinoren.library;

/**
 * The same texts as CurrencyFormatter, for the receipt and item screens.
 */
public class NumberFormatter {

    public static String formatCurrency(double value) {
        return CurrencyFormatter.formatCurrency(value);
    }

    public static String formatQuantity(double value) {
        return CurrencyFormatter.formatQuantity(value);
    }
}
