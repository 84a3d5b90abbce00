/*
 * Shows the user's lottery schedules in two lists, active and deleted, filled from one
 * asynchronous request. onCreateView inflates the layout and bindViews wires views, adapters and
 * helpers. loadSchedules shows a spinner and sends the request with this fragment as listener.
 * onServiceComplete then fills the shared list from JSON, moves entries with status "Delete" into
 * the second list, refreshes both adapters and chooses which containers are visible. Editing
 * starts an activity for result with request code 1, and a successful return reloads the
 * schedules.
 */
package com.lannofen;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.dlbSweep.EditScheduleActivity;
import com.brivitra.dlbSweep.MyLotteriesActivity;
import com.brivitra.dlbSweep.R;
import com.brivitra.dlbSweep.modal.LotterySchedule;
import com.brivitra.dlbSweep.modal.LotteryScheduleRemote;
import com.brivitra.lowvaltranlibrary.CommonHelper;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResult;
import com.brivitra.lowvaltranlibrary.common.CommonUtils;
import com.brivitra.lowvaltranlibrary.common.ConstantList;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

public class MyScheduleFragment extends Fragment implements ScheduleAdapter.OnEditListener,
        CommonHelper.ServiceCompleteListener, ScheduleAdapter.OnPurchaseListener, LotteryScheduleAdapter.ItemClickListener,View.OnClickListener {

    public View rootView;
    public Context context;
    public RecyclerView scheduledList,deletedList;
    public RelativeLayout emptyContainer,deletedContainer,topContainer;
    public DBAccessManager scheduleDb;
    public CommonHelper commonHelper;
    public ProgressDialog progressDialog;
    public CommonRequest request;
    public ImageView collapseArrow;
    public ObjectAnimator animator;
    public LinearLayout deletedListContainer;
    /**
     * Whether the deleted list is shown; it starts false and each tap on the top container flips
     * it.
     */
    public boolean expanded;
    /**
     * Current arrow angle in degrees, kept at 0 or 180 so each animation turns it half a turn from
     * where it stands.
     */
    public  int arrowRotation=0;

    public ScheduleAdapter scheduleAdapter;
    public LotteryScheduleAdapter deletedAdapter;
    public List<LotterySchedule> scheduleDataList = new ArrayList<>();
    /**
     * These are the list objects handed to the adapters in bindViews; onServiceComplete and
     * splitDeletedSchedules change them in place and then notify the adapters.
     */
    public List<LotteryScheduleRemote> scheduleDataListAdapter = new ArrayList<>();
    public List<LotteryScheduleRemote> deletedScheduleDataListAdapter = new ArrayList<>();
    public KProgressHUD progressHud;

    public MyScheduleFragment() {
        // Required empty public constructor
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView =  inflater.inflate(R.layout.fragment_my_schedule, container, false);
        context = rootView.getContext();
        // Init views
        bindViews();
        return rootView;
    }

    /**
     * Dismisses any HUD still held before creating a new one, so repeated loads don't stack
     * spinners. The HUD is not cancellable, so it stays until dismissProgressHud runs in
     * onServiceComplete.
     */
    public void showProgressHud() {
        if (progressHud != null) {
            progressHud.dismiss();
        }
        progressHud = KProgressHUD.create(context);
        progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait...")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setBackgroundColor(getResources().getColor(R.color.blue))
                .setDimAmount(0.8f)
                .show();
    }

    public void dismissProgressHud() {
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
            progressHud = null;
        }
    }

    /**
     * Must run after rootView is inflated, since every lookup goes through it. It also creates the
     * helper, database access and adapters that loadSchedules and onServiceComplete rely on.
     */
    public final void bindViews() {
         scheduledList = rootView.findViewById(R.id.rv_scheduled_lottery);
         deletedList = rootView.findViewById(R.id.rv_deleted_schedule_lottery);
         emptyContainer = rootView.findViewById(R.id.rl_empty_schedules_container);
         collapseArrow = rootView.findViewById(R.id.iv_collapse_arrow);
         deletedListContainer = rootView.findViewById(R.id.ll_deleted_container);
         deletedContainer = rootView.findViewById(R.id.rl_deleted_container);
         topContainer = rootView.findViewById(R.id.rl_top_container);

         topContainer.setOnClickListener(this);

        scheduleDb = DBAccessManager.getInstance(context);
        commonHelper = new CommonHelper("",context);
        progressDialog = CommonUtils.getInstance().createProgressDialog(
                context, "Connecting", "Please wait...");

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        LinearLayoutManager deletedLayoutManager = new LinearLayoutManager(context);
        deletedLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // The fragment serves as both the edit and the purchase listener for the active list, and
        // as the item listener for the deleted list.
        scheduleAdapter = new ScheduleAdapter(scheduleDataListAdapter,MyScheduleFragment.this,MyScheduleFragment.this);
        scheduledList.setAdapter(scheduleAdapter);

        deletedAdapter = new LotteryScheduleAdapter(deletedScheduleDataListAdapter, MyScheduleFragment.this);
        deletedList.setAdapter(deletedAdapter);

        scheduledList.setHasFixedSize(true);
        scheduledList.setLayoutManager(layoutManager);
        deletedList.setHasFixedSize(true);
        deletedList.setLayoutManager(deletedLayoutManager);
    }
    @Override
    public void onServiceComplete(CommonResult result) {
        // Dismisses the spinner whatever the outcome. On any status other than "Success" the lists
        // keep their previous contents and only the visibility is recomputed.
        dismissProgressHud();
        // handle the result
        // retrieve the result code
        if (result.getStatus().equals("Success")) {
            String schedulesJson = result.getData();
            scheduleDataListAdapter.clear();
            // Fills the active list with every parsed schedule, deleted ones included.
            // splitDeletedSchedules must run before the adapters are notified so the active list
            // never shows entries with status "Delete".
            scheduleDataListAdapter.addAll(ApiClient.fromJsonList(schedulesJson,LotteryScheduleRemote[].class));
            splitDeletedSchedules();
            deletedAdapter.notifyDataSetChanged();
            scheduleAdapter.notifyDataSetChanged();
        }

        // Shows the empty state or the schedule lists
        updateEmptyState();
    }


    @Override
    public void onEdit(LotteryScheduleRemote schedule) {
        // The schedule goes to the edit screen as an extra, and request code 1 is what
        // onActivityResult checks before reloading; a null schedule shows an error dialog instead.
        if (schedule != null) {
            Intent intent = new Intent(context, EditScheduleActivity.class);
            intent.putExtra("lottery_obj", schedule);
            startActivityForResult(intent, 1);
        } else {
            showToast("Error!");
        }
    }

    /**
     * Shows an OK dialog rather than a toast; the host activity must be an AppCompatActivity or the
     * cast throws ClassCastException.
     */
    public final void showToast(String msg) {
        DialogUtils.showOkDialog((AppCompatActivity) context, msg,
                new DialogCallback() {
                    @Override
                    public void onAction(DialogHandle dialog) {
                    }
                });
    }

    /**
     * Moves schedules whose status equals "Delete" exactly (case-sensitive) into the deleted list.
     * Example: statuses Active, Delete, Active leave two active entries and one deleted. removeAll
     * matches entries by equals().
     */
    public final void splitDeletedSchedules() {
        deletedScheduleDataListAdapter.clear();

        for (LotteryScheduleRemote schedule : scheduleDataListAdapter) {
            if (schedule.getStatus().equals("Delete")) {
                deletedScheduleDataListAdapter.add(schedule);
            }
        }

        scheduleDataListAdapter.removeAll(deletedScheduleDataListAdapter);
    }

    /**
     * Handles three cases. When both lists are empty, only the empty view shows. When there are
     * deleted schedules, the deleted section shows, and the active list shows only if it has
     * entries. Otherwise only the active list shows. Example: zero active and two deleted hides
     * the empty view and the active list and shows the deleted section.
     */
    public final void updateEmptyState() {
        if (scheduleDataListAdapter.isEmpty() && deletedScheduleDataListAdapter.isEmpty()) {
            emptyContainer.setVisibility(View.VISIBLE);
            scheduledList.setVisibility(View.GONE);
            deletedContainer.setVisibility(View.GONE);
        } else if (!deletedScheduleDataListAdapter.isEmpty()) {
            if (scheduleDataListAdapter.isEmpty()) {
                emptyContainer.setVisibility(View.GONE);
                scheduledList.setVisibility(View.GONE);
            } else {
                emptyContainer.setVisibility(View.GONE);
                scheduledList.setVisibility(View.VISIBLE);
            }
            deletedContainer.setVisibility(View.VISIBLE);
        } else {
            emptyContainer.setVisibility(View.GONE);
            scheduledList.setVisibility(View.VISIBLE);
            deletedContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPurchase(LotteryScheduleRemote schedule) {
        Intent intent = new Intent(context,MyLotteriesActivity.class);
        intent.putExtra("SCHEDULE_ID",schedule.getSchId());
        startActivity(intent);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_top_container) {
            if (expanded) {
                ViewToggle.hide(deletedListContainer);
                animator = ObjectAnimator.ofFloat(collapseArrow, "rotation",arrowRotation, arrowRotation+180);
                animator.setDuration(500);
                animator.start();
                arrowRotation += 180;
                // Keeps arrowRotation at 0 or 180: 180 + 180 = 360 becomes 0, so the next animation runs
                // from 0 to 180.
                arrowRotation%=360;
                expanded = false;
            }
            else {
                ViewToggle.show(deletedListContainer);
                animator = ObjectAnimator.ofFloat(collapseArrow, "rotation",arrowRotation, arrowRotation+180);
                animator.setDuration(500);
                animator.start();
                arrowRotation += 180;
                arrowRotation%=360;
                expanded = true;
            }
        }
    }

    public void loadSchedules(){
        // Depends on bindViews having created commonHelper; the response arrives later in
        // onServiceComplete, which dismisses the HUD shown here.
        request = ApiClient.getInstance().buildRequest(context, ConstantList.GET_LOTTERY_SCHEDULE_TRAN);
        showProgressHud();
        commonHelper.sendRequestAsync(request, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1, used by onEdit, together with RESULT_OK triggers a reload; a
        // cancelled edit leaves the lists unchanged.
        super.onActivityResult(requestCode, resultCode, data);

        // Update schedules
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            loadSchedules();
        }
    }
}
