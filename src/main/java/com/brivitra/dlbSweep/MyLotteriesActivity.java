/*
 * Hosts a three-page pager of ticket lists (All, Wins, Claims) with a tab bar and a collapsible
 * search filter that serves the All page. Tab buttons and pager swipes both reach onPageSelected,
 * which restyles the tabs, resets the filter panel and asks the shown fragment to load its data.
 * Opening the filter fetches the product list through GetProductHelper, and onProductsResult fills
 * the lottery spinner and the shared LotteryLookup list. The search button builds a
 * purchase-history request from the chosen date and lottery and sends it through CommonHelper.
 * onServiceComplete parses the reply and hands the tickets to the All fragment.
 */
package com.brivitra.dlbSweep;

import android.animation.ObjectAnimator;
import android.app.DatePickerDialog;
import android.app.Service;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lannofen.ApiClient;
import com.lannofen.DialogHandle;
import com.lannofen.DialogUtils;
import com.lannofen.LotteryClaimFragment;
import com.lannofen.LotteryLookup;
import com.lannofen.LotteryWinsFragment;
import com.lannofen.MyLotteriesFragment;
import com.lannofen.ViewPagerAdapter;
import com.lannofen.ViewToggle;
import com.brivitra.dlbSweep.modal.MyTicket;
import com.brivitra.dlbSweep.modal.PurchaseHistory;
import com.brivitra.dlbSweep.util.DateTime;
import com.brivitra.lowvaltranlibrary.CommonHelper;
import com.brivitra.lowvaltranlibrary.GetProductHelper;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResult;
import com.brivitra.lowvaltranlibrary.beans.GetProductResult;
import com.brivitra.lowvaltranlibrary.beans.Product;
import com.brivitra.lowvaltranlibrary.common.ConstantList;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Listens to its own clicks, product-list replies and service replies; loadTickets and the search
 * click pass this activity as the listener, so each async reply comes back to the callbacks below.
 */
public class MyLotteriesActivity extends BaseActivity implements GetProductHelper.QueryGetProductCompleteListener, View.OnClickListener, CommonHelper.ServiceCompleteListener {
    public ViewPager viewPager;
    public Button allButton;
    public Button winsButton;
    public Button claimsButton;
    public MyLotteriesFragment allFragment;
    /**
     * Pattern of the text shown in the date field; the search handler parses that text with the
     * same pattern string, so changing one without the other breaks the conversion to yyyy-MM-dd.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("E, dd MMM yyyy");
    /**
     * Looked up by the same id as filterLayout, so both fields hold one view; this one takes the
     * toggle clicks and supplies the window token for hiding the keyboard.
     */
    public View filterContainerView;
    public ImageView arrowImage;
    public RelativeLayout filterLayout;
    public LinearLayout filterPanel;
    public Button searchButton;
    public Button cancelButton;
    public TextView dateFromView;
    public Spinner lotterySpinner;
    /**
     * Read from the launching intent and put into the SCHEDULE_ID argument of all three fragments;
     * stays null when the intent has no extras.
     */
    public String scheduleId;
    public ViewPagerAdapter pagerAdapter;

    /**
     * Text of the current spinner row, including the prompt row at position 0, which is why search
     * also compares the spinner selection against the prompt string.
     */
    public String selectedLotteryType = "";
    public InputMethodManager inputMethodManager;
    public GetProductHelper productHelper;
    /**
     * Rows shown in the spinner, prompt first; the adapter built in setupSpinner wraps this list
     * directly.
     */
    public List<String> spinnerItems = new ArrayList<>();
    public ArrayList<Product> products = new ArrayList<>();
    public CommonHelper commonHelper;
    /**
     * Arrow angle in degrees; collapseFilter keeps it at 0 or 180.
     */
    public int arrowRotation = 0;
    /**
     * Tracks whether filterPanel is shown; each path that hides or shows the panel updates it, so
     * toggleFilter picks the right branch.
     */
    public boolean filterVisible = false;
    /**
     * Last request built; loadTickets and the search click each overwrite it before sending.
     */
    public CommonRequest request = null;
    public ObjectAnimator arrowAnimator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_lotteries);
        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setupGradientToolbar("My Lotteries");

        // The schedule id must be read before initViews, because initViews reaches setupPager,
        // which copies scheduleId into the fragment arguments; reading it afterwards would hand
        // the fragments null.
        if (getIntent().getExtras() != null) {
            scheduleId = getIntent().getStringExtra("SCHEDULE_ID");
        }

        initViews();
    }

    /**
     * Binds the filter views and listeners, builds the tabs and pager, then creates the two
     * network helpers, which are first used from click handlers and callbacks that run after
     * onCreate returns.
     */
    public final void initViews() {
        filterContainerView = findViewById(R.id.rl_filter_container);
        arrowImage = findViewById(R.id.iv_collapse_arrow);
        filterLayout = findViewById(R.id.rl_filter_container);

        searchButton = findViewById(R.id.btn_search);
        cancelButton = findViewById(R.id.btn_cancel);

        dateFromView = findViewById(R.id.tvDateFrom);
        dateFromView.setOnClickListener((View v) -> this.onDateFieldClicked(v));
        lotterySpinner = findViewById(R.id.spinnerLottery);
        // The drop-down width is given in pixels, so it does not scale with screen density.
        lotterySpinner.setDropDownWidth(1050);


        filterContainerView.setOnClickListener(this);
        arrowImage.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        initTabs();

        productHelper = new GetProductHelper(this, "");
        commonHelper = new CommonHelper("", this);

    }


    /**
     * Finds the tab buttons and the filter panel, builds the pager, then sets the starting look
     * with All selected: white text on the left-selected background for All, blue text on
     * transparent for the other two.
     */
    private void initTabs() {
        viewPager = findViewById(R.id.vp_lotteries);
        allButton = findViewById(R.id.button1);
        winsButton = findViewById(R.id.button2);
        filterPanel = findViewById(R.id.ll_filter_container);
        claimsButton = findViewById(R.id.button3);
        setupPager();

        allButton.setText("All");
        allButton.setTextColor(getResources().getColor(R.color.white));
        winsButton.setText("Wins");
        winsButton.setTextColor(getResources().getColor(R.color.blue));
        claimsButton.setText("Claims");
        claimsButton.setTextColor(getResources().getColor(R.color.blue));


        setTabBackground(allButton, R.xml.background_tab_left_select);
        setTabBackground(winsButton, android.R.color.transparent);
        setTabBackground(claimsButton, android.R.color.transparent);

        // Each tab handler hides the filter panel, shows the filter bar only for All, restyles the
        // three buttons and moves the pager; setCurrentItem then fires onPageSelected when the
        // page changes, which repeats the styling and starts the fragment's data load.
        allButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewToggle.hide(filterPanel);
                filterVisible = false;

                filterLayout.setVisibility(View.VISIBLE);
                allFragment.setHasMore(false);

                setTabBackground(allButton, R.xml.background_tab_left_select);
                setTabBackground(winsButton, android.R.color.transparent);
                setTabBackground(claimsButton, android.R.color.transparent);

                allButton.setTextColor(getResources().getColor(R.color.white));
                winsButton.setTextColor(getResources().getColor(R.color.blue));
                claimsButton.setTextColor(getResources().getColor(R.color.blue));

                viewPager.setCurrentItem(0);
            }
        });
        winsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewToggle.hide(filterPanel);
                filterVisible = false;

                filterLayout.setVisibility(View.GONE);
                allFragment.setHasMore(false);

                setTabBackground(allButton, android.R.color.transparent);
                setTabBackground(winsButton, R.xml.background_tab_right_select);
                setTabBackground(claimsButton, android.R.color.transparent);

                allButton.setTextColor(getResources().getColor(R.color.blue));
                winsButton.setTextColor(getResources().getColor(R.color.white));
                claimsButton.setTextColor(getResources().getColor(R.color.blue));

                viewPager.setCurrentItem(1);
            }
        });

        claimsButton.setOnClickListener((View v) ->  this.onClaimsTabClicked(v));

    }


    /**
     * Same steps as the two inline handlers above, written as a method; Claims uses the
     * right-selected background, the same drawable as Wins.
     */
    private void onClaimsTabClicked(View v) {
        ViewToggle.hide(filterPanel);
        filterVisible = false;

        filterLayout.setVisibility(View.GONE);
        allFragment.setHasMore(false);

        setTabBackground(allButton, android.R.color.transparent);
        setTabBackground(winsButton, android.R.color.transparent);
        setTabBackground(claimsButton, R.xml.background_tab_right_select);

        allButton.setTextColor(getResources().getColor(R.color.blue));
        winsButton.setTextColor(getResources().getColor(R.color.blue));
        claimsButton.setTextColor(getResources().getColor(R.color.white));

        viewPager.setCurrentItem(2);
    }

    /**
     * Builds a new adapter over spinnerItems on each call, so it reruns whenever onProductsResult
     * refills the list. Row 0 is drawn grey in both the closed spinner and the drop-down, and
     * every other row is black.
     */
    public void setupSpinner() {
        ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(this, R.layout.my_spinner_layout, this.spinnerItems) {
            @Override
            public int getCount() {
                return super.getCount();
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // ArrayAdapter built from a layout resource alone needs that layout's root to be a
                // TextView, which is what makes the cast below hold.
                View v = super.getDropDownView(position, convertView, parent);
                ((TextView) v).setTextColor(position == 0 ? Color.GRAY : Color.BLACK);
                return v;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setTextColor(position == 0 ? Color.GRAY : Color.BLACK);
                return v;
            }
        };
        lotterySpinner.setAdapter(adapter3);
        lotterySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int selectedItemPos, long l) {

                // selectedItemPos indexes both the adapter and spinnerItems because the adapter
                // wraps that same list.
                selectedLotteryType = parent.getItemAtPosition(selectedItemPos).toString();
                onLotteryTypeChanged(spinnerItems.get(selectedItemPos));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    public final void onLotteryTypeChanged(String lotteryName) {

    }

    private void onDateFieldClicked(View view) {
        showDatePicker();
    }

    /**
     * Opens the picker preset to today. One Calendar is reused: it is moved back for the minimum,
     * reset, moved forward for the maximum, and then handed to onDateSet, which overwrites its
     * year, month and day but keeps the time of day.
     */
    public final void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getCurrentDate());

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                R.style.DialogTheme,
                (view, year2, monthOfYear, dayOfMonth) -> this.onDateSet(calendar, view, year2, monthOfYear, dayOfMonth),
                year, month, day);

        // Selectable range: six months back to one week ahead
        calendar.add(Calendar.MONTH, -6);
        // Calendar.add on months clamps the day, so six months back from the 31st lands on the
        // last day of a shorter month instead of rolling into the next one.
        Date min = calendar.getTime();
        // The reset is needed because the calendar was just moved back; adding seven days from
        // there would give a maximum far in the past.
        calendar.setTime(getCurrentDate());
        calendar.add(Calendar.DAY_OF_MONTH, 7);
        Date max = calendar.getTime();
        datePickerDialog.getDatePicker().setMaxDate(max.getTime());
        datePickerDialog.getDatePicker().setMinDate(min.getTime());
        datePickerDialog.show();
    }

    /**
     * month is zero-based in both DatePicker and Calendar.MONTH, so it is set without adjustment;
     * the shown text then follows dateFormat.
     */
    private void onDateSet(Calendar calendar, DatePicker view, int year, int month, int day) {

        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        String format = dateFormat.format(calendar.getTime());
        dateFromView.setText(format);
    }

    public final Date getCurrentDate() {
        return new Date();
    }

    /**
     * All three fragments share one Bundle holding SCHEDULE_ID. Pages 0, 1 and 2 are All, Wins and
     * Claims, the indexes that the tab handlers and onPageSelected use.
     */
    public final void setupPager() {
        Bundle args = new Bundle();
        args.putString("SCHEDULE_ID", scheduleId);

        allFragment = new MyLotteriesFragment();
        Fragment headFragment = new LotteryWinsFragment();
        Fragment tailFragment = new LotteryClaimFragment();

        allFragment.setArguments(args);
        headFragment.setArguments(args);
        tailFragment.setArguments(args);

        // The fragments are added in tab order. instantiateItem in onPageSelected relies on that
        // order.
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(allFragment, "All");
        pagerAdapter.addFragment(headFragment, "Wins");
        pagerAdapter.addFragment(tailFragment, "Claims");


        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps all three pages alive, so instantiateItem in onPageSelected always
        // returns a live fragment for any index.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The instanceof chain picks the load call by fragment type, while the styling
                // below goes by index, so the two stay in step only while the adapter order
                // matches the tab order.
                Fragment fragment = (Fragment) pagerAdapter.instantiateItem(viewPager, i);
                if (fragment instanceof LotteryWinsFragment)
                    ((LotteryWinsFragment) fragment).loadTickets();
                else if (fragment instanceof MyLotteriesFragment)
                    ((MyLotteriesFragment) fragment).refreshTickets();
                else if (fragment instanceof LotteryClaimFragment)
                    ((LotteryClaimFragment) fragment).loadClaimedTickets();

                // Index 0 is the only page that shows the filter bar; any index other than 0 and 1
                // is styled as Claims.
                if (i == 0) {
                    ViewToggle.hide(filterPanel);
                    filterVisible = false;
                    filterLayout.setVisibility(View.VISIBLE);
                    allFragment.setHasMore(false);

                    setTabBackground(allButton, R.xml.background_tab_left_select);
                    setTabBackground(winsButton, android.R.color.transparent);
                    setTabBackground(claimsButton, android.R.color.transparent);


                    allButton.setTextColor(getResources().getColor(R.color.white));
                    winsButton.setTextColor(getResources().getColor(R.color.blue));
                    claimsButton.setTextColor(getResources().getColor(R.color.blue));
                } else if (i == 1) {
                    ViewToggle.hide(filterPanel);
                    filterVisible = false;

                    filterLayout.setVisibility(View.GONE);
                    allFragment.setHasMore(false);

                    setTabBackground(allButton, android.R.color.transparent);
                    setTabBackground(winsButton, R.xml.background_tab_right_select);
                    setTabBackground(claimsButton, android.R.color.transparent);

                    allButton.setTextColor(getResources().getColor(R.color.blue));
                    winsButton.setTextColor(getResources().getColor(R.color.white));
                    claimsButton.setTextColor(getResources().getColor(R.color.blue));

                } else {

                    ViewToggle.hide(filterPanel);
                    filterVisible = false;

                    filterLayout.setVisibility(View.GONE);
                    allFragment.setHasMore(false);

                    setTabBackground(allButton, android.R.color.transparent);
                    setTabBackground(winsButton, android.R.color.transparent);
                    setTabBackground(claimsButton, R.xml.background_tab_right_select);

                    allButton.setTextColor(getResources().getColor(R.color.blue));
                    winsButton.setTextColor(getResources().getColor(R.color.blue));
                    claimsButton.setTextColor(getResources().getColor(R.color.white));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * When open, hides the panel and clears the chosen date; when closed, shows it and fetches the
     * product list, so the spinner is refilled each time the filter opens. The selected lottery
     * type is not cleared on close.
     */
    public final void toggleFilter() {
        if (filterVisible) {
            ViewToggle.hide(filterPanel);
            filterVisible = false;
            dateFromView.setText("");
        } else {
            ViewToggle.show(filterPanel);
            filterVisible = true;
            loadTickets();
        }
    }

    /**
     * All three cases first hide the soft keyboard using the filter container's window token.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_filter_container:
            case R.id.iv_collapse_arrow:
                inputMethodManager = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(filterContainerView.getWindowToken(), 0);
                toggleFilter();

                break;
            case R.id.btn_search:
                inputMethodManager = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(filterContainerView.getWindowToken(), 0);
                // The request is built before the filter checks, so when the last branch breaks
                // out the new request is stored but never sent. The branches try date and lottery
                // together, then date alone, then lottery alone, and otherwise prompt the user.
                request = ApiClient.getInstance().buildRequest(this, ConstantList.PURCHASE_HISTORY_TRAN);
                // The lottery counts only when the spinner row is not the prompt string; its
                // product code comes from LotteryLookup, which onProductsResult fills.
                if (!dateFromView.getText().equals("") && !selectedLotteryType.equals("") && !lotterySpinner.getSelectedItem().equals(getResources().getString(R.string.select_lottery_type))) {
                    // Converts the shown text from the display pattern to yyyy-MM-dd for the
                    // request.
                    request.setDate(DateTime.convertDateTimeFormat(dateFromView.getText().toString(), "E, dd MMM yyyy", "yyyy-MM-dd"));
                    request.setProduct(LotteryLookup.findProductByTag(selectedLotteryType).getCODE());
                } else if (!dateFromView.getText().equals(""))
                    request.setDate(DateTime.convertDateTimeFormat(dateFromView.getText().toString(), "E, dd MMM yyyy", "yyyy-MM-dd"));
                else if (!selectedLotteryType.equals("") && !lotterySpinner.getSelectedItem().equals(getResources().getString(R.string.select_lottery_type)))
                    request.setProduct(LotteryLookup.findProductByTag(selectedLotteryType).getCODE());
                else {
                    MyLotteriesActivity.this.showDialog("Please select a lottery type or a Draw date!!");
                    break;
                }
                // Marks the request as a search; the reply arrives in onServiceComplete, which
                // dismisses the loading shown here.
                request.setSearch(true);
                showLoading();
                commonHelper.sendRequestAsync(request, this);

                break;
            case R.id.btn_cancel:
                inputMethodManager = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(filterContainerView.getWindowToken(), 0);
                ViewToggle.hide(filterPanel);
                dateFromView.setText("");
                filterVisible = false;
                break;
        }
    }


    @Override
    public void onProductsResult(GetProductResult result) {
        this.dismissLoading();
        // Success is detected only by the exact string "Success"; any other response text takes
        // the failure branch.
        if (result.getResponse().equals("Success")) {
            products = result.getProducts();
            // LotteryLookup.findProductByTag resolves spinner names against this list, so it is
            // assigned before the spinner can report a selection.
            LotteryLookup.products = this.products;
            spinnerItems.clear();
            for (Product item : this.products) {
                spinnerItems.add(item.getDESCRIPTION());
            }
            // The prompt is inserted at index 0 after the product names, so spinner row n matches
            // products entry n - 1.
            spinnerItems.add(0, getResources().getString(R.string.select_lottery_type));
            this.setupSpinner();

        } else {
            // Yes runs the product fetch again; No collapses the filter and turns the arrow.
            DialogUtils.showYesNoDialog(MyLotteriesActivity.this, "Load tickets list is failed, Try again ?",
                    (DialogHandle dialogHandle) -> this.retryLoad(dialogHandle)
                    , (DialogHandle dialogHandle) -> this.collapseFilter(dialogHandle)
            );
            // The spinner is still rebuilt, with a single message row at position 0 that the
            // adapter draws grey like the prompt.
            spinnerItems.clear();
            spinnerItems.add(0, "Get Ticket list Failed");
            this.setupSpinner();

        }
    }

    private void retryLoad(DialogHandle dialogHandle) {
        loadTickets();
    }

    private void collapseFilter(DialogHandle dialogHandle) {
        ViewToggle.hide(filterPanel);

        // Animates from the stored angle to 180 degrees more, then stores that sum modulo 360:
        // from 0 it turns to 180 and stores 180, and from 180 it turns to 360 and stores 0.
        arrowAnimator = ObjectAnimator.ofFloat(arrowImage, "rotation", arrowRotation, arrowRotation + 180);
        arrowAnimator.setDuration(500);
        arrowAnimator.start();
        arrowRotation += 180;
        arrowRotation = arrowRotation % 360;
        arrowImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_down));
        filterVisible = false;

    }

    /**
     * Fetches the product list that fills the lottery spinner, not any tickets; onProductsResult
     * receives the reply and dismisses the loading shown here.
     */
    public final void loadTickets() {
        MyLotteriesActivity.this.showLoading();
        request = ApiClient.getInstance().buildRequest(this, ConstantList.GET_ALL_PRODUCT_TRAN);
        productHelper.fetchProducts(request, this);
    }

    /**
     * Handles the purchase-history search reply. On both branches the keyboard and filter panel
     * are hidden and the date is cleared; on success the JSON data is parsed with Gson into
     * PurchaseHistory, and on failure the status text is shown in a dialog. The All fragment then
     * gets the list, which is empty after a failure.
     */
    @Override
    public void onServiceComplete(CommonResult result) {
        MyLotteriesActivity.this.dismissLoading();

        List<MyTicket> tickets = new ArrayList<>();

        if (result.getStatus().equals("Success")) {

            PurchaseHistory history = new Gson().fromJson(result.getData(), PurchaseHistory.class);
            tickets.addAll(history.getPurchaseHistory());

            inputMethodManager = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(filterContainerView.getWindowToken(), 0);
            ViewToggle.hide(filterPanel);
            dateFromView.setText("");
            filterVisible = false;

        } else {
            inputMethodManager = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(filterContainerView.getWindowToken(), 0);
            ViewToggle.hide(filterPanel);
            dateFromView.setText("");
            filterVisible = false;
            MyLotteriesActivity.this.showDialog(result.getStatus());
            tickets.clear();
        }

        showTickets(tickets);
    }

    /**
     * Search results always go to the All fragment, whichever page is showing.
     */
    public void showTickets(List<MyTicket> tickets1) {
        allFragment.updateTickets(tickets1, true);
    }


    /**
     * p may be a drawable or a colour resource id; getDrawable turns a colour id such as
     * android.R.color.transparent into a colour drawable.
     */
    public void setTabBackground(Button button, int p) {
        button.setBackground(getResources().getDrawable(p));
    }
}
