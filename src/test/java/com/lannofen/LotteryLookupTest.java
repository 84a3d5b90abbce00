package com.lannofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brivitra.dlbSweep.R;
import com.brivitra.lowvaltranlibrary.beans.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** LotteryLookup's lookups over the product list (reply of request "11") and its code tables. */
@RunWith(RobolectricTestRunner.class)
public class LotteryLookupTest {

    @Test
    public void productsAreFoundByWholeCodeAndByName() {
        LotteryLookup.products = new ArrayList<>(ApiClient.fromJsonList(
                "[{\"CODE\":\"1\",\"DESCRIPTION\":\"Mahajana Sampatha\"},"
                        + "{\"CODE\":\"12\",\"DESCRIPTION\":\"Govisetha\"}]", Product[].class));

        assertEquals("Mahajana Sampatha", LotteryLookup.findProduct("1").getDESCRIPTION());
        assertEquals("Govisetha", LotteryLookup.findProduct("12").getDESCRIPTION());
        assertNull(LotteryLookup.findProduct("7"));
        assertEquals("12", LotteryLookup.findProductByTag("Govi").getCODE());
    }

    @Test
    public void ticketCodesLabelsAndSymbols() {
        // Day codes must fall in 1-366 or 501-866.
        assertTrue(LotteryLookup.isValidNic("851234567V"));
        assertTrue(LotteryLookup.isValidNic("198512304567"));
        assertFalse(LotteryLookup.isValidNic("854004567V"));
        assertFalse(LotteryLookup.isValidNic("85123456AV"));

        assertEquals("-", LotteryLookup.emptyToDash("null"));
        assertEquals("Card", LotteryLookup.cardTypeName("2"));
        assertEquals("M-Cash", LotteryLookup.cardTypeName("5"));
        assertEquals(R.drawable.ic_scorpion, LotteryLookup.zodiacIconRes("SCORPIO"));
        assertEquals("ic_july", LotteryLookup.zodiacIconName("19"));
    }
}
