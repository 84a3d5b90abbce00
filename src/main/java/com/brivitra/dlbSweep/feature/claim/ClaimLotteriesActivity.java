/*
 * Runs the lottery-picking screen for a claim. The Claim passed in the launching intent fixes an
 * amount to spend, and the user picks tickets worth up to that amount into the local cart before
 * confirming in CartClaimActivity. Loading is a chain of requests: products first, then the
 * lottery list that fills a ViewPager with SelectLotteryFragment pages, then, once a lottery is
 * opened, a checkout request whose ticket list fills the RecyclerView and the number bubbles used
 * to search it. Chosen tickets go to a permanent checkout request, and the serials it returns are
 * written as cart claims through DBAccessManager. The stored cart claim count times
 * ClaimConstants.TICKET_PRICE is subtracted from totalAmount to find what is left.
 */
package com.brivitra.dlbSweep.feature.claim;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lannofen.ApiClient;
import com.lannofen.ClaimConstants;
import com.lannofen.DBAccessManager;
import com.lannofen.DialogCallback;
import com.lannofen.DialogHandle;
import com.lannofen.DialogUtils;
import com.lannofen.LotteryBuyAdapter;
import com.lannofen.LotteryLookup;
import com.lannofen.ViewPagerAdapter;
import com.brivitra.dlbSweep.BaseActivity;
import com.brivitra.dlbSweep.DLBHomeActivity;
import com.brivitra.dlbSweep.R;
import com.brivitra.dlbSweep.adapter.ZodiacListAdapter;
import com.brivitra.dlbSweep.fragment.SelectLotteryFragment;
import com.brivitra.dlbSweep.fragment.event.BuyLotteryEvents;
import com.brivitra.dlbSweep.modal.BuyLottery;
import com.brivitra.dlbSweep.modal.Cart;
import com.brivitra.dlbSweep.modal.CheckoutTickets;
import com.brivitra.dlbSweep.modal.Claim;
import com.brivitra.dlbSweep.modal.LotteryBuy;
import com.brivitra.dlbSweep.ui.NonSwipeableViewPager;
import com.brivitra.dlbSweep.ui.RecyclerViewEmptySupport;
import com.brivitra.lowvaltranlibrary.CommonHelper;
import com.brivitra.lowvaltranlibrary.GetProductHelper;
import com.brivitra.lowvaltranlibrary.LotteryClaimHelper;
import com.brivitra.lowvaltranlibrary.TicketCheckoutHelper;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResult;
import com.brivitra.lowvaltranlibrary.beans.GetProductResult;
import com.brivitra.lowvaltranlibrary.beans.Product;
import com.brivitra.lowvaltranlibrary.common.ConstantList;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.igenius.customcheckbox.CustomCheckBox;

public class ClaimLotteriesActivity extends BaseActivity
        implements CommonHelper.ServiceCompleteListener, TicketCheckoutHelper.TicketCheckoutCompleteListener,
        BuyLotteryEvents, GetProductHelper.QueryGetProductCompleteListener,
        LotteryBuyAdapter.OnLotterySelectedListener, View.OnClickListener, LotteryClaimHelper.ServiceCompleteListener {


    /**
     * Pager with one SelectLotteryFragment page for each entry of availableLotteries, added by
     * populatePager in that list's order.
     */
    public NonSwipeableViewPager viewPager;
    public RecyclerViewEmptySupport rvBuyLottery;
    /**
     * Tickets of the opened lottery, parsed from the last successful checkout reply. The adapter
     * was built with this same list object, so it is cleared and refilled rather than replaced.
     */
    public List<BuyLottery> allLotteries;
    public LotteryBuyAdapter lotteryAdapter;
    /**
     * Tickets the user has ticked but not yet sent to the cart. Its size times TICKET_PRICE is the
     * amount held against remainingAmount, and most navigation and refresh paths clear it.
     */
    public List<BuyLottery> selectedLotteries;
    public Button btnAddToCart, btnRefresh, btnCancel, btnFind, btnClear, btnConfirm;
    public TextView tvLotteryPrice;
    /**
     * Parallel to enteredNumbers. Entry k holds, as a string, the position in numberViews of the
     * bubble that produced entry k of enteredNumbers, and sortLotteries uses it as an index into
     * each ticket's numbers.
     */
    public List<String> selectedIndexes = new ArrayList<>();
    /**
     * Lotteries offered for claiming, sorted by their natural order in onServiceComplete. Its size
     * decides when the navigation arrows turn gray.
     */
    public List<LotteryBuy> availableLotteries;
    public String selectedLotteryId = "";
    public String selectedDrawId = "";
    public int currentPage = 0;
    public boolean isFirstLoad = true;
    public CommonHelper commonHelper;
    public GetProductHelper productHelper;
    public CommonRequest lotteriesRequest, ticketRequest;
    public ViewPagerAdapter pagerAdapter;
    public CommonHelper cartHelper;
    public CommonRequest checkoutRequest;
    public ImageButton leftNav, rightNav;
    public DBAccessManager cartManager;
    public TicketCheckoutHelper checkoutHelper;
    /**
     * Search values read from the bubbles by collectEnteredNumbers. They are cleared again once a
     * checkout reply has been handled.
     */
    public ArrayList<String> enteredNumbers = new ArrayList<>();
    public ZodiacListAdapter zodiacAdapter;
    public String selectedZodiac;
    /**
     * Besides the product code and draw date, this lottery's bonus settings decide which bubble
     * buildNumberBubbles marks as the bonus box.
     */
    public LotteryBuy currentBuy;
    /**
     * Holds one view per ticket-number entry, appended in the ticket's own number order even
     * though some are shown at the start of the row. A view's position here therefore matches the
     * index into getTicketNumbers.
     */
    public ArrayList<View> numberViews = new ArrayList<>();
    public CustomCheckBox cbSelectAll;
    public RelativeLayout rlSelectAll, rlRefresh;

    public Claim claim;
    /**
     * Amount still open for new selections. It is recomputed from the stored cart claim count
     * after a cart add and on return from the cart screen.
     */
    public double remainingAmount = 0;
    public double totalAmount = 0.0;
    /**
     * Value of the current selection, recomputed in onLotterySelected as the selected count times
     * TICKET_PRICE rather than accumulated.
     */
    public double selectedAmount = 0;
    public boolean hasPendingClaim = false;
    /**
     * isClaimable and hasFixedAmount are copied from the claim. amountWarningShown makes
     * onLotterySelected alternate, on over-limit taps, between showing the dialog and refusing
     * silently.
     */
    public boolean isClaimable, hasFixedAmount, amountWarningShown = false;
    /**
     * Selected tickets whose serials the permanent checkout reply returned. addLotteriesToCart
     * writes exactly these to the cart, so onCartCheckoutResult must fill this list first.
     */
    public List<BuyLottery> claimedLotteries;

    // ================= INITIALIZATION =================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim_lottery);
        setupGradientToolbar("Buy Lotteries");
        initViews();
    }

    /**
     * Binds views and listeners, reads the claim amount and starts the load chain. It runs once
     * from onCreate, so the adapters and lists created here live as long as the activity.
     */
    public final void initViews() {

        viewPager = findViewById(R.id.vp_lotteries);
        commonHelper = new CommonHelper("", this);
        productHelper = new GetProductHelper(this, "");
        checkoutHelper = new TicketCheckoutHelper("", this);

        rvBuyLottery = findViewById(R.id.rv_buy_lottery);
        selectedLotteries = new ArrayList<>();

        btnAddToCart = findViewById(R.id.btn_add_to_cart);
        btnRefresh = findViewById(R.id.btn_refresh);
        btnCancel = findViewById(R.id.btn_cancel);
        tvLotteryPrice = findViewById(R.id.tvLotteryPrice);
        rlSelectAll = findViewById(R.id.rl_select_all);
        rlRefresh = findViewById(R.id.rl_refresh);
        cbSelectAll = findViewById(R.id.cb_select_all);

        btnAddToCart.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnRefresh.setOnClickListener(this);
        cartManager = DBAccessManager.getInstance(this);

        cbSelectAll.setEnabled(false);
        rlRefresh.setOnClickListener(this);

        // Every opening empties the stored cart claims. The count from countCartClaims therefore
        // starts at zero, and remainingAmount starts at the full totalAmount.
        cartManager.deleteAllCartClaims();

        btnFind = findViewById(R.id.btn_find);
        btnClear = findViewById(R.id.btn_clear);

        btnFind.setOnClickListener(this);
        btnClear.setOnClickListener(this);

        /** PAGINATION NAVIGATION*/
        leftNav = findViewById(R.id.left_nav);
        rightNav = findViewById(R.id.right_nav);

        Intent resultIntent = getIntent();
        // If the extra is missing or is not a Claim, the exception is swallowed and the amounts
        // stay 0. The label then keeps its layout text, and every tap in onLotterySelected takes
        // the over-limit branch.
        try {
            claim = (Claim) resultIntent.getSerializableExtra(ClaimConstants.EXTRA_CLAIM);
            isClaimable = claim.isMultipleSelected();
            hasFixedAmount = claim.hasCASA();
            totalAmount = claim.getTotalAmount();
            remainingAmount = totalAmount;
            // The pattern groups thousands and drops decimals, so 12500.0 is shown as LKR 12,500.
            DecimalFormat formatter = new DecimalFormat("#,##0");
            tvLotteryPrice.setText(String.format("LKR %s", formatter.format(remainingAmount)));
        } catch (Exception e) {

        }

        leftNav.setOnClickListener(view -> onLeftNavClick(view));
        rightNav.setOnClickListener(view -> onRightNavClick(view));

        availableLotteries = new ArrayList<>();
        allLotteries = new ArrayList<>();

        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(1);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // Only the first and last pages recolor the arrows; middle pages leave them as the
                // last tap set them. currentPage mirrors the pager position.
                if (position == availableLotteries.size() - 1) {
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

        lotteryAdapter = new LotteryBuyAdapter(this, allLotteries, this);
        rvBuyLottery.setLayoutManager(new LinearLayoutManager(this));
        rvBuyLottery.setAdapter(lotteryAdapter);

        // Initiate get products
        showLoading();
        // Loading starts with the product list. onProductsResult then fills LotteryLookup.products
        // and sends the next request.
        lotteriesRequest = ApiClient.getInstance().buildRequest(this, ConstantList.GET_ALL_PRODUCT_TRAN);
        productHelper.fetchProducts(lotteriesRequest, this);

        // Returning true consumes every touch event that reaches this layout. The keyboard is
        // hidden on the down event.
        findViewById(R.id.layout_buy_lotteries).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideKeyboard();
                }
                return true;
            }
        });

        // Each tap flips allSelected and applies the new value to every loaded ticket.
        rlSelectAll.setOnClickListener(view -> onSelectAllToggled(view));

        btnConfirm = findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(view -> onConfirmClick(view));
    }

    // ================= NAVIGATION =================

    private void onLeftNavClick(View view) {

        // A pending selection does not move with the page. The dialog either sends it to the cart
        // and stays on this page, or discards it and moves back.
        if (selectedLotteries.size() != 0) {

            String msg;

            if (selectedLotteries.size() == 1) {

                msg = "Selected " + selectedLotteries.size()
                        + " lottery will discard if you continue."
                        + " Do you want to add them to cart before you continue?";
            } else {

                msg = "Selected " + selectedLotteries.size()
                        + " lotteries will discard if you continue."
                        + " Do you want to add them to cart before you continue?";
            }

            DialogUtils.showYesNoDialog(
                    this,
                    msg,
                    p -> addSelectedToCartConfirmed(p),
                    p -> goToPreviousPageAfterClear(p)
            );

        } else {

            int current = viewPager.getCurrentItem();
            rightNav.setColorFilter(getResources().getColor(R.color.yellow));

            // At page 0 the left arrow only turns gray, and the pager is set to the page it is
            // already on. A negative position returns without moving.
            if (current > 0) {
                current--;
            } else if (current == 0) {
                leftNav.setColorFilter(getResources().getColor(R.color.gray));
            } else {
                return;
            }

            viewPager.setCurrentItem(current);
        }
    }

    /**
     * Yes-branch of the left-arrow dialog. The page does not change, so the user taps the arrow
     * again after the cart add.
     */
    private void addSelectedToCartConfirmed(DialogHandle p) {
        addSelectedToCart();
    }

    private void onRightNavClick(View view) {

        if (selectedLotteries.size() != 0) {

            String msg;

            if (selectedLotteries.size() == 1) {

                msg = "Selected " + selectedLotteries.size()
                        + " lottery will discard if you continue."
                        + " Do you want to add them to cart before you continue?";

            } else {

                msg = "Selected " + selectedLotteries.size()
                        + " lotteries will discard if you continue."
                        + " Do you want to add them to cart before you continue?";
            }

            // Same choice as on the left arrow: yes sends the selection to the cart and stays, no
            // clears it and advances.
            DialogUtils.showYesNoDialog(
                    this,
                    msg,
                    new DialogCallback() {
                        @Override
                        public void onAction(DialogHandle handle) {
                            addSelectedToCart();
                        }
                    },
                    p -> goToNextPage(p)
            );

        } else {

            // next can equal the page count only for a tap on the last page; on page 2 of three
            // pages, next is 3. ViewPager keeps the index within its pages, and that tap turns the
            // right arrow gray.
            int next = viewPager.getCurrentItem() + 1;
            viewPager.setCurrentItem(next);

            leftNav.setColorFilter(getResources().getColor(R.color.yellow));

            if (next == availableLotteries.size()) {
                rightNav.setColorFilter(getResources().getColor(R.color.gray));
            }
        }
    }

    /**
     * No-branch of the left-arrow dialog. It drops the selection list, then moves back by the same
     * rules as a tap with nothing selected.
     */
    private void goToPreviousPageAfterClear(DialogHandle handle) {

        selectedLotteries.clear();

        int current = viewPager.getCurrentItem();
        rightNav.setColorFilter(getResources().getColor(R.color.yellow));

        if (current > 0) {
            current--;
        } else if (current == 0) {
            leftNav.setColorFilter(getResources().getColor(R.color.gray));
        } else {
            return;
        }

        viewPager.setCurrentItem(current);
    }

    /**
     * No-branch of the right-arrow dialog. It drops the selection list and advances by the same
     * arrow rules as a tap with nothing selected.
     */
    private void goToNextPage(DialogHandle handle) {

        selectedLotteries.clear();

        int next = viewPager.getCurrentItem() + 1;
        viewPager.setCurrentItem(next);

        leftNav.setColorFilter(getResources().getColor(R.color.yellow));

        if (next == availableLotteries.size()) {
            rightNav.setColorFilter(getResources().getColor(R.color.gray));
        }
    }

    // ================= LOT SELECTION =================

    @Override
    public void onLotterySelected(BuyLottery buyLottery, int position) {

        // Called for a tap on a row. A row already checked is unticked and removed; any other row
        // is added only while the amount already selected stays below remainingAmount.
        if (buyLottery == null) return;

        selectedAmount = (selectedLotteries.size()) * ClaimConstants.TICKET_PRICE;

        // Handle deselection
        if (buyLottery.isChecked()) {
            buyLottery.setChecked(false);
            selectedLotteries.remove(buyLottery);

            if (selectedLotteries.size() < allLotteries.size()) {
                allSelected = false;
                cbSelectAll.setChecked(allSelected, true);
            } else {
                allSelected = true;
            }

        } else {

            // The limit test counts only the tickets selected before this one. With
            // remainingAmount equal to three ticket prices, taps one to three see 0, 1 and 2
            // prices and are added; the fourth sees 3 prices and is refused.
            selectedAmount = (selectedLotteries.size()) * ClaimConstants.TICKET_PRICE;

            if (selectedAmount >= remainingAmount) {

                // The first refused tap shows the dialog, and acknowledging it sets
                // amountWarningShown. The next refused tap adds nothing and clears the flag, so
                // the dialog shows again on the tap after that.
                if (!amountWarningShown) {

                    DialogUtils.showOkDialog(
                            this,
                            "You have exceed your claiming amount.",
                            p -> deselectLotteryConfirmed(buyLottery, p)
                    );

                    return;
                }

                amountWarningShown = false;

            } else {

                selectedLotteries.add(buyLottery);
                buyLottery.setChecked(true);

                // Tick "select all" when every lottery is selected
                if (selectedLotteries.size() > 0 && selectedLotteries.size() == allLotteries.size()) {
                    allSelected = true;
                    cbSelectAll.setChecked(allSelected, true);
                } else {
                    allSelected = false;
                }
            }
        }

        // The label shows what would remain after this selection. The stored remainingAmount
        // changes only when tickets reach the cart.
        selectedAmount = (selectedLotteries.size()) * ClaimConstants.TICKET_PRICE;
        DecimalFormat formatter = new DecimalFormat("#,##0");
        tvLotteryPrice.setText(String.format("LKR %s", formatter.format(remainingAmount - selectedAmount)));
    }

    /**
     * OK-handler of the over-limit dialog. The tapped lottery was never added in that branch, so
     * the remove and setChecked(false) just keep the list and the row state in agreement before
     * the adapter redraws.
     */
    private void deselectLotteryConfirmed(BuyLottery buyLottery, DialogHandle p) {

        selectedLotteries.remove(buyLottery);

        buyLottery.setChecked(false);
        lotteryAdapter.notifyDataSetChanged();

        amountWarningShown = true;
    }

    // ================= BUY ACTION =================

    @Override
    public void onLotteryTypeSelected(LotteryBuy buy) {

        // The draw date goes into selectedLotteryId and the looked-up lottery name into
        // selectedDrawId. addLotteriesToCart stores both on each cart claim as they are.
        currentBuy = buy;

        // The reply arrives in onCheckoutComplete, which replaces allLotteries with the returned
        // tickets and rebuilds the number bubbles. The ticket count and refresh status are sent as
        // fixed strings.
        ticketRequest = ApiClient.getInstance().buildRequest(this, ConstantList.TICKET_CHECKOUT);
        ticketRequest.setProduct(buy.getProductCode());
        ticketRequest.setDate(buy.getDrawdate());
        ticketRequest.setTicketCount("5");
        ticketRequest.setRefreshStatus("0");

        selectedLotteryId = buy.getDrawdate();
        selectedDrawId = LotteryLookup.findProduct(buy.getProductCode()).getDESCRIPTION();

        showLoading();
        checkoutHelper.checkoutAsync(ticketRequest, this);
    }

    // ================= NUMBER COLLECTION =================

    public final void collectEnteredNumbers() {

        // Both lists are rebuilt from scratch, so they stay the same length and in step.
        enteredNumbers.clear();
        selectedIndexes.clear();

        if (!numberViews.isEmpty()) {

            int selectedPos = 0;

            // For bubbles [EditText "12", empty EditText, ImageView with a zodiac chosen],
            // enteredNumbers becomes ["12", zodiac name] and selectedIndexes ["0", "2"]. An empty
            // box adds nothing but still advances selectedPos.
            for (View view : numberViews) {

                if (view instanceof EditText) {

                    EditText et = (EditText) view;

                    if (!et.getText().toString().isEmpty()) {
                        enteredNumbers.add(et.getText().toString());
                        selectedIndexes.add(String.valueOf(selectedPos));
                    }

                } else if (view instanceof ImageView && selectedZodiac != null) {

                    // A chosen zodiac is added to enteredNumbers with its position in
                    // selectedIndexes.
                    enteredNumbers.add(selectedZodiac);
                    selectedIndexes.add(String.valueOf(selectedPos));
                }

                selectedPos++;
            }
        }

        // The search is sent even when nothing was entered. In that case the lucky numbers are an
        // empty string and the reply is ordered only by each ticket's existing sort order.
        requestFindLotteries();
    }

    // ================= REQUEST FIND =================

    public final void requestFindLotteries() {

        ticketRequest = ApiClient.getInstance().buildRequest(this, ConstantList.TICKET_CHECKOUT);
        // currentBuy is set by onLotteryTypeSelected. This method, submitClaim and
        // buildNumberBubbles all dereference it, so they depend on a lottery having been opened
        // first.
        ticketRequest.setProduct(currentBuy.getProductCode());
        ticketRequest.setDate(currentBuy.getDrawdate());
        ticketRequest.setTicketCount("5");
        ticketRequest.setRefreshStatus("0");

        // Joins the entries with commas and no spaces: ["12", "5"] becomes "[12, 5]" and then
        // "12,5". The whitespace removal also strips any spaces inside an entry.
        String luckyNumbers = Arrays.toString(enteredNumbers.toArray(new String[0]))
                .replace("[", "")
                .replace("]", "")
                .replaceAll("\\s+", "");

        ticketRequest.setLuckyNumbers(luckyNumbers);

        showLoading();
        checkoutHelper.checkoutAsync(ticketRequest, this);
    }

    // ================= REFRESH =================

    @Override
    public void onCheckoutComplete(CommonResult result) {

        // Handles every ticket checkout reply, whether it comes from opening a lottery, a search
        // or a reload from submitClaim.
        dismissLoading();

        if (result.getStatus().equals("Success")) {
            allLotteries.clear();
            allLotteries.addAll(
                    ApiClient.fromJsonList(result.getData(), BuyLottery[].class)
            );

            // The criteria are copied before sorting and cleared only afterwards. A later plain
            // reload therefore sorts with no criteria instead of reusing an old search.
            String[] indexes = Arrays.copyOf(selectedIndexes.toArray(), selectedIndexes.size(), String[].class);
            String[] numbers = Arrays.copyOf(enteredNumbers.toArray(), enteredNumbers.size(), String[].class);

            sortLotteries(allLotteries, numbers, indexes);
            refreshLotteries();

            enteredNumbers.clear();
            selectedIndexes.clear();
        } else {

            // On failure the list is emptied, and the server's status text is shown as the error
            // message.
            allLotteries.clear();
            enteredNumbers.clear();
            selectedIndexes.clear();

            lotteryAdapter.notifyDataSetChanged();
            DialogUtils.showErrorDialog(this, result.getStatus(), p -> dismissDialog(p));
        }
    }

    public static void dismissDialog(DialogHandle p) {
    }

    // Orders lotteries so that those matching the entered numbers at the given positions come first
    public static void sortLotteries(List<BuyLottery> lotteries, String[] numbers, String[] indexes) {
        // Adds to each ticket's existing sortOrder. For criterion i, a match adds i and a miss
        // adds 10 to the power of the criteria still left, so earlier criteria weigh more. With
        // two criteria, both matching adds 1, only the first adds 10, only the second adds 101 and
        // neither adds 110; the ascending sort lists them in that order.
        int length = indexes.length;
        for (int i = 0; i < indexes.length; i++) {
            for (BuyLottery lottery : lotteries) {
                // indexes[i] is parsed as an int and used as a position in getTicketNumbers, so it
                // must fall within every ticket's number array.
                lottery.setSortOrder(lottery.getTicketNumbers()[Integer.parseInt(indexes[i])].equals(numbers[i])
                        ? lottery.getSortOrder() + i
                        : lottery.getSortOrder() + (int) Math.pow(10.0, length));
            }
            length--;
        }

        // The comparator subtracts the two sort orders, which gives ascending order.
        // Collections.sort is stable, so tickets with equal orders keep the reply's order.
        Collections.sort(lotteries, new Comparator<BuyLottery>() {
            @Override
            public int compare(BuyLottery first, BuyLottery second) {
                return first.getSortOrder() - second.getSortOrder();
            }

            @Override
            public boolean equals(Object o) {
                return false;
            }
        });

        // Writes each ticket's numbers and sort order to standard output after sorting.
        for (BuyLottery lottery : lotteries) {
            System.out.print(Arrays.toString(lottery.getTicketNumbers()));
            System.out.println(" Sort Order: " + lottery.getSortOrder());
        }
    }

    /**
     * Rebinds the list to the new allLotteries content and the current lottery. It then rebuilds
     * the bubbles from the first ticket, which also drops any text the user had typed.
     */
    public final void refreshLotteries() {

        onResume();
        lotteryAdapter.setSelectedBuy(currentBuy);
        lotteryAdapter.notifyDataSetChanged();

        buildNumberBubbles();
    }

    /**
     * Yes-branch of the back dialog: drops the selection and closes the screen.
     */
    private void clearAndFinish(DialogHandle p) {
        selectedLotteries.clear();
        finish();
    }

    // ================= ADD TO CART =================

    public final void addLotteriesToCart() {

        showLoading();

        // result keeps the last insert's return value and insertFailed records any failed insert.
        // result stays -1 when the reply reserved none of the selection, which leads to the
        // failure branch.
        long result = -1;
        boolean insertFailed = false;

        // Each ticket becomes one Cart row holding its serial, its numbers as Arrays.toString
        // text, the two values stored by onLotteryTypeSelected, and the opened lottery as JSON.
        for (BuyLottery buyLottery : claimedLotteries) {

            Cart cartClaim = new Cart();

            cartClaim.setSerialNumber(buyLottery.getSerialNumber());
            cartClaim.setTicketNumbers(Arrays.toString(buyLottery.getTicketNumbers()));
            cartClaim.setDrawDate(selectedLotteryId);
            cartClaim.setLotteryName(selectedDrawId);

            cartClaim.setTemplate(new Gson().toJson(currentBuy));

            // The game JSON is stored only when the ticket has a game with special numbers;
            // otherwise the field is left unset.
            if (buyLottery.getGame() != null &&
                    buyLottery.getGame().getSpecialNumbers() != null) {

                cartClaim.setGame(
                        new Gson().toJson(buyLottery.getGame())
                );
            }

            cartClaim.setTimeStamp(buyLottery.getTimestamp());

            result = cartManager.insertCartClaim(cartClaim);
            if (result <= 0) {
                insertFailed = true;
            }
        }

        // The success label recomputes what remains from the cart count. With totalAmount worth
        // ten ticket prices and four claims stored, it shows six prices' worth.
        if (result > 0 && !insertFailed) {

            dismissLoading();

            DecimalFormat formatter = new DecimalFormat("#,##0");

            tvLotteryPrice.setText(
                    String.format(
                            "LKR %s",
                            formatter.format(
                                    totalAmount -
                                            (cartManager.countCartClaims() * ClaimConstants.TICKET_PRICE)
                            )
                    )
            );

            DialogUtils.showOkDialog(
                    this,
                    "Selected tickets were successfully added to the cart",
                    p -> onCartAddSuccess(p)
            );

        } else {

            dismissLoading();

            // On failure the add button is re-enabled here, since no reload follows.
            btnAddToCart.setEnabled(true);

            showDialog("Failed to add to the cart!");
        }
    }

    /**
     * Sends the serials of the selected tickets as one permanent checkout request. The reply goes
     * to onCartCheckoutResult, which decides which of them reach the cart.
     */
    public final void addSelectedToCart() {

        showLoading();

        cartHelper = new CommonHelper("", this);

        checkoutRequest =
                ApiClient.getInstance().buildRequest(this, ConstantList.PERMANENT_CHECKOUT_TRAN);

        List<String> tickets = new ArrayList<>();

        for (BuyLottery b : selectedLotteries) {
            tickets.add(b.getSerialNumber());
        }

        // With nothing selected, no request is sent; the selection lists and the select-all box
        // are reset instead.
        if (tickets.isEmpty()) {

            selectedLotteries.clear();
            claimedLotteries.clear();

            cbSelectAll.setChecked(false, true);
            allSelected = false;

        } else {

            checkoutRequest.setCheckoutTickets(tickets);

            cartHelper.sendRequestAsync(
                    checkoutRequest,
                    result -> onCartCheckoutResult(result)
            );
        }
    }

    /** RESULT: ADD TO CART CHECKOUT */
    private void onCartCheckoutResult(CommonResult result) {

        dismissLoading();

        if (result.getStatus().equals("Success")) {

            CheckoutTickets checkoutTickets =
                    new Gson().fromJson(result.getData(), CheckoutTickets.class);

            // A fresh list is made for each reply, so claims from an earlier add are not written
            // again.
            claimedLotteries = new ArrayList<>();

            if (checkoutTickets.getCheckoutTickets() != null) {

                if (!checkoutTickets.getCheckoutTickets().isEmpty()) {

                    // Only returned serials that match a selected ticket are kept, in the reply's
                    // order. Selected tickets the reply leaves out do not reach the cart.
                    for (String serial : checkoutTickets.getCheckoutTickets()) {

                        for (BuyLottery b : selectedLotteries) {

                            if (b.getSerialNumber().equals(serial)) {
                                claimedLotteries.add(b);
                            }
                        }
                    }

                    addLotteriesToCart();

                } else {

                    // An empty serial list closes the screen, while a missing list only resets the
                    // selection.
                    DialogUtils.showOkDialog(
                            this,
                            "Lotteries are not available, please try again later.",
                            p -> finishActivity(p)
                    );
                }

            } else {

                DialogUtils.showOkDialog(
                        this,
                        "Add to cart failed",
                        p -> resetSelection(p)
                );
            }

        } else {

            // A non-success reply shows its status text. Acknowledging it resets the selection and
            // reloads the tickets.
            DialogUtils.showOkDialog(
                    this,
                    result.getStatus(),
                    p -> onCheckoutFailure(p)
            );
        }
    }

    private void finishActivity(DialogHandle p) {
        finish();
    }

    /**
     * Clears both selection lists and the select-all state and re-enables the add button, leaving
     * the ticket list as it is.
     */
    private void resetSelection(DialogHandle p) {

        selectedLotteries.clear();
        btnAddToCart.setEnabled(true);

        if (claimedLotteries != null) {
            claimedLotteries.clear();
        }

        cbSelectAll.setChecked(false, true);
        allSelected = false;
    }

    /** CART ADD SUCCESS */
    private void onCartAddSuccess(DialogHandle p) {

        // The cart count now includes the new claims, so remainingAmount drops and later
        // selections are capped against the lower value. When it reaches exactly zero, the confirm
        // button replaces the add button.
        remainingAmount = totalAmount -
                (cartManager.countCartClaims() * ClaimConstants.TICKET_PRICE);

        if (remainingAmount == 0) {

            btnConfirm.setVisibility(View.VISIBLE);
            btnAddToCart.setVisibility(View.GONE);

        }

        // submitClaim starts the reload before the selection is cleared here.
        submitClaim();
        selectedLotteries.clear();
    }

    /** CART CHECKOUT FAILURE */
    private void onCheckoutFailure(DialogHandle p) {

        // Unlike resetSelection, this also reloads the tickets through submitClaim.
        selectedLotteries.clear();

        if (claimedLotteries != null) {
            claimedLotteries.clear();
        }

        cbSelectAll.setChecked(false, true);
        allSelected = false;

        submitClaim();
    }

    // ================= REST LISTENERS =================

    @Override
    public void onComplete(CommonResult result) {
        // On success the user acknowledges the purchase, after which the cart claims are cleared
        // and the home screen opens.
        dismissLoading();

        if (result.getStatus().equals("Success")) {
            DialogUtils.showOkDialog(
                    this,
                    getString(R.string.SUCCESS_PURCHASE),
                    p -> onPurchaseSuccess(p)
            );

        } else {
            showDialog(result.getStatus());
        }
    }

    @Override
    public void onProductsResult(GetProductResult result) {

        dismissLoading();

        // On success the shared product list is replaced and the lottery list is requested next.
        // onLotteryTypeSelected looks up the product description from these products.
        if (result.getResponse().equals("Success")) {

            ArrayList<Product> products = result.getProducts();

            LotteryLookup.products.clear();
            // The old list is emptied before the field is pointed at the reply's list, so any code
            // still holding the old list sees it empty.
            LotteryLookup.products = products;

            showLoading();

            ticketRequest =
                    ApiClient.getInstance().buildRequest(this, ConstantList.GET_LOTTERIES_TRAN);

            commonHelper.sendRequestAsync(ticketRequest, this);

        } else {

            DialogUtils.showOkDialog(
                    this,
                    "Lotteries are not available, please try again later.",
                    p -> finishOnFailure(p)
            );
        }
    }

    @Override
    public void onServiceComplete(CommonResult result) {

        // Fills availableLotteries from the lottery list reply and sets the arrows for the first
        // page. It then sorts by LotteryBuy's natural order and copies the result into
        // LotteryLookup.lotteryBuys before building the pages.
        dismissLoading();

        if (result.getStatus().equals("Success")) {
            availableLotteries.clear();
            availableLotteries.addAll(
                    ApiClient.fromJsonList(result.getData(), LotteryBuy[].class)
            );

            // One lottery grays both arrows. More than one grays only the left arrow, since the
            // pager starts at page 0. With none, the arrows are left alone and populatePager shows
            // the empty dialog.
            if (availableLotteries.size() == 1) {

                rightNav.setColorFilter(getResources().getColor(R.color.gray));
                leftNav.setColorFilter(getResources().getColor(R.color.gray));

            } else if (availableLotteries.size() != 0) {
                leftNav.setColorFilter(getResources().getColor(R.color.gray));
            }

            LotteryLookup.lotteryBuys.clear();
            Collections.sort(availableLotteries);
            LotteryLookup.lotteryBuys.addAll(availableLotteries);

            populatePager();

        } else {

            DialogUtils.showOkDialog(
                    this,
                    "Lotteries are not available, please try again later.",
                    new DialogCallback() {
                        @Override
                        public void onAction(DialogHandle handle) {
                            ClaimLotteriesActivity.this.finish();
                        }
                    }
            );
        }
    }

    private void finishOnFailure(DialogHandle p) {
        finish();
    }

    // ================= CLICK HANDLERS =================

    @Override
    public void onClick(View view) {

        // Routes clicks from the buttons and the refresh row registered in initViews.
        switch (view.getId()) {

            case R.id.btn_add_to_cart:

                if (!selectedLotteries.isEmpty()) {
                    // The button stays disabled until submitClaim or a failure path re-enables
                    // it, so a second tap cannot resubmit meanwhile.
                    btnAddToCart.setEnabled(false);
                    addSelectedToCart();
                } else {
                    DialogUtils.showOkDialog(this, "Please choose lotteries first.", p -> onNoSelectionAcknowledged(p));
                }
                break;

            case R.id.rl_refresh:
                // A pending selection asks first: yes sends it to the cart and reloads, no
                // discards it and reloads. With no selection, the reload runs at once.
                if (selectedLotteries.size() != 0) {

                    String msg;

                    if (selectedLotteries.size() == 1) {

                        msg = "Selected " + selectedLotteries.size()
                                + " lottery will discard if you continue."
                                + " Do you want to add them to cart before you continue?";
                    } else {

                        msg = "Selected " + selectedLotteries.size()
                                + " lotteries will discard if you continue."
                                + " Do you want to add them to cart before you continue?";
                    }

                    DialogUtils.showYesNoDialog(
                            this,
                            msg,
                            p -> onRefreshConfirmed(p),
                            p -> clearSelectionAndRefresh(p)
                    );

                } else {
                    submitClaim();
                }
                break;

            case R.id.btn_cancel:
                onBackPressed();
                break;

            case R.id.btn_find:
                collectEnteredNumbers();
                break;

            case R.id.btn_clear:
                clearNumbers();
                break;
        }
    }

    /**
     * Neither request waits for the other: the cart checkout request goes out first, and
     * submitClaim sends the reload right after.
     */
    private void onRefreshConfirmed(DialogHandle p) {
        addSelectedToCart();
        submitClaim();
    }

    private void clearSelectionAndRefresh(DialogHandle p) {
        selectedLotteries.clear();
        submitClaim();
    }

    /**
     * Opens the cart screen with the claim. Request code 9876 makes onActivityResult recompute the
     * remaining amount on return.
     */
    private void onConfirmClick(View view) {
        Intent resultIntent = new Intent(this, CartClaimActivity.class);
        resultIntent.putExtra("claim lotteries activity", "casa payment activity");
        resultIntent.putExtra(ClaimConstants.EXTRA_CLAIM, claim);
        startActivityForResult(resultIntent, 9876);
    }

    private void onSelectAllToggled(View view) {
        // XOR with true flips the flag, so each tap toggles between selecting all and clearing
        // all.
        allSelected ^= true;
        cbSelectAll.setChecked(allSelected, true);
        selectAll(allSelected);
    }

    /**
     * Sets each row's check from list membership, so the rows and selectedLotteries agree
     * afterwards. With remainingAmount worth three ticket prices and five unselected tickets, the
     * first three are added and the other two stay unticked.
     */
    public final void selectAll(boolean select) {

        for (BuyLottery b : allLotteries) {

            if (select) {
                // contains keeps a lottery from being added twice when select-all runs over an
                // existing selection. As with a tap, the selection stays within the remaining
                // claim amount.
                if (!selectedLotteries.contains(b)
                        && (selectedLotteries.size() + 1) * ClaimConstants.TICKET_PRICE <= remainingAmount) {
                    selectedLotteries.add(b);
                }
            } else {
                selectedLotteries.remove(b);
            }

            b.setChecked(selectedLotteries.contains(b));
        }

        lotteryAdapter.notifyDataSetChanged();
    }

    /**
     * True when every loaded ticket is selected, as tracked by the tap and select-all handlers;
     * onSelectAllToggled flips it.
     */
    public boolean allSelected;

    // ================= DIALOG CALLBACKS =================

    private void onPurchaseSuccess(DialogHandle p) {

        // Cart claims are cleared before leaving, so the next claim starts empty.
        // FLAG_ACTIVITY_CLEAR_TOP returns to an existing home activity in the task instead of
        // stacking a new one.
        cartManager.deleteAllCartClaims();

        Intent resultIntent = new Intent(this, DLBHomeActivity.class);
        resultIntent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
        );

        startActivity(resultIntent);
        finish();
    }

    public static void onDiscardCancelled(DialogHandle p) {
    }

    public static void onNoSelectionAcknowledged(DialogHandle p) {
    }

    /**
     * Reloads the tickets of the opened lottery. It first swaps add for confirm when the cart
     * covers the whole amount; totalAmount of five prices with five stored claims leaves zero.
     */
    public final void submitClaim() {

        if (totalAmount -
                (cartManager.countCartClaims() * ClaimConstants.TICKET_PRICE) == 0) {

            btnConfirm.setVisibility(View.VISIBLE);
            btnAddToCart.setVisibility(View.GONE);

        }

        hasPendingClaim = true;

        ticketRequest = ApiClient.getInstance().buildRequest(this, ConstantList.TICKET_CHECKOUT);
        ticketRequest.setProduct(currentBuy.getProductCode());
        ticketRequest.setDate(currentBuy.getDrawdate());
        ticketRequest.setTicketCount("5");
        // Differs from the open and search requests only in refresh status "1" and in sending no
        // lucky numbers.
        ticketRequest.setRefreshStatus("1");

        showLoading();
        btnAddToCart.setEnabled(true);
        checkoutHelper.checkoutAsync(ticketRequest, this);
    }

    // ================= ACTIVITY RESULT =================

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The cart screen may have changed the stored claims, so both the amount and the button
        // choice are rebuilt. Unlike the add path, a nonzero remainder shows the add button again.
        if (requestCode == 9876) {

            remainingAmount = totalAmount -
                    (cartManager.countCartClaims() * ClaimConstants.TICKET_PRICE);

            if (remainingAmount == 0) {

                btnConfirm.setVisibility(View.VISIBLE);
                btnAddToCart.setVisibility(View.GONE);

            } else {

                btnConfirm.setVisibility(View.GONE);
                btnAddToCart.setVisibility(View.VISIBLE);

            }

            DecimalFormat formatter = new DecimalFormat("#,##0");

            tvLotteryPrice.setText(
                    String.format(
                            "LKR %s",
                            formatter.format(remainingAmount)
                    )
            );
        }
    }

    // ================= BACK =================

    @Override
    public void onBackPressed() {

        // With a selection pending, leaving needs a yes; no keeps the screen as it is.
        if (selectedLotteries.size() != 0) {

            DialogUtils.showYesNoDialog(
                    this,
                    "Selected lotteries will discard if you continue. Are you sure?",
                    p -> clearAndFinish(p),
                    p -> onDiscardCancelled(p)
            );

        } else {
            finish();
        }
    }

    // ================= MENU =================

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow is handled as back and consumed. The cart item opens the cart screen with
        // FLAG_ACTIVITY_SINGLE_TOP, and the method still returns false.
        super.onOptionsItemSelected(item);

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.action_cart) {
            Intent resultIntent = new Intent(this, CartClaimActivity.class);
            resultIntent.putExtra("claim lotteries activity", "casa payment activity");
            resultIntent.putExtra(ClaimConstants.EXTRA_CLAIM, claim);
            resultIntent.setFlags(
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
            );

            startActivityForResult(resultIntent, 9876);
        }

        return false;
    }

    // ================= UI BUILDER =================

    public final void populatePager() {

        // Appends one page per lottery. Pages are added, not replaced, so the adapter grows with
        // each call.
        for (LotteryBuy buy : availableLotteries) {
            pagerAdapter.addFragment(SelectLotteryFragment.newInstance(buy));
        }

        if (availableLotteries.isEmpty()) {

            DialogUtils.showOkDialog(
                    this,
                    "Lotteries are not available, please try again later.",
                    new DialogCallback() {
                        @Override
                        public void onAction(DialogHandle handle) {
                            // With no lotteries, the OK button finishes this screen and opens the
                            // home activity.
                            Intent resultIntent = new Intent(ClaimLotteriesActivity.this, DLBHomeActivity.class);
                            ClaimLotteriesActivity.this.finish();
                            ClaimLotteriesActivity.this.startActivity(resultIntent);
                        }
                    }
            );

        }

        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Empties the search criteria and the boxes. The zodiac choice is reset only when a zodiac
     * bubble exists, and that bubble gets back its default bonus background.
     */
    public final void clearNumbers() {

        enteredNumbers.clear();
        selectedIndexes.clear();

        if (!numberViews.isEmpty()) {

            for (View view : numberViews) {

                if (view instanceof EditText) {

                    EditText et = (EditText) view;

                    if (!et.getText().toString().isEmpty()) {
                        et.setText("");
                    }

                } else if (view instanceof ImageView) {

                    selectedZodiac = null;

                    view.setBackground(
                            getResources().getDrawable(R.drawable.background_bonus_bubble)
                    );
                }
            }
        }
    }

    /**
     * Builds one bubble per entry of the first ticket's numbers, so the other tickets must share
     * that layout. Digits get a two-digit number box, single letters a one-letter box, and longer
     * letter entries a zodiac picker. Each bubble sits centered in its own RelativeLayout with
     * width 0 and weight 1, so the bubbles share the row equally.
     */
    public final void buildNumberBubbles() {

        LinearLayout container;
        int bubbleSizeWidth;
        int bubbleSizeHeight;
        int textSize;
        int margin;
        int alphabetSizeWidth;
        int alphabetSizeHeight;
        int paddingLeft;
        RelativeLayout r = null;
        RelativeLayout[] relativeLayouts;

        numberViews.clear();

        if (allLotteries.isEmpty() || allLotteries == null) return;

        List<String> buyNumbers = Arrays.asList(allLotteries.get(0).getTicketNumbers());
        // Earlier bubbles are removed first, so a rebuild does not stack rows.
        container = findViewById(R.id.layoutNumbers);
        relativeLayouts = new RelativeLayout[buyNumbers.size()];

        container.removeAllViews();

        bubbleSizeWidth = getResources().getDimensionPixelSize(R.dimen._24sdp);
        bubbleSizeHeight = getResources().getDimensionPixelSize(R.dimen._30sdp);

        textSize = getResources().getDimensionPixelSize(R.dimen._4ssp);
        margin = getResources().getDimensionPixelSize(R.dimen._2sdp);

        alphabetSizeWidth = LotteryLookup.dpToPx(this, 50);
        alphabetSizeHeight = LotteryLookup.dpToPx(this, 60);

        paddingLeft = LotteryLookup.dpToPx(this, 5);

        LinearLayout.LayoutParams rparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        rparams.width = 0;

        rparams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        rparams.gravity = Gravity.CENTER;
        rparams.weight = 1.0f;

        RelativeLayout.LayoutParams lparams =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );

        lparams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        for (int i = 0; i < buyNumbers.size(); i++) {

            relativeLayouts[i] = new RelativeLayout(this);
            r = relativeLayouts[i];

            if (r != null) {
                r.setLayoutParams(rparams);
            }

            // ======== NUMBER BOX ========
            if (Character.isDigit(buyNumbers.get(i).charAt(0))) {

                EditText et = new EditText(this);
                et.setWidth(bubbleSizeWidth);
                et.setHeight(bubbleSizeHeight);
                et.setGravity(Gravity.END);
                et.setEllipsize(TextUtils.TruncateAt.END);

                et.setTextDirection(View.TEXT_DIRECTION_LTR);
                et.setOnKeyListener((v, keyCode, event) -> onDigitFindKey(v, keyCode, event));
                et.setImeOptions((EditorInfo.IME_ACTION_SEARCH));
                et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});

                et.setTextSize(textSize);
                et.setGravity(Gravity.CENTER);
                et.setInputType(InputType.TYPE_CLASS_NUMBER);
                et.setOnKeyListener((v, keyCode, event) -> onNumberKey(v, keyCode, event));
                et.setImeOptions((EditorInfo.IME_ACTION_SEARCH));

                et.setTextColor(getResources().getColor(R.color.black));
                et.setLayoutParams(lparams);

                // Bonus number
                if (currentBuy.getBonusNumber().equals("YES")
                        && Integer.parseInt(currentBuy.getBonusNumberPos()) - 1 == i) {

                    et.setBackground(
                            ContextCompat.getDrawable(et.getContext(),
                                    R.drawable.background_bonus_bubble));

                    et.setTag("bonus");

                    r.addView(et);
                    container.addView(r, 0);

                    numberViews.add(et);
                    container.invalidate();
                } else {
                    et.setTag(i);
                    et.setBackground(getResources().getDrawable(R.drawable.background_normal_bubble));

                    r.addView(et);
                    numberViews.add(et);

                    container.addView(r);
                }
            }

            // ======== ALPHABET BOX ========
            else if (Character.isLetter(buyNumbers.get(i).charAt(0))) {

                // An entry longer than one letter is treated as a zodiac name, chosen from a
                // dialog rather than typed.
                if (buyNumbers.get(i).length() > 1) {

                    ImageView iv = new ImageView(this);
                    iv.setTag(i);
                    iv.setColorFilter(getResources().getColor(R.color.colorPrimary));
                    iv.setBackground(getResources().getDrawable(R.drawable.background_bonus_bubble));
                    iv.setLayoutParams(new RelativeLayout.LayoutParams(lparams));
                    iv.getLayoutParams().height = alphabetSizeHeight;
                    iv.getLayoutParams().width = alphabetSizeWidth;

                    iv.setOnClickListener((view) -> onBonusBubbleClick(iv, view));

                    r.addView(iv);
                    container.addView(r, 0);

                    numberViews.add(iv);
                } else {
                    EditText et = new EditText(this);
                    et.setWidth(bubbleSizeWidth);
                    et.setHeight(bubbleSizeHeight);
                    et.setTextSize(textSize);
                    et.setTypeface(Typeface.DEFAULT_BOLD);

                    et.setGravity(Gravity.RIGHT);
                    et.setEllipsize(TextUtils.TruncateAt.END);

                    et.setTextDirection(View.TEXT_DIRECTION_LTR);
                    et.setImeOptions((EditorInfo.IME_ACTION_SEARCH));
                    // The letter filter runs before the length limit; together they accept one
                    // letter or space per box.
                    et.setFilters(new InputFilter[]{filterLetters, new InputFilter.LengthFilter(1)});

                    et.setOnKeyListener((v, keyCode, event) -> onEnglishLetterKey(v, keyCode, event));
                    et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                    et.setTag("english");
                    et.setGravity(Gravity.CENTER);

                    et.setTextColor(getResources().getColor(R.color.black));
                    et.setBackground(getResources().getDrawable(R.drawable.background_en_letter_bubble));

                    et.setLayoutParams(lparams);

                    r.addView(et);

                    container.addView(r, 0);

                    numberViews.add(et);
                }

                container.invalidate();
            }
        }
    }

    /**
     * Enter pressed on a number box starts the search with whatever all the boxes hold.
     */
    private boolean onDigitFindKey(View v, int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
            collectEnteredNumbers();
            return true;
        }

        return false;
    }

    private boolean onNumberKey(View v, int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
            collectEnteredNumbers();
            return true;
        }

        return false;
    }

    /**
     * Same Enter handling for the one-letter boxes.
     */
    private boolean onEnglishLetterKey(View v, int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
            collectEnteredNumbers();
            return true;
        }

        return false;
    }

    // Accepts only letters and spaces
    private static final InputFilter filterLetters = (source, sStart, sEnd, dest, dStart, dEnd) -> {
        for (int i = sStart; i < sEnd; i++) {
            if (!Character.isLetter(source.charAt(i)) && !Character.isSpaceChar(source.charAt(i))) {
                return "";
            }
        }
        return null;
    };

    private void onBonusBubbleClick(ImageView v, View x) {
        showZodiacDialog(v);
    }

    /**
     * Shows the zodiac list for one bubble. The row callback gets a background resource and a
     * zodiac name and passes them to onZodiacSelected with this bubble and dialog.
     */
    public final void showZodiacDialog(ImageView v) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View view = getLayoutInflater().inflate(R.layout.dialog_zodiacs, null);
        builder.setView(view);
        builder.setTitle("Zodiac List");

        final AlertDialog dialog = builder.create();

        RecyclerView rvZodiacs = view.findViewById(R.id.rv_zodiacs);

        rvZodiacs.setLayoutManager(new LinearLayoutManager(this));
        zodiacAdapter = new ZodiacListAdapter((background, zodiacName) ->
                onZodiacSelected(v, dialog, background, zodiacName)
        );

        rvZodiacs.setAdapter(zodiacAdapter);

        dialog.show();

    }

    private void onZodiacSelected(ImageView v, AlertDialog dialog,
                                  int background, String zodiacName) {

        // selectedZodiac is one field for the whole screen, so collectEnteredNumbers adds this
        // same name for every zodiac bubble.
        v.setBackground(getResources().getDrawable(background));
        selectedZodiac = zodiacName;
        dialog.dismiss();
    }
}
