package com.brivitra.dlbSweep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.BackendTest;
import com.brivitra.dlbSweep.modal.JustPayTerms;
import com.brivitra.lowvaltranlibrary.beans.CommonResult;
import com.brivitra.lowvaltranlibrary.common.CommonUtils;
import com.google.gson.Gson;
import com.zennonor.justpay.LPTrustedSDK;
import com.zennonor.justpay.util.Constants;

import androidkeystore.AndroidKeyStoreProvider;
import justpayservice.JustPayService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.security.Security;

/**
 * Payment methods from their screens: the cards and accounts lists, adding and verifying a card,
 * adding an account at the bank verified directly and at another bank through the JustPay device
 * identity, and the JustPay terms that the start-up asks to sign.
 */
public class PaymentMethodsTest extends BackendTest {

    private static final String MOBILE = "0771234567";
    private String user;
    private JustPayService justPay;

    @Before
    public void logIn() {
        // The platform installs its key store provider before the app starts.
        Security.addProvider(new AndroidKeyStoreProvider());
        user = signIn(MOBILE);
    }

    @After
    public void stopJustPay() {
        if (justPay != null) justPay.stop();
    }

    @Test
    public void aCardIsAddedVerifiedFromThePendingListAndRemoved() {
        ActivityController<PaymentMethodsActivity> methods = Robolectric.buildActivity(PaymentMethodsActivity.class).setup();
        PaymentMethodsActivity list = methods.get();
        rows(list, R.id.rv_verified_cards_list, 0);
        list.findViewById(R.id.btn_add_card).performClick();
        AddCardActivity add = start(AddCardActivity.class, next(list));
        next(addCard(add), VerifyCardActivity.class);

        // Opened again, the add-card screen has no network chosen and sends nothing until one is.
        list.findViewById(R.id.btn_add_card).performClick();
        AddCardActivity again = start(AddCardActivity.class, next(list));
        again.findViewById(R.id.rb_credit).performClick();
        keys(again, R.id.et_card_number, "4111111111111111");
        keys(again, R.id.et_expiry_date, "1230");
        type(again, R.id.et_name_on_card, "N PERERA");
        type(again, R.id.et_cvv, "123");
        again.findViewById(R.id.btn_add_card).performClick();
        assertEquals("Please, select the payment network first", dialogMessage());
        press(R.id.btn_continue);

        // The user leaves the verification for later: the card waits in the pending list.
        methods.pause().resume();
        assertEquals("XXXX - 1111 Credit Card |", rows(list, R.id.rv_pending_card_list, 1));
        ((RecyclerView) list.findViewById(R.id.rv_pending_card_list)).getChildAt(0).findViewById(R.id.rl_card_container).performClick();
        VerifyCardActivity verify = start(VerifyCardActivity.class, next(list));
        type(verify, R.id.et_verification_2, smsNumber(MOBILE));
        verify.findViewById(R.id.btn_verify).performClick();
        assertEquals("Card verified. Now you can use it to purchase tickets", press(R.id.btn_done));
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());

        methods.pause().resume();
        assertEquals("****1111 Credit Card |", rows(list, R.id.rv_verified_cards_list, 1));
        rows(list, R.id.rv_pending_card_list, 0);
        View card = ((RecyclerView) list.findViewById(R.id.rv_verified_cards_list)).getChildAt(0);
        // The network comes back as the code the card was added with, which picks the logo.
        assertEquals(R.drawable.background_visa, shadowOf(card.findViewById(R.id.iv_card_logo).getBackground()).getCreatedFromResId());
        card.findViewById(R.id.iv_delete).performClick();
        press(R.id.btn_yes);
        assertEquals("Card is successfully deleted.", press(R.id.btn_done));
        rows(list, R.id.rv_verified_cards_list, 0);
    }

    /** Fills the add-card form key by key as a user types it, for a VISA credit card, and confirms. */
    private static AddCardActivity addCard(AddCardActivity add) {
        add.findViewById(R.id.iv_card_visa).performClick();
        add.findViewById(R.id.rb_credit).performClick();
        type(add, R.id.et_card_number, "");
        type(add, R.id.et_expiry_date, "");
        keys(add, R.id.et_card_number, "4111111111111111");
        keys(add, R.id.et_expiry_date, "1230");
        type(add, R.id.et_name_on_card, "N PERERA");
        type(add, R.id.et_cvv, "123");
        add.findViewById(R.id.btn_add_card).performClick();
        press(R.id.btn_yes);
        return add;
    }

    private static void keys(Activity activity, int field, String keys) {
        for (char key : keys.toCharArray()) {
            ((EditText) activity.findViewById(field)).append(String.valueOf(key));
        }
    }

    @Test
    public void theCardScreensRefuseAShortNumberAWrongExpiryAndAWrongAmount() {
        AddCardActivity add = start(AddCardActivity.class, new Intent());
        add.findViewById(R.id.iv_card_visa).performClick();
        add.findViewById(R.id.rb_debit).performClick();
        keys(add, R.id.et_card_number, "411111111111111");
        keys(add, R.id.et_expiry_date, "13");
        assertEquals("", ((EditText) add.findViewById(R.id.et_expiry_date)).getText().toString());
        keys(add, R.id.et_expiry_date, "1230");
        type(add, R.id.et_name_on_card, "N PERERA");
        type(add, R.id.et_cvv, "123");
        add.findViewById(R.id.btn_add_card).performClick();
        assertEquals("Card number length is invalid!", press(R.id.btn_continue));

        VerifyCardActivity verify = start(VerifyCardActivity.class, next(addCard(add)));
        type(verify, R.id.et_verification_2, "0.01");
        verify.findViewById(R.id.btn_verify).performClick();
        assertEquals("The verification amount does not match", press(R.id.btn_done));
        assertFalse(verify.isFinishing());
    }

    @Test
    public void anAccountAtTheDirectBankIsVerifiedNamedAndListed() {
        ActivityController<PaymentMethodsActivity> methods = Robolectric.buildActivity(PaymentMethodsActivity.class).setup();
        PaymentMethodsActivity list = methods.get();
        list.findViewById(R.id.button2).performClick();
        list.findViewById(R.id.btn_add_account).performClick();
        AddBankAccountActivity add = start(AddBankAccountActivity.class, next(list));
        Intent verifyIntent = next(addAccount(add, "Partner Bank"));

        methods.pause().resume();
        assertEquals("Partner Bank  ******7890 |", rows(list, R.id.rv_pending_account_list, 1));
        VerifyAccountActivity verify = start(VerifyAccountActivity.class, verifyIntent);
        Intent editIntent = next(verifyAmount(verify));
        EditAccountActivity edit = start(EditAccountActivity.class, editIntent);
        name(edit);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        shadowOf(verify).receiveResult(editIntent, Activity.RESULT_OK, null);
        shadowOf(add).receiveResult(verifyIntent, Activity.RESULT_OK, null);
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        methods.pause().resume();
        assertEquals("Partner Bank Salary ****7890 |", rows(list, R.id.rv_verified_accounts_list, 1));
        rows(list, R.id.rv_pending_account_list, 0);
    }

    /** Picks the bank, types a savings account number and confirms. */
    private static AddBankAccountActivity addAccount(AddBankAccountActivity add, String bank) {
        Spinner banks = add.findViewById(R.id.sp_bank_list);
        idleUntil(() -> banks.getAdapter() != null && banks.getAdapter().getCount() > 1);
        for (int i = 0; i < banks.getAdapter().getCount(); i++) {
            if (bank.equals(banks.getAdapter().getItem(i))) banks.setSelection(i);
        }
        idleUntil(() -> !add.selectedBankCode.isEmpty());
        type(add, R.id.et_account_number, "1234567890");
        add.findViewById(R.id.rb_savings).performClick();
        add.findViewById(R.id.btn_validate).performClick();
        press(R.id.btn_yes);
        return add;
    }

    private static VerifyAccountActivity verifyAmount(VerifyAccountActivity verify) {
        type(verify, R.id.et_verification, smsNumber(MOBILE));
        verify.findViewById(R.id.btn_verify).performClick();
        return verify;
    }

    private static void name(EditAccountActivity edit) {
        type(edit, R.id.et_nickname, "Salary");
        edit.findViewById(R.id.btn_confirm).performClick();
        assertEquals("Account is successfully added", press(R.id.btn_done));
    }

    @Test
    public void anAccountAtAnotherBankIsAddedThroughTheJustPayIdentity() throws Exception {
        startJustPay();
        AddBankAccountActivity add = start(AddBankAccountActivity.class, new Intent());
        JustPayTermsActivity terms = start(JustPayTermsActivity.class, next(addAccount(add, "State Bank")));
        VerifyAccountActivity verify = start(VerifyAccountActivity.class, next(agree(terms)));
        EditAccountActivity edit = start(EditAccountActivity.class, next(verifyAmount(verify)));
        name(edit);
        assertTrue(backend.termsSigned(user));

        PaymentMethodsActivity list = start(PaymentMethodsActivity.class, null);
        assertEquals("State Bank Salary ****7890 |", rows(list, R.id.rv_verified_accounts_list, 1));
    }

    /** Agrees to the terms and grants the phone-state permission the screen asks for. */
    private static JustPayTermsActivity agree(JustPayTermsActivity terms) {
        terms.findViewById(R.id.btn_agree).performClick();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next(terms).getAction());
        terms.onRequestPermissionsResult(123, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{0});
        return terms;
    }

    @Test
    public void theJustPayTermsTheStartUpAsksForAreSignedBeforeHome() throws Exception {
        startJustPay();
        CommonResult reply = send(request("43", user));
        String encoded = new Gson().fromJson(reply.getData(), JustPayTerms.class).getJustpayTerms();
        CommonUtils.getInstance().setStringPreference(context, "justpay terms_accept", encoded);
        // As the start-up routes when the saved state asks for the terms.
        Intent intent = new Intent(context, JustPayTermsActivity.class);
        intent.putExtra("from otp activity", "to JustPay Terms activity");
        intent.putExtra("terms", CommonUtils.getInstance().getStringPreference(context, "justpay terms_accept"));

        JustPayTermsActivity terms = agree(start(JustPayTermsActivity.class, intent));
        next(terms, DLBHomeActivity.class);
        assertTrue(backend.termsSigned(user));
        assertFalse(CommonUtils.getInstance().hasPreference(context, "justpay terms_accept"));
    }

    /** The JustPay identity service stand-in, with no identity on the device yet. */
    private void startJustPay() throws Exception {
        justPay = new JustPayService(0);
        LPTrustedSDK.getInstance(context).clearAllIdentity();
        Constants.LC_SERVER_URL = justPay.getUrl();
        Constants.JUSTPAY_CERTIFICATE = Constants.KEY_ENCIPHER = Constants.KEY_SIGNER = justPay.getCertificate();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** The texts of a list's rows, once it shows that many. */
    private static String rows(Activity activity, int list, int count) {
        RecyclerView view = activity.findViewById(list);
        // An empty list is hidden behind its empty view, and keeps its last rows.
        idleUntil(() -> view.getAdapter().getItemCount() == count && (count == 0 || view.getChildCount() == count));
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < count; i++) {
            for (TextView t : views(view.getChildAt(i), TextView.class)) text.append(t.getText()).append(' ');
            text.append('|');
        }
        return text.toString();
    }
}
