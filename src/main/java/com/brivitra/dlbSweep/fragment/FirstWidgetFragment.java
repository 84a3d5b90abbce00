/*
 * Shows a home panel of four tappable tiles that each open a lottery screen, plus a badge with the
 * cart count. onCreateView inflates the layout, sets the context and calls initComponents, which
 * finds the tiles, gets the database manager and sends every tile click to this fragment's
 * onClick. The cart tile is started for a result so that its return can be sent on to the buy
 * screen. onResume reloads the badge each time the fragment comes back to the foreground.
 */
package com.brivitra.dlbSweep.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brivitra.dlbSweep.BuyLotteriesActivity;
import com.brivitra.dlbSweep.LotteryResultsActivity;
import com.brivitra.dlbSweep.MyCartActivity;
import com.brivitra.dlbSweep.MyLotteriesActivity;
import com.brivitra.dlbSweep.R;
import com.lannofen.DBAccessManager;

/**
 * First Widget Fragment
 */
public class FirstWidgetFragment extends Fragment implements View.OnClickListener {

    // A ROOT VIEW
    public View rootView;

    /**
     * Set in initComponents; all four send their clicks to onClick, which tells them apart by view
     * id.
     */
    public RelativeLayout rlBuyLotteries, rlMyCart, rlLotteryResults, rlMyLotteries;
    public TextView tvNoOfItems;

    // CONTEXT
    public Context context;

    public DBAccessManager dbAccessManager;

    // REQUIRED EMPTY CONSTRUCTOR
    public FirstWidgetFragment() {
    }

    /**
     * Takes no arguments, so the fragment is built with no bundle, the same as calling the empty
     * constructor.
     */
    public static FirstWidgetFragment newInstance() {
        FirstWidgetFragment fragment = new FirstWidgetFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_first_widget, container, false);

        // SETTING CONTEXT
        context = rootView.getContext();

        // INITIALIZE COMPONENTS
        initComponents();

        return rootView;
    }

    /**
     * Must run after rootView and context are set, since every lookup and the database instance
     * depend on them; onCreateView keeps that order.
     */
    public final void initComponents() {
        rlBuyLotteries = (RelativeLayout) rootView.findViewById(R.id.rl_buy_lotteries);
        rlMyCart = (RelativeLayout) rootView.findViewById(R.id.rl_my_cart);
        rlLotteryResults = (RelativeLayout) rootView.findViewById(R.id.rl_lottery_results);
        rlMyLotteries = (RelativeLayout) rootView.findViewById(R.id.rl_my_tickets);

        tvNoOfItems = (TextView) rootView.findViewById(R.id.cart_badge);

        dbAccessManager = DBAccessManager.getInstance(context);

        rlBuyLotteries.setOnClickListener(this);
        rlMyCart.setOnClickListener(this);
        rlLotteryResults.setOnClickListener(this);
        rlMyLotteries.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_buy_lotteries:
                startActivity(new Intent(context, BuyLotteriesActivity.class));
                break;

            case R.id.rl_lottery_results:
                startActivity(new Intent(context, LotteryResultsActivity.class));
                break;

            case R.id.rl_my_cart:
                // Request code 9999 ties this launch to the check in onActivityResult; the other
                // tiles are started without asking for a result.
                startActivityForResult(new Intent(context, MyCartActivity.class), 9999);
                break;

            case R.id.rl_my_tickets:
                startActivity(new Intent(context, MyLotteriesActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a cart return with result code 0 goes on to the buy screen; any other pair of codes
        // is passed to the superclass.
        if (requestCode == 9999 && resultCode == 0) {
            Intent intent = new Intent(context, BuyLotteriesActivity.class);

            // FLAG_ACTIVITY_SINGLE_TOP reuses a buy screen already at the top of the task instead
            // of stacking a second copy on it.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            startActivity(intent);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including the return from the cart, so the badge shows the current
        // cart count; both fields are set in onCreateView, which runs before onResume.
        tvNoOfItems.setText(String.valueOf(dbAccessManager.countCarts()));
    }
}
