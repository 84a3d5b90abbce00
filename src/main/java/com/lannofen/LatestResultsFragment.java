/*
 * Shows a pull-to-refresh list of lottery draw results fetched from a backend, with a draw-number
 * text filter, a lottery-type spinner, a date picker and a QR ticket scanner. After inflation,
 * bindViews wires the view listeners, creates the fetch helpers and starts loading. loadData then
 * sends two asynchronous requests, and their replies arrive in onProductsResult, which fills the
 * spinner, and onResult, which fills the result list. The lotteries list is the shared state:
 * onResult rebuilds it, and filterLotteries reads it to hand a subset to the adapter. A QR scan
 * goes to a capture activity, comes back through onActivityResult, and is forwarded to the QR
 * helper, whose reply is toasted by onQRComplete.
 */
package com.lannofen;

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
import com.brivitra.dlbSweep.application.DlbApplication;
import com.brivitra.dlbSweep.barcode.BarcodeCaptureActivity;
import com.brivitra.dlbSweep.modal.SingleLottery;
import com.brivitra.dlbSweep.modal.SpecialWin;
import com.brivitra.dlbSweep.util.ConnectivityReceiver;
import com.brivitra.lowvaltranlibrary.GetAllResultsHelper;
import com.brivitra.lowvaltranlibrary.GetProductHelper;
import com.brivitra.lowvaltranlibrary.QRHelper;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResult;
import com.brivitra.lowvaltranlibrary.beans.GetAllResults;
import com.brivitra.lowvaltranlibrary.beans.GetProductResult;
import com.brivitra.lowvaltranlibrary.common.CommonUtils;
import com.brivitra.lowvaltranlibrary.common.ConstantList;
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
 * One instance is the callback target for all three helper replies, connectivity changes,
 * pull-to-refresh, list item clicks and the collapse arrow, so every asynchronous answer lands
 * back on this fragment's fields.
 */
public class LatestResultsFragment extends Fragment implements GetAllResultsHelper.QueryGetAllResultsCompleteListener,
        GetProductHelper.QueryGetProductCompleteListener, ConnectivityReceiver.ConnectivityListener,
        SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, View.OnClickListener,
        QRHelper.QueryQRCompleteListener {
    public final String tag = getClass().getSimpleName();
    /**
     * Entries for the spinner. setupLotterySpinner treats the last element as a hint: it hides it
     * from the list and selects it at the start.
     */
    public List<String> lotteryTypes;
    /**
     * Full result set from the latest reply. onResult clears it at its start, and filtering never
     * shrinks it, because filterLotteries builds a separate list.
     */
    public List<SingleLottery> lotteries;
    /**
     * Created only in setupAdapter after a successful result, so it stays null until the first
     * successful load.
     */
    public LotteryListAdapter lotteryAdapter;
    public QRHelper qrHelper;
    public GetAllResultsHelper getAllResultsHelper;
    public GetProductHelper getProductHelper;
    /**
     * Reused for each outgoing request. Reassigning it in loadData does not affect the object
     * already passed to the first helper, because Java passes the reference at call time.
     */
    public CommonRequest request = null;
    /**
     * Abbreviated day name, two-digit day, short month name and four-digit year, in the device's
     * default locale.
     */
    public SimpleDateFormat dateFormat;
    public FloatingActionButton fab;
    public Context context;
    public View rootView;
    public ImageView collapseArrow;
    public EditText drawNumberInput;
    public Toast toast;
    public Button searchButton;
    public String deviceId;
    public SwipeRefreshLayout swipeRefreshLayout;
    public Spinner lotterySpinner;
    public TextView dateFromView;
    public HashMap<String, String> productMap;
    public boolean dateSelected;
    public ListView listView;
    public SingleLottery selectedLottery;
    public LinearLayout filterContainer, offlineContainer, layoutEmpty;
    /**
     * Tracks whether the filter panel is open. The collapse-arrow handler flips it and swaps the
     * arrow icon to match.
     */
    public boolean filterExpanded = false;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them. The
     * collections are created here so the callbacks can clear and fill them without null checks.
     */
    public LatestResultsFragment() {
        lotteries = new ArrayList<>();
        productMap = new HashMap<>();
        lotteryTypes = new ArrayList<>();
        dateSelected = false;
        dateFormat = new SimpleDateFormat("E, dd MMM yyyy");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without being attached because the fragment manager attaches the
        // returned view. bindViews runs before returning, so every view field is set by the time
        // onResume reads offlineContainer and listView.
        rootView = inflater.inflate(R.layout.fragment_latest_results, container, false);
        context = rootView.getContext();
        bindViews();
        return rootView;
    }

    /**
     * When offline, it stops the refresh indicator, swaps the list for the offline panel (only if
     * that panel is not already visible) and shows the no-connection snackbar. When online, it
     * sends the product request and then the results request without waiting between them. Each
     * reply comes back to its own callback on this fragment.
     */
    public final void loadData() {
        ApiClient.getInstance();
        boolean isConnected = ApiClient.isConnected();
        if (!isConnected) {
            swipeRefreshLayout.setRefreshing(false);
            if (offlineContainer.getVisibility() == View.GONE) {
                listView.setVisibility(View.GONE);
                offlineContainer.setVisibility(View.VISIBLE);
            }
            showConnectionStatus(isConnected);
        } else {
            //get product list
            request = ApiClient.getInstance().buildRequest(context, ConstantList.GET_ALL_PRODUCT_TRAN);
            getProductHelper.fetchProducts(request, this);

            //load results
            request = ApiClient.getInstance().buildRequest(context, ConstantList.GET_ALL_RESULTS_TRAN);
            getAllResultsHelper.queryAllResultsAsync(request, this);
        }
    }

    @Override
    public void onProductsResult(GetProductResult p) {
        // The response is compared with the literal "Success". On success the type list is rebuilt
        // and the localized hint is appended last, which the spinner adapter relies on. Any other
        // response leaves only a failure label in the list.
        if (p.getResponse().equals("Success")) {
            Map<String, String> map = new HashMap<>();
            lotteryTypes.clear();
            for (String s : map.keySet()) {
                lotteryTypes.add(map.get(s));
            }
            lotteryTypes.add(getResources().getString(R.string.select_lottery_type));
            setupLotterySpinner();
        } else {
            lotteryTypes.clear();
            lotteryTypes.add("-Get Products Failed-");
            setupLotterySpinner();
        }
    }

    @Override
    public void onResult(GetAllResults r) {
        // The refresh indicator is stopped and lotteries is emptied before the response is
        // checked. The offline panel is hidden in favour of the list whichever way the response
        // goes.
        swipeRefreshLayout.setRefreshing(false);
        lotteries.clear();
        offlineContainer.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        if (r.getResponse().equals("Success")) {
            layoutEmpty.setVisibility(View.GONE);
            //find lottery object from result
            JsonArray resultList = r.getAllResults();
            // Each element is turned back into text and reparsed as an org.json object. A missing
            // key throws JSONException, which toasts and skips only that entry. For example, three
            // bad entries give three toasts, while the rest are still added.
            for (int i = 0; i < resultList.size(); i++) {
                try {
                    JSONObject resultObject = new JSONObject(resultList.get(i).toString());
                    String lotteryType = resultObject.get("Product").toString();
                    String drawNumber = resultObject.get("DRAW_NO").toString();
                    String date = resultObject.get("DATE").toString();
                    String productIcon = resultObject.get("PRODUCT_ICON").toString();
                    String nextJackpot = resultObject.get("NEXT_JACKPOT").toString();
                    String nextDate = resultObject.get("NEXT_DATE").toString();
                    SpecialWin specialWin = null;
                    // The game key is optional. Without it the lottery gets a null special win;
                    // with it, Gson maps the nested JSON text onto SpecialWin.
                    if (resultObject.has("game")) {
                        specialWin = new Gson().fromJson(resultObject.get("game").toString(), SpecialWin.class);
                    }
                    JSONObject response = (JSONObject) resultObject.get("RESULTS");
                    JSONObject template = (JSONObject) resultObject.get("Template");
                    // After the loop, selectedLottery holds the last entry parsed, not an item the
                    // user chose.
                    selectedLottery = new SingleLottery(date, lotteryType, nextJackpot, nextDate, productIcon, drawNumber, response, template, specialWin);
                    lotteries.add(selectedLottery);
                } catch (JSONException e) {
                    Toast.makeText(
                            context, e.getMessage(),
                            Toast.LENGTH_SHORT).show();
                }
            }
            //show on listview
            setupAdapter();
        } else {
            // On failure, an adapter left from an earlier load is told its data changed, and the
            // server's message is shown as a toast.
            layoutEmpty.setVisibility(View.VISIBLE);
            if (lotteryAdapter != null) {
                lotteryAdapter.notifyDataSetChanged();
            }
            Toast.makeText(
                    context, r.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onResume() {
        // The connectivity listener is registered before the super call. Then, if online, the list
        // is brought back from the offline panel and the data reloaded.
        DlbApplication.getInstance().setConnectivityListener(this);
        super.onResume();

        ApiClient.getInstance();
        if (ApiClient.isConnected()) {
            if (offlineContainer.getVisibility() == View.VISIBLE) {
                listView.setVisibility(View.VISIBLE);
                offlineContainer.setVisibility(View.GONE);
            }
            // On first display this is the third loadData call, after the direct call and the
            // posted call in bindViews, so each helper is asked three times.
            loadData();
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    public final void onLotteryTypeSelected(String lotteryType) {
    }

    /**
     * A new adapter is built on every successful load and the item-click listener attached again.
     * Any filter applied through the old adapter is therefore dropped, and all lotteries show even
     * if text remains in the draw-number box.
     */
    public final void setupAdapter() {
        lotteryAdapter = new LotteryListAdapter(context, lotteries, false);
        listView.setAdapter(lotteryAdapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Matches draw numbers by case-insensitive substring. With draws "1042" and "2201", typing
     * "10" keeps only "1042", while "99" matches neither, so the full list is shown instead of an
     * empty one. An empty string matches every draw.
     */
    public final void filterLotteries(String s) {
        List<SingleLottery> templates = new ArrayList<>();
        for (SingleLottery l : lotteries) {
            if (l.getDrawNumber().toLowerCase().contains(s.toLowerCase())) {
                templates.add(l);
            }
        }
        // the adapter only exists once results have been loaded
        if (lotteryAdapter == null) {
            return;
        }
        if (templates.size() > 0) {
            lotteryAdapter.setLotteries(templates);
        } else {
            lotteryAdapter.setLotteries(lotteries);
        }
    }

    /**
     * Camera access is requested with request code 200 when it is not yet granted. The helper is
     * then created and the capture activity launched in the same call either way.
     */
    public final void startQrScan() {
        //first need to check permissions
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{
                            Manifest.permission.CAMERA
                    }, 200);
        }
        // A new helper is made on each scan, so onActivityResult sends through the one made for
        // the most recent scan.
        qrHelper = new QRHelper(context, "");
        launchBarcodeCapture();
    }

    /**
     * With lotteryTypes of ["A", "B", hint], getCount returns 2, so only A and B are listed.
     * setSelection(2) then points at the index of the hidden hint.
     */
    public void setupLotterySpinner() {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.my_spinner_layout, lotteryTypes) {
            // the last element is the hint and is not listed
            @Override
            public int getCount() {
                return super.getCount() - 1;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                return super.getDropDownView(position, convertView, parent);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return super.getView(position, convertView, parent);
            }
        };
        lotterySpinner.setAdapter(arrayAdapter);
        lotterySpinner.setSelection(arrayAdapter.getCount());
        // The selected position indexes straight into lotteryTypes, and that string is passed to
        // onLotteryTypeSelected.
        lotterySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                onLotteryTypeSelected(lotteryTypes.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Must run after inflation because every lookup reads rootView. It also creates both fetch
     * helpers, which loadData needs, before the load calls made here.
     */
    public final void bindViews() {
        filterContainer = rootView.findViewById(R.id.ll_filter_container);
        offlineContainer = rootView.findViewById(R.id.ll_offline_container);
        swipeRefreshLayout = rootView.findViewById(R.id.srl_list);
        layoutEmpty = rootView.findViewById(R.id.layoutEmpty);
        collapseArrow = rootView.findViewById(R.id.iv_collapse_arrow);
        drawNumberInput = rootView.findViewById(R.id.et_draw_number);
        searchButton = rootView.findViewById(R.id.btn_search);
        lotterySpinner = rootView.findViewById(R.id.spinnerLottery);
        // Fixed drop-down width, given in pixels.
        lotterySpinner.setDropDownWidth(1050);
        dateFromView = rootView.findViewById(R.id.tvDateFrom);
        fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        fab.setBackground(getResources().getDrawable(R.drawable.ic_qr_segment));
        listView = rootView.findViewById(R.id.listView);
        // The button starts hidden. After that, any onScroll callback shows it and any
        // scroll-state change hides it again.
        fab.hide();
        //events
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startQrScan();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                fab.show();
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                fab.hide();
            }
        });

        dateFromView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });
        collapseArrow.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        //initialize
        getProductHelper = new GetProductHelper(context, "");
        getAllResultsHelper = new GetAllResultsHelper(context, "");
        deviceId = CommonUtils.getInstance().getStringPreference(context, "device_id");
        swipeRefreshLayout.setOnRefreshListener(this);
        // Posting runs this after the view is attached, so the refresh indicator is already
        // showing while this second load runs.
        swipeRefreshLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        swipeRefreshLayout.setRefreshing(true);
                                        loadData();
                                    }
                                }
        );

        drawNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering runs after every edit, including deletions, so clearing the box
                // matches every draw again.
                filterLotteries(s.toString());
            }
        });
        loadData();
    }

    /**
     * Shows the returned data when the status is "Success", otherwise the status text itself.
     */
    @Override
    public void onQRComplete(CommonResult r) {
        Toast.makeText(
                context, r.getStatus().equals("Success") ? r.getData() : r.getStatus(),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Request code 9001 is sent, but onActivityResult branches on the result code, not on this
     * request code.
     */
    public final void launchBarcodeCapture() {
        Intent intent = new Intent(context, BarcodeCaptureActivity.class);
        intent.putExtra("AutoFocus", true);
        startActivityForResult(intent, 9001);
    }

    @Override
    public void onClick(View view) {
        // Only the collapse arrow has a case here, so clicks from any other view registered with
        // this listener do nothing.
        switch (view.getId()) {
            case R.id.iv_collapse_arrow:
                if (filterExpanded) {
                    filterExpanded = false;
                    ViewToggle.hide(filterContainer);
                    collapseArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_down));
                } else {
                    filterExpanded = true;
                    ViewToggle.show(filterContainer);
                    collapseArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_up));
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Item clicks only cancel a toast held in the toast field, if there is one.
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * The dialog opens on today's date. The chosen date is written back into the same Calendar,
     * formatted with dateFormat and marked as selected. DatePicker months are zero-based like
     * Calendar.MONTH, so no offset is needed.
     */
    public final void showDatePicker() {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(getCurrentDate());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(context, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int selYear, int selMonth, int day) {
                calendar.set(Calendar.YEAR, selYear);
                calendar.set(Calendar.MONTH, selMonth);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                String formatted_date = dateFormat.format(calendar.getTime());
                dateFromView.setText(formatted_date);
                dateSelected = true;
            }
        }, year, month, day);
        dialog.show();
    }

    public final Date getCurrentDate() {
        return new Date();
    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        showConnectionStatus(isConnected);
    }

    public final void showConnectionStatus(boolean isConnected) {
        if (!isConnected) {
            ApiClient.showSnackbar(rootView, "No Connection!", ApiClient.ConnectionState.NOT_CONNECTED);
        } else {
            // Online passes a null message together with the CONNECTED state.
            ApiClient.showSnackbar(rootView, null, ApiClient.ConnectionState.CONNECTED);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result code of 0 is handled here; every other code goes to the superclass.
        if (resultCode == 0) {
            if (data != null) {
                Barcode barcode = data.getParcelableExtra("Barcode");
                Toast.makeText(
                        context, barcode.displayValue,
                        Toast.LENGTH_SHORT).show();
                try {
                    // The scanned text must be JSON with ticketnumber, ticketname and date keys.
                    // Text that is not JSON, or a missing key, throws JSONException, which is only
                    // printed, so no QR request is sent.
                    JSONObject object = new JSONObject(barcode.displayValue);
                    request = ApiClient.getInstance().buildRequest(context, ConstantList.TICKET_QR_SCAN_TRAN);
                    request.setTicketName(object.get("ticketnumber").toString());
                    request.setTicketSerialNumber(object.get("ticketname").toString());
                    request.setDate(object.get("date").toString());
                    qrHelper.requestQRAsync(request, this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(
                        context, "No data",
                        Toast.LENGTH_SHORT).show();
            }
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRefresh() {
        // SwipeRefreshLayout has already shown its indicator. onResult turns it off, or loadData
        // does when offline.
        loadData();
    }
}
