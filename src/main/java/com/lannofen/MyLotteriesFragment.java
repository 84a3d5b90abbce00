/*
 * Lists the user's purchased lottery tickets in a paged RecyclerView backed by a purchase-history
 * service. onCreateView inflates the layout and initViews creates the lists, helper and adapter,
 * which must happen before onResume, refreshTickets or loadNextPage send a PURCHASE_HISTORY_TRAN
 * request. Each successful reply goes through onServiceComplete: parsed with Gson, appended to
 * tickets, sorted, regrouped into sortedTickets, and shown by the adapter, which holds that same
 * list instance. Scrolling to the end requests the next page at the current offset, and
 * isLoadingMore keeps the scroll listener from issuing a second request while one is pending.
 */
package com.lannofen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.dlbSweep.BuyLotteriesActivity;
import com.brivitra.dlbSweep.PinActivity;
import com.brivitra.dlbSweep.R;
import com.brivitra.dlbSweep.modal.MyTicket;
import com.brivitra.dlbSweep.modal.PurchaseHistory;
import com.brivitra.dlbSweep.ui.RecyclerViewEmptySupport;
import com.brivitra.dlbSweep.util.DateTime;
import com.brivitra.lowvaltranlibrary.CommonHelper;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResult;
import com.brivitra.lowvaltranlibrary.common.ConstantList;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class MyLotteriesFragment extends Fragment implements CommonHelper.ServiceCompleteListener {

    public RecyclerViewEmptySupport recyclerView;

    /**
     * Scratch buffer for one run of same-day tickets inside groupTicketsByDate; emptied after each
     * flushed run.
     */
    public List<MyTicket> sameDayTickets;
    /**
     * Every ticket received since the last reset, in server pages appended one after another.
     */
    public List<MyTicket> tickets;
    /**
     * The list the adapter displays; it is the same instance given to LotteryTicketAdapter, so it
     * is cleared and refilled in place, never reassigned.
     */
    public List<MyTicket> sortedTickets;

    public LotteryTicketAdapter adapter;
    public TextView ticketCountText;

    public KProgressHUD progressHud;

    /**
     * Sent on next-page requests; reset to 0 by onResume and refreshTickets, and raised by 10
     * after each successful reply.
     */
    public int offset = 0;

    public CommonRequest request;
    public CommonHelper commonHelper;

    public View rootView;
    public Context context;
    public Bundle arguments;
    public Button buyMoreButton;
    public LinearLayout buttonContainer;

    public boolean hasLoaded = false;

    /**
     * Set by the scroll listener when it starts a page request and cleared only after a successful
     * reply.
     */
    public boolean isLoadingMore = false;

    /**
     * While true, onScrolled returns at once and no further pages are requested.
     */
    public boolean hasMore = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(true);

        if (isVisible() && isVisibleToUser && !hasLoaded) {
            hasLoaded = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting the offset and clearing tickets makes every resume reload from the first page
        // instead of appending to earlier data.
        offset = 0;
        request = ApiClient.getInstance().buildRequest(context, ConstantList.PURCHASE_HISTORY_TRAN);
        // A SCHEDULE_ID fragment argument, when present, is sent as the request's ref no.
        if (arguments.getString("SCHEDULE_ID") != null) {
            request.setRefNo(arguments.getString("SCHEDULE_ID"));
        }
        tickets.clear();

        showLoading();
        commonHelper.sendRequestAsync(request, MyLotteriesFragment.this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_lottery_all, container, false);
        context = rootView.getContext();
        arguments = getArguments();
        initViews();
        return rootView;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Walks adjacent pairs, comparing draw dates formatted as "EEEE, dd MMM yyyy", so the time of
     * day is ignored. For days A, A, B: at i=0 the pair matches and t0 is buffered; at i=1 the
     * pair differs on the last pair, so t1 joins the buffer, [t0, t1] is flushed, then t2 is
     * added. An empty list adds nothing.
     */
    public void groupTicketsByDate() {
        // Tickets sharing a draw day are collected until the day changes, then appended together
        for (int i = 0; i < tickets.size() - 1; i++) {
            String mCurrentDate = DateTime.convertDateTimeFormat(tickets.get(i).getDrawDate(), "yyyy-MM-dd HH:mm:ss",
                    "EEEE, dd MMM yyyy");
            String mNextDate = DateTime.convertDateTimeFormat(tickets.get(i + 1).getDrawDate(), "yyyy-MM-dd HH:mm:ss",
                    "EEEE, dd MMM yyyy");
            if (mCurrentDate.equals(mNextDate)) {
                // The last pair flushes both tickets because the loop ends after it.
                if (i == tickets.size() - 2) {
                    sameDayTickets.add(tickets.get(i));
                    sameDayTickets.add(tickets.get(i + 1));
                    sortedTickets.addAll(sameDayTickets);
                } else {
                    sameDayTickets.add(tickets.get(i));
                    // Skipping the clear at the bottom keeps the run accumulating across
                    // iterations.
                    continue;
                }
            } else {
                if (i == tickets.size() - 2) {
                    if (sameDayTickets.size() == 0) {
                        sortedTickets.add(tickets.get(i));
                    } else {
                        sameDayTickets.add(tickets.get(i));
                        sortedTickets.addAll(sameDayTickets);
                    }
                    sortedTickets.add(tickets.get(i + 1));
                } else {
                    if (sameDayTickets.size() == 0)
                        sortedTickets.add(tickets.get(i));
                    else {
                        sameDayTickets.add(tickets.get(i));
                        sortedTickets.addAll(sameDayTickets);
                    }
                }
            }
            sameDayTickets.clear();
        }
        // A single ticket has no neighbour to compare with in the loop above
        if (tickets.size() == 1) {
            sortedTickets.add(tickets.get(0));
        }
        sortTickets(sortedTickets);
    }

    @Override
    public void onServiceComplete(CommonResult result) {
        dismissProgress();
        if (result.getStatus().equals("Success")) {
            // my lotteries handling
            Gson converter = new Gson();
            PurchaseHistory purchaseHistory = converter.fromJson(result.getData(), PurchaseHistory.class);
            // The count comes from the server's total, not from how many tickets have been loaded.
            ticketCountText.setText(purchaseHistory.getTotalTicket() + " Lotteries");
            tickets.addAll(purchaseHistory.getPurchaseHistory());

            // Sorting first matters because grouping only merges neighbours with the same day.
            sortTickets(tickets);

            sortedTickets.clear();
            sameDayTickets.clear();
            groupTicketsByDate();
            adapter.notifyDataSetChanged();

            // The offset grows by 10 after each success, whatever number of tickets came back.
            offset += 10;
            isLoadingMore = false;

            if (tickets.size() > 0)
                buttonContainer.setVisibility(View.VISIBLE);
            else
                buttonContainer.setVisibility(View.GONE);

        } else if (result.getData().equals("E054")) {
            // The cast requires context to be an AppCompatActivity, or a ClassCastException is thrown.
            DialogUtils.showErrorDialog((AppCompatActivity) context, result.getStatus(), dialog -> onPinRequired(dialog));
        }
    }

    /**
     * Run from the E054 error dialog's callback to send the user to PIN entry.
     */
    private void onPinRequired(DialogHandle dialog) {
        final Intent myIntent = new Intent(context, PinActivity.class);
        // PinActivity starts in a new task with the existing task cleared. requireNonNull throws
        // if getActivity() returns null.
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Objects.requireNonNull(getActivity()).finish();
        startActivity(myIntent);
    }

    /**
     * The adapter receives sortedTickets itself, so later in-place changes to that list reach the
     * screen after notifyDataSetChanged.
     */
    public final void initViews() {
        recyclerView = rootView.findViewById(R.id.rv_my_lotteries);
        commonHelper = new CommonHelper("", context);
        buyMoreButton = rootView.findViewById(R.id.btn_buy_more);
        ticketCountText = rootView.findViewById(R.id.tv_nof_lotteries);
        buttonContainer = rootView.findViewById(R.id.ll_button_container);
        tickets = new ArrayList<>();
        sameDayTickets = new ArrayList<>();
        sortedTickets = new ArrayList<>();

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.addOnScrollListener(scrollListener);

        recyclerView.setEmptyView(rootView.findViewById(R.id.list_empty_1));

        adapter = new LotteryTicketAdapter(context, sortedTickets, false);
        recyclerView.setAdapter(adapter);

        buyMoreButton.setOnClickListener(this::onBuyMoreClicked);
    }

    /**
     * Replaces the displayed list directly, bypassing sorting and grouping and leaving tickets
     * untouched; the count text shows this list's size. A null hasMore throws NullPointerException
     * when unboxed.
     */
    public void updateTickets(List<MyTicket> allTickets, Boolean hasMore) {
        sortedTickets.clear();
        sortedTickets.addAll(allTickets);

        if (sortedTickets.size() == 0)
            ticketCountText.setVisibility(View.GONE);
        else {
            ticketCountText.setVisibility(View.VISIBLE);
            ticketCountText.setText(sortedTickets.size() + " Lotteries");
        }

        this.hasMore = hasMore;

        adapter.notifyDataSetChanged();

    }

    /**
     * Starts BuyLotteriesActivity, then finishes the host activity; requireNonNull throws if the
     * fragment is detached.
     */
    private void onBuyMoreClicked(View view) {
        startActivity(new Intent(getActivity(), BuyLotteriesActivity.class));

        Objects.requireNonNull(getActivity()).finish();
    }

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (hasMore)
                return;

            if (dy > 0) {
                // Recycle view scrolling downwards...
                // this if statement detects when user reaches the end of recycle view...
                int visibleItemCount = recyclerView.getLayoutManager().getChildCount();
                int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                int pastVisibleItems = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                // End-of-list check: with 4 visible children and first visible position 6 in 10
                // items, 4 + 6 = 10 ≥ 10, so the next page loads.
                if (!isLoadingMore && (visibleItemCount + pastVisibleItems >= totalItemCount)) {
                    // load more items...
                    isLoadingMore = true;
                    loadNextPage();
                }
            }
        }
    };

    /**
     * The offset is set only when above 0, so a first-page request carries none.
     */
    public final void loadNextPage() {
        showLoading();
        request = ApiClient.getInstance().buildRequest(context, ConstantList.PURCHASE_HISTORY_TRAN);
        if (offset > 0)
            request.setOffset(offset);
        if (arguments.getString("SCHEDULE_ID") != null) {
            request.setRefNo(arguments.getString("SCHEDULE_ID"));
        }
        commonHelper.sendRequestAsync(request, MyLotteriesFragment.this);
    }

    /**
     * Both branches clear tickets and sortedTickets before the visibility checks, so the count
     * text and button container are always hidden until the reply arrives; the branches differ
     * only in the ref no and in when the adapter is notified.
     */
    public void refreshTickets() {
        request = ApiClient.getInstance().buildRequest(context, ConstantList.PURCHASE_HISTORY_TRAN);
        offset = 0;
        if (arguments.getString("SCHEDULE_ID") != null) {
            request.setRefNo(arguments.getString("SCHEDULE_ID"));
            tickets.clear();
            sortedTickets.clear();
            adapter.notifyDataSetChanged();
            ticketCountText.setVisibility(
                    sortedTickets.size() > 0 ? View.VISIBLE : View.GONE);
            buttonContainer.setVisibility(
                    sortedTickets.size() > 0 ? View.VISIBLE : View.GONE);

        } else {
            tickets.clear();
            sortedTickets.clear();
            ticketCountText.setVisibility(
                    sortedTickets.size() > 0 ? View.VISIBLE : View.GONE);
            buttonContainer.setVisibility(
                    sortedTickets.size() > 0 ? View.VISIBLE : View.GONE);
            adapter.notifyDataSetChanged();
        }
        showLoading();

        commonHelper.sendRequestAsync(request, MyLotteriesFragment.this);
    }

    /**
     * Compares draw dates after formatting them as "EEEE, dd MMM yyyy" strings with
     * String.compareTo, then reverses the list in place, giving descending order of those strings.
     * Collections.sort is stable, so tickets with equal keys keep their order until the reverse
     * flips them.
     */
    public void sortTickets(List<MyTicket> tickets) {
        Collections.sort(tickets, new Comparator<MyTicket>() {
            @Override
            public int compare(MyTicket o1, MyTicket o2) {
                return DateTime.convertDateTimeFormat(o1.getDrawDate(), "yyyy-MM-dd HH:mm:ss",
                        "EEEE, dd MMM yyyy").compareTo(DateTime.convertDateTimeFormat(o2.getDrawDate(),
                        "yyyy-MM-dd HH:mm:ss", "EEEE, dd MMM yyyy"));
            }

        });
        Collections.reverse(tickets);
    }

    public void dismissProgress() {
        // The field is cleared only when isShowing() returns true; otherwise the
        // instance stays referenced.
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
            progressHud = null;
        }
    }

    public void showLoading() {
        // The previous instance gets dismiss() before being replaced, so only one
        // instance is tracked at a time.
        if (progressHud != null)
            progressHud.dismiss();
        // The HUD cannot be cancelled by the user, so it stays until dismissProgress or the next
        // showLoading; getResources() throws if the fragment is not attached.
        progressHud = KProgressHUD.create(context).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("Please wait...").setCancellable(false)
                .setWindowColor(getResources().getColor(R.color.blue)).setAnimationSpeed(2).setDimAmount(0.5f);
        progressHud.show();
    }

}
