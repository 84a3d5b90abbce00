/*
 * Shows the user's transaction history as a paged list with a right-side drawer that filters it by
 * type. onResume asks for the first page while the list is empty. fetchTransactions builds a
 * HISTORY_TRAN request with the current offset and a type code, shows loading and sends it
 * asynchronously with this activity as listener. onServiceComplete appends the returned rows and
 * advances the offset. A scroll listener asks for the next page at the bottom of the list. Picking
 * a drawer item clears the rows, resets the offset and fetches again, so transactions, pageOffset,
 * loading and selectedFilter are shared by all these paths.
 */
package com.brivitra.dlbSweep;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lannofen.ApiClient;
import com.lannofen.DialogHandle;
import com.lannofen.DialogUtils;
import com.lannofen.FilterDrawerAdapter;
import com.lannofen.TransactionHistoryAdapter;
import com.brivitra.dlbSweep.modal.FilterDrawerModal;
import com.brivitra.dlbSweep.modal.TxnHistory;
import com.brivitra.dlbSweep.ui.RecyclerViewEmptySupport;
import com.brivitra.lowvaltranlibrary.CommonHelper;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResult;
import com.brivitra.lowvaltranlibrary.common.ConstantList;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing ServiceCompleteListener lets fetchTransactions pass this activity as the receiver
 * of every response.
 */
public class TransactionHistoryActivity extends BaseActivity implements CommonHelper.ServiceCompleteListener, View.OnClickListener {

    public CommonHelper commonHelper;

    public CommonRequest request;

    /**
     * The adapter holds this same list instance, so rows are added or cleared in place and then
     * notifyDataSetChanged is called.
     */
    public List<TxnHistory> transactions;

    public LinearLayoutManager layoutManager;

    public RecyclerViewEmptySupport historyList;
    public TransactionHistoryAdapter adapter;

    public DrawerLayout drawerLayout;
    public ListView filterList;
    public List<FilterDrawerModal> filterItems;

    public ImageView filterButton;
    public RelativeLayout topContainer;

    public Gson helper;

    /**
     * Offset of the next page to request. It grows by 10 on each successful response and is reset
     * to 0 when a filter is picked.
     */
    public int pageOffset = 0;
    public int pageNumber = 0;
    public boolean hasMore = true;

    public int drawerEndGravity = Gravity.RIGHT;
    public TextView selectedTypeText;

    public boolean hasPendingFilter = false;

    /**
     * Set by the scroll listener before it asks for a page and cleared only in the success branch
     * of onServiceComplete.
     */
    public boolean loading = false;

    /**
     * An empty title matches no case in fetchTransactions, so no type is set, just as with "All".
     */
    public String selectedFilter = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE keeps the screen out of screenshots and the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.activity_transaction_history);

        setupGradientToolbar("Transaction History");

        commonHelper = new CommonHelper("", this);

        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The first page is fetched here while no rows are shown; a resume keeps the type chosen
        // in the drawer, as paging does.
        if (transactions.isEmpty())
            reloadSelectedFilter();
    }

    @Override
    public void onServiceComplete(CommonResult result) {
        // The loading indicator is dismissed for every outcome before the result is examined.
        dismissLoading();

        if(result.getStatus().equals("Success")) {

            // The data string is parsed as a TxnHistory array and appended. The offset advances by
            // 10 whatever the row count, so after the first page the next request asks from offset
            // 10.
            transactions.addAll(ApiClient.fromJsonList(result.getData(), TxnHistory[].class));
            adapter.notifyDataSetChanged();
            pageOffset+=10;
            loading = false;
        }else if(result.getData().equals("E054")){

            // When the data field holds this code, the status text is shown in an error dialog
            // whose callback is onSessionExpired.
            DialogUtils.showErrorDialog(this, result.getStatus(), this::onSessionExpired);

        } else{


            // For other failures, existing rows are kept and the list is redrawn only when it is
            // empty, so the empty view can appear.
            if(transactions.isEmpty())
                adapter.notifyDataSetChanged();
        }
    }

    public final void fetchTransactions(String filterType){
        request = ApiClient.getInstance().buildRequest(this, ConstantList.HISTORY_TRAN);

        // The offset is set only when positive, so the first page uses whatever default the built
        // request carries.
        if (pageOffset>0)
            request.setOffset(pageOffset);

        // The drawer title is mapped to a type code for the request. Titles with no case, such as
        // "All", leave the type unset.
        switch (filterType){
            case "Redeem":
                request.setTxnHistType("7");
                break;
            case "Top Ups":
                request.setTxnHistType("1");
                break;
            case "Lottery Purchase":
                request.setTxnHistType("3");
                break;
        }

        showLoading();
        commonHelper.sendRequestAsync(request, this);
    }

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Only downward scrolls can trigger the next page.
            if (dy > 0) { //check for scroll down
                int visibleItemCount = historyList.getLayoutManager().getChildCount();
                int totalItemCount = historyList.getLayoutManager().getItemCount();
                int pastVisiblesItems = ((LinearLayoutManager) historyList.getLayoutManager())
                        .findFirstVisibleItemPosition();

                if (!loading) {
                    // With 8 visible rows, the first visible at position 12 and 20 rows in all, 8
                    // + 12 = 20 ≥ 20, so the next page is requested.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        // The flag is set before the request, so further scroll events cannot
                        // queue duplicate page loads.
                        loading = true;
                        reloadSelectedFilter();
                    }
                }
            }
        }
    };

    public final void reloadSelectedFilter(){

        fetchTransactions(selectedFilter);
    }

    private void onSessionExpired(DialogHandle dialogHandle) {
        Intent intent = new Intent(TransactionHistoryActivity.this, PinActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The current screen is finished and the PIN screen opens in a cleared task, so Back
        // cannot return to the history.
        finish();
        startActivity(intent);
    }

    public final void initViews(){

        drawerLayout = findViewById(R.id.dl_right_drawer);
        filterList = findViewById(R.id.lv_filter_list);

        filterButton = findViewById(R.id.iv_show_filter);
        selectedTypeText = findViewById(R.id.tv_selected_type);
        historyList = findViewById(R.id.rv_history_list);
        topContainer = findViewById(R.id.rl_top_container);
        helper = new Gson();

        topContainer.setOnClickListener(this);

        filterItems = new ArrayList<>();
        transactions = new ArrayList<>();

        layoutManager = new LinearLayoutManager(this);
        historyList.setLayoutManager(layoutManager);
        adapter = new TransactionHistoryAdapter(transactions);
        historyList.setAdapter(adapter);

        historyList.addOnScrollListener(scrollListener);
        // The empty view is shown instead of the list whenever the adapter has no rows.
        historyList.setEmptyView(findViewById(R.id.list_empty_1));

        // Locked closed so swiping cannot open the drawer. The filter button still opens and
        // closes it with code calls.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // Filter Button
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean drawerOpen = drawerLayout.isDrawerOpen(Gravity.RIGHT);
                if (drawerOpen) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });

        //filter list
        filterItems.add(new FilterDrawerModal("All"));
        // Each title here is used both as the label shown and as the key that fetchTransactions
        // matches.
        filterItems.add(new FilterDrawerModal("Redeem"));
        filterItems.add(new FilterDrawerModal("Lottery Purchase"));

        FilterDrawerAdapter filterDrawerAdapter = new FilterDrawerAdapter(this, filterItems);
        filterList.setAdapter(filterDrawerAdapter);
        filterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                drawerLayout.closeDrawer(Gravity.RIGHT);

                // Old rows are dropped and the offset reset so the new filter starts from its
                // first page; the list redraws now and again when the response arrives.
                transactions.clear();
                adapter.notifyDataSetChanged();

                selectedTypeText.setText(filterItems.get(position).getTitle());

                // The chosen title is also stored, so onResume and paging reuse the same filter.
                selectedFilter = filterItems.get(position).getTitle();
                pageOffset = 0;
                fetchTransactions(selectedFilter);
            }
        });
    }

    @Override
    public void onClick(View view) {

    }
}
