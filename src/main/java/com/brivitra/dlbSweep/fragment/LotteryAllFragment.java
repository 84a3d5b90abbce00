/*
 * Shows the user's purchased tickets in a list that loads more pages as it scrolls. Each load
 * sends request type "25" through CommonHelper, optionally filtered by the SCHEDULE_ID argument.
 * onServiceFinished adds each page to myTicketList and rebuilds templistfinal from the whole list.
 * The adapter is bound to templistfinal, so that list is only ever changed in place. The scroll
 * listener calls loadMoreTickets with the running offset. getdatafromActivity can replace the
 * shown list directly, and when it is called with fromsearch true, scroll paging stops.
 */
package com.brivitra.dlbSweep.fragment;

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
import com.brivitra.dlbSweep.adapter.PurchaseHistoryAdapter;
import com.brivitra.dlbSweep.common.CommonUtils;
import com.brivitra.dlbSweep.modal.MyTicket;
import com.brivitra.dlbSweep.modal.PurchaseHistory;
import com.brivitra.dlbSweep.ui.RecyclerViewEmptySupport;
import com.brivitra.dlbSweep.util.DateTime;
import com.brivitra.dlbSweep.util.UiUtil;
import com.brivitra.lowvaltranlibrary.CommonHelper;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResult;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LotteryAllFragment extends Fragment implements CommonHelper.ServiceCompleteListener{


    public CommonHelper commonHelper;
    public View rootView;
    public Context context;

    public RecyclerViewEmptySupport rvAllLotteriesList;
    public PurchaseHistoryAdapter adapter;
    /**
     * Every page fetched since the last reset, kept in server order. The displayed list is rebuilt
     * from this list.
     */
    public List<MyTicket> myTicketList;
    public KProgressHUD progressHUD;
    public Button btnBuyMore;
    public CommonRequest commonRequest;

    public Bundle bundle;
    public TextView tv_nooflotteries;
    public LinearLayout ll_button_container;

    /**
     * Offset of the next page to request. It is 0 before the first page and grows by 10 after each
     * successful response.
     */
    public int _offset = 0;
    public boolean _hasLoadedOnce = false;
    /**
     * Set by the scroll listener before it requests a page and cleared when any response arrives,
     * so only one page request is pending at a time.
     */
    public boolean _isLoading = false;

    /**
     * Scratch buffer for the current run of same-day tickets during grouping. It must be empty
     * when grouping starts.
     */
    public List<MyTicket> templist;
    /**
     * The list the adapter displays. It is cleared and refilled in place, never reassigned,
     * because the adapter keeps this instance.
     */
    public List<MyTicket> templistfinal;
    /**
     * When true, the scroll listener does not fetch more pages, so search results are not mixed
     * with server pages.
     */
    public boolean issearch=false;

    public void setIssearch(boolean issearch)
    {
        this.issearch = issearch;
    }

    /**
     * Sorts the given list in place by ticket name using String.compareTo, which compares
     * case-sensitively.
     */
    public void sortOnname(List<MyTicket> l)
    {
         Collections.sort(l, new Comparator<MyTicket>() {
            @Override
            public int compare(MyTicket v1, MyTicket v2) {
                return v1.getTicket_name().compareTo(v2.getTicket_name());
            }
        });

    }

    // Groups tickets bought on the same day and sorts each group by ticket name
    public void groupOnNameanddate()
    {
        // With one ticket the loop below runs zero times, so that ticket is added here. An empty
        // list adds nothing.
        if (myTicketList.size() == 1)
        {
            templistfinal.add(myTicketList.get(0));
        }

        // Walks adjacent pairs (i, i+1) and compares only the day part of their dates. Only
        // consecutive same-day tickets are grouped, so same-day tickets separated by another day
        // stay in separate groups.
        for (int i=0; i<myTicketList.size()-1;i++)
         {

             if (DateTime.convertDateTimeFormat(myTicketList.get(i).getPurchase_date(), "yyyy-MM-dd HH:mm:ss", "EEEE, dd MMM yyyy").equals(DateTime.convertDateTimeFormat(myTicketList.get(i+1).getPurchase_date(), "yyyy-MM-dd HH:mm:ss", "EEEE, dd MMM yyyy")))
             {

                 // On the last pair both tickets are in the current run, so the run is sorted and
                 // flushed to the output here.
                 if (i==myTicketList.size()-2)
                 {
                     templist.add(myTicketList.get(i));
                     templist.add(myTicketList.get(i+1));
                     sortOnname(templist);

                     templistfinal.addAll(templist);
                     templist.clear();
                 }
                 else {
                     templist.add(myTicketList.get(i));
                 }
             }
             else {
                 // Example: dates A,A,B with names c,a,b. At i=0 the buffer becomes [c]. At i=1
                 // the dates differ on the last pair, so a is added, [c,a] sorts to [a,c] and is
                 // flushed, and b is appended, giving [a,c,b].
                 if (i==myTicketList.size()-2)
                 {
                     if (templist.size()==0)
                     {
                         templistfinal.add(myTicketList.get(i));
                         templistfinal.add(myTicketList.get(i+1));

                         templist.clear();

                     }
                     else {

                         templist.add(myTicketList.get(i));
                         sortOnname(templist);

                         templistfinal.addAll(templist);
                         templistfinal.add(myTicketList.get(i+1));

                         templist.clear();
                     }

                 }
                 else {
                     // An empty buffer means ticket i is alone on its day, so it is added as is.
                     // Otherwise it ends the current run, which is sorted and flushed.
                     if (templist.size()==0) {
                         templistfinal.add(myTicketList.get(i));

                         templist.clear();
                     } else {
                         templist.add(myTicketList.get(i));
                         sortOnname(templist);
                         templistfinal.addAll(templist);
                         templist.clear();
                     }

                 }
             }


        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_lottery_all, container, false);
        context = rootView.getContext();
        bundle = getArguments();
        initComponents();
        return rootView;
    }

    public final void initComponents() {
        rvAllLotteriesList = (RecyclerViewEmptySupport) rootView.findViewById(R.id.rv_my_lotteries);
        commonHelper = new CommonHelper("", context);
        btnBuyMore=(Button)rootView.findViewById(R.id.btn_buy_more) ;
        tv_nooflotteries=(TextView)rootView.findViewById(R.id.tv_nof_lotteries);
        ll_button_container=(LinearLayout)rootView.findViewById(R.id.ll_button_container);

        myTicketList = new ArrayList<>();
        templist=new ArrayList<>();
        templistfinal=new ArrayList<>();
        rvAllLotteriesList.setLayoutManager(new LinearLayoutManager(context));
        rvAllLotteriesList.setItemAnimator(new DefaultItemAnimator());
        rvAllLotteriesList.addOnScrollListener(recyclerViewOnScrollListener);
        rvAllLotteriesList.setEmptyView(rootView.findViewById(R.id.list_empty_1));
        // The adapter holds templistfinal, so notifyDataSetChanged after changing that list is
        // enough to redraw.
        adapter = new PurchaseHistoryAdapter(context, templistfinal,false);
        rvAllLotteriesList.setAdapter(adapter);
        // Opens the buy screen and finishes the host activity, so going back does not return to
        // this list.
        btnBuyMore.setOnClickListener(view->{

                    Intent intent = new Intent(getActivity(), BuyLotteriesActivity.class);
                    startActivity(intent);
                    getActivity().finish();
        });

    }


    /**
     * Shows the given list as is, without the grouping step, and counts its size for the label.
     * myTicketList and _offset are left unchanged.
     */
    public void getdatafromActivity(List<MyTicket> myTicketList,Boolean fromsearch)
    {
        {
       templistfinal.clear();
        templistfinal.addAll(myTicketList);

            if (templistfinal.size() == 0) {
                tv_nooflotteries.setVisibility(View.GONE);
            } else {
                tv_nooflotteries.setVisibility(View.VISIBLE);
                tv_nooflotteries.setText(templistfinal.size()+" Lotteries");
            }
            issearch=fromsearch;
            adapter.notifyDataSetChanged();
    }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Each time the fragment resumes it restarts from the first page. Shown items stay until
        // the response rebuilds templistfinal.
        _offset=0;
        commonRequest = CommonUtils.getInstance().initializeRequestHeaderWithName(context, "25");
        if (bundle.getString("SCHEDULE_ID") != null) {

            commonRequest.setRefNo(bundle.getString("SCHEDULE_ID"));
            myTicketList.clear();
            showProgress();
            commonHelper.queryCommonRequestTask(commonRequest, this);
        } else {
            myTicketList.clear();
            showProgress();
            commonHelper.queryCommonRequestTask(commonRequest, this);
        }


    }

    /**
     * Like onResume, but it also empties the shown list and hides the count and buttons before
     * reloading.
     */
    public void update()
    {
        commonRequest = CommonUtils.getInstance().initializeRequestHeaderWithName(context, "25");
        _offset=0;
        if (bundle.getString("SCHEDULE_ID") != null) {

            commonRequest.setRefNo(bundle.getString("SCHEDULE_ID"));
            myTicketList.clear();
            templistfinal.clear();
            adapter.notifyDataSetChanged();
            tv_nooflotteries.setVisibility(templistfinal.size() > 0 ? View.VISIBLE : View.GONE);
            ll_button_container.setVisibility(templistfinal.size() > 0 ? View.VISIBLE : View.GONE);
            showProgress();
            commonHelper.queryCommonRequestTask(commonRequest, this);
        } else {
            myTicketList.clear();
            templistfinal.clear();
            tv_nooflotteries.setVisibility(templistfinal.size() > 0 ? View.VISIBLE : View.GONE);
            ll_button_container.setVisibility(templistfinal.size() > 0 ? View.VISIBLE : View.GONE);
            adapter.notifyDataSetChanged();
            showProgress();
            commonHelper.queryCommonRequestTask(commonRequest, this);
        }
    }

    @Override
    public void onServiceFinished(CommonResult commonResult) {
        hideProgress();
        _isLoading = false;

        // Only a "Success" message is parsed. Other results show the server message in a dialog.
        if (commonResult.getMessage().equals("Success")) {
            PurchaseHistory purchaseHistory = new Gson().fromJson(commonResult.getResponse(), PurchaseHistory.class);
            // The label uses the server's total count, not the number of tickets loaded so far.
            tv_nooflotteries.setText(purchaseHistory.getTotalTicket()+" Lotteries");
            myTicketList.addAll(purchaseHistory.getPurchaseHistory());

           // Groups are rebuilt from every loaded page, so a same-day run that crosses a page
           // boundary becomes one sorted group.
           templistfinal.clear();
           templist.clear();
            groupOnNameanddate();
            adapter.notifyDataSetChanged();

            // Assumes each page holds 10 tickets. _isLoading is also cleared when a page fails,
            // so the scroll listener can request that page again.
            _offset += 10;
            _isLoading = false;
            if (myTicketList.size()>0)
            {
                ll_button_container.setVisibility(View.VISIBLE);
                tv_nooflotteries.setVisibility(View.VISIBLE);
            }else{
                ll_button_container.setVisibility(View.GONE);
                tv_nooflotteries.setVisibility(View.GONE);
            }
        } else if (commonResult.getResponse().equals("E054")) {
            UiUtil.showErrorDialog((AppCompatActivity) context, commonResult.getMessage(), dialog -> {
                Intent intent = new Intent(context, PinActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getActivity().finish();
                startActivity(intent);
            });
        } else {
            UiUtil.showErrorDialog((AppCompatActivity) context, commonResult.getMessage(), dialog -> {});
        }
    }

    public void showProgress() {
        // Any HUD that is still showing is dismissed first, so a second request does not leave an
        // earlier one on screen.
        if (progressHUD != null)
            progressHUD.dismiss();

        progressHUD = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait...")
                .setCancellable(false)
                .setBackgroundColor(getResources().getColor(R.color.blue))
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
    }

    public void hideProgress() {
        // The reference is set to null so that a later call does nothing until showProgress
        // creates a new HUD.
        if (progressHUD != null && progressHUD.isShowing()) {
            progressHUD.dismiss();
            progressHUD = null;
        }
    }


    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        // The base class is always told the fragment is visible, whatever the argument.
        // _hasLoadedOnce is set only on a visible hint while the view is shown.
        super.setUserVisibleHint(true);

        if (this.isVisible()) {
            if (isFragmentVisible_ && !_hasLoadedOnce) {
                _hasLoadedOnce = true;
            }
        }
    }

   public RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
       @Override
       public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
           super.onScrollStateChanged(recyclerView, newState);
       }


       @Override
       public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
           super.onScrolled(recyclerView, dx, dy);
           // Paging runs only outside search mode and only on downward scrolls (dy > 0).
           if (issearch==false) {
               if (dy > 0) {
                   int visibleItemCount = rvAllLotteriesList.getLayoutManager().getChildCount();
                   int totalItemCount = rvAllLotteriesList.getLayoutManager().getItemCount();

                   int pastVisibleItems = ((LinearLayoutManager) rvAllLotteriesList.getLayoutManager()).findFirstVisibleItemPosition();

                   if (!_isLoading) {
                       // Fires when the last item is visible. For example, with 10 items, the
                       // first visible at position 4 and 6 children shown, 4 + 6 >= 10 triggers a
                       // load.
                       if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                           _isLoading = true;
                           loadMoreTickets();
                       }
                   }
               }
           }
       }
   };

    public final void loadMoreTickets() {
        showProgress();

        commonRequest = CommonUtils.getInstance().initializeRequestHeaderWithName(context, "25");

        // The first page is requested without an offset. Later pages send the accumulated offset,
        // such as 10 or 20.
        if (_offset > 0)
            commonRequest.setOffset(_offset);

        if (bundle.getString("SCHEDULE_ID") != null)
            commonRequest.setRefNo(bundle.getString("SCHEDULE_ID"));

        commonHelper.queryCommonRequestTask(commonRequest, this);
    }
}
