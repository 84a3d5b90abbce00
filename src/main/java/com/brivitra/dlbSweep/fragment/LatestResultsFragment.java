/*
 * Lists the latest lottery draw results from the server, with pull-to-refresh, a draw-number
 * filter, a lottery-type spinner and a floating button that scans a ticket QR code. initComponents
 * wires the views and listeners, builds the two request helpers and starts loadResult. When
 * online, loadResult sends a product request and an all-results request, with this fragment as the
 * listener for both. onGetAllResultsFinished turns each JSON entry into a SingleLottery in the
 * shared lotteries list and binds it to the list view, while onGetProductFinished fills the
 * spinner. A scan goes from scanTicket to BarcodeCaptureActivity, back through onActivityResult to
 * QRHelper, and ends in onQRScanFinished.
 */
package com.brivitra.dlbSweep.fragment;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brivitra.dlbSweep.R;
import com.brivitra.dlbSweep.adapter.LatestResultAdapter;
import com.brivitra.dlbSweep.application.DlbApplication;
import com.brivitra.dlbSweep.barcode.BarcodeCaptureActivity;
import com.brivitra.dlbSweep.modal.SingleLottery;
import com.brivitra.dlbSweep.modal.SpecialWin;
import com.brivitra.dlbSweep.util.ConnectivityReceiver;
import com.brivitra.dlbSweep.util.ViewAnimationUtils;
import com.brivitra.lowvaltranlibrary.GetAllResultsHelper;
import com.brivitra.lowvaltranlibrary.GetProductHelper;
import com.brivitra.lowvaltranlibrary.QRHelper;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResult;
import com.brivitra.lowvaltranlibrary.beans.GetAllResults;
import com.brivitra.lowvaltranlibrary.beans.GetProductResult;
import com.brivitra.lowvaltranlibrary.common.CommonUtils;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class LatestResultsFragment extends Fragment implements GetAllResultsHelper.QueryGetAllResultsCompleteListener,
        GetProductHelper.QueryGetProductCompleteListener,
        ConnectivityReceiver.ConnectivityReceiveListener, SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener, View.OnClickListener, QRHelper.QueryQRCompleteListener {

    // TAG
    public final String TAG = getClass().getSimpleName();

    // A ROOT VIEW
    public View rootView;

    // GET PRODUCT HELPER
    public GetProductHelper helper;
    /**
     * Sends the all-results request; its reply arrives in onGetAllResultsFinished.
     */
    public GetAllResultsHelper getAllResultsHelper;

    // REQUEST PACKET
    public CommonRequest requestPacket = null;

    // CONTEXT
    public Context context;

    // QR helper
    public QRHelper qrHelper;

    // TOAST
    public Toast mToast;

    // LIST VIEW
    public ListView mListView;

    // SWIPE REFRESH LAYOUT
    public SwipeRefreshLayout swipeRefreshLayout;

    // ADAPTER
    public LatestResultAdapter mAdapter;

    // SINGLE LOTTERY LIST CLASS
    public SingleLottery singleLottery;

    // LOTTERY SINGLE ITEM LIST
    public List<SingleLottery> lotteries = new ArrayList<>();

    // LOTTERY RESULTS
    public HashMap<String, String> lotteryRes = new HashMap<>();

    // LOTTERY COLLECTION ARRAY SPINNER
    public List<String> lotteriesAr = new ArrayList<>();

    // SPINNER
    public Spinner spinnerLottery;

    // FROM DATE
    public TextView tvDateFrom;
    /**
     * Set to true once a date is picked in the dialog; nothing in this class sets it back to
     * false.
     */
    public boolean fromDateSelected = false;

    // EMPTY VIEW
    public LinearLayout layoutEmpty;
    // IMAGE VIEW
    public ImageView ivCollapseArrow;
    // EDIT TEXT
    public EditText etDrawNumber;
    // BUTTON
    public Button btnSearch;
    // LINEAR LAYOUT
    public LinearLayout llFilterContainer;
    // COLLAPSE FLAG
    public boolean isExpande = false;

    /**
     * Shown in place of the list while offline; loadResult, onResume and onGetAllResultsFinished
     * swap the visibility of the two views.
     */
    public LinearLayout llOfflineContainer;

    // DATE FORMAT
    public SimpleDateFormat dateFormat = new SimpleDateFormat("E, dd MMM yyyy");

    /**
     * Starts a ticket scan; hidden on each scroll callback and shown again when the scroll state
     * changes.
     */
    public FloatingActionButton fab;

    /**
     * Read from stored preferences under the key device_id in initComponents.
     */
    public String deviceId;

    // REQUIRED EMPTY CONSTRUCTOR
    public LatestResultsFragment() {
    }

    /**
     * context must be set before initComponents, which passes it to both helpers, the preference
     * read and the adapters.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // INFLATE THE LAYOUT FOR THIS FRAGMENT
        rootView = inflater.inflate(R.layout.fragment_latest_results, container, false);

        // SETTING CONTEXT
        context = rootView.getContext();

        initComponents();

        return rootView;
    }

    /**
     * TO INITIALIZE COMPONENTS
     */
    public final void initComponents() {
        llOfflineContainer = (LinearLayout) rootView.findViewById(R.id.ll_offline_container);

        llFilterContainer = (LinearLayout) rootView.findViewById(R.id.ll_filter_container);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_list);

        layoutEmpty = (LinearLayout) rootView.findViewById(R.id.layoutEmpty);

        ivCollapseArrow = (ImageView) rootView.findViewById(R.id.iv_collapse_arrow);

        etDrawNumber = (EditText) rootView.findViewById(R.id.et_draw_number);

        btnSearch = (Button) rootView.findViewById(R.id.btn_search);

        spinnerLottery = (Spinner) rootView.findViewById(R.id.spinnerLottery);
        // The drop-down width is given in pixels, not density-independent units.
        spinnerLottery.setDropDownWidth(1050);

        tvDateFrom = (TextView) rootView.findViewById(R.id.tvDateFrom);

        fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        fab.setBackground(getResources().getDrawable(R.drawable.ic_qr_segment));

        mListView = (ListView) rootView.findViewById(R.id.listView);
        fab.show();

        // FLOATING BUTTON ON CLICK LISTENER
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scanTicket();
            }
        });

        // SCROLL STATE CHANGE LISTENER
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Any change of scroll state, including the list coming to rest, brings the button
            // back.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                fab.show();
            }

            // Hides the button while the list moves; onScrollStateChanged shows it again.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                fab.hide();
            }
        });

        // ON FROM DATE CLICK LISTENER
        tvDateFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDateFromClicked();
            }
        });

        // BUTTON AND IMAGE VIEW ON CLICK LISTENER
        ivCollapseArrow.setOnClickListener(this);

        btnSearch.setOnClickListener(this);

        // SETTING GET PRODUCT HELPER
        helper = new GetProductHelper(context, "");
        // Both helpers take the context and an empty second argument; the fragment is passed as
        // the listener when each request is sent in loadResult.
        getAllResultsHelper = new GetAllResultsHelper(context, "");

        // SETTING PHONE DEVICE ID
        deviceId = CommonUtils.getInstance().getPreference(context, "device_id");

        // SWIPE REFRESH LAYOUT ON REFRESH LISTENER
        swipeRefreshLayout.setOnRefreshListener(this);


        // post queues this to run on the UI thread after the current setup, so setRefreshing acts
        // on the attached layout before the fetch starts.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                loadResult();
            }
        });

        // FILTER FOR DRAW NUMBER
        etDrawNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Each edit reruns filter over the full lotteries list, so deleting characters widens
            // the match again.
            @Override
            public void afterTextChanged(Editable s) {
                // CALLING FILTER
                filter(s.toString());
            }
        });

        loadResult();
    }

    /**
     * Asks for the camera permission with request code 200 when it is not granted;
     * requestPermissions returns at once, so the scanner is opened in the same call either way.
     */
    public final void scanTicket() {
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new
                    String[]{Manifest.permission.CAMERA}, 200);
        }

        // INIT QR HELPER
        qrHelper = new QRHelper(context, "");

        runBarCodeReader();
    }

    /**
     * Running Bar code reader
     */
    public final void runBarCodeReader() {
        // The scanner is started with request code 9001 and an AutoFocus extra set to true; its
        // reply comes back to onActivityResult.
        Intent intent = new Intent(context, BarcodeCaptureActivity.class);
        intent.putExtra("AutoFocus", true);

        startActivityForResult(intent, 9001);
    }

    /**
     * Switches on the result code only, not the request code; a result code of 0 carries the
     * scanned barcode in the Barcode extra.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // SWITCH RESULT CODE VALUES
        switch (resultCode) {
            case 0:
                if (data != null) {
                    Barcode barcode = (Barcode) data.getParcelableExtra("Barcode");

                    Toast.makeText(context, barcode.displayValue, Toast.LENGTH_SHORT).show();

                    try {
                        // The barcode text must be a JSON object with ticketnumber, ticketname and
                        // date keys; a missing key or text that is not JSON throws JSONException,
                        // which is printed, and no QR request is sent.
                        JSONObject object = new JSONObject(barcode.displayValue);

                        // Header named 13 for the QR lookup; this overwrites the shared
                        // requestPacket field, which loadResult also reassigns.
                        requestPacket = com.brivitra.dlbSweep.common.CommonUtils.getInstance()
                                .initializeRequestHeaderWithName(context, "13");

                        requestPacket.setTicketName(object.get("ticketnumber").toString());
                        requestPacket.setTicketSerialNumber(object.get("ticketname").toString());
                        requestPacket.setDate(object.get("date").toString());

                        // qrHelper was created in scanTicket before the scanner opened, so it is
                        // set by the time this result arrives.
                        qrHelper.queryQRTask(requestPacket, this);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else
                    Toast.makeText(context, "No data", Toast.LENGTH_SHORT).show();
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Loading Lottery results from Server
     */
    public final void loadResult() {
        // When offline, stops the refresh spinner, swaps the list for the offline panel if that
        // panel is hidden, shows the No Connection snackbar and returns without sending either
        // request.
        boolean isConnected = com.brivitra.dlbSweep.common.CommonUtils.getInstance().checkConnection();
        if (!isConnected) {
            swipeRefreshLayout.setRefreshing(false);

            if (llOfflineContainer.getVisibility() == View.GONE) {
                mListView.setVisibility(View.GONE);
                llOfflineContainer.setVisibility(View.VISIBLE);
            }

            showSnack(isConnected);
            return;
        }

        // SET REQUEST HEADER PARAMETERS AND PASSING TO API CALL
        requestPacket = com.brivitra.dlbSweep.common.CommonUtils.getInstance().initializeRequestHeaderWithName(context, "11");

        // Product request with header 11; its reply fills the spinner in onGetProductFinished.
        helper.queryGetProductTask(requestPacket, this);

        // Header 10 for the all-results request; reassigning the field leaves the packet object
        // already passed to the product helper untouched.
        requestPacket = com.brivitra.dlbSweep.common.CommonUtils.getInstance().initializeRequestHeaderWithName(context, "10");

        getAllResultsHelper.queryGetAllResultsTask(requestPacket, this);
    }

    /**
     * FROM DATE ON CLICK LISTENER
     */
    public final void onDateFromClicked() {
        // The calendar opens on today, and the listener then updates this same object, so the time
        // of day stays the current time while year, month and day come from the picker.
        final Calendar calendar = Calendar.getInstance();

        calendar.setTime(toDay());

        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);

        // Launch Date Picker Dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, R.style.DialogTheme,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // Display Selected date in TextBox
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DATE, dayOfMonth);

                        // Uses the E, dd MMM yyyy pattern: abbreviated weekday, two-digit day,
                        // abbreviated month and four-digit year, in the default locale.
                        String outputDate = dateFormat.format(calendar.getTime());

                        tvDateFrom.setText(outputDate);

                        fromDateSelected = true;
                    }
                }, mYear, mMonth, mDay);

        datePickerDialog.show();
    }

    @SuppressWarnings("deprecation")
    public final Date toDay() {
        Date date = new Date();
        return date;
    }

    // SHOWING MESSAGE FOR USER
    public final void showSnack(boolean isConnected) {
        // The connected case passes a null message with the CONNECTED value; only the offline case
        // supplies the No Connection text.
        String message;
        if (!isConnected) {
            message = "No Connection!";
            com.brivitra.dlbSweep.common.CommonUtils.setSnackBar(rootView, message,
                    com.brivitra.dlbSweep.common.CommonUtils.Values.NOT_CONNECTED);
        } else {
            com.brivitra.dlbSweep.common.CommonUtils.setSnackBar(rootView, null,
                    com.brivitra.dlbSweep.common.CommonUtils.Values.CONNECTED);
        }
    }

    /**
     * Builds a new adapter over the lotteries list on every successful results reply; filter
     * relies on mAdapter being set here.
     */
    public final void loadLotteryResults() {
        // INIT ADAPTER AND ASSIGN TO LIST VIEW
        mAdapter = new LatestResultAdapter(context, lotteries, false);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        // The listener is registered before super.onResume, so onNetworkConnectionChanged can show
        // snackbars while this fragment is in front.
        DlbApplication.getInstance().setConnectivityListener(this);
        super.onResume();

        // Offline on resume only stops the spinner; the offline panel is left as it was.
        if (!com.brivitra.dlbSweep.common.CommonUtils.getInstance().checkConnection()) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // Back online, the list is restored before the reload.
        if(llOfflineContainer.getVisibility() == View.VISIBLE) {
            mListView.setVisibility(View.VISIBLE);
            llOfflineContainer.setVisibility(View.GONE);
        }

        loadResult();
    }

    @Override
    public void onGetAllResultsFinished(GetAllResults getResult) {
        // STOPPING CURRENT ON REFRESH PROGRESS
        swipeRefreshLayout.setRefreshing(false);

        // CLEAR LIST TO PREVENT DUPLICATE OF DATA
        lotteries.clear();

        // Any reply, success or not, means the server was reached, so the list replaces the
        // offline panel.
        llOfflineContainer.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);

        // The response must equal Success exactly, case included, for the list to be rebuilt.
        if (getResult.getResponse().equals("Success")) {
            layoutEmpty.setVisibility(View.GONE);

            JsonArray array = getResult.getAllResults();

            for (int i = 0; i < array.size(); i++) {
                try {
                    // Each element is parsed again as an org.json object. Product, DRAW_NO, DATE,
                    // PRODUCT_ICON, NEXT_JACKPOT, NEXT_DATE, RESULTS and Template are required,
                    // and a missing one throws, which drops only that entry and shows the error in
                    // a toast.
                    JSONObject single = new JSONObject(array.get(i).toString());

                    String product = single.get("Product").toString();
                    String drawNum = single.get("DRAW_NO").toString();
                    String date = single.get("DATE").toString();
                    String logo = single.get("PRODUCT_ICON").toString();
                    String nextJackpot = single.get("NEXT_JACKPOT").toString();
                    String nextDate = single.get("NEXT_DATE").toString();

                    // game is optional; without it the lottery is built with a null SpecialWin.
                    SpecialWin game = null;

                    if(single.has("game")) {
                        Gson gson = new Gson();
                        game = gson.fromJson(single.get("game").toString(), SpecialWin.class);
                    }

                    // RESULTS and Template must hold JSON objects for the casts to succeed.
                    singleLottery = new SingleLottery(date, product,
                            nextJackpot, nextDate,
                            logo, drawNum,
                            (JSONObject)(single.get("RESULTS")),
                            (JSONObject)(single.get("Template")),
                            game);

                    lotteries.add(singleLottery);
                } catch (JSONException e) {
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

            // Binds once, after all entries are parsed; with three elements of which one lacks
            // DATE, the list shows the other two.
            loadLotteryResults();
        } else {
            layoutEmpty.setVisibility(View.VISIBLE);
            Toast.makeText(context, getResult.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onGetProductFinished(GetProductResult getResult) {
        // On success the list is cleared and the hint string is added last, which setSpinnerData
        // relies on to hide it.
        if (getResult.getResponse().equals("Success")) {
            Map<String, String> result = new HashMap<>();
            lotteriesAr.clear();
            for (String s : result.keySet()) {
                lotteriesAr.add(result.get(s));
            }

            lotteriesAr.add(getResources().getString(R.string.select_lottery_type));

            setSpinnerData();
        } else {
            // On failure the only entry is the error text, which setSpinnerData treats as the
            // hint, so the drop-down has no items and the spinner shows that text.
            lotteriesAr.clear();
            lotteriesAr.add("-Get Products Failed-");

            setSpinnerData();
        }
    }

    /**
     * SPINNER LOTTERY COLLECTION SETTING METHOD
     */
    public void setSpinnerData() {
        // Initializing an ArrayAdapter
        final ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(
                context, R.layout.my_spinner_layout, lotteriesAr) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                return v;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                return v;
            }

            // LAST ITEM IS THE HINT, SO IT IS NOT COUNTED
            @Override
            public int getCount() {
                // The last entry is the hint, so for four strings the adapter reports three
                // selectable items.
                int count = super.getCount();
                return count - 1;
            }
        };

        spinnerLottery.setAdapter(spinnerAdapter);
        // getCount is one less than the list size, so this selects the last index, the hint; with
        // four strings that is index 3.
        spinnerLottery.setSelection(spinnerAdapter.getCount()); //display hint

        // SPINNER ITEM SELECTED LISTENER
        spinnerLottery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes lotteriesAr directly, which matches the adapter because the
                // hidden hint is only the last entry.
                spinerItemSelected(lotteriesAr.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public final void spinerItemSelected(String lotteryName) {
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Only shows the snackbar; results are not reloaded here when the connection returns.
        showSnack(isConnected);
    }

    /**
     * Pull-to-refresh reuses loadResult; the spinner stops in its offline branch or when the
     * results reply arrives.
     */
    @Override
    public void onRefresh() {
        // CALLING LOAD RESULT METHOD
        loadResult();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // ON COLLAPSE ARROW CLICK LISTENER
            case R.id.iv_collapse_arrow:
                // IF FILTER PANEL IS ALREADY EXPANED
                if (isExpande) {
                    // isExpande tracks the panel state, so each tap flips between collapse and
                    // expand and swaps the arrow icon to match.
                    ViewAnimationUtils.collapse(llFilterContainer);
                    ivCollapseArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_down));
                    isExpande = false;
                } else { // ELSE EXPAND LINEAR VIEW
                    ViewAnimationUtils.expand(llFilterContainer);
                    ivCollapseArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_up));
                    isExpande = true;
                }
                break;
        }
    }

    /**
     * Filter Draw number base
     *
     * @param text User input
     */
    public final void filter(String text) {
        // Case-insensitive substring match on draw numbers over the full lotteries list; the text
        // 12 keeps draw numbers 1123 and 512 but not 21.
        List<SingleLottery> filterdNames = new ArrayList<>();

        // looping through existing elements
        for (SingleLottery s : lotteries) {
            // if the existing elements contains the search input
            if (s.getDrawNumber().toLowerCase().contains(text.toLowerCase())) {
                // adding the element to filtered list
                filterdNames.add(s);
            }
        }

        // When nothing matches, the whole list is shown instead of an empty one; empty text
        // already matches every entry.
        if (filterdNames.size() > 0) {
            // calling a method of the adapter class and passing the filtered list
            mAdapter.filterList(filterdNames);
        } else {
            mAdapter.filterList(lotteries);
        }
    }

    @Override
    public void onQRScanFinished(CommonResult qrRes) {
        // Success is checked against the message, while the response text is what the toast shows
        // on success.
        if (qrRes.getMessage().equals("Success")) {
            Toast.makeText(context, qrRes.getResponse(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, qrRes.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
