package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Wallet balances, package amounts and prize values are shown from paisa strings. */
public class MoneyFormatTest {
    @Test
    public void formatsPaisa() {
        assertEquals("₹1,234.56", MoneyFormat.format("123456"));
        assertEquals("₹1,23,456.00", MoneyFormat.format("12345600"));
        assertEquals("₹0.05", MoneyFormat.format("5"));
        assertEquals("₹—", MoneyFormat.format("-5"));
    }
}
