/*
 * Binds a list of lottery schedules to RecyclerView rows, one row per list entry. Each row is
 * inflated from a layout, and ScheduleViewHolder finds its text views once. onBindViewHolder fills
 * them from the schedule at the holder's position: product name, created date, reformatted date
 * and time, repeat mode and ticket count. Tapping the purchase text hands that schedule to the
 * listener. The list is kept by reference, so changes to it appear only once the adapter is
 * notified.
 */
package com.lannofen;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.dlbSweep.R;
import com.brivitra.dlbSweep.modal.LotteryScheduleRemote;
import com.brivitra.dlbSweep.util.DateTime;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

public class LotteryScheduleAdapter extends RecyclerView.Adapter<LotteryScheduleAdapter.ScheduleViewHolder> {

    /**
     * Shared with the caller and not copied; getItemCount reads its size on every layout pass.
     */
    public List<LotteryScheduleRemote> lotteries;
    public ItemClickListener listener;

    /**
     * Neither argument is checked for null; the listener is used only when a purchase text is
     * clicked.
     */
    public LotteryScheduleAdapter(List<LotteryScheduleRemote> lotteries, ItemClickListener listener) {
        this.lotteries = lotteries;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return lotteries.size();
    }

    @Override
    public ScheduleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent gives the row its layout params, and false leaves adding the view to
        // RecyclerView itself.
        View scheduleView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_deleted_lottery_schedule, parent, false);
        return new ScheduleViewHolder(scheduleView);
    }

    @Override
    public void onBindViewHolder(ScheduleViewHolder scheduleViewHolder, int i) {
        // Reads the schedule at the holder's adapter position rather than the index i passed in.
        final LotteryScheduleRemote schedule = lotteries.get(scheduleViewHolder.getAdapterPosition());
        // getDate must hold a date and a time separated by a space, in yyyy-MM-dd HH:mm:ss
        // form; a value without a space makes index [1] throw ArrayIndexOutOfBoundsException.
        String date = schedule.getDate().split(" ")[0];
        String time = schedule.getDate().split(" ")[1];
        // findProduct runs twice, once to test for null and once to read the description; an
        // unknown product leaves the name empty.
        ScheduleViewHolder.getNameText(scheduleViewHolder).setText(LotteryLookup.findProduct(schedule.getProduct()) != null
                ? LotteryLookup.findProduct(schedule.getProduct()).getDESCRIPTION() : "");
        // Timestamp.valueOf needs yyyy-[m]m-[d]d hh:mm:ss[.f...] and throws
        // IllegalArgumentException on any other created date text.
        ScheduleViewHolder.getCreatedDateText(scheduleViewHolder).setText(String.format("Created: %s", DateTime.formatDate(
                new Date(Timestamp.valueOf(schedule.getCreatedDate()).getTime()),
                "dd MMM yyyy")));
        ScheduleViewHolder.getDateText(scheduleViewHolder).setText(DateTime.convertDateTimeFormat(date, "yyyy-MM-dd", "dd MMM yyyy"));
        // The 24-hour part becomes 12-hour text, for example 18:30:00 shows as 06:30 PM.
        ScheduleViewHolder.getTimeText(scheduleViewHolder).setText(DateTime.convertDateTimeFormat(time, "HH:mm:ss", "hh:mm a"));
        // A null repeat mode throws NullPointerException. A code other than "1" to "4" clears
        // the text.
        switch (schedule.getRepeatId()) {
            case "1":
                ScheduleViewHolder.getRepeatModeText(scheduleViewHolder).setText("None");
                break;
            case "2":
                ScheduleViewHolder.getRepeatModeText(scheduleViewHolder).setText("Every Day");
                break;
            case "3":
                ScheduleViewHolder.getRepeatModeText(scheduleViewHolder).setText("Every Week");
                break;
            case "4":
                ScheduleViewHolder.getRepeatModeText(scheduleViewHolder).setText("Every Month");
                break;
            default:
                ScheduleViewHolder.getRepeatModeText(scheduleViewHolder).setText("");
                break;
        }
        // A count of 5 gives "5 Lotteries"; there is no singular form.
        ScheduleViewHolder.getNofLotteriesText(scheduleViewHolder).setText(String.format("%s Lotteries", schedule.getTicketCount()));
        // A new click listener is set on every bind and replaces the old one, so a recycled row
        // reports the schedule last bound to it.
        ScheduleViewHolder.getPurchasedScheduleText(scheduleViewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPurchase(schedule);
            }
        });
    }

    /**
     * Inner class, so each holder keeps a reference to its adapter; the seven view lookups happen
     * once per inflated row, not per bind.
     */
    public class ScheduleViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final TextView createdDateText;
        public final TextView dateText;
        public final TextView repeatModeText;
        public final TextView nofLotteriesText;
        public final TextView timeText;
        public final TextView purchasedScheduleText;

        public ScheduleViewHolder(View i) {
            super(i);
            nameText = i.findViewById(R.id.tv_lottery_name);
            createdDateText = i.findViewById(R.id.tv_created_date);
            dateText = i.findViewById(R.id.tv_date);
            repeatModeText = i.findViewById(R.id.tv_repeat_mode);
            nofLotteriesText = i.findViewById(R.id.tv_nof_lotteries);
            timeText = i.findViewById(R.id.tv_time);
            purchasedScheduleText = i.findViewById(R.id.tv_purchased_schedule);
        }

        /**
         * These static accessors take the holder explicitly; onBindViewHolder reaches every text
         * view through them.
         */
        public static TextView getDateText(ScheduleViewHolder viewHolder) {
            return viewHolder.dateText;
        }

        public static TextView getTimeText(ScheduleViewHolder viewHolder) {
            return viewHolder.timeText;
        }

        public static TextView getCreatedDateText(ScheduleViewHolder viewHolder) {
            return viewHolder.createdDateText;
        }

        public static TextView getPurchasedScheduleText(ScheduleViewHolder viewHolder) {
            return viewHolder.purchasedScheduleText;
        }

        public static TextView getNameText(ScheduleViewHolder viewHolder) {
            return viewHolder.nameText;
        }

        public static TextView getNofLotteriesText(ScheduleViewHolder viewHolder) {
            return viewHolder.nofLotteriesText;
        }

        public static TextView getRepeatModeText(ScheduleViewHolder viewHolder) {
            return viewHolder.repeatModeText;
        }
    }

    /**
     * Receives the exact schedule object bound to the row whose purchase text was clicked.
     */
    public interface ItemClickListener {
        void onPurchase(LotteryScheduleRemote schedule);
    }
}
