package com.lannofen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The Wins tab of MyLotteriesActivity: the Claims tab's list asked with the winning-tickets flag,
 * where tickets can be checked and the select-all box, the unclaimed amount and the claim button
 * (which opens ClaimPrizeActivity) are shown.
 */
public class LotteryWinsFragment extends LotteryClaimFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        winningTickets = true;
        ticketAdapter = new LotteryTicketAdapter(context, shownTickets, true, this);
        ticketsRecycler.setAdapter(ticketAdapter);
        selectAllCheckBox.setVisibility(View.VISIBLE);
        unclaimedAmountLayout.setVisibility(View.VISIBLE);
        buyMoreButton.setText("Claim");
        buyMoreButton.setVisibility(View.VISIBLE);
        return view;
    }

    public void loadTickets() {
        loadClaimedTickets();
    }
}
