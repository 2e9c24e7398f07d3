package net.prinoren.library;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CurrencyFormatterTest {

    @Test
    public void moneyIsGroupedWithDotsAndParsesBack() {
        assertEquals("15.000", CurrencyFormatter.formatCurrency(15000));
        assertEquals("1.234.568", CurrencyFormatter.formatCurrency(1234567.6));
        assertEquals("-5.000", CurrencyFormatter.formatCurrency(-5000));
        assertEquals("999", CurrencyFormatter.formatCurrency(999));
        for (int price : new int[]{0, 7, 15000, 1234567}) {
            assertEquals(price, Integer.parseInt(CurrencyFormatter.unformat(CurrencyFormatter.formatCurrency(price))));
        }
        assertEquals("15000", CurrencyFormatter.unformat("Rp 15.000"));
        assertEquals("", CurrencyFormatter.unformat(""));
    }

    @Test
    public void quantitiesDropATrailingZeroAndParseBack() {
        assertEquals("2", CurrencyFormatter.formatQuantity(2.0));
        assertEquals("2.5", CurrencyFormatter.formatQuantity(2.5));
        for (double qty : new double[]{0, 1, 2.25, 1500, 0.125}) {
            assertEquals(qty, Double.parseDouble(CurrencyFormatter.formatQuantity(qty)), 0);
        }
    }

    @Test
    public void findIndexGivesThePositionOfTheChosenLabel() {
        String[] labels = {"Ani, Jl. Mawar, 0812", "Budi, -, -"};
        assertEquals(1, CurrencyFormatter.findIndex("Budi, -, -", labels));
        assertEquals(-1, CurrencyFormatter.findIndex("Citra", labels));
    }
}
