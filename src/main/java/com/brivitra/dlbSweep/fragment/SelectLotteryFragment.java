/*
 * Shows one lottery's name, logo, draw date and jackpot, taken from a LotteryBuy passed in through
 * the fragment arguments by newInstance. The hosting activity must implement BuyLotteryEvents,
 * which onAttach casts it to. When the page is both resumed and visible to the user, the selected
 * lottery is reported to the host. setUserVisibleHint re-runs onResume when an already resumed
 * page becomes visible, and onResume returns early while the page is hidden, so the report only
 * comes from the visible page.
 */
package com.brivitra.dlbSweep.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brivitra.dlbSweep.R;
import com.brivitra.dlbSweep.fragment.event.BuyLotteryEvents;
import com.brivitra.dlbSweep.modal.LotteryBuy;
import com.brivitra.dlbSweep.ui.CircleTransform;
import com.brivitra.dlbSweep.util.DateTime;
import com.lannofen.LotteryLookup;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.NumberFormat;

///////////////////////////////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////////////////////////
//////////////[THIS CLASS DISPLAYS LOTTERY DETAILS IN A FRAGMENT AS CLARIFIED BELOW]///////////////
///////////////////////////////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////////////////////////
public class SelectLotteryFragment extends Fragment {

    public View rootView;
    public Context context;
    public boolean _hasLoadedOnce= false;
    public TextView tvLottryName;
    public TextView tvDate;
    public TextView tvJackpot;
    public ImageView ivLogo;
    public LotteryBuy lotteryBuy;
    public BuyLotteryEvents lotteryEvent;


    /**
     * The LotteryBuy is put into the arguments Bundle so that it survives the fragment being
     * recreated; initComponents reads it back from there.
     */
    public static SelectLotteryFragment newInstance(LotteryBuy lotteryBuy) {
        SelectLotteryFragment fragment = new SelectLotteryFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("lottery_buy_obj", lotteryBuy);
        fragment.setArguments(bundle);

        return fragment;
    }

    public SelectLotteryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_select_lottery, container, false);
        this.context = rootView.getContext();
        initComponents();

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Throws ClassCastException if the host does not implement BuyLotteryEvents.
        lotteryEvent = (BuyLotteryEvents) context;
    }

    //function for initializing the UI components and other relevant parts
    public final void initComponents() {
        // Missing arguments or a missing lottery object both throw AssertionError below, so the
        // views are never filled with partial data.
        tvLottryName = rootView.findViewById(R.id.tv_lottery_name);
        tvDate = rootView.findViewById(R.id.tv_date);
        tvJackpot = rootView.findViewById(R.id.tv_jackpot_price);
        ivLogo = rootView.findViewById(R.id.iv_lottery_logo);

        if ( getArguments() == null) {
            throw new AssertionError();
        }
        lotteryBuy = (LotteryBuy) getArguments().get("lottery_buy_obj");

        if (lotteryBuy == null) {
            throw new AssertionError();
        }

        //set lottery name
        tvLottryName.setText(LotteryLookup.findProduct(lotteryBuy.getProductCode()).getDESCRIPTION());

        //set logo
        try{
            // The icon is looked up by product code, cropped to a circle and sized to the view. A
            // placeholder shows while it loads and the missing-file drawable shows if the load
            // fails.
            Picasso.get().load(LotteryLookup.findProduct(lotteryBuy.getProductCode()).getPRODUCTICON())
                    .error(R.drawable.ic_file_missing)
                    .placeholder(R.drawable.progress_anim)
                    .transform(new CircleTransform())
                    .fit()
                    .into(ivLogo);
        }
        catch (Exception e){
            // Any exception thrown while looking up the product or building the request lands
            // here, and the missing-file drawable is shown instead.
            Picasso.get().load(R.drawable.ic_file_missing)
                    .error(R.drawable.ic_file_missing)
                    .placeholder(R.drawable.progress_anim)
                    .transform(new CircleTransform())
                    .fit()
                    .into(ivLogo);
        }

        //set date
        String dd = DateTime.convertDateTimeFormat(lotteryBuy.getDrawdate(), "yyyy-MM-dd", "E, dd MMM yyyy");
        // The draw date arrives in "yyyy-MM-dd" form and is shown as a short weekday, a two-digit
        // day, a short month name and a four-digit year.
        tvDate.setText(dd);

        //set jackpot price
        if(lotteryBuy.getJackpot() == null)
            tvJackpot.setText(String.format("Rs. %s", "0"));
        else{
            // A null jackpot is shown as "Rs. 0". Otherwise the string must parse as a number,
            // which is shown with thousands separators and no decimals; for example "2500000"
            // becomes "Rs. 2,500,000".
            NumberFormat numberFormat = new DecimalFormat("#,##0");
            String jPrice = numberFormat.format( Double.parseDouble(lotteryBuy.getJackpot()) );
            tvJackpot.setText( String.format("Rs. %s", jPrice) );
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        //re-run onResume when an already resumed page becomes visible
        if (isVisibleToUser && isResumed()){
            // Re-running onResume here sends the selection event for a page that was resumed while
            // still hidden.
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Hidden pages return here, so only the visible page reports its lottery to the host.
        if (!getUserVisibleHint()) {
            return;
        }

        lotteryEvent.onLotteryTypeSelected(lotteryBuy);
    }
}
