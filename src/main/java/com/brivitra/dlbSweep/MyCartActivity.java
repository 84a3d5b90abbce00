/*
 * Shows the tickets held in the local cart store with a countdown until they expire, shows the
 * wallet balance, and offers four checkout routes. initViews loads carts from DBAccessManager into
 * carts2, the list shared with the adapter, and requests the wallet balance that onServiceComplete
 * receives. onResume reloads that list and starts the removal timer from the first cart's
 * timestamp. When the timer finishes, or a mobile cash payment returns RESULT_OK, updateCartView
 * deletes every stored cart. Wallet checkout goes through onWalletClick, which creates
 * ticketPurchaseHelper before purchaseTickets sends the request that onPurchaseComplete answers.
 */
package com.brivitra.dlbSweep;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MenuItem;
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
import com.lannofen.LotteryLookup;
import com.brivitra.dlbSweep.modal.Cart;
import com.brivitra.dlbSweep.modal.Wallet;
import com.brivitra.dlbSweep.ui.RecyclerViewEmptySupport;
import com.brivitra.dlbSweep.util.DateTime;
import com.brivitra.lowvaltranlibrary.CommonHelper;
import com.brivitra.lowvaltranlibrary.TicketPurchaseHelper;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResult;
import com.brivitra.lowvaltranlibrary.common.ConstantList;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Listens to both network helpers, to its own wallet top-up row, and to the adapter's remove and
 * buy-more actions, so replies and row actions all arrive in methods of this class.
 */
public class MyCartActivity extends BaseActivity
        implements CommonHelper.ServiceCompleteListener, View.OnClickListener,
        CartLotteryAdapter.CartRemoveListener,
        CartLotteryAdapter.BuyMoreListener, TicketPurchaseHelper.TicketPurchaseCompleteListener {

    public RecyclerViewEmptySupport cartList;
    public CommonHelper commonHelper;
    public TicketPurchaseHelper ticketPurchaseHelper;
    public CommonRequest commonRequest;
    public DBAccessManager cartStore;
    /**
     * The same list object is handed to CartLotteryAdapter. It is refilled in place with clear and
     * addAll, because assigning a new list would leave the adapter showing the old one.
     */
    public List<Cart> carts2;
    public Button checkoutButton;
    public TextView cartTotal, timerDesc, walletBalance, lastTopupDate;
    public CartLotteryAdapter cartAdapter;
    /**
     * Stays null until onResume finds a non-empty cart. startRemovalTimer cancels any earlier
     * timer, so only one countdown writes to timerDesc.
     */
    public CountDownTimer countDownTimer;
    public ImageView cartInfoIcon;
    public BottomSheetDialog bottomSheet;
    public LinearLayout walletTopupLayout;
    /**
     * Matched in onActivityResult to recognise the return from MobileCashActivity.
     */
    public final int mobileCashRequestCode = 1001;
    public final int fallbackCode = 9999;
    /**
     * Pads minutes and seconds to two digits for the countdown text, so 5 becomes "05".
     */
    public NumberFormat twoDigitFormat = new DecimalFormat("00");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cart);
        String title = getString(R.string.activity_mycart);
        setupGradientToolbar(title);
        initViews();
    }

    public final void initViews() {
        lastTopupDate = findViewById(R.id.tv_last_topup_date);
        walletBalance = findViewById(R.id.tv_wallet_balance);
        walletTopupLayout = findViewById(R.id.ll_wallet_topup);
        cartTotal = findViewById(R.id.tv_cart_total);
        timerDesc = findViewById(R.id.tv_timer_desc);
        cartList = findViewById(R.id.rv_cart_list);
        checkoutButton = findViewById(R.id.btn_checkout);
        cartInfoIcon = findViewById(R.id.iv_cart_info);

        // The carts are read before the adapter is built, so the adapter receives carts2 itself.
        // onResume refills the same list afterwards.
        cartStore = DBAccessManager.getInstance(this);
        carts2 = cartStore.getAllCarts();

        cartList.setLayoutManager(new LinearLayoutManager(this));
        cartAdapter = new CartLotteryAdapter(carts2, this, this, this);
        cartList.setAdapter(cartAdapter);
        walletTopupLayout.setOnClickListener(this);

        commonHelper = new CommonHelper("", this);
        // The wallet balance and last top-up in the header come from request 22 (onServiceComplete).
        showLoading();
        commonHelper.sendRequestAsync(ApiClient.getInstance().buildRequest(this, ConstantList.WALLET_BALANCE_TRAN), this);
        // The total is the cart count times the flat TICKET_PRICE. Every ticket costs the same.
        cartTotal.setText(String.format("Rs. %s", carts2.size() * ClaimConstants.TICKET_PRICE));

        checkoutButton.setOnClickListener(view -> {
            // Checkout needs at least five carts. With fewer, the dialog's OK action goes through
            // cancelAndFinish, which leaves the screen with RESULT_CANCELED instead of only
            // closing the dialog.
            if (carts2.size() >= 5) {
                showPaymentMethodSheet();
            } else {
                DialogUtils.showOkDialog(this, "Select at least 5 tickets to checkout", dialogHandle -> cancelAndFinish(dialogHandle));
            }
        });

        // Shows the full expiry in whole minutes until a timer takes over. Integer division drops
        // a partial minute, so 150000 ms reads as 2 mins.
        timerDesc.setText(String.format("Tickets will be removed in %s mins", ClaimConstants.CART_EXPIRY_MILLIS / (60 * 1000)));
        cartInfoIcon.setOnClickListener(view -> onCartInfoClick(view));
    }

    private void onCartInfoClick(View view) {
        DialogUtils.showOkDialog(this, getString(R.string.WALLET_CHECKOUT), new DialogCallback() {
            @Override
            public void onAction(DialogHandle dialogHandle) {
                dialogHandle.dismiss();
            }
        });
    }

    /**
     * Replaces any running countdown with one that ticks every second and clears the cart in
     * onFinish.
     */
    private void startRemovalTimer(long countMillis) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(countMillis, 1000) {

            @Override
            @SuppressLint("SetTextI18n")
            public void onTick(long millisUntilFinished) {
                // Minutes wrap at 60, so only the minutes and seconds part of the remaining time
                // shows. For example, 125400 ms gives minutes 2 and seconds 5, shown as " 02 :
                // 05".
                int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                int seconds = (int) (millisUntilFinished / 1000) % 60;
                timerDesc.setText(String.format("Tickets will be removed in %s min/s", " " + twoDigitFormat.format(minutes) + " : " + twoDigitFormat.format(seconds)));
            }

            @Override
            public void onFinish() {
                updateCartView();
            }
        }.start();
    }

    /**
     * Deletes each stored cart by id, then refreshes carts2, the adapter and the total from the
     * store. It is called from the timer's onFinish, from onResume when the cart has already
     * expired, and after a successful mobile cash result.
     */
    private void updateCartView() {
        List<Cart> carts = cartStore.getAllCarts();
        for (Cart cartItem : carts) {
            cartStore.deleteCart(cartItem.getId());
        }
        carts2.clear();
        carts2.addAll(cartStore.getAllCarts());
        cartAdapter.notifyDataSetChanged();
        cartTotal.setText(String.format("Rs. %s", carts2.size() * ClaimConstants.TICKET_PRICE));
        // The timer is cancelled only when the reloaded list is empty. The text below is reset to
        // the full expiry in either case.
        if (carts2.isEmpty()) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
        timerDesc.setText(String.format("Tickets will be removed in %s mins", ClaimConstants.CART_EXPIRY_MILLIS / (60 * 1000)));
    }

    /**
     * The dialog handle is ignored. Finishing the activity closes the screen with RESULT_CANCELED.
     */
    private void cancelAndFinish(DialogHandle dialogHandle) {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onRemove(int cartId) {
        DialogUtils.showYesNoDialog(this, "Do you want to remove this ticket from your cart?", new DialogCallback() {
            @Override
            public void onAction(DialogHandle dialogHandle) {
                // A return of 0 means no row was removed, and the list and total are then left as
                // they are.
                if (cartStore.deleteCart(cartId) > 0) {
                    carts2.clear();
                    carts2.addAll(cartStore.getAllCarts());
                    cartAdapter.notifyDataSetChanged();
                    cartTotal.setText(String.format("Rs. %s", carts2.size() * ClaimConstants.TICKET_PRICE));

                    // When the last ticket is removed, the countdown stops and the text goes back
                    // to the full expiry.
                    if (carts2.isEmpty()) {
                        countDownTimer.cancel();
                        timerDesc.setText(String.format("Tickets will be removed in %s mins", ClaimConstants.CART_EXPIRY_MILLIS / (60 * 1000)));
                    }
                }
            }
        }, dialog -> dismissDialog(dialog));
    }

    /**
     * Sends the serial number of every stored cart in one wallet purchase request. It relies on
     * ticketPurchaseHelper, which onWalletClick creates before showing the confirm dialog that
     * leads here.
     */
    public final void purchaseTickets() {
        List<String> splitClaims = new ArrayList<>();
        List<Cart> carts = cartStore.getAllCarts();
        for (Cart cart : carts) {
            splitClaims.add(cart.getSerialNumber());
        }
        commonRequest = ApiClient.getInstance().buildRequest(this, ConstantList.TICKET_PURCHASE);
        commonRequest.setPaymentMethod(6);
        // The count comes from a separate countCarts query, while the serials come from
        // getAllCarts above.
        commonRequest.setTicketCount(String.valueOf(cartStore.countCarts()));
        // List.toString joins the serials as "[A, B, C]", including the brackets and comma-space
        // separators.
        commonRequest.setSerialNo(splitClaims.toString());
        // The loading view stays up until onPurchaseComplete calls dismissLoading.
        showLoading();
        ticketPurchaseHelper.purchaseAsync(commonRequest, this);
    }

    /**
     * Each option starts its route and then dismisses the sheet. Only mobile cash expects a result
     * back, and only the wallet option purchases from this screen.
     */
    public final void showPaymentMethodSheet() {
        bottomSheet = new BottomSheetDialog(this);
        View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_payment_method, null);
        bottomSheet.setContentView(sheetView);
        bottomSheet.show();

        sheetView.findViewById(R.id.rl_credit_cards).setOnClickListener(this::onCreditCardClick);
        sheetView.findViewById(R.id.rl_mobile_cash).setOnClickListener(this::onMobileCashClick);
        sheetView.findViewById(R.id.rl_bank_accounts).setOnClickListener(this::onBankAccountsClick);
        sheetView.findViewById(R.id.rl_v_wallet).setOnClickListener(this::onWalletClick);
    }

    private void onCreditCardClick(View view) {
        startActivity(new Intent(this, CreditCardPaymentActivity.class));
        bottomSheet.dismiss();
    }

    private void onMobileCashClick(View view) {
        // Started for a result so that onActivityResult can clear the cart when this payment
        // returns RESULT_OK.
        startActivityForResult(new Intent(this, MobileCashActivity.class), mobileCashRequestCode);
        bottomSheet.dismiss();
    }

    private void onBankAccountsClick(View view) {
        startActivity(new Intent(this, CASAPaymentActivity.class));
        bottomSheet.dismiss();
    }

    private void onWalletClick(View view) {
        // A new purchase helper is created each time the wallet option is chosen. The yes action
        // reaches purchaseTickets and the no action runs noOp.
        ticketPurchaseHelper = new TicketPurchaseHelper("", this);
        DialogUtils.showYesNoDialog(this, "Are you sure want to purchase lotteries using your wallet?", new DialogCallback() {
            @Override
            public void onAction(DialogHandle dialogHandle) {
                confirmWalletPurchase(dialogHandle);
            }
        }, dialog -> noOp(dialog));
        bottomSheet.dismiss();
    }

    private void noOp(DialogHandle dialog) {
    }

    private void confirmWalletPurchase(DialogHandle dialogHandle) {
        purchaseTickets();
    }

    private void dismissDialog(DialogHandle dialogHandle) {
        dialogHandle.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, and results other than RESULT_OK, change nothing here.
        if (requestCode == mobileCashRequestCode && resultCode == Activity.RESULT_OK) {
            updateCartView();
        }
    }

    @Override
    public void onPurchaseComplete(CommonResult commonResult) {
        dismissLoading();
        if (commonResult.getStatus().equals("Success")) {
            DialogUtils.showSuccessDialog(this, getString(R.string.SUCCESS_PURCHASE), new DialogCallback() {
                @Override
                public void onAction(DialogHandle dialogHandle) {
                    cartStore.deleteAllCarts();
                    Intent intent = new Intent(MyCartActivity.this, DLBHomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            });
        } else {
            // Failure data equal to "E054" sends the user to PinActivity in a fresh task. Any
            // other failure shows the status text and only dismisses the dialog.
            boolean isRePin = commonResult.getData().equals("E054");
            DialogUtils.showErrorDialog(this, commonResult.getStatus(), isRePin ? new DialogCallback() {
                @Override
                public void onAction(DialogHandle dialogHandle) {
                    Intent intent = new Intent(MyCartActivity.this, PinActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    finish();
                    startActivity(intent);
                }
            } : new DialogCallback() {
                @Override
                public void onAction(DialogHandle dialogHandle) {
                    dialogHandle.dismiss();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Both back and the toolbar home button report RESULT_OK to the caller.
        setResult(Activity.RESULT_OK);
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            setResult(Activity.RESULT_OK);
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDestroy() {
        // Stops the countdown so that its ticks and onFinish no longer touch views or delete carts
        // after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        carts2.clear();
        carts2.addAll(cartStore.getAllCarts());
        cartAdapter.notifyDataSetChanged();
        if (!carts2.isEmpty()) {
            // Only the first cart's timestamp, parsed as yyyy-MM-dd HH:mm:ss, decides when the
            // whole cart expires. A null parse result throws on the next line.
            Date cartCreatedTime = DateTime.parseDate(carts2.get(0).getTimeStamp(), "yyyy-MM-dd HH:mm:ss");
            Objects.requireNonNull(cartCreatedTime);
            long createdTS = cartCreatedTime.getTime();
            long currentTS = new Date().getTime();
            long timeoutTS = createdTS + ClaimConstants.CART_EXPIRY_MILLIS;
            // the countdown ends 10 seconds before the cart actually expires
            long timeLeftToRemove = timeoutTS - currentTS - 10000;
            // If the first cart was stamped 60000 ms ago, the timer runs for the expiry minus
            // 70000 ms. Within the last 10 seconds before timeout the duration is negative but
            // this branch still runs, and CountDownTimer finishes at once. Past the timeout, the
            // cart is cleared directly.
            if (currentTS < timeoutTS) {
                startRemovalTimer(timeLeftToRemove);
            } else {
                updateCartView();
            }
        }
    }

    @Override
    public void onServiceComplete(CommonResult commonResult) {
        dismissLoading();
        if (commonResult.getStatus().equals("Success")) {
            Gson parser = new Gson();
            Wallet wallet = parser.fromJson(commonResult.getData(), Wallet.class);
            String amount = LotteryLookup.emptyToDash(wallet.getBalance());
            // A "-" from emptyToDash leaves the shown balance unchanged. Otherwise it is grouped
            // without decimals, so 12345.6 shows as "Rs. 12,346".
            if (!amount.equals("-")) {
                double balance = Double.parseDouble(amount);
                NumberFormat numberFormat = new DecimalFormat("#,##0");
                this.walletBalance.setText(String.format("Rs. %s", numberFormat.format(balance)));
            }
            // A null top-up date is shown as a dash.
            if (wallet.getLastTopupDate() != null) {
                lastTopupDate.setText(String.format("Last topup on %s", wallet.getLastTopupDate()));
            } else {
                lastTopupDate.setText(String.format("Last topup on %s", "-"));
            }
        } else {
            // Only "E054" failures get a dialog. Any other failure only dismisses the loading view
            // and leaves the header as it was.
            if (commonResult.getData().equals("E054")) {
                DialogUtils.showErrorDialog(this, commonResult.getStatus(), new DialogCallback() {
                    @Override
                    public void onAction(DialogHandle dialogHandle) {
                        Intent intent = new Intent(MyCartActivity.this, PinActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        finish();
                        startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the wallet top-up row registers this listener, so the id check opens
        // WalletActivity.
        if (view.getId() == R.id.ll_wallet_topup) {
            startActivity(new Intent(this, WalletActivity.class));
        }
    }

    @Override
    public void onBuyMore() {
        startActivity(new Intent(this, BuyLotteriesActivity.class));
    }
}
