package com.brivitra.lowvaltranlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivitra.BackendTest;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResult;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

/** Reserving, buying and claiming tickets, through the library against the stand-in. */
public class TicketsTest extends BackendTest {

    private CommonResult send(CommonRequest request) {
        return await(done -> new CommonHelper("", context).sendRequestAsync(request, done::accept));
    }

    private void topUp(String user, String amount) {
        CommonRequest request = request("17", user);
        request.setAmount(amount);
        request.setTopUpType(5);
        request.setMobileNo("0711111111");
        assertEquals("Success", send(request).getStatus());
    }

    private List<JsonObject> reserve(String user, String product, int day, String luckyNumbers, int count) {
        CommonRequest request = request("14", user);
        request.setProduct(product);
        request.setDate(LocalDate.now().plusDays(day).toString());
        request.setTicketCount(String.valueOf(count));
        request.setRefreshStatus("0");
        request.setLuckyNumbers(luckyNumbers);
        CommonResult result = await(done -> new TicketCheckoutHelper("", context).checkoutAsync(request, done::accept));
        List<JsonObject> tickets = new ArrayList<>();
        for (JsonElement e : new JsonParser().parse(result.getData()).getAsJsonArray()) tickets.add(e.getAsJsonObject());
        return tickets;
    }

    private CommonResult buy(String user, List<String> serials) {
        CommonRequest request = request("15", user);
        request.setPaymentMethod(6);
        request.setTicketCount(String.valueOf(serials.size()));
        request.setSerialNo(serials.toString());
        return await(done -> new TicketPurchaseHelper("", context).purchaseAsync(request, done::accept));
    }

    private JsonObject purchaseHistory(String user) {
        CommonRequest request = request("25", user);
        request.setWinningTickets(true);
        return new JsonParser().parse(send(request).getData()).getAsJsonObject();
    }

    @Test
    public void reserveAndBuyWithTheWallet() {
        String user = signUp("0771234567");
        topUp(user, "20");
        List<JsonObject> tickets = reserve(user, "LS", 2, "11,35", 5);
        assertEquals(5, tickets.size());
        for (JsonObject t : tickets) {
            assertTrue(t.toString(), t.get("ticketNumbers").toString().matches(".*\"11\".*") && t.toString().contains("\"35\""));
        }
        List<String> two = Arrays.asList(tickets.get(0).get("serialNumber").getAsString(), tickets.get(1).get("serialNumber").getAsString());
        CommonRequest cart = request("45", user);
        cart.setCheckoutTickets(two);
        assertEquals("{\"checkoutTickects\":" + new JsonParser().parse(two.toString().replace("[", "[\"").replace(", ", "\",\"").replace("]", "\"]")) + "}", send(cart).getData());

        assertEquals("Your wallet balance is not enough", buy(user, two).getStatus());
        topUp(user, "40");
        assertEquals("{\"balance\":\"20.00\",\"last_topup_date\"", buy(user, two).getData().split(":\"2[0-9]{3}-")[0]);
        assertEquals("Ticket " + two.get(0) + " is no longer reserved for you", buy(user, two).getStatus());
        assertEquals("2", new JsonParser().parse(send(request("25", user)).getData()).getAsJsonObject().get("totalTicket").getAsString());
    }

    @Test
    public void prizesClaimedForNewTicketsAndComplaints() {
        String user = signUp("0771234567");
        topUp(user, "80");
        // Tickets of draw 4503 (R 11 35 48 80) that match 11 and 35 only win the table's 200.
        List<String> winners = new ArrayList<>();
        for (JsonObject t : reserve(user, "LS", 2, "11,35", 10)) {
            String numbers = t.get("ticketNumbers").toString();
            if (!numbers.contains("\"R\"") && !numbers.contains("\"48\"") && !numbers.contains("\"80\"") && winners.size() < 2) {
                winners.add(t.get("serialNumber").getAsString());
            }
        }
        assertEquals("Success", buy(user, winners).getStatus());
        backend.setClock(Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(3)));
        JsonObject won = purchaseHistory(user);
        assertEquals(400.0, won.get("totalWinPrize").getAsDouble(), 0);
        assertEquals("200", won.getAsJsonArray("purchaseHistory").get(0).getAsJsonObject().get("winning_prize").getAsString());

        // A sold ticket is checked by its serial alone, as the results screens' QR scan sends it.
        CommonRequest check = request("13", user);
        check.setTicketSerialNumber(winners.get(0));
        CommonResult checked = await(done -> new QRHelper(context, "").requestQRAsync(check, done::accept));
        assertTrue(checked.getData(), checked.getData().contains("\"winningPrize\":\"200\""));

        List<String> newTickets = new ArrayList<>();
        for (JsonObject t : reserve(user, "LS", 6, "", 10)) newTickets.add(t.get("serialNumber").getAsString());
        CommonRequest claim = request("37", user);
        claim.setWinSerialNo("[" + winners.get(0) + "]");
        claim.setSerialNo(newTickets.toString());
        claim.setTicketCount("10");
        CommonResult claimed = await(done -> new LotteryClaimHelper("", context).submitRequest(claim, done::accept));
        assertEquals("Success", claimed.getStatus());
        CommonResult again = await(done -> new LotteryClaimHelper("", context).submitRequest(claim, done::accept));
        assertEquals("Ticket " + winners.get(0) + " has no prize to claim", again.getStatus());

        CommonRequest complaint = request("47", user);
        complaint.setComplaintReference("CR1");
        complaint.setBankCode("7010");
        complaint.setAccountNo("1234567890");
        complaint.setAccountHolderName("N Perera");
        complaint.setProofAccount(Base64.getEncoder().encodeToString(new byte[]{1, 2, 3}));
        complaint.setWinSerialNo("[" + winners.get(1) + "]");
        assertEquals("CR1", send(complaint).getData());

        JsonObject after = purchaseHistory(user);
        assertEquals(0.0, after.get("totalWinPrize").getAsDouble(), 0);
        assertTrue(after.toString().contains("\"claim_status\":\"Complaint CR1\""));
        assertEquals("12", new JsonParser().parse(send(request("25", user)).getData()).getAsJsonObject().get("totalTicket").getAsString());
        JsonArray history = new JsonParser().parse(send(request("21", user)).getData()).getAsJsonArray();
        assertEquals("{\"accNo\":\"\",\"txnType\":\"15\",\"status\":\"Success\"", history.get(0).toString().split(",\"updatedTime")[0]);
        assertEquals("7", history.get(0).getAsJsonObject().get("payMethod").getAsString());
    }
}
