/*
 * Lists the user's purchase-history tickets (claimed ones, or winning ones when winningTickets is
 * set) and lets the user select tickets to start a prize claim. loadClaimedTickets sends one
 * asynchronous request. onServiceComplete stores the whole response in allTickets and then posts
 * loadNextPage, which copies tickets into shownTickets twenty at a time as the user scrolls down.
 * Selection state is read from and written to the MyTicket objects in allTickets, so the
 * select-all box, the adapter callback and the claim handler all see the same checked flags. The
 * claim handler validates the selection and passes a Claim to ClaimPrizeActivity.
 */
package com.lannofen;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.dlbSweep.PinActivity;
import com.brivitra.dlbSweep.R;
import com.brivitra.dlbSweep.feature.claim.ClaimPrizeActivity;
import com.brivitra.dlbSweep.modal.Claim;
import com.brivitra.dlbSweep.modal.MyTicket;
import com.brivitra.dlbSweep.modal.PurchaseHistory;
import com.brivitra.dlbSweep.ui.RecyclerViewEmptySupport;
import com.brivitra.lowvaltranlibrary.CommonHelper;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResult;
import com.brivitra.lowvaltranlibrary.common.CommonUtils;
import com.brivitra.lowvaltranlibrary.common.ConstantList;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for the network result and for adapter selection changes, so both callbacks
 * run against the two ticket lists held here.
 */
public class LotteryClaimFragment extends Fragment implements CommonHelper.ServiceCompleteListener, LotteryTicketAdapter.OnSelectionChangedListener {

    public View rootView;
    public Context context;
    public CommonRequest request;
    public CommonHelper commonHelper;
    public ProgressDialog progressDialog;
    /**
     * Total win prize reported by the server, not the sum of the selected tickets; it is only used
     * for the price label.
     */
    public double totalAmount = 0.0;
    /**
     * Taken from the response's bank-account flag and forwarded to the claim as hasCASA.
     */
    public boolean claimAllowed;
    public Bundle args;
    public KProgressHUD progressHud;
    public boolean hasBeenVisible = false;
    /**
     * Every ticket from the last successful response; the selection checks and totals iterate over
     * this list, not over the displayed one.
     */
    public final ArrayList<MyTicket> allTickets = new ArrayList<>();
    /**
     * Displayed prefix of allTickets, grown by loadNextPage and given to the adapter.
     */
    public final ArrayList<MyTicket> shownTickets = new ArrayList<>();
    /**
     * Guards loadNextPage against re-entry while it is copying a page.
     */
    public boolean isLoading = false;
    public boolean isEndReached = false;
    public boolean hasLoadedFirstPage = false;
    public boolean pendingReload = false;
    public int itemOffset = 0;
    /** Set by the Wins tab: its request asks for the winning tickets instead of the claimed ones. */
    public boolean winningTickets = false;

    //layouts
    public LinearLayout claimLayout;
    public LinearLayout buttonContainer;
    public TextView priceText;
    public Button buyMoreButton;
    public ConstraintLayout unclaimedAmountLayout;
    public AppCompatCheckBox selectAllCheckBox;
    public RecyclerViewEmptySupport ticketsRecycler;
    public LotteryTicketAdapter ticketAdapter;
    public TextView ticketCountText;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag only turns true the first time the fragment is visible while attached, and is
        // never reset here.
        if (isAdded() && isVisibleToUser && !hasBeenVisible) {
            hasBeenVisible = true;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_lottery_claim, container, false);
        context = rootView.getContext();
        // initViews reads rootView and context, so it must run after both are assigned.
        initViews();
        args = getArguments();
        return rootView;
    }

    public final void initViews() {
        // Created up front with fixed texts; the request flow below uses progressHud instead.
        progressDialog = CommonUtils.getInstance().createProgressDialog(this.context,
                "Connecting", "Please wait...");
        commonHelper = new CommonHelper("", this.context);

        claimLayout = rootView.findViewById(R.id.claimLayout);
        buttonContainer=rootView.findViewById(R.id.ll_button_container);
        priceText = rootView.findViewById(R.id.tvLotteryPrice);
        selectAllCheckBox = rootView.findViewById(R.id.chkSelectAll);
        // The select-all box, claim button and unclaimed-amount panel all start hidden.
        selectAllCheckBox.setVisibility(View.GONE);
        buyMoreButton = rootView.findViewById(R.id.btn_buy_more);
        buyMoreButton.setVisibility(View.GONE);
        unclaimedAmountLayout = rootView.findViewById(R.id.clUnclaimedAmount);
        unclaimedAmountLayout.setVisibility(View.GONE);
        ticketCountText = rootView.findViewById(R.id.tv_nof_lotteries);

        //recycler view
        ticketsRecycler = rootView.findViewById(R.id.rv_lottery_claimed);
        ticketsRecycler.setLayoutManager(new LinearLayoutManager(this.context));
        // Drives paging: scrolling down near the end of shownTickets pulls in the next slice.
        ticketsRecycler.addOnScrollListener(scrollListener);

        //empty support
        View emptyView = rootView.findViewById(R.id.list_empty_1);
        ticketsRecycler.setEmptyView(emptyView);

        ticketsRecycler.setHasFixedSize(true);
        // With no item animator, range inserts from loadNextPage appear without animation.
        ticketsRecycler.setItemAnimator(null);

        //create the list adapter
        ticketAdapter = new LotteryTicketAdapter(true, this.context, shownTickets);
        ticketsRecycler.setAdapter(ticketAdapter);

        //init listeners
        selectAllCheckBox.setOnCheckedChangeListener(this::onSelectAllChecked);
        buyMoreButton.setOnClickListener(this::onClaimClicked);
    }

    @Override
    public void onSelectionChanged() {
        // Starts true, so an empty allTickets leaves the header box checked.
        boolean allChecked = true;

        for (MyTicket ticket : allTickets) {

            // Tickets with win status 26 are skipped, so they never stop the header box from
            // showing as all selected.
            if (!ticket.isChecked() && ticket.getWinStatus() != 26) {
                allChecked = false;
                break;
            }
        }

        // Update header checkbox
        selectAllCheckBox.setOnCheckedChangeListener(null);
        selectAllCheckBox.setChecked(allChecked);
        selectAllCheckBox.setOnCheckedChangeListener(this::onSelectAllChecked);
    }

    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Only downward scrolls count, and nothing happens while a page is loading or after
            // the last page.
            if (dy <= 0 || isLoading || isEndReached) return;
            LinearLayoutManager lm = (LinearLayoutManager) ticketsRecycler.getLayoutManager();
            if (lm == null) return;
            int last = lm.findLastVisibleItemPosition();
            // Loads when the last visible row is within five rows of the end; with 20 shown, row
            // 15 triggers it (15 >= 20 - 5).
            if (last >= shownTickets.size() - 5) {
                loadNextPage();
            }
        }
    };

    @Override
    public void onDestroyView() {
        itemOffset = 0;
        super.onDestroyView();
    }

    /**
     * Both branches build the same request and add the schedule reference only when the arguments
     * carry SCHEDULE_ID. manualClaimed is always the opposite of winningTickets.
     */
    public void loadClaimedTickets() {
        itemOffset = 0;
        if (args != null && args.getString("SCHEDULE_ID") != null) {
            request = ApiClient.getInstance().buildRequest(this.context, ConstantList.PURCHASE_HISTORY_TRAN);
            request.setWinningTickets(winningTickets);
            request.setManualClaimed(!winningTickets);
            request.setRefNo(args.getString("SCHEDULE_ID"));
        } else {
            request = ApiClient.getInstance().buildRequest(this.context, ConstantList.PURCHASE_HISTORY_TRAN);
            request.setWinningTickets(winningTickets);
            request.setManualClaimed(!winningTickets);

        }
        // Both lists and the visible panels are cleared before the request is sent, so stale
        // tickets are not shown while the HUD is up.
        allTickets.clear();
        shownTickets.clear();
        ticketAdapter.notifyDataSetChanged();
        claimLayout.setVisibility(View.GONE);
        buttonContainer.setVisibility(View.GONE);
        showProgressHud();
        // The result arrives in onServiceComplete with this fragment as the listener.
        commonHelper.sendRequestAsync(request, this);
    }

    @Override
    public void onServiceComplete(CommonResult result) {
        hideProgressHud();

        if (result.getStatus().equals("Success")) {
            PurchaseHistory response = new Gson().fromJson(result.getData(), PurchaseHistory.class);
            allTickets.clear();
            if (response.getPurchaseHistory() != null) {
                allTickets.addAll(response.getPurchaseHistory());
            }
            String totalTickets = response.getTotalTicket();
            int ticketSize = allTickets.size();

            if (totalTickets == null || totalTickets.trim().isEmpty()) {
                ticketCountText.setText("0 Lotteries");
            } else {
                // A single loaded ticket shows "1 Lottery"; otherwise the server's total string is
                // shown, so "37" with 20 loaded tickets gives "37 Lotteries".
                ticketCountText.setText(ticketSize == 1 ? "1 Lottery" : totalTickets + " Lotteries");
            }

            totalAmount = response.getTotalWinPrize();
            claimAllowed = response.hasBankAccount();
            // The pattern groups thousands and drops decimals: 1234567.6 is shown as "LKR
            // 1,234,568".
            NumberFormat formatter = new DecimalFormat("#,##0");
            priceText.setText(String.format("LKR %s", formatter.format(totalAmount)));
            // Paging flags are reset so that the next loadNextPage starts again from row zero with
            // a full notifyDataSetChanged.
            isEndReached = false;
            isLoading = false;
            hasLoadedFirstPage = false;
            shownTickets.clear();
            ticketAdapter.notifyDataSetChanged();
            // Posted rather than called, so the first page is added after the current layout pass.
            ticketsRecycler.post(this::loadNextPage);
            itemOffset += 10;
            pendingReload = false;
            // shownTickets is still empty here because the first page has only been posted, so
            // these lines hide the panels until loadNextPage shows them again.
            claimLayout.setVisibility(shownTickets.size() > 0 ? View.VISIBLE : View.GONE);
            buttonContainer.setVisibility(shownTickets.size() > 0 ? View.VISIBLE : View.GONE);
        } else {
            final String errCodeRedirectPW = "E054";
            // Data E054 shows the status text, and dismissing the dialog sends the user to
            // PinActivity. The host activity must be an AppCompatActivity for this cast.
            if (result.getData().equals(errCodeRedirectPW)) {
                DialogUtils.showErrorDialog((AppCompatActivity) context, result.getStatus(), this::openPinActivity);
            } else {
                // Any other failure empties the list and hides the claim panels without a message.
                allTickets.clear();
                shownTickets.clear();
                ticketAdapter.notifyDataSetChanged();
                claimLayout.setVisibility(View.GONE);
                buttonContainer.setVisibility(View.GONE);
            }
        }

    }

    public final List<String> getSelectedSerialNumbers() {

        List<String> selectedSerialNumbers = new ArrayList<>();
        for (MyTicket t : allTickets) {
            if (t.isChecked()) {
                selectedSerialNumbers.add(t.getSerialNumber());
            }
        }
        return selectedSerialNumbers;
    }

    /**
     * Removes thousands separators before parsing, so "1,500.00" gives 1500.0. A null or
     * unparsable prize counts as 0.
     */
    public final double parseAmount(String prize) {
        if (prize == null) return 0;
        try {
            return Double.parseDouble(prize.replace(",", "").trim());
        } catch (Exception ignored) {
            return 0;
        }
    }

    /**
     * True when no checked ticket has a prize above MAX_CLAIM_AMOUNT, which also holds when
     * nothing is checked.
     */
    public final boolean isClaimable() {
        return allTickets.stream()
                .filter(MyTicket::isChecked)
                .noneMatch(t -> parseAmount(t.getPrize()) > AppConstants.MAX_CLAIM_AMOUNT);
    }

    public void showProgressHud() {
        // Any HUD still open is dismissed first, so at most one is referenced at a time.
        if (progressHud != null) {
            progressHud.dismiss();
        }

        progressHud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait...")
                .setCancellable(false)
                .setWindowColor(getResources().getColor(R.color.blue))
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);

        progressHud.show();
    }

    public void hideProgressHud() {
        // The reference is cleared only if the HUD was still showing.
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
            progressHud = null;
        }
    }

    public final void showMessage(String message) {
        DialogUtils.showOkDialog((AppCompatActivity) context, message, LotteryClaimFragment::ignoreDialogResult);
    }

    public static void ignoreDialogResult(DialogHandle dialogHandle) {
        // Intentionally empty
    }

    public final boolean isMultipleSelected() {
        int selectedCount = 0;
        for (MyTicket t : allTickets) {
            if (t.isChecked()) {
                selectedCount++;
            }
        }

        // Returns true for zero selected tickets as well as for two or more; only exactly one
        // gives false.
        return selectedCount != 1;
    }

    public final double getTotalSelectedAmount() {
        double total = 0;

        for (MyTicket t : allTickets) {
            if (t.isChecked()) {
                total += parseAmount(t.getPrize());
            }
        }
        return total;
    }

    private void openPinActivity(DialogHandle dialogHandle) {
        Intent intent = new Intent(this.context, PinActivity.class);
        // NEW_TASK with CLEAR_TASK replaces the whole task with the PIN screen, and the host
        // activity is also finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (getActivity() != null) {
            getActivity().finish();
        }
        startActivity(intent);
    }

    private void onSelectAllChecked(CompoundButton buttonView, boolean isChecked) {
        setAllSelected(isChecked);
    }

    public final void setAllSelected(boolean selected) {
        for (MyTicket ticket : allTickets) {
            // Tickets with win status 26 keep their checked state whatever the select-all box
            // says.
            if (ticket.getWinStatus() != 26) {
                ticket.setChecked(selected);
            }
        }
        ticketAdapter.notifyDataSetChanged();
    }

    private void onClaimClicked(View v) {

        // The prize-limit check runs first, so an oversized prize shows the visit message even
        // when the other selected prizes total zero.
        if (!isClaimable()) {
            showMessage("Please visit DLB to redeem this winning prize.");
            return;
        }
        // Selected tickets whose prizes parse to 0 are treated the same as no selection.
        if (getTotalSelectedAmount() == 0) {
            showMessage("You need to select at least a single lottery to claim.");
            return;
        }
        Intent intent = new Intent(getActivity(), ClaimPrizeActivity.class);
        Claim claim = new Claim();
        claim.setWinningSerialNumbers(getSelectedSerialNumbers());
        claim.setHasCASA(claimAllowed);
        // isMultipleSelected is only reached once the selected total is above zero, so it
        // distinguishes exactly one selected ticket from several.
        claim.setMultipleSelected(isMultipleSelected());
        claim.setTotalAmount(getTotalSelectedAmount());
        intent.putExtra(ClaimConstants.EXTRA_CLAIM,claim);
        startActivity(intent);
    }

    // Moves up to 20 more tickets from the loaded list into the displayed list
    public final void loadNextPage() {
        // isLoading marks a page copy in progress, and isEndReached is set once every ticket is
        // displayed.
        if (isLoading || isEndReached) return;
        isLoading = true;
        int from = shownTickets.size();
        // Slices are up to 20 long: for 45 tickets the pages are 0-20, 20-40 and 40-45, after
        // which isEndReached is set.
        int to = Math.min(from + 20, allTickets.size());
        if (from >= to) {
            isEndReached = true;
            isLoading = false;
            return;
        }
        // subList is a view of allTickets; addAll copies its elements into shownTickets.
        List<MyTicket> next = allTickets.subList(from, to);
        int insertPos = shownTickets.size();
        shownTickets.addAll(next);

        // The first page after a reset uses a full refresh because the adapter was just cleared;
        // later pages only insert their range.
        if (!hasLoadedFirstPage) {
            hasLoadedFirstPage = true;
            ticketAdapter.notifyDataSetChanged();
        } else {
            ticketAdapter.notifyItemRangeInserted(insertPos, next.size());
        }
        claimLayout.setVisibility(shownTickets.size() > 0 ? View.VISIBLE : View.GONE);
        buttonContainer.setVisibility(shownTickets.size() > 0 ? View.VISIBLE : View.GONE);
        if (shownTickets.size() >= allTickets.size()) isEndReached = true;
        isLoading = false;
    }
}
