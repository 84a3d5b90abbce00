/*
 * Shows deleted lottery schedules as RecyclerView rows from view_deleted_lottery_schedule. Each
 * row is filled the same way LotteryScheduleAdapter fills active ones, but there is no edit
 * action. onCreateViewHolder inflates the row, LotteryScheduleViewHolder caches its seven text
 * views, and onBindViewHolder formats the entry's product name, created date, scheduled date and
 * time, repeat mode and ticket count. The only interaction is the purchased label, which hands the
 * bound entry to OnPurchasedClickListener.
 */
package com.brivitra.dlbSweep.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.dlbSweep.R;
import com.brivitra.dlbSweep.common.Values;
import com.brivitra.dlbSweep.modal.LotteryScheduleRemote;
import com.brivitra.dlbSweep.util.DateTime;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

/**
 * Adapter for displaying deleted lottery schedule list
 */


public class LotteryScheduleDeletedAdapter extends RecyclerView.Adapter<LotteryScheduleDeletedAdapter.LotteryScheduleViewHolder> {

    /**
     * Held by reference; getItemCount and every bind read it directly, so changes to it need an
     * adapter notification before the rows reflect them.
     */
    public List<LotteryScheduleRemote> lotteryScheduleDeletedList;
    public OnPurchasedClickListener onPurchasedClickListener;

    //Constructor
    public LotteryScheduleDeletedAdapter(List<LotteryScheduleRemote> lotteryScheduleDeletedList, OnPurchasedClickListener onPurchasedClickListener){

        this.lotteryScheduleDeletedList = lotteryScheduleDeletedList;
        this.onPurchasedClickListener = onPurchasedClickListener;
    }

    //Create view
    @Override
    public LotteryScheduleDeletedAdapter.LotteryScheduleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View scheduleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_deleted_lottery_schedule, parent, false);
        LotteryScheduleDeletedAdapter.LotteryScheduleViewHolder viewHolder = new LotteryScheduleDeletedAdapter.LotteryScheduleViewHolder(scheduleView);

        return viewHolder;
    }

    //Bind view
    @Override
    public void onBindViewHolder(LotteryScheduleViewHolder holder, final int position) {

        //Get displaying item
        final LotteryScheduleRemote lotterySchedule = lotteryScheduleDeletedList.get(holder.getAdapterPosition());

        // Splitting on a space assumes the date-time form yyyy-MM-dd HH:mm:ss; a value without a
        // space makes the [1] index on the next line throw ArrayIndexOutOfBoundsException.
        String date = lotterySchedule.getDate().split(" ")[0];
        String time = lotterySchedule.getDate().split(" ")[1];

        // A product code with no entry in Values yields an empty name rather than a
        // NullPointerException from getDESCRIPTION.
        holder.tvLotteryName.setText(Values.getValue(lotterySchedule.getProduct()) != null ? Values.getValue(lotterySchedule.getProduct()).getDESCRIPTION() : "");
        // Timestamp.valueOf expects yyyy-[m]m-[d]d hh:mm:ss[.f...]; any other shape throws
        // IllegalArgumentException, and the bind fails.
        holder.tvCreatedDate.setText(String.format("Created: %s", DateTime.formatDate(new Date(Timestamp.valueOf(lotterySchedule.getCreatedDate()).getTime()), "dd MMM yyyy")));
        holder.tvScheduledDate.setText(DateTime.convertDateTimeFormat(date, "yyyy-MM-dd", "dd MMM yyyy"));
        // HH:mm:ss is reformatted to hh:mm a, so 18:30:00 is requested as 06:30 with a PM marker.
        holder.tvScheduledTime.setText(DateTime.convertDateTimeFormat(time, "HH:mm:ss", "hh:mm a"));

        switch (lotterySchedule.getRepeatId()) {
            case "1":
                holder.tvRepeatPeriod.setText("None");
                break;
            case "2":
                holder.tvRepeatPeriod.setText("Every Day");
                break;

            case "3":
                holder.tvRepeatPeriod.setText("Every Week");
                break;

            case "4":
                holder.tvRepeatPeriod.setText("Every Month");
                break;
        }

        // The ticket count is shown through %s, so whatever type getTicketCount returns appears in
        // its string form.
        holder.tvNOFLotteries.setText(String.format("%s Lotteries", lotterySchedule.getTicketCount()));

        // The listener is reset on each bind so a recycled holder forwards the entry it currently
        // shows; the callback gets the LotteryScheduleRemote itself, not its position.
        holder.tvPurchasedSchedule.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onPurchasedClickListener.onClickPurchased(lotterySchedule);
            }
        });
    }

    //Set the item count
    @Override
    public int getItemCount() {
        return lotteryScheduleDeletedList.size();
    }

    //Holder
    public class LotteryScheduleViewHolder extends RecyclerView.ViewHolder{

        public final TextView tvLotteryName;
        public final TextView tvCreatedDate;
        public final TextView tvScheduledDate;
        public final TextView tvRepeatPeriod;
        public final TextView tvNOFLotteries;
        public final TextView tvScheduledTime;
        public final TextView tvPurchasedSchedule;

        public LotteryScheduleViewHolder(View itemView) {
            super(itemView);

            tvLotteryName = itemView.findViewById(R.id.tv_lottery_name);
            tvCreatedDate = itemView.findViewById(R.id.tv_created_date);
            tvScheduledDate = itemView.findViewById(R.id.tv_date);
            tvRepeatPeriod = itemView.findViewById(R.id.tv_repeat_mode);
            tvNOFLotteries = itemView.findViewById(R.id.tv_nof_lotteries);
            tvScheduledTime = itemView.findViewById(R.id.tv_time);
            tvPurchasedSchedule = itemView.findViewById(R.id.tv_purchased_schedule);
        }
    }

    /**
     * Implemented by the constructor's caller, which receives the full entry whose purchased label
     * was tapped.
     */
    public interface OnPurchasedClickListener{

        void onClickPurchased(LotteryScheduleRemote lotteryScheduleObject);
    }
}
