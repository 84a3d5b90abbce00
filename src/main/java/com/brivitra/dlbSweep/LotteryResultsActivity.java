/*
 * Shows lottery draw results in a list and lets the user search one draw or scan a ticket's QR
 * code to check it. On creation, initViews wires the views and, when online, loadResults sends an
 * all-results request whose reply arrives in onResult and fills the lotteries list that
 * resultsAdapter reads. Opening the filter panel calls requestProducts, and onProductsResult
 * builds the spinner from productNames; the search button then sends a specific request answered
 * in onServiceComplete. A scan, either from the starting intent or from the barcode screen, is
 * split into tokens by parseBarcodeIntent into lotteryWin, and onQRComplete merges the server
 * reply with it before opening the win screen.
 */
package com.brivitra.dlbSweep;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lannofen.ApiClient;
import com.lannofen.AppConstants;
import com.lannofen.DialogHandle;
import com.lannofen.DialogUtils;
import com.lannofen.LotteryListAdapter;
import com.lannofen.LotteryLookup;
import com.lannofen.ViewToggle;
import com.brivitra.dlbSweep.application.DlbApplication;
import com.brivitra.dlbSweep.barcode.BarcodeCaptureActivity;
import com.brivitra.dlbSweep.modal.LotteryWin;
import com.brivitra.dlbSweep.modal.SingleLottery;
import com.brivitra.dlbSweep.modal.SpecialWin;
import com.brivitra.dlbSweep.util.DateTime;
import com.brivitra.dlbSweep.util.ConnectivityReceiver;
import com.brivitra.lowvaltranlibrary.CommonHelper;
import com.brivitra.lowvaltranlibrary.GetAllResultsHelper;
import com.brivitra.lowvaltranlibrary.GetProductHelper;
import com.brivitra.lowvaltranlibrary.QRHelper;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResult;
import com.brivitra.lowvaltranlibrary.beans.GetAllResults;
import com.brivitra.lowvaltranlibrary.beans.GetProductResult;
import com.brivitra.lowvaltranlibrary.beans.Product;
import com.brivitra.lowvaltranlibrary.common.ConstantList;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class LotteryResultsActivity extends BaseActivity
        implements GetAllResultsHelper.QueryGetAllResultsCompleteListener,
        GetProductHelper.QueryGetProductCompleteListener,
        ConnectivityReceiver.ConnectivityListener,
        SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener, View.OnClickListener,
        QRHelper.QueryQRCompleteListener,
        CommonHelper.ServiceCompleteListener {
    public final String className = getClass().getSimpleName();
    public SingleLottery singleLottery;
    public CommonHelper commonHelper;
    public GetAllResultsHelper allResultsHelper;
    public GetProductHelper productHelper;
    public LotteryListAdapter resultsAdapter;
    public ListView listView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public ImageView collapseArrow;
    public FloatingActionButton filterFab;
    public Button searchButton, cancelButton;
    public Spinner lotterySpinner;
    public TextView dateTextView;
    public EditText drawNumberInput;
    public LinearLayout emptyLayout, offlineContainer;
    /**
     * Empty until the spinner reports a selection; the search button refuses to search while it is
     * empty.
     */
    public String selectedLotteryType = "";
    public LinearLayout filterContainer;
    public ObjectAnimator arrowAnimator;
    public int arrowRotation = 0;
    public View resultsContainer;
    public CommonRequest request = null;
    /**
     * The same list instance is handed to resultsAdapter in initViews, so the result handlers
     * clear and refill it rather than assign a new list.
     */
    public List<SingleLottery> lotteries = new ArrayList<SingleLottery>();
    public ArrayList<Product> products = new ArrayList<Product>();
    /**
     * Backing list of the spinner adapter; index 0 holds the hint or failure text rather than a
     * product name.
     */
    public List<String> productNames = new ArrayList<String>();
    public boolean dateSelected = false;
    public boolean filterExpanded = false;
    public int pageSize = 5;
    public Toast toast;

    public SimpleDateFormat dateFormat = new SimpleDateFormat("E, dd MMM yyyy");

    public InputMethodManager inputMethodManager;

    public Tracker analyticsTracker;
    /**
     * Read by initViews when it builds the adapter, so onCreate must set it before calling
     * initViews.
     */
    public boolean fromLotteryActivity = false;

    public QRHelper qrHelper;
    /**
     * Holds the ticket parsed from the last scan; onQRComplete copies its fields into the server
     * reply, so it must still describe the scanned ticket when that reply arrives.
     */
    public LotteryWin lotteryWin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_results);
        Toolbar toolbarTop = findViewById(R.id.toolbar_gradient);
        setSupportActionBar(toolbarTop);
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        TextView title = toolbarTop.findViewById(R.id.toolbar_title);
        title.setText("Lottery Results");

        Application application = getApplication();
        // The cast requires the application class to be DlbApplication.
        analyticsTracker = ((DlbApplication) application).getDefaultTracker();

        if (getIntent().hasExtra("lottery activity")) {
            fromLotteryActivity = true;
        }

        initViews();
        // A ticket scanned on the home screen arrives with its scan and is checked here.
        if (getIntent().hasExtra("Barcode")) {
            // parseBarcodeIntent calls qrHelper, which is otherwise only created when the scan
            // button is pressed, so it is built here first.
            qrHelper = new QRHelper(this, "");
            parseBarcodeIntent(getIntent());
        }
    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        updateConnectionStatus(isConnected);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Tapping a result hides the soft keyboard and cancels a toast if one is held.
        inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(resultsContainer.getWindowToken(), 0);

        if (toast != null) toast.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        analyticsTracker.setScreenName("Lottery Results Activity");
        analyticsTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Adds no state of its own, so a recreated screen rebuilds its lists and filter state
        // through onCreate.
        super.onSaveInstanceState(outState);
    }

    public final void initViews() {
        resultsContainer = findViewById(R.id.rl_results_container);
        offlineContainer = findViewById(R.id.ll_offline_container);
        filterContainer = findViewById(R.id.ll_filter_container);
        swipeRefreshLayout = findViewById(R.id.srl_list);
        emptyLayout = findViewById(R.id.layoutEmpty);
        collapseArrow = findViewById(R.id.iv_collapse_arrow);
        drawNumberInput = findViewById(R.id.et_draw_number);
        searchButton = findViewById(R.id.btn_search);
        cancelButton = findViewById(R.id.btn_cancel);
        lotterySpinner = findViewById(R.id.spinnerLottery);
        // The width is in pixels.
        lotterySpinner.setDropDownWidth(1050);
        dateTextView = findViewById(R.id.tvDateFrom);
        filterFab = findViewById(R.id.fab);
        commonHelper = new CommonHelper("", this);
        listView = findViewById(R.id.listView);
        // Bound to the lotteries list, which later requests fill in place.
        resultsAdapter = new LotteryListAdapter(this, lotteries, fromLotteryActivity);
        filterFab.setOnClickListener(this::onScanClicked);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
        dateTextView.setOnClickListener(this::onDateFieldClick);
        collapseArrow.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        resultsContainer.setOnClickListener(this);
        productHelper = new GetProductHelper(this, "");
        allResultsHelper = new GetAllResultsHelper(this, "");
        swipeRefreshLayout.setOnRefreshListener(this);
        if (ApiClient.getInstance().isConnected()) {
            // Posted, so the refresh spinner is switched on only after the current work on the
            // main thread, including the setRefreshing(false) below, has run; onResult switches it
            // off again.
            swipeRefreshLayout.post(this::showRefreshing);
        }
        drawNumberInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
        // Starts with the filter panel hidden and filterExpanded false, the state toggleFilter
        // expects.
        hideFilter();
        // Registers this screen to receive onConnectivityChanged calls.
        DlbApplication.getInstance().setConnectivityListener(this);
        swipeRefreshLayout.setRefreshing(false);
        if (ApiClient.getInstance().isConnected()) {
            // If the offline panel is showing while a connection exists, the list is shown again
            // before loading.
            if (offlineContainer.getVisibility() == View.VISIBLE) {
                listView.setVisibility(View.VISIBLE);
                offlineContainer.setVisibility(View.GONE);
            }
            loadResults();
        }
    }

    public final void selectLotteryType(String lotteryType) {
    }

    @Override
    public void onClick(View v) {
        String message;
        switch (v.getId()) {
            case R.id.btn_search:
                inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(resultsContainer.getWindowToken(), 0);
                // Every branch below fills in this one request, so it is built before the field
                // checks.
                request = ApiClient.getInstance().buildRequest(this, ConstantList.GET_SPECIFIC_TRAN);
                // Both checks are needed: the spinner listener also stores the hint entry's text,
                // so a non-empty selectedLotteryType alone does not mean a real product was
                // chosen.
                if (!selectedLotteryType.equals("") && !lotterySpinner.getSelectedItem().equals(getResources().getString(R.string.select_lottery_type))) {
                    if (!drawNumberInput.getText().toString().equals("") && !dateTextView.getText().equals("")) {
                        // retrieve the draw according to the date and the draw number
                        request.setDrawnumber(drawNumberInput.getText().toString());
                        // The shown date is parsed with the same pattern dateFormat writes and is
                        // sent as yyyy-MM-dd.
                        request.setDate(DateTime.convertDateTimeFormat(dateTextView.getText().toString(), "E, dd MMM yyyy", "yyyy-MM-dd"));
                        // The spinner text is a product description; the lookup maps it back to
                        // that product's code.
                        request.setProduct(LotteryLookup.findProductByTag(selectedLotteryType).getCODE());
                        showLoading();
                        commonHelper.sendRequestAsync(request, this);
                    } else if (!dateTextView.getText().equals("")) {
                        // retrieve the results of the selected date
                        request.setDate(DateTime.convertDateTimeFormat(dateTextView.getText().toString(), "E, dd MMM yyyy", "yyyy-MM-dd"));
                        request.setProduct(LotteryLookup.findProductByTag(selectedLotteryType).getCODE());
                        showLoading();
                        commonHelper.sendRequestAsync(request, this);
                    } else if (!drawNumberInput.getText().toString().equals("")) {
                        // retrieve the draw according to the draw number
                        request.setDrawnumber(drawNumberInput.getText().toString());
                        request.setProduct(LotteryLookup.findProductByTag(selectedLotteryType).getCODE());
                        showLoading();
                        commonHelper.sendRequestAsync(request, this);
                    } else if (dateTextView.getText().equals("") && drawNumberInput.getText().toString().equals("")) {
                        // alert - the date or the draw number must be given
                        message = "Please enter the draw number or the draw date to search.";
                        showDialog(message);
                    }
                } else {
                    message = "Please select a lottery type first!";
                    showDialog(message);
                }
                break;
            case R.id.iv_collapse_arrow:
                inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(resultsContainer.getWindowToken(), 0);
                toggleFilter();
                break;
            // A tap on the results area also toggles the filter panel, after hiding the keyboard.
            case R.id.rl_results_container:
                inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(resultsContainer.getWindowToken(), 0);
                inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(resultsContainer.getWindowToken(), 0);
                toggleFilter();
                break;
            case R.id.btn_cancel:
                inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(resultsContainer.getWindowToken(), 0);
                // Cancel hides the panel and clears both search fields without calling
                // toggleFilter, so no new product request is sent.
                ViewToggle.hide(filterContainer);
                drawNumberInput.setText("");
                dateTextView.setText("");
                filterExpanded = false;
                break;
        }
    }

    /**
     * Used as the "no" action of the product retry dialog; it hides the panel and turns the arrow
     * half a turn.
     */
    private void collapseFilterPanel(DialogHandle dialogHandle) {
        ViewToggle.hide(filterContainer);
        arrowAnimator = ObjectAnimator.ofFloat(collapseArrow, "rotation", arrowRotation, arrowRotation + 180);
        arrowAnimator.setDuration(500);
        arrowAnimator.start();
        // Keeps the angle at 0 or 180: from 0 it becomes 180, and from 180 it becomes 360 % 360 =
        // 0, so the next animation starts from the arrow's current angle.
        arrowRotation = (arrowRotation + 180) % 360;
        collapseArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_down));
        filterExpanded = false;
    }

    /**
     * The "yes" action of the retry dialog; it sends the product request again.
     */
    private void retryLoadProducts(DialogHandle dialogHandle) {
        requestProducts();
    }

    private void onDateFieldClick(View view) {
        showDatePicker();
    }

    /**
     * The output pattern must stay identical to the input pattern given to
     * DateTime.convertDateTimeFormat in onClick, or the search date cannot be converted.
     */
    private void onDatePicked(Calendar single, DatePicker datePicker, int year, int month, int day) {
        // The calendar passed in has been moved back six months by showDatePicker, but setting
        // year, month and day here overwrites that; month is zero-based both here and in
        // DatePicker.
        single.set(Calendar.YEAR, year);
        single.set(Calendar.MONTH, month);
        single.set(Calendar.DAY_OF_MONTH, day);
        String d1 = dateFormat.format(single.getTime());
        dateTextView.setText(d1);
        // Set when a date is picked, but the search checks the date field's text rather than this
        // flag.
        dateSelected = true;
    }

    private void showRefreshing() {
        swipeRefreshLayout.setRefreshing(true);
    }

    private void showIncompatibleQrError() {
        // Reached through showBarcodeError, which posts it to the main thread.
        DialogUtils.showOkDialog(this, "Incompatible QR Code.", LotteryResultsActivity::onIncompatibleQrAction);
    }

    private void showResultsNotFound() {
        DialogUtils.showOkDialog(this, "Results not found for this draw.", LotteryResultsActivity::onResultsNotFoundAction);
    }

    /**
     * The OK button of these dialogs does nothing further.
     */
    public static void onIncompatibleQrAction(DialogHandle dialogHandle) {

    }

    public static void onResultsNotFoundAction(DialogHandle dialogHandle) {

    }

    public final Date getCurrentDate() {
        return new Date();
    }

    public void setupLotterySpinner() {
        // A new adapter over productNames is built on each call, so each products reply redraws
        // the spinner from the refreshed list.
        ArrayAdapter<String> myAdapter = new ArrayAdapter<String>(LotteryResultsActivity.this, R.layout.my_spinner_layout, productNames) {
            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                // Position 0 is the hint entry added in onProductsResult, so it is drawn grey both
                // in the drop-down and in the closed spinner.
                if (position == 0) {
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }

            @Override
            public int getCount() {
                return super.getCount();
            }

            @NonNull
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };

        lotterySpinner.setAdapter(myAdapter);
        lotterySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the shown text, including the hint text when position 0 is selected.
                selectedLotteryType = parent.getItemAtPosition(position).toString();
                selectLotteryType(productNames.get(position));
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public final void loadResults() {
        // An open filter panel is closed before the full list is reloaded.
        if (filterExpanded) {
            ViewToggle.hide(filterContainer);
            filterExpanded = false;
        }
        boolean isConnected = ApiClient.getInstance().isConnected();
        // When offline, the refresh spinner is stopped, the list is swapped for the offline panel
        // and the "No Connection!" snackbar is shown; no request is sent.
        if (!isConnected) {
            swipeRefreshLayout.setRefreshing(false);
            if (offlineContainer.getVisibility() == View.GONE) {
                listView.setVisibility(View.GONE);
                offlineContainer.setVisibility(View.VISIBLE);
            }
            updateConnectionStatus(isConnected);
            return;
        }
        request = ApiClient.getInstance().buildRequest(this, ConstantList.GET_ALL_RESULTS_TRAN);
        // Results arrive in onResult.
        allResultsHelper.queryAllResultsAsync(request, this);
    }

    @Override
    public void onRefresh() {
        loadResults();
    }

    public final void requestProducts() {
        // The loading indicator shown here is dismissed in onProductsResult, whatever the result.
        showLoading();
        request = ApiClient.getInstance().buildRequest(this, ConstantList.GET_ALL_PRODUCT_TRAN);
        productHelper.fetchProducts(request, this);
    }

    @Override
    public void onProductsResult(GetProductResult result) {
        this.dismissLoading();
        if (result.getResponse().equals("Success")) {
            // The static lookup table shares this list, so later findProductByTag and findProduct
            // calls can resolve the product.
            LotteryLookup.products = products = result.getProducts();
            productNames.clear();
            for (Product prod : products) {
                productNames.add(prod.getDESCRIPTION());
            }
            // The hint is inserted after the loop, so spinner position p shows products.get(p -
            // 1); for products [A, B] the names are [hint, A, B].
            productNames.add(0, getResources().getString(R.string.select_lottery_type));
        } else {
            // On failure the user can retry, which calls requestProducts again, or decline, which
            // collapses the filter panel.
            DialogUtils.showYesNoDialog(
                    this,
                    "Load tickets list is failed, Try again ?",
                    this::retryLoadProducts,
                    this::collapseFilterPanel
            );
            productNames.clear();
            // The spinner then shows only this failure text.
            productNames.add(0, "Get Ticket list Failed");
        }

        setupLotterySpinner();
    }

    public final void checkCameraPermissionAndScan() {
        int rc = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (rc != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 200);
        }
        // A new QRHelper is made for each scan, so onQRComplete receives the reply for the latest
        // scan.
        qrHelper = new QRHelper(this, "");
        startBarcodeScanner();
    }

    private void onScanClicked(View view) {
        checkCameraPermissionAndScan();
    }

    public final void startBarcodeScanner() {
        Intent intent = new Intent(this, BarcodeCaptureActivity.class);
        intent.putExtra("AutoFocus", true);
        intent.putExtra("UseFlash", false);
        // The scan result comes back in onActivityResult.
        startActivityForResult(intent, 9001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 0 passes the returned intent to parseBarcodeIntent; any other code is
        // handled by the superclass.
        if (resultCode == 0) {
            parseBarcodeIntent(data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public final void showBarcodeError() {
        // Posting to the main looper lets this be called from any thread while the dialog is still
        // shown on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LotteryResultsActivity.this.showIncompatibleQrError();
            }
        });
    }

    /**
     * With a null intent nothing happens. The scanned text is trimmed, runs of spaces become one
     * space, it is split at any line-break style, and each line is split at spaces, so "A B" and
     * "C" on two lines give tokens [A, B, C]. There must be more than two tokens and one must
     * equal the site marker string, or the incompatible-QR dialog is shown.
     */
    public final void parseBarcodeIntent(Intent data) {
        if (data != null) {
            Barcode barcodeResult = data.getParcelableExtra("Barcode");
            System.err.println("Barcode: " + barcodeResult.displayValue);
            // bar code results
            // extract the data from the qr code results

            String unrefinedString = barcodeResult.displayValue.trim();
            unrefinedString = unrefinedString.replaceAll(" +", " ");
            String[] lines = unrefinedString.split("(\\r\\n|\\r|\\n)");
            List<String> parts = new ArrayList<String>();
            List<String> userNumbers = new ArrayList<>();

            for (String line : lines) {
                String[] newparts = line.split(" ");
                if (newparts.length > 1) {
                    parts.addAll(Arrays.asList(newparts));
                } else {
                    parts.add(line);
                }
            }

            if (parts.size() > 2) {
                if (parts.contains("www.dlb.lk")) {
                    lotteryWin = new LotteryWin();
                    // The first token is taken as the first name and removed, so the indexes used
                    // below count from the token after it.
                    String lotteryFirstName = parts.remove(0);
                    lotteryWin.setLotteryFName(lotteryFirstName);
                    if (lotteryWin.getLotteryFName().equals("SATURDAY")) {
                        for (int i = 0; i < parts.size(); i++) {
                            // A token at index 0 that starts with a capital letter and is longer
                            // than one character becomes the last name.
                            if (i == 0 && parts.get(i).length() > 1 && Character.isUpperCase(parts.get(i).charAt(0))) {
                                lotteryWin.setLotteryLName(parts.get(i));
                            } else if (!(i == 0 || i == 1) || parts.get(i).length() <= 2 || parts.get(i).length() >= 7 || !Character.isDigit(parts.get(i).charAt(0))) {
                                if (parts.get(i).length() == 10 && Character.isDigit(parts.get(i).charAt(0))) {
                                    lotteryWin.setDrawDate(parts.get(i));
                                } else if (parts.get(i).length() > 10 && Character.isDigit(parts.get(i).charAt(0))) {
                                    // A digit-led token longer than 10 characters becomes the
                                    // serial number only if it parses as a BigInteger; otherwise
                                    // it is dropped without notice.
                                    try {
                                        new BigInteger(parts.get(i));
                                        lotteryWin.setSerialNumber(parts.get(i));
                                    } catch (NumberFormatException n) {
                                    }
                                } else if (parts.get(i).length() == 1 && Character.isLetter(parts.get(i).charAt(0))) {
                                    lotteryWin.setUserEnLetter(parts.get(i));
                                } else if (parts.get(i).length() == 2 && Character.isDigit(parts.get(i).charAt(0))) {
                                    // Two-character digit-led tokens are kept as the player's
                                    // numbers only while getEnLetter() is empty.
                                    if (lotteryWin.getEnLetter().isEmpty()) {
                                        userNumbers.add(parts.get(i));
                                    }
                                }
                            } else {
                                lotteryWin.setDrawnumber(parts.get(i));
                            }
                        }
                    } else if (lotteryWin.getLotteryFName().equals("SHANIDA")) {
                        // In this branch no last name is taken, and any token that is not a draw
                        // number, date, serial or single letter becomes a player number unless it
                        // is the last token.
                        for (int i = 0; i < parts.size(); i++) {
                            if (!(i == 0 || i == 1) || parts.get(i).length() <= 2 || parts.get(i).length() >= 7 || !Character.isDigit(parts.get(i).charAt(0))) {
                                if (parts.get(i).length() == 10 && Character.isDigit(parts.get(i).charAt(0))) {
                                    lotteryWin.setDrawDate(parts.get(i));
                                } else if (parts.get(i).length() > 10 && Character.isDigit(parts.get(i).charAt(0))) {
                                    try {
                                        new BigInteger(parts.get(i));
                                        lotteryWin.setSerialNumber(parts.get(i));
                                    } catch (NumberFormatException n) {
                                    }
                                } else if (parts.get(i).length() == 1 && Character.isLetter(parts.get(i).charAt(0))) {
                                    lotteryWin.setUserEnLetter(parts.get(i));
                                } else if (i != parts.size() - 1) {
                                    userNumbers.add(parts.get(i));
                                }
                            } else {
                                lotteryWin.setDrawnumber(parts.get(i));
                            }
                        }
                    } else {
                        // Records the index of the single-letter token; two-digit tokens count as
                        // player numbers only while no letter has been seen.
                        int letterIndex = -1;
                        for (int i = 0; i < parts.size(); i++) {
                            if (i == 0 && parts.get(i).length() > 1 && Character.isUpperCase(parts.get(i).charAt(0))) {
                                lotteryWin.setLotteryLName(parts.get(i));
                            } else if (!(i == 0 || i == 1) || parts.get(i).length() <= 2 || parts.get(i).length() >= 7 || !Character.isDigit(parts.get(i).charAt(0))) {
                                if (parts.get(i).length() == 10 && Character.isDigit(parts.get(i).charAt(0))) {
                                    lotteryWin.setDrawDate(parts.get(i));
                                } else if (parts.get(i).length() > 10 && Character.isDigit(parts.get(i).charAt(0))) {
                                    try {
                                        new BigInteger(parts.get(i));
                                        lotteryWin.setSerialNumber(parts.get(i));
                                    } catch (NumberFormatException n) {
                                    }
                                } else if (parts.get(i).length() == 1 && Character.isLetter(parts.get(i).charAt(0))) {
                                    lotteryWin.setUserEnLetter(parts.get(i));
                                    letterIndex = i;
                                } else if (Character.isUpperCase(parts.get(i).charAt(0)) && Character.isLetter(parts.get(i).charAt(0))) {
                                    lotteryWin.setUserZodiac(parts.get(i));
                                } else if (letterIndex == -1 && parts.get(i).length() == 2 && Character.isDigit(parts.get(i).charAt(0)) && lotteryWin.getEnLetter().isEmpty()) {
                                    userNumbers.add(parts.get(i));
                                } else if ((parts.get(i).length() == 2) && (!lotteryWin.getUserEnLetter().isEmpty() || !lotteryWin.getUserZodiac().isEmpty()) && (Character.isDigit(parts.get(i).charAt(0)))) {
                                    lotteryWin.setUserBonusNumber(parts.get(i));
                                } else if (Character.isDigit(parts.get(i).charAt(0)) && (parts.get(i).length() >= 3 && (parts.get(i).length() < 8))) {
                                    lotteryWin.getSpecialNumbers().add(parts.get(i));
                                }
                            } else {
                                lotteryWin.setDrawnumber(parts.get(i));
                            }
                        }
                    }
                    lotteryWin.setUserNumbers(userNumbers);
                    request = ApiClient.getInstance().buildRequest(this, ConstantList.TICKET_QR_SCAN_TRAN);
                    // The ticket name joins the first and last names with a space.
                    request.setTicketName(String.format("%s %s", lotteryWin.getLotteryFName(), lotteryWin.getLotteryLName()));
                    request.setTicketSerialNumber(lotteryWin.getSerialNumber());
                    request.setDrawnumber(lotteryWin.getDrawnumber());
                    request.setDateString(lotteryWin.getDrawDate());
                    request.setEnLetter(lotteryWin.getUserEnLetter());
                    request.setBonusNumber(lotteryWin.getUserBonusNumber());
                    request.setZodiac(lotteryWin.getUserZodiac());
                    request.setSpecialNumbers(lotteryWin.getSpecialNumbers());
                    request.setNumbers(lotteryWin.getUserNumbers());
                    // The loading indicator is dismissed in onQRComplete.
                    this.showLoading();
                    qrHelper.requestQRAsync(request, this);
                } else {
                    showBarcodeError();
                }
            } else {
                showBarcodeError();
            }
        }
    }

    @Override
    public void onQRComplete(CommonResult result) {
        this.dismissLoading();
        if (result.getStatus().equals("Success")) {
            Gson parser = new Gson();
            // The server reply is parsed into a new object, and the ticket fields parsed from the
            // scan are then copied over its own, so the win screen shows the scanned details
            // alongside the server's result data.
            LotteryWin refined = parser.fromJson(result.getData(), LotteryWin.class);
            refined.setLotteryFName(lotteryWin.getLotteryFName());
            refined.setLotteryLName(lotteryWin.getLotteryLName());
            refined.setDrawDate(lotteryWin.getDrawDate());
            refined.setDrawnumber(lotteryWin.getDrawnumber());
            refined.setUserNumbers(lotteryWin.getUserNumbers());
            refined.setUserZodiac(lotteryWin.getUserZodiac());
            refined.setUserEnLetter(lotteryWin.getUserEnLetter());
            refined.setUserBonusNumber(lotteryWin.getUserBonusNumber());
            refined.setSpecialNumbers(lotteryWin.getSpecialNumbers());
            Intent lotteryWinIntent = new Intent(this, LotteryWinActivity.class);
            lotteryWinIntent.putExtra(AppConstants.EXTRA_LOTTERY_WIN, refined);
            startActivity(lotteryWinIntent);
        } else {
            // The not-found dialog is posted to the main looper so it is shown on the UI thread.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    LotteryResultsActivity.this.showResultsNotFound();
                }
            });
        }
    }

    public final void showDatePicker() {
        final Calendar newCalendar = Calendar.getInstance();
        // The picker opens on today's date.
        newCalendar.setTime(this.getCurrentDate());

        int year = newCalendar.get(Calendar.YEAR);
        int month = newCalendar.get(Calendar.MONTH);
        int day = newCalendar.get(Calendar.DAY_OF_MONTH);

        final DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DialogTheme, (view, selectedYear, selectedMonth, selectedDay) -> {
            this.onDatePicked(newCalendar, view, selectedYear, selectedMonth, selectedDay);
        }, year, month, day);
        // Moving the same calendar back six calendar months gives the earliest selectable date, so
        // the picker allows dates from six months ago up to now.
        newCalendar.add(Calendar.MONTH, -6); 
        // Minimum date
        Date date1 = newCalendar.getTime();
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        datePickerDialog.getDatePicker().setMinDate(date1.getTime());
        datePickerDialog.show();
    }

    @Override
    public void onServiceComplete(CommonResult result) {
        this.dismissLoading();
        // The list is shown and the offline panel hidden before the status is checked, so the
        // failure branch has to hide the list again.
        offlineContainer.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        if (result.getStatus().equals("Success")) {
            emptyLayout.setVisibility(View.GONE);
            try {
                JSONObject resultsObj = new JSONObject(result.getData());
                // The product description is looked up by productID in the product table, which
                // onProductsResult fills once the filter panel has loaded products.
                String product = LotteryLookup.findProduct(resultsObj.get("productID").toString()).getDESCRIPTION();
                String drawNo = resultsObj.get("drawNo").toString();
                String date = resultsObj.get("date").toString();
                String icon = resultsObj.get("logo").toString();
                SpecialWin special = resultsObj.has("game")
                        ? new Gson().fromJson(resultsObj.get("game").toString(), SpecialWin.class)
                        : null;
                // A single-draw reply has no jackpot or next date, so those are passed as empty
                // strings.
                singleLottery = new SingleLottery(
                        date, product, "", "", icon, drawNo,
                        (JSONObject) resultsObj.get("results"),
                        (JSONObject) resultsObj.get("template"),
                        special
                );
                // The list is replaced by this single draw; if the JSON cannot be read, the error
                // is printed and the list is left as it was.
                lotteries.clear();
                lotteries.add(singleLottery);
                setupListView();
                resultsAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            // The status text itself is shown to the user as the dialog message.
            showDialog(result.getStatus());
        }
    }

    @Override
    public void onResult(GetAllResults results) {
        swipeRefreshLayout.setRefreshing(false);
        // The list is cleared before the status is checked, so a failed reply leaves it empty and
        // notifyDataSetChanged below empties the list on screen.
        lotteries.clear();
        offlineContainer.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        if (results.getResponse().equals("Success")) {
            emptyLayout.setVisibility(View.GONE);
            JsonArray results1 = results.getAllResults();
            for (int i = 0; i < results1.size(); i++) {
                try {
                    // Each entry is parsed on its own and uses upper-case keys, unlike the
                    // single-draw reply; an entry that fails shows a toast and is skipped while
                    // the rest are still added.
                    JSONObject resultsObj = new JSONObject(results1.get(i).toString());
                    String product = resultsObj.get("Product").toString();
                    String drawNo = resultsObj.get("DRAW_NO").toString();
                    String date = resultsObj.get("DATE").toString();
                    String icon = resultsObj.get("PRODUCT_ICON").toString();
                    String jackpot = resultsObj.get("NEXT_JACKPOT").toString();
                    String nextDate = resultsObj.get("NEXT_DATE").toString();
                    SpecialWin special = resultsObj.has("game")
                            ? new Gson().fromJson(resultsObj.get("game").toString(), SpecialWin.class)
                            : null;
                    singleLottery = new SingleLottery(
                            date, product, jackpot, nextDate, icon,
                            drawNo, (JSONObject) resultsObj.get("RESULTS"),
                            (JSONObject) resultsObj.get("Template"),
                            special
                    );
                    lotteries.add(singleLottery);
                } catch (JSONException e) {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            // Setting the adapter again makes the list redraw with the refilled entries.
            setupListView();
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            resultsAdapter.notifyDataSetChanged();
        }
    }

    public final void setupListView() {
        // Each call attaches the adapter again and sets this screen as the item click handler,
        // which hides the keyboard.
        listView.setAdapter(resultsAdapter);
        listView.setOnItemClickListener(this);
    }

    public final void toggleFilter() {
        // Closing the panel also clears both search fields; opening it fetches the product list
        // again each time.
        if (filterExpanded) {
            ViewToggle.hide(filterContainer);
            filterExpanded = false;
            drawNumberInput.setText("");
            dateTextView.setText("");
        } else {
            ViewToggle.show(filterContainer);
            filterExpanded = true;
            requestProducts();
        }
    }

    public final void updateConnectionStatus(boolean isConnected) {
        String message;
        if (!isConnected) {
            message = "No Connection!";
            // The snackbar shows "No Connection!" when offline; when connected it is given a null
            // message.
            ApiClient.showSnackbar(resultsContainer, message, ApiClient.ConnectionState.NOT_CONNECTED);
        } else {
            ApiClient.showSnackbar(resultsContainer, null, ApiClient.ConnectionState.CONNECTED);
        }
    }

    public final void hideFilter() {
        // Hides the panel without animating the arrow or clearing the search fields.
        ViewToggle.hide(filterContainer);
        filterExpanded = false;
    }
}
