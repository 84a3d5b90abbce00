package com.brivitra.lowvaltranlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivitra.BackendTest;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResult;
import com.brivitra.lowvaltranlibrary.beans.GetAllResults;
import com.brivitra.lowvaltranlibrary.beans.GetProductResult;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.time.Clock;
import java.time.Duration;
import java.util.Arrays;

/** Products, draws, results and the ticket check, through the library against the stand-in. */
public class CatalogueTest extends BackendTest {

    private CommonResult send(CommonRequest request) {
        return await(done -> new CommonHelper("", context).sendRequestAsync(request, done::accept));
    }

    @Test
    public void productsAndTheDrawsOnSale() {
        String user = signUp("0771234567");
        GetProductResult products = await(done -> new GetProductHelper(context, "").fetchProducts(request("11", user), done::accept));
        assertEquals("Success", products.getResponse());
        assertEquals("Lucky Seven", products.getProducts().get(0).getDESCRIPTION());
        assertTrue(send(request("27", user)).getData().contains("\"draw_no\":\"4503\""));

        // A draw whose day has come is drawn and no longer sold.
        backend.setClock(Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(2)));
        String draws = send(request("27", user)).getData();
        assertFalse(draws.contains("\"draw_no\":\"4503\""));
        assertTrue(draws.contains("\"draw_no\":\"4504\""));
    }

    @Test
    public void latestAndSearchedResults() {
        String user = signUp("0771234567");
        GetAllResults all = await(done -> new GetAllResultsHelper(context, "").queryAllResultsAsync(request("10", user), done::accept));
        JsonObject lucky = all.getAllResults().get(0).getAsJsonObject();
        assertEquals("4502", lucky.get("DRAW_NO").getAsString());
        assertEquals("{\"EL\":\"C\",\"1\":\"03\",\"2\":\"28\",\"3\":\"51\",\"4\":\"74\"}", lucky.get("RESULTS").toString());
        assertEquals("29000000", lucky.get("NEXT_JACKPOT").getAsString());

        CommonRequest search = request("12", user);
        search.setProduct("ZF");
        search.setDrawnumber("1201");
        JsonObject found = new JsonParser().parse(send(search).getData()).getAsJsonObject();
        assertEquals("LEO", found.getAsJsonObject("results").get("ZS").getAsString());

        search.setDrawnumber("1203");
        assertEquals("No results were found for that draw", send(search).getStatus());
    }

    private JsonObject check(String user, String ticket, String draw, String letter, String bonus, String... numbers) {
        CommonRequest request = request("13", user);
        request.setTicketName(ticket);
        request.setTicketSerialNumber("X1");
        request.setDrawnumber(draw);
        request.setEnLetter(letter);
        request.setBonusNumber(bonus);
        request.setNumbers(Arrays.asList(numbers));
        CommonResult result = await(done -> new QRHelper(context, "").requestQRAsync(request, done::accept));
        return new JsonParser().parse(result.getData()).getAsJsonObject();
    }

    @Test
    public void ticketCheckComputesThePrizeFromTheDrawnNumbers() {
        String user = signUp("0771234567");
        // Two numbers and the letter of draw 0872, and its bonus number: the table's 2000 and 1000.
        JsonObject win = check(user, "SUPER BONUS", "0872", "T", "55", "04", "31", "10", "11");
        assertEquals("3000", win.get("winningPrize").getAsString());
        assertFalse(win.get("isJackpot").getAsBoolean());
        assertEquals("[\"T\",\"04\",\"31\",\"58\",\"72\",\"55\"]", win.get("allWinningNumbers").toString());

        JsonObject jackpot = check(user, "LUCKY SEVEN", "4502", "C", "", "74", "51", "28", "03");
        assertTrue(jackpot.get("isJackpot").getAsBoolean());
        assertEquals("26500000", jackpot.get("winningPrize").getAsString());

        assertFalse(check(user, "LUCKY SEVEN", "4502", "A", "", "01", "02", "04", "05").get("isWinningTickets").getAsBoolean());
    }
}
