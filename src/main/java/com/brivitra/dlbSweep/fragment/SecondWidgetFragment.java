/*
 * Shows four tappable panels, each of which opens its own activity: transaction history,
 * promotions, schedules or payment methods. The fragment itself is the single click listener for
 * all four, and onClick picks the destination by the clicked view's id.
 */
package com.brivitra.dlbSweep.fragment;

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

///////////////////////////////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////////////////////////
//////////////////[COVERS THE FLOW OF WIDGET WITH 4 CLICKABLE RELATIVE LAYOUTS]////////////////////
///////////////////////////////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////////////////////////
public class SecondWidgetFragment extends Fragment implements View.OnClickListener {


    public View rootView;
    public Context context;

    public RelativeLayout rlTxnHistory;
    public RelativeLayout rlPromotions;
    public RelativeLayout rlSchedules;
    public RelativeLayout rlPaymentMethods;


    /**
     * Builds the fragment without any arguments; nothing needs to be passed in.
     */
    public static SecondWidgetFragment newInstance() {
        SecondWidgetFragment fragment = new SecondWidgetFragment();
        return fragment;
    }


    public SecondWidgetFragment() {
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_second_widget, container, false);
        this.context = rootView.getContext();
        initComponents();

        return rootView;
    }

    //function for initializing the UI components and other relevant parts
    public final void initComponents() {
        // All four panels must exist in the layout, because each one gets a click listener
        // straight away.
        rlTxnHistory = rootView.findViewById(R.id.rl_txn_history);
        rlPromotions = rootView.findViewById(R.id.rl_promotions);
        rlSchedules = rootView.findViewById(R.id.rl_schedules);
        rlPaymentMethods = rootView.findViewById(R.id.rl_payment_methods);

        rlTxnHistory.setOnClickListener(this);
        rlPromotions.setOnClickListener(this);
        rlSchedules.setOnClickListener(this);
        rlPaymentMethods.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The intent is final, so it is assigned exactly once in whichever branch runs.
        final Intent intent;

        // A view id that matches none of the four cases starts nothing.
        switch (view.getId()) {
            case R.id.rl_txn_history:
                intent = new Intent(context, TransactionHistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_promotions:
                intent = new Intent(context, PromotionsActivityTry.class);
                startActivity(intent);
                break;
            case R.id.rl_schedules:
                intent = new Intent(context, SchedulesActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_payment_methods:
                intent = new Intent(context, PaymentMethodsActivity.class);
                startActivity(intent);
                break;
        }
    }
}
