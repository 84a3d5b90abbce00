/*
 * Shows the ticket claims held in the local cart store, totals them at a fixed ticket price,
 * counts down to their removal and lets the user remove single tickets or check out. cartItems is
 * the same list instance the adapter displays, so every reload clears and refills it in place and
 * then notifies the adapter. onResume works out the time left from the first item's timestamp and
 * either starts the countdown or empties the cart at once; when the countdown ends,
 * refreshCartItems deletes the stored claims. Checkout either sends a claim request through
 * LotteryClaimHelper, whose result arrives in onComplete, or sends the claim on to
 * CASAPaymentActivity.
 */
package com.brivitra.dlbSweep.feature.claim;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lannofen.ApiClient;
import com.lannofen.CartLotteryAdapter;
import com.lannofen.ClaimConstants;
import com.lannofen.DBAccessManager;
import com.lannofen.DialogCallback;
import com.lannofen.DialogHandle;
import com.lannofen.DialogUtils;
import com.lannofen.NoOpCallbacks;
import com.brivitra.dlbSweep.BaseActivity;
import com.brivitra.dlbSweep.CASAPaymentActivity;
import com.brivitra.dlbSweep.DLBHomeActivity;
import com.brivitra.dlbSweep.R;
import com.brivitra.dlbSweep.modal.Cart;
import com.brivitra.dlbSweep.modal.Claim;
import com.brivitra.dlbSweep.ui.RecyclerViewEmptySupport;
import com.brivitra.dlbSweep.util.DateTime;
import com.brivitra.lowvaltranlibrary.CommonHelper;
import com.brivitra.lowvaltranlibrary.LotteryClaimHelper;
import com.brivitra.lowvaltranlibrary.TicketPurchaseHelper;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResult;
import com.brivitra.lowvaltranlibrary.common.ConstantList;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class CartClaimActivity extends BaseActivity implements View.OnClickListener, CartLotteryAdapter.CartRemoveListener, TicketPurchaseHelper.TicketPurchaseCompleteListener, LotteryClaimHelper.ServiceCompleteListener {

    public TextView lastTopUpDateText;
    public TextView walletBalanceText;
    public LinearLayout walletTopUpLayout;
    public TextView cartTotalText;
    public TextView timerDescText;
    public RecyclerViewEmptySupport cartList;
    public Button cancelButton;
    public Button checkoutButton;
    public ImageView cartInfoImage;
    /**
     * Read from the intent extra in onCreate; checkout, startPurchase and openCasaPayment use its
     * amounts and serial numbers.
     */
    public Claim claim;


    /**
     * At most one countdown runs at a time, because startExpiryTimer cancels any earlier timer
     * before it creates a new one.
     */
    public CountDownTimer expiryTimer;

    /**
     * The adapter holds this same list, so it is never replaced, only cleared and refilled.
     */
    public List<Cart> cartItems;
    public CartLotteryAdapter cartAdapter;
    public DBAccessManager cartManager;

    public LotteryClaimHelper lotteryClaimHelper;
    public CommonRequest commonRequest;
    public CommonHelper commonHelper;
    /**
     * Compared with the incoming code in onActivityResult.
     */
    public final int requestCode = 1001;
    /**
     * Pads to two digits, so 5 becomes "05".
     */
    public NumberFormat twoDigitFormat = new DecimalFormat("00");
    public final void initViews() {

        lastTopUpDateText = (TextView) findViewById(R.id.tv_last_topup_date);
        walletBalanceText = (TextView) findViewById(R.id.tv_wallet_balance);
        walletTopUpLayout = (LinearLayout) findViewById(R.id.ll_wallet_topup);
        cartTotalText = (TextView) findViewById(R.id.tv_cart_total);
        timerDescText = (TextView) findViewById(R.id.tv_timer_desc);
        cartList = (RecyclerViewEmptySupport) findViewById(R.id.rv_cart_list);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        checkoutButton = (Button) findViewById(R.id.btn_checkout);
        cartInfoImage = (ImageView) findViewById(R.id.iv_cart_info);

        cartManager = DBAccessManager.getInstance(this);
        cartItems = cartManager.getAllCartClaims();
        cartList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets this activity as its remove listener, so taps on a remove control
        // arrive in onRemove.
        cartAdapter = new CartLotteryAdapter(cartItems, this, this, null);
        cartList.setAdapter(cartAdapter);
        walletTopUpLayout.setOnClickListener(this);
        commonHelper = new CommonHelper("", this);
        // The total is ticket price times item count, so three items show 3 × TICKET_PRICE.
        cartTotalText.setText(String.format("Rs. %s", ClaimConstants.TICKET_PRICE * cartItems.size()));
        checkoutButton.setOnClickListener(this::onCheckoutClick);
        // Shows the full expiry period in whole minutes, from CART_EXPIRY_MILLIS divided by 60000.
        timerDescText.setText(String.format("Tickets will be removed in %s mins", ClaimConstants.CART_EXPIRY_MILLIS / (60 * 1000)));
        cartInfoImage.setOnClickListener(this::onWalletTopUpClick);

    }

    public final void startPurchase() {

        // Serial numbers are read fresh from the store rather than from cartItems; List.toString
        // sends them as "[a, b]".
        List<String> serialNumbers = new ArrayList<>();

        for (Cart cart : cartManager.getAllCartClaims()) {
            serialNumbers.add(cart.getSerialNumber());
        }
        lotteryClaimHelper = new LotteryClaimHelper("", this);
        commonRequest = ApiClient.getInstance().buildRequest(this, ConstantList.CLAIM_LOTTERY_TRAN);
        // The ticket count also comes from a fresh count in the store.
        commonRequest.setTicketCount(String.valueOf(cartManager.countCartClaims()));
        commonRequest.setWinSerialNo(claim.getWinningSerialNumbers().toString());
        commonRequest.setSerialNo(serialNumbers.toString());
        // The loading indicator stays up until onComplete dismisses it.
        showLoading();
        lotteryClaimHelper.submitRequest(commonRequest, this);
    }

    private void onCheckoutClick(View view) {
        checkout();
    }

    public final void checkout() {

        // Purchase runs only when the claim's total equals its purchasing amount and also equals
        // the cart size times the ticket price; if the first check passes and the second fails,
        // checkout returns without a dialog.
        if ((claim.getTotalAmount() == claim.getPurchasingAmount())) {
            if (claim.getTotalAmount() == cartItems.size() * ClaimConstants.TICKET_PRICE) {
                startPurchase();
            }
        } else {

            // When the two amounts differ, the user confirms a dialog and the claim is passed on
            // to the CASA payment screen.
            DialogUtils.showOkDialog(this, "Balance amount will be transferred to your bank account.", (dialog) -> openCasaPayment(dialog));
        }

    }

    private void openCasaPayment(DialogHandle dialog) {
        Intent intent = new Intent(this, CASAPaymentActivity.class);
        intent.putExtra("claim lotteries activity", "casa payment activity");
        intent.putExtra(ClaimConstants.EXTRA_CLAIM, claim);
        startActivity(intent);
    }

    /**
     * The cart is emptied before leaving, so bought tickets are not shown again; CLEAR_TOP reuses
     * any existing home screen and drops the activities above it.
     */
    private void goHomeAfterPurchase(DialogHandle dialog) {

        cartManager.deleteAllCartClaims();
        Intent intent = new Intent(this, DLBHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void onWalletTopUpClick(View view) {

        DialogUtils.showOkDialog(this, getString(R.string.WALLET_CHECKOUT), (dialog) -> dialog.dismiss());
    }

    /**
     * Ticks each second from expiryDelay down to zero and redraws the label on every tick.
     */
    private void startExpiryTimer(long expiryDelay) {
        if (expiryTimer != null) {
            expiryTimer.cancel();
        }
        expiryTimer = new CountDownTimer(expiryDelay, 1000) {
            @Override
            @SuppressLint("SetTextI18n")
            public void onTick(long millisUntilFinished) {

                // For 125000 ms left, minutes is 2 and seconds is 5, so the label reads " 02 :
                // 05"; the % 60 on minutes wraps any time above an hour.
                int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                int seconds = (int) (millisUntilFinished / 1000) % 60;
                timerDescText.setText(String.format("Tickets will be removed in %s mins", " " + twoDigitFormat.format(minutes) + " : " + twoDigitFormat.format(seconds)));
            }

            @Override
            public void onFinish() {
                // Once time runs out, the stored claims are deleted and the list is reloaded.
                refreshCartItems();
            }
        }.start();
    }

    @Override
    public void onPurchaseComplete(CommonResult commonResult) {
        dismissLoading();
        // Only the exact status "Success" counts as success; any other status text is shown as the
        // error message.
        if (commonResult.getStatus().equals("Success")) {
            DialogUtils.showSuccessDialog(this, getString(R.string.SUCCESS_PURCHASE), new DialogCallback() {
                @Override
                public void onAction(DialogHandle dialog) {
                    // Does the same work as goHomeAfterPurchase: clears the cart, then returns to
                    // the home screen.
                    cartManager.deleteAllCartClaims();
                    Intent intent = new Intent(CartClaimActivity.this, DLBHomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            });
        } else {
            DialogUtils.showErrorDialog(CartClaimActivity.this, commonResult.getStatus(), (dialog) -> dialog.dismiss());
        }
    }

    @Override
    public void onComplete(CommonResult commonResult) {

        dismissLoading();
        if (commonResult.getStatus().equals("Success")) {

            DialogUtils.showOkDialog(this, getString(R.string.SUCCESS_PURCHASE), (dialog) -> goHomeAfterPurchase(dialog));
        } else {
            showDialog(commonResult.getStatus());
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On RESULT_OK for this request code, refreshCartItems empties the cart.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) refreshCartItems();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, whose findViewById calls look up views in it.
        setContentView(R.layout.activity_my_cart_claim);
        setupGradientToolbar(getString(R.string.activity_mycart));
        try {

            claim = (Claim) getIntent().getSerializableExtra(ClaimConstants.EXTRA_CLAIM);
        } catch (Exception e) {

        }
        // Sets up cartItems and cartAdapter, which onResume then uses.
        initViews();
    }

    @Override
    public void onDestroy() {
        // Cancelling stops onTick and onFinish from running after the activity is gone.
        if (expiryTimer != null) {
            expiryTimer.cancel();
        }
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume, so changes made on other screens show here.
        cartItems.clear();
        cartItems.addAll(cartManager.getAllCartClaims());
        cartAdapter.notifyDataSetChanged();
        if (!cartItems.isEmpty()) {
            // Items expire a fixed time after the first one was added; the timer ends ten seconds early.
            Date firstCartAddTime = DateTime.parseDate(cartItems.get(0).getTimeStamp(), "yyyy-MM-dd HH:mm:ss");
            // Throws a NullPointerException if the timestamp could not be parsed.
            Objects.requireNonNull(firstCartAddTime);
            long firstCartTime = firstCartAddTime.getTime();
            Date currentTime = new Date();
            long currentTimeMillis = currentTime.getTime();
            long expiryTimeMillis = (firstCartTime + ClaimConstants.CART_EXPIRY_MILLIS);
            // With 300000 ms left before expiry, expiryDelay is 290000.
            long expiryDelay = (expiryTimeMillis - currentTimeMillis) - 10000;
            // If expiry has already passed, the cart is emptied at once and no timer starts.
            if (currentTimeMillis < expiryTimeMillis) {
                startExpiryTimer(expiryDelay);
            } else {
                refreshCartItems();
            }
        }
    }

    @Override
    public void onRemove(int id) {
        // Only the yes action deletes; the no action does nothing.
        DialogUtils.showYesNoDialog(this, "Do you want to remove this ticket from your cart?", new DialogCallback() {
            @Override
            public void onAction(DialogHandle dialog) {
                int cartDeleteCount = cartManager.deleteCartClaim(id);
                // deleteCartClaim returns the number of rows removed; the list, total and label
                // change only if a row was removed.
                if (cartDeleteCount > 0) {
                    cartItems.clear();
                    cartItems.addAll(cartManager.getAllCartClaims());
                    cartAdapter.notifyDataSetChanged();
                    cartTotalText.setText(String.format("Rs. %s", ClaimConstants.TICKET_PRICE * cartItems.size()));
                    if (cartItems.isEmpty()) {
                        // The label returns to the full expiry period only when a timer had been
                        // started.
                        if (expiryTimer != null) {
                            expiryTimer.cancel();
                            timerDescText.setText(String.format("Tickets will be removed in %s mins", ClaimConstants.CART_EXPIRY_MILLIS / (60 * 1000)));
                        }
                    }
                }
            }
        }, NoOpCallbacks::noOp);
    }

    /**
     * Deletes every stored claim one at a time by id, then reloads the list and total from what
     * remains in the store.
     */
    private void refreshCartItems() {
        List<Cart> cartClaims = cartManager.getAllCartClaims();
        for (Cart cart : cartClaims) {
            cartManager.deleteCartClaim(cart.getId());
        }
        cartItems.clear();
        cartItems.addAll(cartManager.getAllCartClaims());
        cartAdapter.notifyDataSetChanged();
        cartTotalText.setText(String.format("Rs. %s", ClaimConstants.TICKET_PRICE * cartItems.size()));
        if (cartItems.isEmpty()) {
            if (expiryTimer != null) {
                expiryTimer.cancel();

            }

        }
        // The label is always reset to the full expiry period, whatever is left in the cart.
        timerDescText.setText(String.format("Tickets will be removed in %s mins", ClaimConstants.CART_EXPIRY_MILLIS / (60 * 1000)));
    }
}
