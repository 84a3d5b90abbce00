/*
 * Shows four shortcut rows and opens the matching activity when one is tapped. onCreateView
 * inflates the layout and keeps the view's context. initViews then finds the rows and registers
 * the fragment itself as their shared click listener. onClick maps the tapped view's id to an
 * activity class and starts it, ignoring any other id.
 */
package com.lannofen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.brivitra.dlbSweep.PaymentMethodsActivity;
import com.brivitra.dlbSweep.PromotionsActivityTry;
import com.brivitra.dlbSweep.R;
import com.brivitra.dlbSweep.SchedulesActivity;
import com.brivitra.dlbSweep.TransactionHistoryActivity;

public class ShortcutsFragment extends  Fragment implements View.OnClickListener{

    public View rootView;
    public RelativeLayout txnHistoryButton, promotionsButton, schedulesButton, paymentMethodsButton;
    public Context context;
    /**
     * Factory with no arguments; the fragment needs no bundle.
     */
    public static ShortcutsFragment newInstance() {
        return new ShortcutsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_second_widget, container, false);
        // onClick uses this context to build its Intents, so it must be set before any row can be
        // tapped.
        context = rootView.getContext();
        initViews();
        return rootView;
    }

    /**
     * Must run after rootView is inflated; a missing row id gives null and fails on
     * setOnClickListener.
     */
    public final void initViews(){
        txnHistoryButton = rootView.findViewById(R.id.rl_txn_history);
        promotionsButton = rootView.findViewById(R.id.rl_promotions);
        schedulesButton = rootView.findViewById(R.id.rl_schedules);
        paymentMethodsButton = rootView.findViewById(R.id.rl_payment_methods);

        // One listener serves all four rows, so onClick tells them apart by view id.
        txnHistoryButton.setOnClickListener(this);
        promotionsButton.setOnClickListener(this);
        schedulesButton.setOnClickListener(this);
        paymentMethodsButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        Intent i;
        switch (viewID){
            case R.id.rl_txn_history:
                i = new Intent(context, TransactionHistoryActivity.class);
                break;
            case R.id.rl_promotions:
                i = new Intent(context, PromotionsActivityTry.class);
                break;
            case R.id.rl_schedules:
                i = new Intent(context, SchedulesActivity.class);
                break;
            case R.id.rl_payment_methods:
                i = new Intent(context, PaymentMethodsActivity.class);
                break;
            default:
                // Returns early for any other id, since i would otherwise be unassigned and
                // nothing should start.
                return;
        }
        // Launched through the fragment, so the fragment must still be attached to a host.
        startActivity(i);
    }
}
