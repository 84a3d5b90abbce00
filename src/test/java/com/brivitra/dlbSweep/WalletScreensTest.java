package com.brivitra.dlbSweep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brivitra.BackendTest;
import com.brivitra.lowvaltranlibrary.ResendOTPHelper;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.LocalDate;

/**
 * The wallet's screens against the backend stand-in: the balance, top-ups, withdrawals confirmed
 * with the PIN, the history with its filter drawer, and the wallet's OTP, each started from the
 * wallet screen as a logged-in user opens it.
 */
public class WalletScreensTest extends BackendTest {

    private static final String MOBILE = "0721234567";
    private String user;
    private ActivityController<WalletActivity> wallet;
    private ActivityController<?> screen;

    @Before
    public void openWallet() {
        user = signIn(MOBILE);
        wallet = Robolectric.buildActivity(WalletActivity.class).setup();
        idleUntil(() -> wallet.get().progressHud == null);
    }

    /** A move made elsewhere (another screen, the library): a mobile cash top-up or withdrawal. */
    private void move(String txnType, String amount) {
        CommonRequest request = request(txnType, user);
        request.setAmount(amount);
        request.setTopUpType(5);
        request.setRedeemType("5");
        request.setMobileNo("0711111111");
        assertEquals("Success", send(request).getStatus());
    }

    /** A bank account added and verified with the amount the stand-in deposited; returns its number. */
    private String verifiedAccount() {
        CommonRequest add = request("16", user);
        add.setOnBoardingStep(1);
        add.setBankCode("7083");
        add.setAccountNumber("112233445566");
        add.setAccountType("3");
        String id = send(add).getData();
        for (int step = 2; step <= 3; step++) {
            CommonRequest verify = request("16", user);
            verify.setOnBoardingStep(step);
            verify.setTxnId(id);
            verify.setAmount(smsNumber(MOBILE).replace(".", ""));
            verify.setNickName("Salary");
            assertEquals("Success", send(verify).getStatus());
        }
        return "112233445566";
    }

    /** The wallet screen shown again: its balance and last top-up line. */
    private String walletShows() {
        wallet.pause().resume();
        idleUntil(() -> wallet.get().progressHud == null);
        return wallet.get().walletBalanceView.getText() + " | " + wallet.get().lastTopupDate.getText();
    }

    /** Taps a view and opens the screen it starts. */
    private <T extends Activity> T tap(Activity from, int id, Class<T> type) {
        from.findViewById(id).performClick();
        ActivityController<T> controller = Robolectric.buildActivity(type, next(from, type)).setup();
        screen = controller;
        return controller.get();
    }

    /** Waits for the screen's message, presses the dialog's button and returns the message. */
    private static String message() {
        idleUntil(() -> messageDialog() != null);
        return press(messageDialog().findViewById(R.id.btn_done).isShown() ? R.id.btn_done : R.id.btn_continue);
    }

    /** Answers the PIN screen the payment screen started for a result, and hands its result back. */
    private static void confirmPin(Activity screen) {
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        ActivityController<PinVerificationActivity> controller = Robolectric.buildActivity(PinVerificationActivity.class, asked.intent);
        shadowOf(controller.get()).setCallingActivity(screen.getComponentName());
        PinVerificationActivity pin = controller.setup().get();
        pin.pinInput.setText("1234");
        pin.findViewById(R.id.btn_submit).performClick();
        assertTrue(pin.isFinishing());
        shadowOf(screen).receiveResult(asked.intent, shadowOf(pin).getResultCode(), shadowOf(pin).getResultIntent());
    }

    @Test
    public void theWalletShowsTheBalanceAndTheLastTopUp() {
        assertEquals("Rs. 0 | Last topup on -", walletShows());
        move("17", "12500");
        move("18", "2000");
        assertTrue(walletShows().startsWith("Rs. 10,500 | Last topup on " + LocalDate.now() + " "));
    }

    @Test
    public void topUpsFromMobileCashABankAccountAndAFundRequest() {
        TopupWithdrawActivity topUp = tap(wallet.get(), R.id.rl_topup_mobile_cash_container, TopupWithdrawActivity.class);
        type(topUp, R.id.et_amount, "1500");
        assertEquals("1,500", topUp.amountInput.getText().toString());
        topUp.findViewById(R.id.rb_ez_cash).performClick();
        type(topUp, R.id.et_tu_m_cash_account, "0771234567");
        topUp.findViewById(R.id.btn_confirm).performClick();
        assertEquals("Your request was successful.", message());
        assertTrue(topUp.isFinishing());
        assertEquals("Rs. 1,500", walletShows().split(" \\| ")[0]);

        String account = verifiedAccount();
        topUp = tap(wallet.get(), R.id.rl_topup_bank_account_container, TopupWithdrawActivity.class);
        type(topUp, R.id.et_amount, "500");
        type(topUp, R.id.et_tu_bank_account, account);
        topUp.findViewById(R.id.btn_confirm).performClick();
        assertEquals("Your request was successful.", message());
        assertEquals("Rs. 2,000", walletShows().split(" \\| ")[0]);

        signUp("0779876543");
        topUp = tap(wallet.get(), R.id.rl_topup_request_funds_container, TopupWithdrawActivity.class);
        type(topUp, R.id.et_amount, "300");
        type(topUp, R.id.et_tu_request_funds, "0779876543");
        topUp.findViewById(R.id.btn_confirm).performClick();
        assertEquals("Your request was successful.", message());
        assertEquals("Nimal asks you for Rs. 300 to their lottery wallet", backend.lastSms("0779876543"));
        assertEquals("Rs. 2,000", walletShows().split(" \\| ")[0]);
    }

    @Test
    public void withdrawalsToABankAccountMobileCashAndAMerchant() {
        String account = verifiedAccount();
        move("17", "5000");
        walletShows();

        TopupWithdrawActivity withdraw = tap(wallet.get(), R.id.rl_withdraw_bank_account_container, TopupWithdrawActivity.class);
        idleUntil(() -> withdraw.progressHud == null);
        assertEquals(5, withdraw.bankSpinner.getCount());
        withdraw.bankSpinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        withdraw.findViewById(R.id.rb_registered).performClick();
        idleUntil(() -> withdraw.progressHud == null);
        withdraw.findViewById(R.id.rb_new).performClick();
        idleUntil(() -> withdraw.progressHud == null);
        type(withdraw, R.id.et_amount, "1000");
        type(withdraw, R.id.et_name, "N Perera");
        type(withdraw, R.id.et_account_number, "998877665544");
        type(withdraw, R.id.et_narration, "Rent");
        withdraw.findViewById(R.id.btn_confirm).performClick();
        assertEquals("Please fill all required fields.", message());
        withdraw.bankSpinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        withdraw.findViewById(R.id.btn_confirm).performClick();
        confirmPin(withdraw);
        assertEquals("Your request was successful.", message());
        assertTrue(withdraw.isFinishing());
        assertEquals("Rs. 4,000", walletShows().split(" \\| ")[0]);

        TopupWithdrawActivity registered = tap(wallet.get(), R.id.rl_withdraw_bank_account_container, TopupWithdrawActivity.class);
        idleUntil(() -> registered.progressHud == null);
        registered.findViewById(R.id.rb_registered).performClick();
        idleUntil(() -> registered.progressHud == null && !registered.selectedToken.isEmpty());
        assertEquals("Salary", registered.bankAccountSpinner.getSelectedItem());
        type(registered, R.id.et_amount, "500");
        registered.findViewById(R.id.btn_confirm).performClick();
        confirmPin(registered);
        assertEquals("Your request was successful.", message());
        assertEquals("Rs. 3,500", walletShows().split(" \\| ")[0]);

        TopupWithdrawActivity mobileCash = tap(wallet.get(), R.id.rl_withdraw_mobile_cash_container, TopupWithdrawActivity.class);
        type(mobileCash, R.id.et_amount, "500");
        mobileCash.findViewById(R.id.rb_w_m_cash).performClick();
        type(mobileCash, R.id.et_w_m_cash_account, "0711234567");
        mobileCash.findViewById(R.id.btn_confirm).performClick();
        assertEquals("Your request was successful.", message());
        assertEquals("Rs. 3,000", walletShows().split(" \\| ")[0]);

        TopupWithdrawActivity merchant = tap(wallet.get(), R.id.rl_withdraw_from_merchant_container, TopupWithdrawActivity.class);
        type(merchant, R.id.et_amount, "1000");
        type(merchant, R.id.et_w_merchant, "0771234567");
        merchant.findViewById(R.id.btn_confirm).performClick();
        confirmPin(merchant);
        assertEquals("Your request was successful.", message());
        assertEquals("Rs. 2,000", walletShows().split(" \\| ")[0]);
    }

    @Test
    public void theHistoryPagesAndFiltersByTypeFromItsDrawer() {
        for (int i = 1; i <= 10; i++) {
            move("17", String.valueOf(100 * i));
        }
        move("18", "50");
        move("18", "25");
        TransactionHistoryActivity history = tap(wallet.get(), R.id.btn_txn_history, TransactionHistoryActivity.class);
        idleUntil(() -> history.progressHud == null);
        assertEquals(10, history.adapter.getItemCount());
        screen.pause().resume();
        idleUntil(() -> history.progressHud == null);
        assertEquals(10, history.adapter.getItemCount());
        assertEquals("Rs. 25", price(history, 0));
        history.historyList.scrollBy(0, 100000);
        idleUntil(() -> history.adapter.getItemCount() == 12);
        assertEquals("Rs. 100", price(history, 11));

        history.filterButton.performClick();
        history.filterList.performItemClick(null, 1, 1);
        idleUntil(() -> history.progressHud == null);
        assertEquals("Redeem", history.selectedTypeText.getText().toString());
        assertEquals(2, history.adapter.getItemCount());
        assertEquals("Rs. 50", price(history, 1));
        assertEquals("Mobile Number: 0711111111", row(history, 1).<TextView>findViewById(R.id.tv_bank).getText().toString());

        screen.pause().resume();
        idleUntil(() -> history.progressHud == null);
        assertEquals(2, history.adapter.getItemCount());
    }

    private static View row(TransactionHistoryActivity history, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        history.historyList.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return history.historyList.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String price(TransactionHistoryActivity history, int position) {
        return row(history, position).<TextView>findViewById(R.id.tv_price).getText().toString();
    }

    @Test
    public void theWalletIsVerifiedWithItsOtp() {
        DLBClaimActivity claim = tap(wallet.get(), R.id.rl_dlb_claim, DLBClaimActivity.class);
        claim.txnHistoryButton.performClick();
        assertEquals("Enter OTP received to your mobile", message());
        await(done -> new ResendOTPHelper(context, "").resendOTPAsync(request("03", user), done::accept));
        type(claim, R.id.et_otp, "12");
        claim.txnHistoryButton.performClick();
        assertEquals("The OTP is not correct", message());
        type(claim, R.id.et_otp, smsNumber(MOBILE));
        claim.txnHistoryButton.performClick();
        assertEquals("Successfully verified your wallet.", message());
        assertTrue(claim.isFinishing());
    }

    @Test
    public void theScreensCheckTheAmountTheNumberAndTheMethod() {
        move("17", "1000");
        walletShows();
        TopupWithdrawActivity withdraw = tap(wallet.get(), R.id.rl_withdraw_mobile_cash_container, TopupWithdrawActivity.class);
        withdraw.findViewById(R.id.btn_confirm).performClick();
        assertEquals("Enter Amount!", message());
        type(withdraw, R.id.et_amount, "1500");
        withdraw.findViewById(R.id.btn_confirm).performClick();
        assertEquals("Insufficient Wallet balance.", message());
        type(withdraw, R.id.et_amount, "400");
        type(withdraw, R.id.et_w_m_cash_account, "0771234567");
        withdraw.findViewById(R.id.btn_confirm).performClick();
        assertEquals("Please select mobile cash method.", message());
        withdraw.findViewById(R.id.rb_w_m_cash).performClick();
        withdraw.findViewById(R.id.btn_confirm).performClick();
        assertEquals("Please enter a valid number.", message());
        withdraw.findViewById(R.id.rb_w_ez_cash).performClick();
        withdraw.findViewById(R.id.btn_confirm).performClick();
        assertEquals("Your request was successful.", message());
        assertEquals("Rs. 600", walletShows().split(" \\| ")[0]);
    }
}
