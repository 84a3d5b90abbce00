/*
 * RecyclerView adapter that shows each LotteryScheduleRemote as one card. onCreateViewHolder
 * inflates view_scheduled_lottery, and the holder looks up its text views once. onBindViewHolder
 * then fills them with the product description, the created date, the reformatted date and time, a
 * repeat label and the ticket count. Tapping the edit or purchase text passes that row's schedule
 * to the matching listener given to the constructor. The list is stored as given, not copied.
 */
package com.lannofen;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.dlbSweep.R;
import com.brivitra.dlbSweep.modal.LotteryScheduleRemote;
import com.brivitra.dlbSweep.util.DateTime;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.ScheduleViewHolder> {

    public List<LotteryScheduleRemote> schedules;
    private OnEditListener editListener;
    private OnPurchaseListener purchaseListener;

    public ScheduleAdapter(@NonNull List<LotteryScheduleRemote> schedules, OnEditListener listener, OnPurchaseListener onPurchaseListener) {
        this.schedules = schedules;
        this.editListener = listener;
        this.purchaseListener = onPurchaseListener;
    }

    @Override
    public int getItemCount() {
        return schedules.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ScheduleViewHolder holder, int position) {
        // Reads the holder's current adapter position instead of the position argument.
        final LotteryScheduleRemote schedule = schedules.get(holder.getAdapterPosition());
        // getDate() must hold a date and a time separated by a space, matching the patterns below.
        // With no space, index [1] throws ArrayIndexOutOfBoundsException.
        String date = schedule.getDate().split(" ")[0];
        String time = schedule.getDate().split(" ")[1];


        // A product that findProduct cannot resolve leaves the name blank instead of failing.
        holder.nameText.setText(LotteryLookup.findProduct(schedule.getProduct()) != null ? LotteryLookup.findProduct(schedule.getProduct()).getDESCRIPTION() : "");
        // Timestamp.valueOf accepts only the yyyy-mm-dd hh:mm:ss[.f] form and throws
        // IllegalArgumentException otherwise. The parsed value becomes epoch milliseconds for the
        // Date that is formatted.
        holder.createdText.setText(String.format("Created: %s", DateTime.formatDate(new Date(Timestamp.valueOf(schedule.getCreatedDate()).getTime()), "dd MMM yyyy")));
        holder.dateText.setText(DateTime.convertDateTimeFormat(date, "yyyy-MM-dd","dd MMM yyyy"));
        // In these pattern letters, HH is the 24-hour clock, hh the 12-hour clock and a the AM/PM
        // marker.
        holder.timeText.setText(DateTime.convertDateTimeFormat(time, "HH:mm:ss", "hh:mm a"));
       // A null repeat id throws NullPointerException in a String switch. Ids other than "1" to
       // "4" clear the text.
       switch (schedule.getRepeatId()) {
           case "1":
               holder.repeatText.setText("None");
               break;
           case "2":
               holder.repeatText.setText("Every Day");
               break;
           case "3":
               holder.repeatText.setText("Every Week");
               break;
           case "4":
               holder.repeatText.setText("Every Month");
               break;
           default:
               holder.repeatText.setText("");
               break;
       }
       // With %s the count is printed as is and the plural stays fixed, so a count of 1 shows "1
       // Lotteries".
       holder.countText.setText(String.format("%s Lotteries",schedule.getTicketCount()));
       // Binding sets new listeners on every call, which replaces those left by an earlier binding
       // of a recycled holder, so a click reports the schedule bound last. A null listener fails
       // only at click time.
       holder.editText.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               editListener.onEdit(schedule);
           }
       });
       holder.purchasedText.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               purchaseListener.onPurchase(schedule);
           }
       });

    }

    @NonNull
    @Override
    public ScheduleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_scheduled_lottery,parent,false);
        return new ScheduleViewHolder(view);
    }

    public interface OnEditListener{
         void onEdit(LotteryScheduleRemote schedule);
    }
    public interface OnPurchaseListener{
         void onPurchase(LotteryScheduleRemote schedule);
    }
    /**
     * Caches the card's eight text views so that binding needs no findViewById calls.
     */
    public class ScheduleViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameText;
        private final TextView editText;
        private final TextView createdText;
        private final TextView dateText;
        private final TextView timeText;
        private final TextView repeatText;
        private final TextView countText;
        private final TextView purchasedText;


        public ScheduleViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_lottery_name);
            editText = itemView.findViewById(R.id.tv_edit_schedule);
            createdText = itemView.findViewById(R.id.tv_created_date);
            dateText = itemView.findViewById(R.id.tv_date);
            repeatText = itemView.findViewById(R.id.tv_repeat_mode);
            countText = itemView.findViewById(R.id.tv_nof_lotteries);
            timeText = itemView.findViewById(R.id.tv_time);
            purchasedText = itemView.findViewById(R.id.tv_purchased_schedule);
        }
    }
}
