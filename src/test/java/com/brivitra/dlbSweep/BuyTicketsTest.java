package com.brivitra.dlbSweep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brivitra.BackendTest;
import com.brivitra.dlbSweep.modal.BuyLottery;
import com.brivitra.dlbSweep.modal.Cart;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lannofen.DBAccessManager;
import com.lannofen.LotteryBuyAdapter;
import com.lannofen.ViewPagerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Buying tickets and paying for them, from the screens, against the backend stand-in. */
public class BuyTicketsTest extends BackendTest {

    private String user;

    @Before
    public void logIn() {
        user = signIn("0711234567");
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 9000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<BuyLottery> listed(BuyLotteriesActivity buy) {
        return ((LotteryBuyAdapter) ((RecyclerView) buy.findViewById(R.id.rv_buy_lottery)).getAdapter()).lotteries;
    }

    /** Opens the buy screen and waits for the first draw's tickets. */
    private BuyLotteriesActivity openBuy() {
        BuyLotteriesActivity buy = start(BuyLotteriesActivity.class, null);
        idleUntil(() -> listed(buy).size() == 5);
        return buy;
    }

    /** Waits until the draw's tickets shown are new ones of this draw. */
    private static void awaitTickets(BuyLotteriesActivity buy, String draw, List<BuyLottery> before) {
        idleUntil(() -> !listed(buy).isEmpty() && listed(buy).get(0) != (before.isEmpty() ? null : before.get(0))
                && listed(buy).get(0).getSerialNumber().startsWith(draw));
    }

    /** Selects all of the first draw's tickets and adds them to the cart, as a user does; returns their serials. */
    private List<String> fillCart(BuyLotteriesActivity buy) {
        List<String> serials = new ArrayList<>();
        for (BuyLottery b : listed(buy)) serials.add(b.getSerialNumber());
        buy.findViewById(R.id.rl_select_all).performClick();
        buy.findViewById(R.id.btn_add_to_cart).performClick();
        assertEquals("Selected tickets were successfully added to the cart", dialogMessage());
        List<BuyLottery> before = new ArrayList<>(listed(buy));
        press(R.id.btn_continue);
        awaitTickets(buy, "ZF1203", before);
        return serials;
    }

    private MyCartActivity openCart() {
        BuyLotteriesActivity buy = openBuy();
        fillCart(buy);
        shadowOf(buy).clickMenuItem(R.id.action_cart);
        MyCartActivity cart = start(MyCartActivity.class, next(buy, MyCartActivity.class));
        idleUntil(() -> ((TextView) cart.findViewById(R.id.tv_wallet_balance)).getText().toString().startsWith("Rs."));
        return cart;
    }

    private JsonObject wallet() {
        return new JsonParser().parse(send(request("22", user)).getData()).getAsJsonObject();
    }

    private int ticketsBought() {
        return new JsonParser().parse(send(request("25", user)).getData()).getAsJsonObject().get("totalTicket").getAsInt();
    }

    @Test
    public void drawsArePagesTurnedByTheArrows() {
        BuyLotteriesActivity buy = openBuy();
        ViewPager pager = buy.findViewById(R.id.vp_lotteries);
        assertEquals(6, pager.getAdapter().getCount());
        assertTrue(listed(buy).get(0).getSerialNumber().startsWith("ZF1203"));

        List<BuyLottery> before = new ArrayList<>(listed(buy));
        buy.findViewById(R.id.right_nav).performClick();
        awaitTickets(buy, "LS4503", before);
        assertEquals(1, pager.getCurrentItem());
        View page = ((ViewPagerAdapter) pager.getAdapter()).getItem(1).getView();
        assertEquals("Lucky Seven", ((TextView) page.findViewById(R.id.tv_lottery_name)).getText().toString());

        before = new ArrayList<>(listed(buy));
        buy.findViewById(R.id.left_nav).performClick();
        awaitTickets(buy, "ZF1203", before);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void ticketsAreSearchedRefreshedAndSelected() {
        BuyLotteriesActivity buy = openBuy();
        LinearLayout inputs = buy.findViewById(R.id.layoutNumbers);
        ((EditText) inputs.findViewWithTag(0)).setText("09");
        ((ImageView) inputs.findViewWithTag(4)).performClick();
        Dialog zodiacs = ShadowDialog.getLatestDialog();
        row(zodiacs.findViewById(R.id.rv_zodiacs), 0).performClick();
        List<BuyLottery> before = new ArrayList<>(listed(buy));
        buy.findViewById(R.id.btn_find).performClick();
        awaitTickets(buy, "ZF1203", before);
        for (BuyLottery b : listed(buy)) {
            String numbers = String.join(",", b.getTicketNumbers());
            assertTrue(numbers, numbers.contains("09") && numbers.endsWith("ARIES"));
        }

        before = new ArrayList<>(listed(buy));
        buy.findViewById(R.id.btn_refresh).performClick();
        awaitTickets(buy, "ZF1203", before);
        assertTrue(!listed(buy).get(0).getSerialNumber().equals(before.get(0).getSerialNumber()));

        RecyclerView tickets = buy.findViewById(R.id.rv_buy_lottery);
        row(tickets, 1).performClick();
        assertTrue(listed(buy).get(1).isChecked());
        buy.findViewById(R.id.rl_select_all).performClick();
        for (BuyLottery b : listed(buy)) assertTrue(b.isChecked());

        buy.findViewById(R.id.rl_select_all).performClick();
        row(tickets, 0).performClick();
        row(tickets, 0).performClick();
        buy.findViewById(R.id.rl_select_all).performClick();
        for (BuyLottery b : listed(buy)) assertTrue(b.isChecked());
    }

    @Test
    public void aLetterAndABonusNumberAreSearched() {
        BuyLotteriesActivity buy = openBuy();
        List<BuyLottery> before = new ArrayList<>(listed(buy));
        buy.findViewById(R.id.right_nav).performClick();
        awaitTickets(buy, "LS4503", before);
        before = new ArrayList<>(listed(buy));
        buy.findViewById(R.id.right_nav).performClick();
        awaitTickets(buy, "SB0873", before);
        LinearLayout inputs = buy.findViewById(R.id.layoutNumbers);
        ((EditText) inputs.findViewWithTag("english")).setText("E");
        ((EditText) inputs.findViewWithTag("bonus")).setText("21");
        before = new ArrayList<>(listed(buy));
        buy.findViewById(R.id.btn_find).performClick();
        awaitTickets(buy, "SB0873", before);
        for (BuyLottery b : listed(buy)) {
            assertEquals("E", b.getTicketNumbers()[0]);
            assertTrue(String.join(",", b.getTicketNumbers()).contains("21"));
        }
    }

    @Test
    public void selectedTicketsGoToTheCart() {
        BuyLotteriesActivity buy = openBuy();
        List<String> serials = fillCart(buy);
        List<String> stored = new ArrayList<>();
        for (Cart c : DBAccessManager.getInstance(context).getAllCarts()) stored.add(c.getSerialNumber());
        assertEquals(serials, stored);
        assertEquals("5", buy.cartBadge.getText().toString());
    }

    @Test
    public void theCartListsTotalsRemovesAndEmpties() {
        MyCartActivity cart = openCart();
        RecyclerView rows = cart.findViewById(R.id.rv_cart_list);
        assertEquals(5, rows.getAdapter().getItemCount());
        assertEquals("Rs. 100", ((TextView) cart.findViewById(R.id.tv_cart_total)).getText().toString());
        assertEquals("Rs. 0", ((TextView) cart.findViewById(R.id.tv_wallet_balance)).getText().toString());
        assertEquals("Zodiac Fortune", ((TextView) row(rows, 0).findViewById(R.id.tv_lottery_name)).getText().toString());

        row(rows, 0).findViewById(R.id.iv_delete).performClick();
        press(R.id.btn_yes);
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals("Rs. 80", ((TextView) cart.findViewById(R.id.tv_cart_total)).getText().toString());

        row(rows, 0).findViewById(R.id.tv_buy_more).performClick();
        next(cart, BuyLotteriesActivity.class);

        // The countdown runs from the first ticket's time; when it ends the cart is emptied.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        String timer = ((TextView) cart.findViewById(R.id.tv_timer_desc)).getText().toString();
        assertTrue(timer, timer.matches("Tickets will be removed in  0\\d : \\d\\d min/s"));
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals(0, DBAccessManager.getInstance(context).countCarts());
        assertEquals("Rs. 0", ((TextView) cart.findViewById(R.id.tv_cart_total)).getText().toString());
    }

    private Intent checkout(MyCartActivity cart, int method) {
        cart.findViewById(R.id.btn_checkout).performClick();
        cart.bottomSheet.findViewById(method).performClick();
        return shadowOf(cart).getNextStartedActivity();
    }

    /** Adds a payment instrument and verifies it with the amount the stand-in sent by SMS. */
    private void addVerified(CommonRequest instrument, boolean card) {
        instrument.setOnBoardingStep(1);
        String id = send(instrument).getData();
        CommonRequest verify = request("16", user);
        verify.setOnBoardingStep(2);
        verify.setTxnId(id);
        verify.setAmount(card ? smsNumber("0711234567") : smsNumber("0711234567").replace(".", ""));
        assertEquals("Success", send(verify).getStatus());
    }

    @Test
    public void payByWallet() {
        topUp(user, "150");
        MyCartActivity cart = openCart();
        assertEquals("Rs. 150", ((TextView) cart.findViewById(R.id.tv_wallet_balance)).getText().toString());

        cart.findViewById(R.id.btn_checkout).performClick();
        cart.bottomSheet.findViewById(R.id.rl_v_wallet).performClick();
        press(R.id.btn_yes);
        assertEquals(cart.getString(R.string.SUCCESS_PURCHASE), press(R.id.btn_done));
        next(cart, DLBHomeActivity.class);
        assertEquals(0, DBAccessManager.getInstance(context).countCarts());
        assertEquals("50.00", wallet().get("balance").getAsString());
        assertEquals(5, ticketsBought());
    }

    @Test
    public void payByMobileCash() throws Exception {
        MyCartActivity cart = openCart();
        Intent toCash = checkout(cart, R.id.rl_mobile_cash);
        MobileCashActivity cash = start(MobileCashActivity.class, toCash);
        ((EditText) cash.findViewById(R.id.et_w_m_cash_account)).setText("0701234567");
        cash.findViewById(R.id.btn_pay).performClick();
        Intent toIpg = next(cash, McashIPGActivity.class);
        McashIPGActivity ipg = start(McashIPGActivity.class, toIpg);
        String url = toIpg.getStringExtra("mcash_url");
        assertEquals(url, shadowOf((WebView) ipg.findViewById(R.id.wv_mcash)).getLastLoadedUrl());
        try (InputStream page = new URL(url).openStream()) {
            String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("Rs. 100 paid from 0701234567 for 5 tickets"));
        }
        ipg.findViewById(R.id.btn_exit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(ipg).getResultCode());
        shadowOf(cash).receiveResult(toIpg, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(cash).getResultCode());
        shadowOf(cart).receiveResult(toCash, Activity.RESULT_OK, null);
        assertEquals(0, ((RecyclerView) cart.findViewById(R.id.rv_cart_list)).getAdapter().getItemCount());
        assertEquals(5, ticketsBought());

        // eZ Cash: the stand-in pushes the payment to the phone.
        cart = openCart();
        MobileCashActivity ez = start(MobileCashActivity.class, checkout(cart, R.id.rl_mobile_cash));
        ((RadioButton) ez.findViewById(R.id.rb_ezcash)).setChecked(true);
        ((EditText) ez.findViewById(R.id.et_w_m_cash_account)).setText("0771234567");
        ez.findViewById(R.id.btn_pay).performClick();
        assertEquals("USSD code send to the mobile number.", press(R.id.btn_continue));
        assertEquals(Activity.RESULT_OK, shadowOf(ez).getResultCode());
        assertEquals(10, ticketsBought());
    }

    @Test
    public void payByBankAccount() {
        CommonRequest account = request("16", user);
        account.setBankCode("7083");
        account.setAccountNumber("123456789012");
        account.setAccountType("3");
        addVerified(account, false);
        MyCartActivity cart = openCart();
        CASAPaymentActivity casa = start(CASAPaymentActivity.class, checkout(cart, R.id.rl_bank_accounts));
        RecyclerView accounts = casa.findViewById(R.id.rv_card_list);
        idleUntil(() -> accounts.getAdapter().getItemCount() == 1);
        assertEquals("USE ANOTHER ACCOUNT", ((TextView) casa.findViewById(R.id.tv_use_new_card)).getText().toString());
        row(accounts, 0).findViewById(R.id.rl_card_container).performClick();
        casa.findViewById(R.id.btn_pay).performClick();
        assertEquals(casa.getString(R.string.SUCCESS_PURCHASE), press(R.id.btn_continue));
        next(casa, DLBHomeActivity.class);
        assertEquals(0, DBAccessManager.getInstance(context).countCarts());
        assertEquals(5, ticketsBought());
        assertTrue(send(request("21", user)).getData().contains("\"payMethod\":\"3\""));
    }

    @Test
    public void payByCard() {
        CommonRequest card = request("16", user);
        card.setAccountNumber("4111111111111111");
        card.setNameOnCard("N PERERA");
        card.setExpiryDate("12/30");
        card.setSecurityCode("123");
        card.setAccountType("1");
        card.setAssociationType(1);
        addVerified(card, true);
        MyCartActivity cart = openCart();
        CreditCardPaymentActivity pay = start(CreditCardPaymentActivity.class, checkout(cart, R.id.rl_credit_cards));
        RecyclerView cards = pay.findViewById(R.id.rv_card_list);
        idleUntil(() -> cards.getAdapter().getItemCount() == 1);
        View visa = row(cards, 0);
        assertEquals(R.drawable.background_visa, shadowOf(visa.findViewById(R.id.iv_card_logo).getBackground()).getCreatedFromResId());
        visa.findViewById(R.id.rl_card_container).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        assertEquals(pay.getString(R.string.SUCCESS_PURCHASE), press(R.id.btn_continue));
        next(pay, DLBHomeActivity.class);
        assertEquals(0, DBAccessManager.getInstance(context).countCarts());
        assertEquals(5, ticketsBought());
    }

    @Test
    public void aMobileNumberAndAnAccountAreCheckedBeforePaying() {
        MobileCashActivity cash = start(MobileCashActivity.class, null);
        cash.findViewById(R.id.btn_pay).performClick();
        assertEquals("Please enter a valid number.", press(R.id.btn_continue));
        // mCash takes 070 and 071 numbers only.
        ((EditText) cash.findViewById(R.id.et_w_m_cash_account)).setText("0771234567");
        cash.findViewById(R.id.btn_pay).performClick();
        assertEquals("Please enter a valid number.", press(R.id.btn_continue));

        CASAPaymentActivity casa = start(CASAPaymentActivity.class, null);
        idleUntil(() -> ((TextView) casa.findViewById(R.id.tv_use_new_card)).getText().toString().equals("USE A NEW ACCOUNT"));
        casa.findViewById(R.id.btn_pay).performClick();
        assertEquals("Please select a payment instrument", dialogMessage());
    }
}
