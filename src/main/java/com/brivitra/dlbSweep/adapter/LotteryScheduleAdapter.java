/*
 * Turns a list of LotteryScheduleRemote entries into RecyclerView rows built from
 * view_scheduled_lottery, one row per list element. onCreateViewHolder inflates a row, and
 * LotteryScheduleViewHolder looks up its eight text views once. onBindViewHolder then fills them
 * from the entry at the holder's position and wires the edit and purchased labels to the two
 * callback interfaces passed to the constructor. The list is held by reference, so whoever changes
 * it must also notify the adapter before getItemCount and the bound rows follow.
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
 * Adapter for displaying active lottery schedule list
 */


public class LotteryScheduleAdapter extends RecyclerView.Adapter<LotteryScheduleAdapter.LotteryScheduleViewHolder> {

    /**
     * Read on every bind and by getItemCount; the adapter never copies, sorts or filters it.
     */
    public List<LotteryScheduleRemote> lotteryScheduleList;
    public OnEditClickListener onEditClickListenerListener;                                    //Edit click listener
    public OnPurchasedClickListener onPurchasedClickListener;

    //Constructor
    public LotteryScheduleAdapter(List<LotteryScheduleRemote> lotteryScheduleList, OnEditClickListener onEditClickListener, OnPurchasedClickListener onPurchasedClickListener){

        this.lotteryScheduleList = lotteryScheduleList;
        this.onEditClickListenerListener = onEditClickListener;
        this.onPurchasedClickListener = onPurchasedClickListener;
    }

    //Create item list
    @Override
    public LotteryScheduleAdapter.LotteryScheduleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is passed only so the row's layout params are resolved against it.
        View scheduleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_scheduled_lottery, parent, false);
        LotteryScheduleAdapter.LotteryScheduleViewHolder viewHolder = new LotteryScheduleAdapter.LotteryScheduleViewHolder(scheduleView);

        return viewHolder;
    }

    //Bind item list
    @Override
    public void onBindViewHolder(LotteryScheduleViewHolder holder, final int position) {

        //Get displaying item
        final LotteryScheduleRemote lotterySchedule = lotteryScheduleList.get(holder.getAdapterPosition());

        // getDate() must hold a date and a time separated by a space, in the shapes yyyy-MM-dd and
        // HH:mm:ss that the converters below are told to expect; with no space, the [1] index on
        // the next line throws ArrayIndexOutOfBoundsException.
        String date = lotterySchedule.getDate().split(" ")[0];
        String time = lotterySchedule.getDate().split(" ")[1];

        // The product code is looked up in Values; when no entry is found the name is left empty
        // instead of calling getDESCRIPTION on null.
        holder.tvLotteryName.setText(Values.getValue(lotterySchedule.getProduct()) != null ? Values.getValue(lotterySchedule.getProduct()).getDESCRIPTION() : "");
        // Timestamp.valueOf only accepts the JDBC form yyyy-[m]m-[d]d hh:mm:ss[.f...] and throws
        // IllegalArgumentException otherwise; its millis are wrapped in a Date so that only the
        // day part is shown, as dd MMM yyyy.
        holder.tvCreatedDate.setText(String.format("Created: %s", DateTime.formatDate(new Date(Timestamp.valueOf(lotterySchedule.getCreatedDate()).getTime()), "dd MMM yyyy")));
        holder.tvScheduledDate.setText(DateTime.convertDateTimeFormat(date, "yyyy-MM-dd", "dd MMM yyyy"));
        // The 24-hour part is converted with the 12-hour pattern hh:mm a, so a value such as
        // 18:30:00 is requested as 06:30 followed by a PM marker.
        holder.tvScheduledTime.setText(DateTime.convertDateTimeFormat(time, "HH:mm:ss", "hh:mm a"));

        // The repeat id is matched as a string, mapping "1" through "4" to fixed English labels.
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

        // getTicketCount() goes through %s, so its string form is shown followed by the word
        // Lotteries.
        holder.tvNOFLotteries.setText(String.format("%s Lotteries", lotterySchedule.getTicketCount()));
        // Both listeners are set again on every bind, so a recycled holder reports the entry it
        // now shows; each one captures the final lotterySchedule rather than a position.
        holder.tvEditSchedule.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onEditClickListenerListener.onClick(lotterySchedule);
            }
        });

        holder.tvPurchasedSchedule.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onPurchasedClickListener.onClickPurchased(lotterySchedule);
            }
        });
    }

    //Set item list count
    @Override
    public int getItemCount() {
        return lotteryScheduleList.size();
    }

    //Holder
    public class LotteryScheduleViewHolder extends RecyclerView.ViewHolder{

        public final TextView tvLotteryName;
        public final TextView tvEditSchedule;
        public final TextView tvCreatedDate;
        public final TextView tvScheduledDate;
        public final TextView tvRepeatPeriod;
        public final TextView tvNOFLotteries;
        public final TextView tvScheduledTime;
        public final TextView tvPurchasedSchedule;

        public LotteryScheduleViewHolder(View itemView) {
            super(itemView);

            tvLotteryName = itemView.findViewById(R.id.tv_lottery_name);
            tvEditSchedule = itemView.findViewById(R.id.tv_edit_schedule);
            tvCreatedDate = itemView.findViewById(R.id.tv_created_date);
            tvScheduledDate = itemView.findViewById(R.id.tv_date);
            tvRepeatPeriod = itemView.findViewById(R.id.tv_repeat_mode);
            tvNOFLotteries = itemView.findViewById(R.id.tv_nof_lotteries);
            tvScheduledTime = itemView.findViewById(R.id.tv_time);
            tvPurchasedSchedule = itemView.findViewById(R.id.tv_purchased_schedule);
        }
    }

    //Interface for edit click
    public interface OnEditClickListener{

        void onClick(LotteryScheduleRemote lotteryScheduleObject);
    }

    public interface OnPurchasedClickListener{

        void onClickPurchased(LotteryScheduleRemote lotteryScheduleObject);
    }
}
