package com.brivitra.dlbSweep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.brivitra.BackendTest;
import com.brivitra.dlbSweep.feature.claim.CartClaimActivity;
import com.brivitra.dlbSweep.feature.claim.ClaimLotteriesActivity;
import com.brivitra.dlbSweep.feature.claim.ClaimPrizeActivity;
import com.brivitra.dlbSweep.modal.Claim;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lannofen.ClaimConstants;
import com.lannofen.DBAccessManager;
import com.lannofen.LotteryClaimFragment;
import com.lannofen.LotteryWinsFragment;
import com.lannofen.MyLotteriesFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * My lotteries, prize claims and complaints, each job started at its screen with a signed-in user
 * whose tickets were bought with the wallet; the clock of the stand-in is then moved three days on,
 * so that draw 4503 of Lucky Seven (R 11 35 48 80) is drawn. The screen is a phone's, tall enough for
 * the ticket lists under the pickers.
 */
@Config(qualifiers = "w411dp-h891dp")
public class ClaimsTest extends BackendTest {

    private static final String MOBILE = "0771234567";
    private static final List<String> DRAWN = Arrays.asList("R", "11", "35", "48", "80");
    private String user;

    @Before
    public void signIn() {
        user = signIn(MOBILE);
    }

    /**
     * Buys n tickets of a product's draw that many days ahead with the wallet, each carrying the
     * lucky numbers and none of draw 4503's other numbers; returns their serials.
     */
    private List<String> buy(String product, int day, String lucky, int n) {
        topUp(user, String.valueOf(20 * n));
        CommonRequest reserve = request("14", user);
        reserve.setProduct(product);
        reserve.setDate(LocalDate.now().plusDays(day).toString());
        reserve.setTicketCount("60");
        reserve.setLuckyNumbers(lucky);
        List<String> serials = new ArrayList<>();
        for (JsonElement e : new JsonParser().parse(send(reserve).getData()).getAsJsonArray()) {
            List<String> others = new ArrayList<>();
            e.getAsJsonObject().getAsJsonArray("ticketNumbers").forEach(x -> others.add(x.getAsString()));
            others.removeAll(Arrays.asList(lucky.split(",")));
            others.retainAll(DRAWN);
            if (others.isEmpty() && serials.size() < n) serials.add(e.getAsJsonObject().get("serialNumber").getAsString());
        }
        CommonRequest purchase = request("15", user);
        purchase.setPaymentMethod(6);
        purchase.setSerialNo(serials.toString());
        assertEquals("Success", send(purchase).getStatus());
        return serials;
    }

    private void drawThreeDaysOn() {
        backend.setClock(Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(3)));
    }

    private JsonObject history(boolean winning) {
        CommonRequest request = request("25", user);
        request.setWinningTickets(winning);
        return new JsonParser().parse(send(request).getData()).getAsJsonObject();
    }

    private static <T extends Fragment> T page(MyLotteriesActivity activity, int i) {
        return (T) activity.pagerAdapter.getItem(i);
    }

    @Test
    public void myLotteriesShowsAllWinsAndClaimsPagedAndFiltered() {
        List<String> winners = buy("LS", 2, "11,35", 2);
        buy("ZF", 5, "", 11);
        drawThreeDaysOn();

        MyLotteriesActivity activity = start(MyLotteriesActivity.class, null);
        MyLotteriesFragment all = page(activity, 0);
        idleUntil(() -> all.tickets.size() == 10);
        assertEquals("13 Lotteries", text(all.rootView, R.id.tv_nof_lotteries));
        all.recyclerView.scrollBy(0, 100000);
        idleUntil(() -> all.tickets.size() == 13);

        activity.winsButton.performClick();
        LotteryWinsFragment wins = page(activity, 1);
        idleUntil(() -> wins.shownTickets.size() == 2);
        assertEquals("LKR 400", text(wins.rootView, R.id.tvLotteryPrice));
        for (int i : new int[] {0, 1, 0}) {
            idleUntil(() -> wins.ticketsRecycler.findViewHolderForAdapterPosition(i) != null);
            wins.ticketsRecycler.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        assertEquals(Arrays.asList(wins.shownTickets.get(1).getSerialNumber()), wins.getSelectedSerialNumbers());

        activity.claimsButton.performClick();
        LotteryClaimFragment claims = page(activity, 2);
        idleUntil(() -> "0 Lotteries".equals(text(claims.rootView, R.id.tv_nof_lotteries)));

        activity.allButton.performClick();
        activity.filterContainerView.performClick();
        idleUntil(() -> activity.lotterySpinner.getCount() == 4);
        activity.lotterySpinner.setSelection(2);
        idleUntil(() -> "Zodiac Fortune".equals(activity.selectedLotteryType));
        activity.searchButton.performClick();
        // A search comes whole, more than a page of 10.
        idleUntil(() -> "11 Lotteries".equals(text(all.rootView, R.id.tv_nof_lotteries)));

        activity.filterContainerView.performClick();
        idleUntil(() -> activity.lotterySpinner.getCount() == 4);
        activity.lotterySpinner.setSelection(0);
        activity.dateFromView.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate drawDay = LocalDate.now().plusDays(2);
        picker.updateDate(drawDay.getYear(), drawDay.getMonthValue() - 1, drawDay.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> activity.dateFromView.length() > 0);
        activity.searchButton.performClick();
        idleUntil(() -> "2 Lotteries".equals(text(all.rootView, R.id.tv_nof_lotteries)));
        List<String> shown = new ArrayList<>();
        all.sortedTickets.forEach(t -> shown.add(t.getSerialNumber()));
        assertEquals(new HashSet<>(winners), new HashSet<>(shown));
    }

    private static Claim claimOf(Intent intent) {
        return (Claim) intent.getSerializableExtra(ClaimConstants.EXTRA_CLAIM);
    }

    @Test
    public void aWinningTicketIsClaimedForAnAmountItsPrizeAllows() {
        List<String> winners = buy("LS", 2, "11,35", 1);
        drawThreeDaysOn();
        MyLotteriesActivity activity = start(MyLotteriesActivity.class, null);
        activity.winsButton.performClick();
        LotteryWinsFragment wins = page(activity, 1);
        idleUntil(() -> wins.ticketsRecycler.findViewHolderForAdapterPosition(0) != null);
        View row = wins.ticketsRecycler.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Rs. 200", text(row, R.id.tv_winning_price));
        row.performClick();
        wins.buyMoreButton.performClick();
        Intent next = next(activity);
        assertEquals(winners, claimOf(next).getWinningSerialNumbers());

        ClaimPrizeActivity prize = start(ClaimPrizeActivity.class, next);
        assertEquals("LKR 200.00", prize.lotteryPriceText.getText().toString());
        prize.amountInput.setText("150");
        prize.purchaseButton.performClick();
        assertEquals("Please enter a multiple of 20", press(R.id.btn_done));
        prize.amountInput.setText("220");
        prize.purchaseButton.performClick();
        assertEquals("Please enter amount under selected lottery value", press(R.id.btn_done));
        prize.amountInput.setText("120");
        prize.withdrawButton.performClick();
        assertEquals("You need to purchase tickets before transfer", press(R.id.btn_done));
        prize.purchaseButton.performClick();
        next = next(prize, ClaimLotteriesActivity.class);
        assertEquals(120, claimOf(next).getTotalAmount(), 0);
        assertEquals(200, claimOf(next).getPurchasingAmount(), 0);
    }

    /** Adds and verifies a bank account as AddBankAccountActivity does, with the SMS amount. */
    private void addAccount(String bankCode, String number) {
        CommonRequest add = request("16", user);
        add.setOnBoardingStep(1);
        add.setBankCode(bankCode);
        add.setAccountNumber(number);
        add.setAccountType("3");
        String id = send(add).getData();
        CommonRequest verify = request("16", user);
        verify.setOnBoardingStep(2);
        verify.setTxnId(id);
        verify.setAmount(smsNumber(MOBILE).replace(".", ""));
        assertEquals("Success", send(verify).getStatus());
    }

    /** The claim LotteryWinsFragment hands on for one selected ticket. */
    private static Intent claimPrize(List<String> serials, double prize) {
        Claim claim = new Claim();
        claim.setWinningSerialNumbers(serials);
        claim.setTotalAmount(prize);
        claim.setHasCASA(true);
        claim.setMultipleSelected(serials.size() != 1);
        return new Intent(RuntimeEnvironment.getApplication(), ClaimPrizeActivity.class).putExtra(ClaimConstants.EXTRA_CLAIM, claim);
    }

    private static void tapTicket(ClaimLotteriesActivity screen, int i) {
        screen.rvBuyLottery.scrollToPosition(i);
        idleUntil(() -> screen.rvBuyLottery.findViewHolderForAdapterPosition(i) != null);
        screen.rvBuyLottery.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.rl_ticket_layout).performClick();
    }

    /** Waits for the accounts CASAPaymentActivity lists and selects the one of this bank. */
    private static void selectAccount(CASAPaymentActivity casa, String bankCode) {
        idleUntil(() -> casa.verifiedAccounts.size() == 2 && casa.recyclerView.findViewHolderForAdapterPosition(1) != null);
        int i = casa.verifiedAccounts.get(0).getBankCode().equals(bankCode) ? 0 : 1;
        casa.recyclerView.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.rl_card_container).performClick();
    }

    @Test
    public void aPrizeBuysTicketsAndItsBalanceGoesToABankAccount() {
        List<String> winners = buy("LS", 2, "11,35", 1);
        drawThreeDaysOn();
        addAccount("7010", "123456789012");
        addAccount(ClaimConstants.HNB_BANK_CODE, "987654321098");
        ClaimPrizeActivity prize = start(ClaimPrizeActivity.class, claimPrize(winners, 200));
        prize.amountInput.setText("120");
        prize.purchaseButton.performClick();

        ClaimLotteriesActivity screen = start(ClaimLotteriesActivity.class, next(prize));
        idleUntil(() -> screen.allLotteries.size() == 5);
        tapTicket(screen, 0);
        tapTicket(screen, 0);
        screen.rlSelectAll.performClick();
        assertEquals(5, screen.selectedLotteries.size());
        screen.rlSelectAll.performClick();
        for (int i = 0; i < 5; i++) tapTicket(screen, i);
        assertEquals("LKR 20", screen.tvLotteryPrice.getText().toString());
        screen.btnAddToCart.performClick();
        assertEquals("Selected tickets were successfully added to the cart", press(R.id.btn_continue));
        List<String> inCart = new ArrayList<>();
        DBAccessManager.getInstance(screen).getAllCartClaims().forEach(c -> inCart.add(c.getSerialNumber()));
        idleUntil(() -> !screen.allLotteries.isEmpty() && !inCart.contains(screen.allLotteries.get(0).getSerialNumber()));
        tapTicket(screen, 0);
        screen.rlSelectAll.performClick();
        assertEquals(1, screen.selectedLotteries.size());
        tapTicket(screen, 1);
        assertEquals("You have exceed your claiming amount.", press(R.id.btn_continue));
        screen.btnAddToCart.performClick();
        assertEquals("Selected tickets were successfully added to the cart", press(R.id.btn_continue));
        assertEquals(View.VISIBLE, screen.btnConfirm.getVisibility());
        screen.btnConfirm.performClick();

        CartClaimActivity cart = start(CartClaimActivity.class, next(screen));
        assertEquals("Rs. 120", cart.cartTotalText.getText().toString());
        DBAccessManager db = DBAccessManager.getInstance(cart);
        db.insertCart(db.getAllCartClaims().get(0));
        cart.checkoutButton.performClick();
        assertEquals("Balance amount will be transferred to your bank account.", press(R.id.btn_continue));
        CASAPaymentActivity casa = start(CASAPaymentActivity.class, next(cart));
        selectAccount(casa, "7010");
        casa.withdrawButton.performClick();
        assertEquals("The minimum amount that you can transfer to a non-HNB account is Rs.100", press(R.id.btn_continue));
        selectAccount(casa, ClaimConstants.HNB_BANK_CODE);
        casa.withdrawButton.performClick();
        assertEquals(casa.getString(R.string.SUCCESS_PURCHASE), press(R.id.btn_continue));
        // The claimed tickets leave the claim cart; the purchase cart keeps its ticket.
        assertEquals(0, db.countCartClaims());
        assertEquals(1, db.countCarts());

        assertEquals("Paid to ****1098", history(true).getAsJsonArray("purchaseHistory").get(0).getAsJsonObject().get("claim_status").getAsString());
        assertEquals("7", history(false).get("totalTicket").getAsString());
        JsonObject paid = new JsonParser().parse(send(request("21", user)).getData()).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("18 80 ****1098", paid.get("txnType").getAsString() + " " + paid.get("amount").getAsString() + " " + paid.get("accNo").getAsString());
    }

    @Test
    public void aPrizeIsWithdrawnToABankAccountWithTheOtherBanksMinimum() {
        List<String> winners = buy("LS", 2, "11", 1);
        drawThreeDaysOn();
        addAccount("7010", "123456789012");
        addAccount(ClaimConstants.HNB_BANK_CODE, "987654321098");
        ClaimPrizeActivity prize = start(ClaimPrizeActivity.class, claimPrize(winners, 40));
        prize.withdrawButton.performClick();

        CASAPaymentActivity casa = start(CASAPaymentActivity.class, next(prize));
        selectAccount(casa, "7010");
        casa.withdrawButton.performClick();
        assertEquals("The minimum amount that you can transfer to a non-HNB account is Rs.100", press(R.id.btn_continue));
        selectAccount(casa, ClaimConstants.HNB_BANK_CODE);
        casa.withdrawButton.performClick();
        assertEquals(casa.getString(R.string.SUCCESS_BALANCE_WITHDRAW), press(R.id.btn_continue));

        assertEquals("Paid to ****1098", history(true).getAsJsonArray("purchaseHistory").get(0).getAsJsonObject().get("claim_status").getAsString());
        JsonObject paid = new JsonParser().parse(send(request("21", user)).getData()).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("18 40 ****1098", paid.get("txnType").getAsString() + " " + paid.get("amount").getAsString() + " " + paid.get("accNo").getAsString());
    }

    @Test
    public void aComplaintIsLodgedWithAProofAndListedUnderClaims() throws Exception {
        List<String> winners = buy("LS", 2, "11,35", 3);
        drawThreeDaysOn();
        ClaimPrizeActivity prize = start(ClaimPrizeActivity.class, claimPrize(winners, 600));
        prize.lodgeComplaintButton.performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_continue) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_continue).performClick();

        LodgeComplaintView lodge = start(LodgeComplaintView.class, next(prize));
        idleUntil(() -> lodge.bankSpinner.getCount() == 5);
        lodge.descriptionInput.setText("The prize did not reach my account");
        lodge.bankSpinner.setSelection(4);
        lodge.branchInput.setText("Kandy");
        lodge.accountInput.setText("1234567890");
        lodge.verifyAccountInput.setText("1234567890");
        lodge.nameInput.setText("Nimal Perera");
        idleUntil(() -> "7010".equals(lodge.selectedBankCode));
        lodge.confirmButton.performClick();
        assertEquals("Please upload the proof of Account", press(R.id.btn_done));

        shadowOf(lodge.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        lodge.uploadButton.performClick();
        Uri picked = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(lodge.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(lodge).receiveResult(next(lodge), Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(View.VISIBLE, lodge.imageLayout.getVisibility());
        lodge.confirmButton.performClick();

        ComplaintConfirmationView done = start(ComplaintConfirmationView.class, next(lodge));
        String reference = done.referenceNumberView.getText().toString();
        assertTrue(reference, reference.matches("\\d{4}-\\d{4}-\\d{4}"));
        done.copyButton.performClick();
        assertEquals(reference, ((ClipboardManager) done.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Complaint " + reference, history(true).getAsJsonArray("purchaseHistory").get(0).getAsJsonObject().get("claim_status").getAsString());

        done.backToWinningsView.performClick();
        MyLotteriesActivity mine = start(MyLotteriesActivity.class, next(done));
        mine.claimsButton.performClick();
        LotteryClaimFragment claims = page(mine, 2);
        idleUntil(() -> claims.ticketsRecycler.findViewHolderForAdapterPosition(0) != null);
        assertEquals("3 Lotteries", text(claims.rootView, R.id.tv_nof_lotteries));
        claims.ticketsRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_latest_result_container).performClick();
        assertEquals(reference, text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.refrenceNo));
    }
}
