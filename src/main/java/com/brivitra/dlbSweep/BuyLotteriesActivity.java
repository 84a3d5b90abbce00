/*
 * Drives the ticket-buying screen. It loads the product catalogue, then the list of lottery types,
 * shows one pager page per type, and lists purchasable tickets for the type the user picks.
 * Network work runs through helpers whose callbacks chain the flow: fetchProducts leads to
 * onProductsResult, which sends the lottery request answered by onServiceComplete. Picking a type,
 * searching numbers or refreshing sends a ticket checkout answered by onCheckoutComplete. Ticked
 * tickets collect in selectedLotteries; adding them to the cart sends their serial numbers, saves
 * the confirmed ones to the local cart database and then reloads the ticket list. The number
 * search builds input views from the shape of the first ticket, collects the values with their
 * positions, and ranks returned tickets by matching positions.
 */
package com.brivitra.dlbSweep;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brivitra.dlbSweep.adapter.ZodiacListAdapter;
import com.brivitra.dlbSweep.fragment.SelectLotteryFragment;
import com.brivitra.dlbSweep.fragment.event.BuyLotteryEvents;
import com.lannofen.ViewPagerAdapter;
import com.lannofen.DialogCallback;
import com.lannofen.DialogHandle;
import com.lannofen.DialogUtils;
import com.lannofen.LotteryBuyAdapter;
import com.lannofen.LotteryLookup;
import com.lannofen.DBAccessManager;
import com.lannofen.ApiClient;
import com.brivitra.dlbSweep.modal.BuyLottery;
import com.brivitra.dlbSweep.modal.Cart;
import com.brivitra.dlbSweep.modal.CheckoutTickets;
import com.brivitra.dlbSweep.modal.LotteryBuy;
import com.brivitra.dlbSweep.ui.NonSwipeableViewPager;
import com.brivitra.dlbSweep.ui.RecyclerViewEmptySupport;
import com.brivitra.lowvaltranlibrary.CommonHelper;
import com.brivitra.lowvaltranlibrary.GetProductHelper;
import com.brivitra.lowvaltranlibrary.TicketCheckoutHelper;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResult;
import com.brivitra.lowvaltranlibrary.beans.GetProductResult;
import com.brivitra.lowvaltranlibrary.beans.Product;
import com.brivitra.lowvaltranlibrary.common.ConstantList;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.igenius.customcheckbox.CustomCheckBox;

/**
 * Acts as listener for every helper and adapter it creates, so all callbacks land on this one
 * instance and share its fields.
 */
public class BuyLotteriesActivity extends BaseActivity implements CommonHelper.ServiceCompleteListener, TicketCheckoutHelper.TicketCheckoutCompleteListener, BuyLotteryEvents, GetProductHelper.QueryGetProductCompleteListener, LotteryBuyAdapter.OnLotterySelectedListener, View.OnClickListener {
    private Button btnAddToCart, btnRefresh, btnFind, btnClear, btnCancel;
    private RecyclerViewEmptySupport lotteryList;
    private LotteryBuyAdapter lotteryAdapter;
    /**
     * Tickets shown in the list. The adapter holds this same list object, so it is cleared and
     * refilled in place, never reassigned, and notifyDataSetChanged follows each change.
     */
    private List<BuyLottery> lotteries;
    private GetProductHelper productHelper;
    private CommonHelper commonHelper;
    private TicketCheckoutHelper checkoutHelper;
    private ViewPagerAdapter pagerAdapter;
    private NonSwipeableViewPager viewPager;
    /**
     * Parallel to enteredNumbers: entry k holds, as a string, the index in inputViews of the value
     * at entry k of enteredNumbers.
     */
    private List<String> numberPositions = new ArrayList<>();
    private CommonRequest lotteryRequest;
    /**
     * Holds the draw date of the chosen lottery type; saveCartItems writes it to each cart row as
     * its draw date.
     */
    private String selectedLotteryId = "";
    /**
     * Holds the product description found in LotteryLookup for the chosen type; saved as the
     * lottery name of each cart row.
     */
    private String selectedGameId = "";
    /**
     * One entry per pager page, in the sorted order also cached in LotteryLookup.lotteryBuys; the
     * nav buttons use its size to find the last page index.
     */
    private List<LotteryBuy> lotteryBuys;
    /**
     * selectedLotteries holds the tickets the user ticked; cartLotteries holds the subset the
     * server confirmed in the last add-to-cart reply.
     */
    private List<BuyLottery> selectedLotteries, cartLotteries;
    private RelativeLayout rlSelectAll, rlRefresh;
    /**
     * The lottery type whose tickets are listed. It is set in onLotteryTypeSelected and read by
     * every later checkout request and by buildNumberInputs, so those calls need it set first.
     */
    private LotteryBuy selectedBuy;
    private int currentPage = 0;
    private ImageButton leftNav, rightNav;
    /**
     * Reused for the lottery list and every ticket checkout request; each new request replaces the
     * previous one.
     */
    private CommonRequest currentRequest;
    private CommonRequest cartRequest;
    private CommonHelper cartHelper;
    private DBAccessManager cartManager;
    private boolean firstLoad = true;
    /**
     * Values typed or chosen in the number search, filled by findLotteries and cleared once a
     * checkout reply has been handled.
     */
    private ArrayList<String> enteredNumbers = new ArrayList<>();
    private ZodiacListAdapter zodiacAdapter;
    /**
     * Zodiac value chosen in the dialog; an empty or null value means no zodiac value is searched.
     */
    private String selectedBonus;
    /**
     * Search input views in ticket-number order, which is the index recorded in numberPositions,
     * even though the layout draws some of them first.
     */
    private ArrayList<View> inputViews = new ArrayList<>();
    /**
     * Mirrors cbSelectAll; both are updated together wherever the selection changes.
     */
    private boolean allSelected = false;
    private CustomCheckBox cbSelectAll;

    /**
     * Click handler for rlSelectAll: flips the flag, shows it on the checkbox and applies it to
     * every listed ticket.
     */
    private void toggleSelectAll(View v) {
        allSelected = !allSelected;
        cbSelectAll.setChecked(allSelected, true);
        setAllChecked(allSelected);
    }

    /**
     * Sets the flag on every ticket and keeps selectedLotteries in step. Checking adds each ticket
     * at most once, so repeated select-all taps never duplicate entries; unchecking removes each
     * one.
     */
    private void setAllChecked(boolean checked) {
        for (BuyLottery lottery : lotteries) {
            lottery.setChecked(checked);
            if (checked) {
                if (!selectedLotteries.contains(lottery)) {
                    selectedLotteries.add(lottery);
                }
            } else {
                selectedLotteries.remove(lottery);
            }
        }
        // The adapter shares lotteries, so one refresh redraws every changed row.
        lotteryAdapter.notifyDataSetChanged();
    }

    private void initViews() {
        viewPager = findViewById(R.id.vp_lotteries);
        // The helpers are created once with this activity as listener; their replies arrive in
        // onServiceComplete, onProductsResult and onCheckoutComplete.
        commonHelper = new CommonHelper("", this);
        productHelper = new GetProductHelper(BuyLotteriesActivity.this, "");
        checkoutHelper = new TicketCheckoutHelper("", this);
        lotteryList = findViewById(R.id.rv_buy_lottery);
        rlSelectAll = findViewById(R.id.rl_select_all);
        rlRefresh = findViewById(R.id.rl_refresh);
        cbSelectAll = findViewById(R.id.cb_select_all);
        selectedLotteries = new ArrayList<>();
        btnAddToCart = findViewById(R.id.btn_add_to_cart);
        btnRefresh = findViewById(R.id.btn_refresh);
        btnCancel = findViewById(R.id.btn_cancel);
        btnAddToCart.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnRefresh.setOnClickListener(this);
        rlRefresh.setOnClickListener(this);
        cartManager = DBAccessManager.getInstance(this);
        // The checkbox only shows state; taps go to rlSelectAll, which toggles it through
        // toggleSelectAll.
        cbSelectAll.setEnabled(false);
        btnFind = findViewById(R.id.btn_find);
        btnClear = findViewById(R.id.btn_clear);
        btnFind.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        leftNav = findViewById(R.id.left_nav);
        rightNav = findViewById(R.id.right_nav);

        // Moving to another page discards the current selection, so a non-empty selection first
        // asks the user: yes sends it to the cart without changing page, no clears it and steps
        // back.
        leftNav.setOnClickListener(v ->{
            if (!selectedLotteries.isEmpty()){
                DialogUtils.showYesNoDialog(this, "Selected "+selectedLotteries.size() +
                                (selectedLotteries.size() == 1 ? " lottery will discard if you continue. Do you want to add them to cart before you continue?":
                                        " lotteries will discard if you continue. Do you want to add them to cart before you continue?"),
                        handle -> {
                            requestAddToCart();
                        }, handle -> {
                            selectedLotteries.clear();

                            // Steps back one page. On page 0 the index stays 0 and only the left
                            // arrow turns grey; the right arrow turns yellow in both cases because
                            // a later page now exists.
                            int previousPos = viewPager.getCurrentItem();
                            rightNav.setColorFilter(getResources().getColor(R.color.yellow));
                            if (previousPos > 0) {
                                previousPos--;
                            } else if (previousPos == 0) {
                                leftNav.setColorFilter(getResources().getColor(R.color.gray));
                            } else {
                                return;
                            }

                            viewPager.setCurrentItem(previousPos);
                        });
            }else {
                int previousPos = viewPager.getCurrentItem();
                rightNav.setColorFilter(getResources().getColor(R.color.yellow));
                if (previousPos > 0) {
                    previousPos--;
                } else if (previousPos == 0) {
                    leftNav.setColorFilter(getResources().getColor(R.color.gray));
                } else {
                    return;
                }
                viewPager.setCurrentItem(previousPos);
            }
        });

        // Mirrors the left button: yes sends the selection to the cart without moving, no clears
        // it and advances.
        rightNav.setOnClickListener(v -> {
            if (!selectedLotteries.isEmpty()){
                DialogUtils.showYesNoDialog(this, "Selected "+selectedLotteries.size() +
                                (selectedLotteries.size() == 1 ? " lottery will discard if you continue. Do you want to add them to cart before you continue?":
                                        " lotteries will discard if you continue. Do you want to add them to cart before you continue?"),
                        handle -> {
                            requestAddToCart();
                        }, handle -> {
                            selectedLotteries.clear();
                            int nextPos = viewPager.getCurrentItem();
                            // Stops on the last page. Example: with 3 pages, from page 1 it moves
                            // to page 2 and greys the right arrow because 2 equals 3 - 1.
                            if (nextPos >= lotteryBuys.size() - 1) {
                                return;
                            }
                            nextPos++;
                            viewPager.setCurrentItem(nextPos);

                            leftNav.setColorFilter(getResources().getColor(R.color.yellow));
                            if (nextPos == (lotteryBuys.size() - 1)) {
                                rightNav.setColorFilter(getResources().getColor(R.color.gray));
                            }
                        });
            }else {
                int nextPos = viewPager.getCurrentItem();
                // Same bounds as the dialog branch: nothing happens on the last page.
                if (nextPos >= lotteryBuys.size() - 1) {
                    return;
                }
                nextPos++;
                viewPager.setCurrentItem(nextPos);

                leftNav.setColorFilter(getResources().getColor(R.color.yellow));
                if (nextPos == (lotteryBuys.size() - 1)) {
                    rightNav.setColorFilter(getResources().getColor(R.color.gray));
                }
            }
        });

        lotteryBuys = new ArrayList<>();
        lotteries = new ArrayList<>();

        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // Keeps one neighbouring page on each side alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Arrow colours follow the selected page, whether it was reached by the buttons or
                // by setCurrentItem from code; grey marks the end that cannot be passed.
                if (position == lotteryBuys.size() - 1) {
                    rightNav.setColorFilter(getResources().getColor(R.color.gray));
                    leftNav.setColorFilter(getResources().getColor(R.color.yellow));
                }

                if (position == 0) {
                    leftNav.setColorFilter(getResources().getColor(R.color.gray));
                    rightNav.setColorFilter(getResources().getColor(R.color.yellow));
                }

                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The adapter gets the lotteries list object itself and this activity as selection
        // listener, so ticket taps arrive in onLotterySelected.
        lotteryAdapter = new LotteryBuyAdapter(this, lotteries, this);
        lotteryList.setLayoutManager(new LinearLayoutManager(this));
        lotteryList.setAdapter(lotteryAdapter);

        // The product request starts here. Its callback chains the lottery list request in
        // onProductsResult.
        showLoading();
        lotteryRequest = ApiClient.getInstance().buildRequest(this, ConstantList.GET_ALL_PRODUCT_TRAN);
        productHelper.fetchProducts(lotteryRequest, this);
        // Every touch on the root layout is consumed; only ACTION_DOWN also hides the keyboard, so
        // tapping outside an input closes it.
        findViewById(R.id.layout_buy_lotteries).setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() != MotionEvent.ACTION_DOWN)
                return true;

            hideKeyboard();
            return true;
        });

        rlSelectAll.setOnClickListener(this::toggleSelectAll);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_lotteries);
        // FLAG_SECURE keeps the window content out of screenshots and screen recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setupGradientToolbar("Buy Lotteries");

        // initViews starts the first network request and looks up views, so it must run after
        // setContentView.
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The super result is ignored; only the home arrow is handled, and it goes through
        // onBackPressed so a pending selection still gets the discard prompt.
        super.onOptionsItemSelected(item);

        if (item.getItemId() == android.R.id.home){
            onBackPressed();
            return true;
        }

        return false;
    }

    @Override
    public void onProductsResult(GetProductResult result) {
        dismissLoading();

        // The response field decides success, while the message field is compared with E054, which
        // leads to PIN verification; any other failure closes the screen once the dialog is
        // acknowledged.
        if (result.getResponse().equals("Success")) {
            ArrayList<Product> products = result.getProducts();

            // The old list object is emptied before the static field is pointed at the new one, so
            // any holder of the old reference sees it empty.
            LotteryLookup.products.clear();
            LotteryLookup.products = products;

            // The lottery list is requested only after products are cached, because
            // onLotteryTypeSelected later looks products up in LotteryLookup.products.
            showLoading();
            currentRequest = ApiClient.getInstance().buildRequest(this, ConstantList.GET_LOTTERIES_TRAN);
            commonHelper.sendRequestAsync(currentRequest, this);
        } else if (result.getMessage().equals("E054")) {
            DialogUtils.showErrorDialog(this, result.getMessage(), handle -> {
                navigateToPinVerification(handle);
            });
        } else {
            DialogUtils.showOkDialog(this, "Lotteries are not available, please try again later.", handle -> {
                finishOnUnavailable(handle);
            });
        }
    }

    private void finishOnUnavailable(DialogHandle handle) {
        finish();
    }

    private void navigateToPinVerification(DialogHandle p) {
        p.dismiss();

        // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing PinVerificationActivity in
        // the task, and this screen finishes as well.
        Intent intent = new Intent(this, PinVerificationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void navigateToHome(DialogHandle p) {
        // Used when no lottery types come back: this screen finishes and a new home activity
        // starts.
        Intent intent = new Intent(this, DLBHomeActivity.class);
        finish();
        startActivity(intent);
    }

    /**
     * The draw date and game id are kept here because saveCartItems later stamps them onto every
     * cart row. findProduct depends on LotteryLookup.products, which onProductsResult fills.
     */
    @Override
    public void onLotteryTypeSelected(LotteryBuy buy) {
        selectedBuy = buy;

        currentRequest = ApiClient.getInstance().buildRequest(this, ConstantList.TICKET_CHECKOUT);
        currentRequest.setProduct(buy.getProductCode());
        currentRequest.setDate(buy.getDrawdate());
        // Ticket count "5" and refresh status "0" are the same values submitNumberSearch sends;
        // requestCartRemove differs only by refresh status "1".
        currentRequest.setTicketCount("5");
        currentRequest.setRefreshStatus("0");

        selectedLotteryId = buy.getDrawdate();
        // Captured alongside selectedBuy, so all three change together on each pick.
        selectedGameId = LotteryLookup.findProduct(buy.getProductCode()).getDESCRIPTION();

        showLoading();
        // The reply goes to onCheckoutComplete, which replaces the ticket list and rebuilds the
        // search inputs for this type.
        checkoutHelper.checkoutAsync(currentRequest, this);
    }

    @Override
    public void onLotterySelected(BuyLottery lottery, int pos) {
        // Tapping a ticket toggles it; the select-all state is recomputed so it holds exactly when
        // every listed ticket is selected.
        if (lottery == null)
            return;

        if (lottery.isChecked()) {
            lottery.setChecked(false);
            selectedLotteries.remove(lottery);
            // Example: with 4 tickets all selected, unticking one leaves 3 < 4, so the select-all
            // box is cleared.
            if (selectedLotteries.size() < lotteries.size()) {
                allSelected = false;
                cbSelectAll.setChecked(false, true);
            } else allSelected = true;
        } else {
            selectedLotteries.add(lottery);
            lottery.setChecked(true);
            // Example: with 4 tickets and 3 already selected, ticking the fourth makes both sizes
            // 4, so the box is ticked.
            if (selectedLotteries.size() > 0 && selectedLotteries.size() == lotteries.size()) {
                allSelected = true;
                cbSelectAll.setChecked(true, true);
            } else allSelected = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel: {
                onBackPressed();
                break;
            }

            case R.id.btn_clear: {
                clearNumberInputs();
                break;
            }

            case R.id.btn_find: {
                findLotteries();
                break;
            }

            case R.id.btn_add_to_cart: {
                if (!selectedLotteries.isEmpty()) {
                    // The button stays disabled until requestCartRemove or a failed add or save
                    // re-enables it, which stops repeated submissions.
                    btnAddToCart.setEnabled(false);
                    requestAddToCart();
                } else {
                    // acknowledgeDialog does nothing, so this dialog only informs.
                    DialogUtils.showOkDialog(BuyLotteriesActivity.this, "Please choose lotteries first.", this::acknowledgeDialog);
                }
                break;
            }

            case R.id.btn_refresh:
            case R.id.rl_refresh: {
                // Refresh always resets select-all and reloads tickets with refresh status "1".
                // With a pending selection, yes starts the cart add and the reload together;
                // requestAddToCart works from its own copy of the selection, so the reload
                // clearing selectedLotteries does not change what is saved.
                cbSelectAll.setChecked(false, true);
                allSelected = false;
                if (!selectedLotteries.isEmpty()){
                    DialogUtils.showYesNoDialog(this, "Selected "+selectedLotteries.size() +
                                    (selectedLotteries.size() == 1 ? " lottery will discard if you continue. Do you want to add them to cart before you continue?":
                                            " lotteries will discard if you continue. Do you want to add them to cart before you continue?"),
                            handle -> {
                                requestAddToCart();
                                requestCartRemove();
                            }, handle -> {
                                selectedLotteries.clear();
                                requestCartRemove();
                            });
                }else {
                    requestCartRemove();
                }
                break;
            }
        }
    }

    private void findLotteries() {
        // Both lists are rebuilt from the inputs on each search, so values from earlier searches
        // never carry over.
        enteredNumbers.clear();
        numberPositions.clear();

        if (!inputViews.isEmpty()) {
            // position counts every input view, filled or not, so it stays the ticket-number
            // index. Example: with four inputs where only the second holds 12 and the fourth 07,
            // enteredNumbers becomes [12, 07] and numberPositions [1, 3].
            int position = 0;
            for (View view : inputViews) {
                if (view instanceof EditText) {
                    EditText edit = (EditText) view;
                    if (!edit.getText().toString().isEmpty()) {
                        enteredNumbers.add(edit.getText().toString());
                        numberPositions.add(String.valueOf(position));
                    }
                } else if (view instanceof ImageView) {
                    // The zodiac value is added to enteredNumbers with its position in
                    // numberPositions, like the typed values.
                    if (!TextUtils.isEmpty(selectedBonus)) {
                        enteredNumbers.add(selectedBonus);
                        numberPositions.add(String.valueOf(position));
                    }
                }
                position++;
            }
        }
        // The search is sent even with nothing entered; then sortByMatches adds nothing and only
        // the tickets' existing sort order applies.
        submitNumberSearch();
    }

    /**
     * This repeats the request sent by onLotteryTypeSelected for the same selectedBuy, but with
     * refresh status "1". It also re-enables the add-to-cart button.
     */
    private void requestCartRemove() {
        // Uses selectedBuy, so it needs a prior onLotteryTypeSelected; the reply arrives in
        // onCheckoutComplete and replaces the listed tickets.
        currentRequest = ApiClient.getInstance().buildRequest(this, ConstantList.TICKET_CHECKOUT);
        currentRequest.setProduct(selectedBuy.getProductCode());
        currentRequest.setDate(selectedBuy.getDrawdate());
        currentRequest.setTicketCount("5");
        currentRequest.setRefreshStatus("1");

        showLoading();
        btnAddToCart.setEnabled(true);
        checkoutHelper.checkoutAsync(currentRequest, this);

    }

    /**
     * Sends the serial numbers of the selected tickets as a PERMANENT_CHECKOUT_TRAN request and,
     * on a confirmed reply, hands the matching tickets to saveCartItems; failures reset the
     * selection through the dialog callbacks.
     */
    private void requestAddToCart() {
        showLoading();
        cartLotteries = new ArrayList<>();
        // A fresh CommonHelper with an inline callback, so this reply does not reach
        // onServiceComplete, which handles the lottery list.
        cartHelper = new CommonHelper("", this);
        cartRequest = ApiClient.getInstance().buildRequest(this, ConstantList.PERMANENT_CHECKOUT_TRAN);

        List<String> serialList = new ArrayList<>();
        // A copy taken before sending, because selectedLotteries can be cleared, for example by
        // onCheckoutComplete, before this reply arrives.
        List<BuyLottery> pendingLotteries = new ArrayList<>(selectedLotteries);

        for (BuyLottery buyLottery : selectedLotteries) {
            serialList.add(buyLottery.getSerialNumber());
        }

        // serialList is empty only when selectedLotteries is; then state is reset and no request
        // is sent.
        if (serialList.isEmpty()) {
            selectedLotteries.clear();
            cartLotteries.clear();
            cbSelectAll.setChecked(false, true);
            allSelected = false;
            return;
        }

        cartRequest.setCheckoutTickets(serialList);

        cartHelper.sendRequestAsync(cartRequest, commonResult -> {
            dismissLoading();
            // Status is checked first; only a success has its data parsed with Gson into
            // CheckoutTickets.
            if (commonResult.getStatus().equals("Success")) {
                Gson parser = new Gson();
                CheckoutTickets resultTicket = parser.fromJson(
                        commonResult.getData(), CheckoutTickets.class);
                // A null ticket list counts as failure and re-enables the button; an empty list
                // means none of the tickets could be taken, and the screen closes after the
                // dialog.
                if (resultTicket.getCheckoutTickets() != null) {
                    if (resultTicket.getCheckoutTickets().isEmpty()) {
                        DialogUtils.showOkDialog(BuyLotteriesActivity.this, "Lotteries are not available, please try again later.", this::finishActivity);
                    } else {
                        // Only tickets whose serial the server returned go to the cart. Example:
                        // sending serials S1, S2 and S3 and getting back S1 and S3 puts those two
                        // tickets in cartLotteries.
                        for (String item : resultTicket.getCheckoutTickets()) {
                            for (BuyLottery lot : pendingLotteries) {
                                if (lot.getSerialNumber().equals(item)) {
                                    cartLotteries.add(lot);
                                }
                            }
                        }
                        saveCartItems();
                    }
                } else {
                    btnAddToCart.setEnabled(true);
                    DialogUtils.showOkDialog(BuyLotteriesActivity.this, "Add to cart failed", this::clearSelectionOnCancel);
                }
            } else {
                // A non-success status is shown as the message, then clearSelectionAndReset
                // reloads the tickets.
                DialogUtils.showOkDialog(BuyLotteriesActivity.this, commonResult.getStatus(), this::clearSelectionAndReset);
            }
        });
    }


    private void clearSelectionAndReset(DialogHandle dialogHandle) {
        selectedLotteries.clear();
        // cartLotteries is null until requestAddToCart first runs.
        if (cartLotteries != null){
            cartLotteries.clear();
        }
        cbSelectAll.setChecked(false, true);
        allSelected = false;
        requestCartRemove();
    }

    /**
     * Resets selection state without reloading; used after an add whose reply had no ticket list.
     */
    private void clearSelectionOnCancel(DialogHandle dialogHandle) {
        selectedLotteries.clear();
        if (cartLotteries != null){
            cartLotteries.clear();
        }
        cbSelectAll.setChecked(false, true);
        allSelected = false;
    }

    private void acknowledgeDialog(DialogHandle dialogHandle) {
    }

    private void finishActivity(DialogHandle dialogHandle) {
        finish();
    }

    /**
     * Writes one Cart row per confirmed ticket through cartManager, each stamped with the draw
     * date, product description and JSON of selectedBuy captured in onLotteryTypeSelected.
     */
    private void saveCartItems() {
        showLoading();

        // Only the last insert's id is kept, so the outcome shown follows the final row; with no
        // confirmed tickets it stays -1 and the failure dialog appears.
        long cartId = -1;

        for (BuyLottery lottery : cartLotteries) {
            Cart cart = new Cart();
            cart.setSerialNumber(lottery.getSerialNumber());
            // Arrays.toString stores the numbers as text such as [12, 34, A].
            cart.setTicketNumbers(Arrays.toString(lottery.getTicketNumbers()));
            cart.setDrawDate(selectedLotteryId);
            cart.setLotteryName(selectedGameId);
            cart.setTemplate(new Gson().toJson(selectedBuy));
            // Game JSON is stored only when the game carries special-draw numbers.
            if (lottery.getGame() != null && lottery.getGame().getSpecialNumbers() != null) {
                cart.setGame(new Gson().toJson(lottery.getGame()));
            }
            cart.setTimeStamp(lottery.getTimestamp());
            cartId = cartManager.insertCart(cart);
        }

        // Success leads, after the dialog, to requestCartRemove, which reloads the tickets;
        // failure re-enables the button and keeps the current list.
        if (cartId > 0) {
            dismissLoading();
            DialogUtils.showOkDialog(this, "Selected tickets were successfully added to the cart", handle -> {
                onCartAddedConfirm(handle);
            });
        } else {
            btnAddToCart.setEnabled(true);
            dismissLoading();
            showDialog("Failed to add to the cart!");
        }
        // Done in both outcomes, so a later add starts from an empty selection.
        selectedLotteries.clear();
        cartLotteries.clear();
        cbSelectAll.setChecked(false, true);
        allSelected = false;
    }
    private void onCartAddedConfirm(DialogHandle h) {
        requestCartRemove();
    }
    /**
     * Redraws the screen after a new ticket list: the adapter learns the current type, and the
     * search inputs are rebuilt from the first ticket's shape.
     */
    private void refreshLotteryViews() {
        // Calls onResume directly, running the activity's resume logic again outside a lifecycle
        // change.
        onResume();

        lotteryAdapter.setSelectedBuy(selectedBuy);
        lotteryAdapter.notifyDataSetChanged();

        buildNumberInputs();
    }

    @Override
    public void onServiceComplete(CommonResult result) {
        dismissLoading();
        if (result.getStatus().equals("Success")) {
            lotteryBuys.clear();

            // ApiClient.fromJsonList parses the data into LotteryBuy objects, appended after the
            // clear so the field keeps the same list object.
            List<LotteryBuy> cachedLotteries = ApiClient.fromJsonList(result.getData(), LotteryBuy[].class);
            lotteryBuys.addAll(cachedLotteries);

            // Page 0 shows first, so the left arrow starts grey; with a single type both arrows
            // are grey, and with none the colours stay as they are because populatePager shows the
            // unavailable dialog.
            if (lotteryBuys.size() == 1) {
                rightNav.setColorFilter(getResources().getColor(R.color.gray));
                leftNav.setColorFilter(getResources().getColor(R.color.gray));
            } else if (lotteryBuys.size() != 0) {
                leftNav.setColorFilter(getResources().getColor(R.color.gray));
            }

            LotteryLookup.lotteryBuys.clear();
            // Sorting happens before caching and before building the pager, so page order matches
            // LotteryLookup.lotteryBuys.
            Collections.sort(lotteryBuys);
            LotteryLookup.lotteryBuys.addAll(lotteryBuys);
            populatePager();
        } else {

            DialogUtils.showOkDialog(this, "Lotteries are not available, please try again later.", new DialogCallback() {
                @Override
                public void onAction(DialogHandle p) {
                    finish();
                }
            });
        }
    }

    /**
     * Does nothing; passed as the callback where no follow-up action is needed.
     */
    public static void dismissDialog(DialogHandle dialogHandle) {

    }

    /**
     * Adds one SelectLotteryFragment per lottery type in list order, so page k shows lotteryBuys
     * entry k; an empty list instead offers a way back to the home screen.
     */
    private void populatePager() {
        for (LotteryBuy buy : lotteryBuys) {
            Fragment frag = SelectLotteryFragment.newInstance(buy);
            pagerAdapter.addFragment(frag);
        }

        if (lotteryBuys.isEmpty()) {
            DialogUtils.showOkDialog(this, "Lotteries are not available, please try again later.", handle -> navigateToHome(handle));
        }
        pagerAdapter.notifyDataSetChanged();

    }

    private void submitNumberSearch() {
        currentRequest = ApiClient.getInstance().buildRequest(this, ConstantList.TICKET_CHECKOUT);
        currentRequest.setProduct(selectedBuy.getProductCode());
        currentRequest.setDate(selectedBuy.getDrawdate());
        currentRequest.setTicketCount("5");
        currentRequest.setRefreshStatus("0");

        // The values are joined with commas: Arrays.toString gives [12, 07], and removing the
        // brackets and all whitespace leaves 12,07. An empty list gives an empty string, and
        // whitespace inside a value is removed too.
        currentRequest.setLuckyNumbers(Arrays.toString(enteredNumbers.toArray(new String[0])).replace("[", "")
                .replace("]", "").replaceAll("\\s+", ""));

        showLoading();
        // The reply goes to onCheckoutComplete, which ranks the tickets with the same
        // enteredNumbers and numberPositions.
        checkoutHelper.checkoutAsync(currentRequest, this);
    }

    @Override
    public void onCheckoutComplete(CommonResult result) {
        dismissLoading();
        if (result.getStatus().equals("Success")) {
            lotteries.clear();
            // The old selection refers to tickets no longer listed, so it is dropped with them.
            selectedLotteries.clear();

            List<BuyLottery> cachedLotteries = ApiClient.fromJsonList(result.getData(), BuyLottery[].class);
            lotteries.addAll(cachedLotteries);

            // toArray returns Object[]; copyOf with String[].class yields typed arrays that stay
            // parallel.
            String[] enteredNum = Arrays.copyOf(enteredNumbers.toArray(), enteredNumbers.size(), String[].class);
            String[] innerPos = Arrays.copyOf(numberPositions.toArray(), numberPositions.size(), String[].class);

            // Ranking needs the entered values, so it runs before they are cleared below; a later
            // reload then ranks with no values.
            sortByMatches(lotteries, enteredNum, innerPos);

            refreshLotteryViews();
            enteredNumbers.clear();
            numberPositions.clear();
            rlRefresh.setVisibility(!lotteries.isEmpty()?View.VISIBLE:View.INVISIBLE);
        } else {
            // On failure the list empties and the status text is shown; selectedBuy and the pager
            // stay as they are.
            lotteries.clear();
            enteredNumbers.clear();
            numberPositions.clear();

            lotteryAdapter.notifyDataSetChanged();

            DialogUtils.showErrorDialog(this, result.getStatus(), BuyLotteriesActivity::dismissDialog);
        }
    }

    // Each entered value that misses its position pushes the lottery down by a power of ten,
    // so lotteries matching the earlier positions come first.
    public static void sortByMatches(List<BuyLottery> list, String[] enteredNumbers, String[] positions) {
        // length starts at the number of entered values and drops by one per value, so earlier
        // values carry bigger penalties. Example with two values: a miss on the first adds 100, a
        // miss on the second adds 10, a hit adds its index (0 or 1). A ticket hitting both scores
        // 1, only the first 10, only the second 101, neither 110, which is also their order after
        // sorting. Scores add to each ticket's existing sort order.
        int length = positions.length;
        for (int i = 0; i < positions.length; i++) {
            for (BuyLottery lottery : list) {
                // Each position must parse as an int that indexes every ticket's number array;
                // values are compared as exact strings, so 7 does not match 07.
                lottery.setSortOrder(lottery.getTicketNumbers()[Integer.parseInt(positions[i])].equals(enteredNumbers[i])
                        ? lottery.getSortOrder() + i
                        : lottery.getSortOrder() + (int) Math.pow(10.0, length));
            }
            length--;
        }
        // Subtracting sort orders orders the list ascending, lowest score first.
        Collections.sort(list, new Comparator<BuyLottery>() {
            @Override
            public int compare(BuyLottery o1, BuyLottery o2) {
                return o1.getSortOrder() - o2.getSortOrder();
            }

            @Override
            public boolean equals(Object o) {
                return false;
            }
        });
        // Prints each ticket and its score to standard output.
        for (BuyLottery lottery : list) {
            System.out.print(Arrays.toString(lottery.getTicketNumbers()));
            System.out.println(" Sort Order: " + lottery.getSortOrder());
        }
    }

    /**
     * Follows the InputFilter contract: returning null accepts the inserted text unchanged,
     * returning an empty string rejects it. One character that is neither a letter nor a space
     * rejects the whole insertion, so pasting A1 inserts nothing.
     */
    private static CharSequence filterLetters(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            if (!Character.isLetter(source.charAt(i)) && !Character.isSpaceChar(source.charAt(i)))
                return "";
        }
        return null;
    }

    /**
     * Empties every search input and the pending search values; the zodiac choice is cleared and
     * its image returns to the plain bonus bubble. No request is sent, so the listed tickets keep
     * their ranking.
     */
    private void clearNumberInputs() {
        enteredNumbers.clear();
        numberPositions.clear();

        if (!inputViews.isEmpty()) {
            for (View view : inputViews) {
                if (view instanceof EditText) {
                    EditText edit = (EditText) view;

                    if (!edit.getText().toString().isEmpty()) {
                        edit.setText("");
                    }
                } else if (view instanceof ImageView) {
                    selectedBonus = "";
                    view.setBackground(getResources().getDrawable(R.drawable.background_bonus_bubble));
                }
            }
        }
    }

    /**
     * Builds one input per number of the first listed ticket, taking its shape for all tickets: a
     * value starting with a digit gets a two-digit numeric field, a longer value starting with a
     * letter gets a zodiac picker image, and a single letter gets a one-letter field.
     */
    private void buildNumberInputs() {
        // Cleared first so positions recorded by findLotteries always refer to the current inputs.
        inputViews.clear();

        // With no tickets the old inputs stay on screen but inputViews is empty, so a search sends
        // no values.
        if (!lotteries.isEmpty() && lotteries != null) {

            List<String> selectedNumbers = Arrays.asList(lotteries.get(0).getTicketNumbers());
            LinearLayout layout = findViewById(R.id.layoutNumbers);
            RelativeLayout[] childLayout = new RelativeLayout[selectedNumbers.size()];

            layout.removeAllViews();

            int inputSize = selectedNumbers.size();
            int minSize = getResources().getDimensionPixelSize(R.dimen._28sdp);
            int maxSize = getResources().getDimensionPixelSize(R.dimen._34sdp);
            int minSize2 = getResources().getDimensionPixelSize(R.dimen._24sdp);
            int maxSize2 = getResources().getDimensionPixelSize(R.dimen._30sdp);
            int fontSize = getResources().getDimensionPixelSize(R.dimen._4ssp) ;
            int margin = getResources().getDimensionPixelSize(R.dimen._2sdp);
            LotteryLookup.dpToPx(this, 5);

            LinearLayout.LayoutParams layoutParamsEng = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Zero width with weight 1 gives every cell an equal share of the row, and each input
            // is centered in its cell.
            layoutParamsEng.width = 0;
            layoutParamsEng.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParamsEng.gravity = Gravity.CENTER;
            layoutParamsEng.weight = 1f;

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

            for (int i = 0; i < inputSize; i++) {
                childLayout[i] = new RelativeLayout(this);

                if (childLayout[i] != null) {
                    childLayout[i].setLayoutParams(layoutParamsEng);
                } else {
                    continue;
                }

                if (Character.isDigit(selectedNumbers.get(i).charAt(0))) {
                    EditText edit = new EditText(this);


                    edit.setWidth(minSize);
                    edit.setHeight(maxSize);
                    edit.setGravity(Gravity.END);
                    edit.setEllipsize(TextUtils.TruncateAt.END);
                    edit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                    edit.setTextDirection(View.TEXT_DIRECTION_LTR);

                    // A View keeps one OnKeyListener, so the later setOnKeyListener call replaces
                    // this one; both handlers run findLotteries on Enter.
                    edit.setOnKeyListener((v, keyCode, event) -> onDigitKey(v, keyCode, event));
                    edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                    // The later setTextSize(12) call overrides this size.
                    edit.setTextSize(fontSize);
                    edit.setGravity(Gravity.CENTER);
                    edit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    edit.setOnKeyListener((v, keyCode, event) -> onNumberKey(v, keyCode, event));
                    edit.setTextColor(getResources().getColor(R.color.black));
                    edit.setLayoutParams(layoutParams);

                    // Only when the type's bonus flag is YES is the bonus position, counted from
                    // 1, compared with the zero-based index; otherwise 0 - 1 = -1 matches no
                    // index. Example: bonus position 3 styles input 2 as the bonus and moves its
                    // cell to the front of the row.
                    if (Integer.parseInt(selectedBuy.getBonusNumber().equals("YES") ? selectedBuy.getBonusNumberPos() : "0") - 1 == i) {
                        edit.setBackground(ContextCompat.getDrawable(edit.getContext(), R.drawable.background_bonus_bubble));
                        edit.setTag("bonus");
                        edit.setTextSize(12);
                        edit.setTypeface(null, Typeface.BOLD);

                        childLayout[i].addView(edit);
                        // The cell is drawn first, but the input's inputViews index stays its
                        // ticket index.
                        layout.addView(childLayout[i], 0);
                        inputViews.add(edit);

                        layout.invalidate();
                    } else {
                        edit.setTag(i);
                        edit.setBackground(getResources().getDrawable(R.drawable.background_normal_bubble));
                        edit.setTextSize(12);
                        edit.setTypeface(null, Typeface.BOLD);

                        childLayout[i].addView(edit);
                        inputViews.add(edit);
                        layout.addView(childLayout[i]);
                    }
                } else if (Character.isLetter(selectedNumbers.get(i).charAt(0))) {
                    // Letter values longer than one character get a zodiac picker instead of a
                    // text field; its value is taken from selectedBonus.
                    if (selectedNumbers.get(i).length() > 1) {
                        ImageView image = new ImageView(this);
                        image.setTag(i);
                        image.setColorFilter(getResources().getColor(R.color.colorPrimary));
                        image.setBackground(getResources().getDrawable(R.drawable.background_bonus_bubble));
                        image.setLayoutParams(new RelativeLayout.LayoutParams(layoutParams));
                        image.getLayoutParams().height = maxSize2;
                        image.getLayoutParams().width = minSize2;

                        image.setOnClickListener(view -> showZodiacDialog(image));


                        childLayout[i].addView(image);
                        // Cells inserted at index 0 land in front of earlier ones, so two
                        // front-placed cells appear in reverse ticket order.
                        layout.addView(childLayout[i], 0);
                        inputViews.add(image);
                    } else {
                        EditText edit = new EditText(this);

                        edit.setWidth(minSize);
                        edit.setHeight(maxSize);
                        edit.setTextSize(fontSize);
                        edit.setTypeface(Typeface.DEFAULT_BOLD);
                        edit.setGravity(Gravity.RIGHT);
                        edit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                        edit.setEllipsize(TextUtils.TruncateAt.END);
                        edit.setTextDirection(View.TEXT_DIRECTION_LTR);
                        // filterLetters accepts only letters and spaces, and the length filter
                        // allows one character.
                        edit.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) ->
                                filterLetters(source, start, end, dest, dstart, dend), new InputFilter.LengthFilter(1)});

                        edit.setOnKeyListener((v, keyCode, event) -> onEnglishKey(v, keyCode, event));
                        edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                        edit.setTag("english");
                        edit.setGravity(Gravity.CENTER);
                        edit.setTextColor(getResources().getColor(R.color.black));
                        edit.setBackground(getResources().getDrawable(R.drawable.background_en_letter_bubble));
                        edit.setLayoutParams(layoutParams);
                        edit.setTextSize(12);
                        edit.setTypeface(null, Typeface.BOLD);

                        childLayout[i].addView(edit);
                        layout.addView(childLayout[i], 0);
                        inputViews.add(edit);
                    }
                    layout.invalidate();
                }
            }
        }
    }

    /**
     * Enter on key down starts the search and is consumed; every other key returns false so the
     * field handles it normally.
     */
    private boolean onEnglishKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                findLotteries();
                return true;
            }
        }
        return false;
    }

    /**
     * Same behaviour as onEnglishKey, for the numeric fields.
     */
    private boolean onNumberKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                findLotteries();
                return true;
            }
        }
        return false;
    }

    /**
     * Registered first on numeric fields, then replaced there by onNumberKey.
     */
    private boolean onDigitKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                findLotteries();
                return true;
            }
        }
        return false;
    }

    /**
     * The list adapter reports the chosen drawable and value through applyZodiac, which needs this
     * dialog to dismiss it, so the dialog is created before the adapter.
     */
    private void showZodiacDialog(ImageView imageView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_zodiacs, null);
        builder.setView(view);
        builder.setTitle("Zodiac List");

        AlertDialog dialog = builder.create();

        RecyclerView rvZodiacs = view.findViewById(R.id.rv_zodiacs);
        rvZodiacs.setLayoutManager(new LinearLayoutManager(this));
        rvZodiacs.setAdapter(zodiacAdapter = new ZodiacListAdapter((resId, item) -> applyZodiac(imageView, dialog, resId, item)));

        dialog.show();
    }

    /**
     * The picker shows the chosen drawable, and the value is kept in selectedBonus for the next
     * findLotteries.
     */
    private void applyZodiac(ImageView imageView, AlertDialog alertDialog, int resId, String item) {
        imageView.setBackground(getResources().getDrawable(resId));
        selectedBonus = item;
        alertDialog.dismiss();
    }

    /**
     * Leaving discards the selection, so a non-empty selection asks first: yes starts the cart add
     * and stays on the screen, no clears it and closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (selectedLotteries.size() != 0){
            DialogUtils.showYesNoDialog(BuyLotteriesActivity.this, "Selected "+selectedLotteries.size() +
                            (selectedLotteries.size() == 1 ? " lottery will discard if you continue. Do you want to add them to cart before you continue?":
                                    " lotteries will discard if you continue. Do you want to add them to cart before you continue?"),
                    handle -> {
                        requestAddToCart();
                    }, handle -> {
                        selectedLotteries.clear();
                        finish();
                    });
        }else finish();
    }
}
