/*
 * Renders a list of Notification objects into rows from view_notification, with no click handling.
 * onCreateViewHolder inflates a row, and NotificationViewHolder caches its title, body and date
 * text views and its icon. onBindViewHolder then picks an icon from the notification's type code,
 * reformats its timestamp through DateTime and ApiClient.formatIsoDate, and copies the title and
 * text as they are.
 */
package com.brivitra.dlbSweep.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.dlbSweep.R;
import com.brivitra.dlbSweep.modal.Notification;
import com.brivitra.dlbSweep.util.DateTime;
import com.lannofen.ApiClient;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    /**
     * Held by reference; getItemCount returns its size and each bind reads from it by the position
     * argument.
     */
    public List<Notification> notifications;
    public SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    public NotificationAdapter(List<Notification> notifications){
        this.notifications = notifications;
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewTyp) {

        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_notification, parent, false);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, final int position) {

        // Uses the position argument supplied for this bind, unlike the lottery adapters, which
        // read holder.getAdapterPosition().
        Notification notification = notifications.get(position);

        // The type is compared as a string, and codes "3" and "7" both map to the purchase icon.
        switch (notification.getType()){

            case "1":
                holder.ivNotificationIcon.setImageDrawable(holder.ivNotificationIcon.getResources().getDrawable(R.drawable.ic_notification_winning));
                break;
            case "2":
                holder.ivNotificationIcon.setImageDrawable(holder.ivNotificationIcon.getResources().getDrawable(R.drawable.ic_notificaion_topup));
                break;
            case "3":
                holder.ivNotificationIcon.setImageDrawable(holder.ivNotificationIcon.getResources().getDrawable(R.drawable.ic_notification_purchase));
                break;
            case "4":
                holder.ivNotificationIcon.setImageDrawable(holder.ivNotificationIcon.getResources().getDrawable(R.drawable.ic_notification_mobile_cash));
                break;
            case "5":
                holder.ivNotificationIcon.setImageDrawable(holder.ivNotificationIcon.getResources().getDrawable(R.drawable.ic_notification_fund_request));
                break;
            case "7" :
                holder.ivNotificationIcon.setImageDrawable(holder.ivNotificationIcon.getResources().getDrawable(R.drawable.ic_notification_purchase));
                break;
        }

        // getTimeStamp() is parsed as "yyyy-mm-dd hh:mm:ss" and rewritten with a 'T' between date
        // and time before formatIsoDate gets it. A string in any other shape throws
        // IllegalArgumentException.
        holder.tvDateTime.setText(ApiClient.formatIsoDate(DateTime.formatDate(new Date(Timestamp.valueOf(notification.getTimeStamp()).getTime()), "yyyy-MM-dd'T'HH:mm:ss")));
        // The body and title are set verbatim from the model, with no formatting or null
        // substitution.
        holder.tvNotificationData.setText(notification.getText());
        holder.tvNotificationTitle.setText(notification.getTitle());
    }

    /**
     * The view lookups happen once per inflated row, so each later bind reuses these references.
     */
    public class NotificationViewHolder extends RecyclerView.ViewHolder{

        public TextView tvNotificationData;
        public TextView tvNotificationTitle;
        public TextView tvDateTime;
        public ImageView ivNotificationIcon;

        public NotificationViewHolder(View view){
            super(view);

            tvNotificationData = view.findViewById(R.id.tv_notification_data);
            tvNotificationTitle = view.findViewById(R.id.tv_notification_title);
            tvDateTime = view.findViewById(R.id.tv_date_time);
            ivNotificationIcon = view.findViewById(R.id.iv_notification_icon);
        }
    }
}
