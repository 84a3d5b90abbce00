package com.brivitra.lowvaltranlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivitra.BackendTest;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResult;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;

/** The wallet, payment instruments and schedules, through the library against the stand-in. */
public class WalletTest extends BackendTest {

    private CommonResult send(CommonRequest request) {
        return await(done -> new CommonHelper("", context).sendRequestAsync(request, done::accept));
    }

    private CommonResult withdraw(String user, String amount, String pin) {
        CommonRequest request = request("18", user);
        request.setAmount(amount);
        request.setRedeemType("3");
        request.setBankCode("7010");
        request.setAccountNumber("1234567890");
        request.setAccountHolderName("N Perera");
        request.setPinNumber(pin);
        return send(request);
    }

    @Test
    public void topUpWithdrawBalanceAndHistory() {
        String user = signUp("0721234567");
        CommonRequest topUp = request("17", user);
        topUp.setAmount("500");
        topUp.setTopUpType(5);
        topUp.setMobileNo("0711111111");
        assertEquals("Success", send(topUp).getStatus());
        assertEquals("The amount is more than your wallet balance", withdraw(user, "600", "1234").getStatus());
        assertEquals("The PIN is not correct", withdraw(user, "200", "9999").getStatus());
        assertEquals("Success", withdraw(user, "200", "1234").getStatus());

        assertTrue(send(request("22", user)).getData().startsWith("{\"balance\":\"300.00\",\"last_topup_date\":\""));
        assertEquals(2, new JsonParser().parse(send(request("21", user)).getData()).getAsJsonArray().size());
        CommonRequest topUps = request("21", user);
        topUps.setTxnHistType("1");
        JsonArray history = new JsonParser().parse(send(topUps).getData()).getAsJsonArray();
        assertEquals(1, history.size());
        assertEquals("500", history.get(0).getAsJsonObject().get("amount").getAsString());
    }

    private CommonResult onboard(String user, int step, String txnId, String amount) {
        CommonRequest request = request("16", user);
        request.setOnBoardingStep(step);
        request.setTxnId(txnId);
        request.setAmount(amount);
        request.setNickName("Salary");
        return send(request);
    }

    @Test
    public void accountsAndCardsAreVerifiedWithTheAmountTheServerChose() {
        String user = signUp("0721234567");
        CommonRequest account = request("16", user);
        account.setOnBoardingStep(1);
        account.setBankCode("7010");
        account.setAccountNumber("123456789012");
        account.setAccountType("3");
        account.setAssociationType(1);
        String accountId = send(account).getData();
        String amount = smsNumber("0721234567");
        assertEquals("The verification amount does not match", onboard(user, 2, accountId, "999").getStatus());
        String challenge = onboard(user, 2, accountId, amount.replace(".", "")).getData();
        assertTrue(challenge, challenge.startsWith("{\"challengeId\":"));
        CommonRequest sign = request("44", user);
        sign.setSignedTerms(Base64.getMimeEncoder().encodeToString("signed terms".getBytes()));
        sign.setBankCode("7010");
        assertEquals("The terms were not signed", send(sign).getStatus());
        assertEquals("Success", onboard(user, 3, accountId, null).getStatus());

        CommonRequest accounts = request("19", user);
        accounts.setPaymentMethod(2);
        CommonResult listed = await(done -> new GetAccountsHelper("", context).sendRequestAsync(accounts, done::accept));
        JsonObject verified = new JsonParser().parse(listed.getData()).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("Salary", verified.get("nickName").getAsString());
        assertEquals("****9012", verified.get("maskedNumber").getAsString());

        CommonRequest card = request("16", user);
        card.setOnBoardingStep(1);
        card.setAccountNumber("4111 1111 1111 1111");
        card.setNameOnCard("N PERERA");
        card.setExpiryDate("12/30");
        card.setSecurityCode("123");
        card.setAccountType("1");
        card.setAssociationType(1);
        String cardId = send(card).getData();
        assertEquals("Success", onboard(user, 2, cardId, smsNumber("0721234567")).getStatus());
        CommonRequest cards = request("19", user);
        cards.setPaymentMethod(1);
        assertTrue(send(cards).getData().contains("\"cardType\":\"1\""));

        CommonRequest remove = request("32", user);
        remove.setToken(verified.get("token").getAsString());
        CommonResult removed = await(done -> new PaymentInstrumentRemoveHelper("", context).removeInstrumentAsync(remove, done::accept));
        assertEquals("Success", removed.getStatus());
        assertEquals("[]", send(accounts).getData());
    }

    @Test
    public void aDueScheduleBuysItsTicketsAndCanBeDeleted() {
        String user = signUp("0721234567");
        CommonRequest topUp = request("17", user);
        topUp.setAmount("200");
        topUp.setTopUpType(4);
        topUp.setMobileNo("0771111111");
        send(topUp);
        CommonRequest create = request("26", user);
        create.setProduct("LS");
        create.setTicketCount("2");
        LocalDateTime start = LocalDateTime.now().minusHours(1);
        create.setDate(start.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        create.setPaymentMethod(6);
        create.setRepeatId(2);
        String id = send(create).getData();

        JsonObject schedule = new JsonParser().parse(send(request("30", user)).getData()).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(start.plusDays(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), schedule.get("date").getAsString());
        CommonRequest bought = request("25", user);
        bought.setRefNo(id);
        assertEquals("2", new JsonParser().parse(send(bought).getData()).getAsJsonObject().get("totalTicket").getAsString());
        assertTrue(send(request("22", user)).getData().startsWith("{\"balance\":\"160.00\""));

        CommonRequest delete = request("34", user);
        delete.setAccountNo(id);
        delete.setPurchaseStatus(2);
        CommonResult deleted = await(done -> new ScheduleRemoveHelper("", context).removeScheduleAsync(delete, done::accept));
        assertEquals("Success", deleted.getStatus());
        assertTrue(send(request("30", user)).getData().contains("\"status\":\"Delete\""));
    }
}
