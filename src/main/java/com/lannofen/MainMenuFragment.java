/*
 * Main menu screen that inflates four tappable tiles, opens an activity for each tap and shows the
 * cart count in a badge. onCreateView must run init before onResume reads the badge and the
 * database manager, and the Android fragment lifecycle calls them in that order. The cart is
 * opened for a result with request code 9999, and onActivityResult checks that same code to send a
 * cancelled cart visit on to the purchase screen.
 */
package com.lannofen;

import android.app.Activity;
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

public class MainMenuFragment extends Fragment implements View.OnClickListener {

    public View rootView;
    public Context context;
    public RelativeLayout btnBuyLotteries, btnMyCart, btnLotteryResults, btnMyTickets;
    public TextView txtCartBadge;
    public DBAccessManager dBAccessManager;

    public static MainMenuFragment newInstance() {
        return new MainMenuFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recounted on each resume, so the badge picks up cart changes made while another screen
        // was in front.
        txtCartBadge.setText(String.valueOf(dBAccessManager.countCarts()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_first_widget, container, false);
        context = rootView.getContext();

        init();
        return rootView;
    }

    /**
     * Binds the tile views and the database manager, and registers this fragment as the one click
     * listener for all four tiles; the views must already be inflated, so this runs only from
     * onCreateView.
     */
    public final void init() {
        btnBuyLotteries = rootView.findViewById(R.id.rl_buy_lotteries);
        btnMyCart = rootView.findViewById(R.id.rl_my_cart);
        btnLotteryResults = rootView.findViewById(R.id.rl_lottery_results);
        btnMyTickets = rootView.findViewById(R.id.rl_my_tickets);
        txtCartBadge = rootView.findViewById(R.id.cart_badge);
        dBAccessManager = DBAccessManager.getInstance(context);


        btnBuyLotteries.setOnClickListener(this);
        btnMyCart.setOnClickListener(this);
        btnLotteryResults.setOnClickListener(this);
        btnMyTickets.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Buy, results and tickets break out to the shared startActivity call below; the cart
        // returns early because it is started for a result instead.
        switch (view.getId()) {
            case R.id.rl_buy_lotteries:
                intent = new Intent(context, BuyLotteriesActivity.class);
                break;
            case R.id.rl_my_cart:
                intent = new Intent(context, MyCartActivity.class);
                startActivityForResult(intent, 9999);
                return;
            case R.id.rl_lottery_results:
                intent = new Intent(context, LotteryResultsActivity.class);
                break;
            case R.id.rl_my_tickets:
                intent = new Intent(context, MyLotteriesActivity.class);
                break;
            default:
                return;
        }
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Leaving the cart without a result opens the lottery purchase screen
        if (requestCode ==  9999 && resultCode == Activity.RESULT_CANCELED){
            Intent intent = new Intent(context, BuyLotteriesActivity.class);
            // SINGLE_TOP reuses the purchase screen if it is already on top of the task instead of
            // stacking a second copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
