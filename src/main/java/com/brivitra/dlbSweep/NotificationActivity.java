/*
 * Shows the stored notifications and lets the user delete them all. Opening it clears this app's
 * notifications from the status bar and marks every stored notification read. The list shown comes
 * from DBAccessManager into a shared list that NotificationAdapter displays. updateEmptyState
 * switches between the empty view and the list by querying the store each time, so it runs again
 * after clearAll.
 */
package com.brivitra.dlbSweep;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannofen.DBAccessManager;
import com.lannofen.DialogCallback;
import com.lannofen.DialogHandle;
import com.lannofen.DialogUtils;
import com.brivitra.dlbSweep.adapter.NotificationAdapter;
import com.brivitra.dlbSweep.modal.Notification;

import java.util.ArrayList;
import java.util.List;

public class NotificationActivity extends BaseActivity {

    public static void performClearAll(NotificationActivity activity) {
        activity.clearAll();
    }

    public DBAccessManager notificationStore;
    public NotificationManager notificationManager;
    public RelativeLayout emptyContainer, listContainer;
    public RecyclerView notificationList;
    public Button clearAllButton;

    public NotificationAdapter adapter;
    /**
     * The adapter is given this same list, so clearAll empties it in place and the adapter sees
     * the change.
     */
    public List<Notification> notifications = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes this app's posted notifications from the status bar once the screen is opened.
        notificationManager.cancelAll();

        setupGradientToolbar("Notifications");
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public final void initViews() {
        emptyContainer = findViewById(R.id.rl_empty_notification_container);
        listContainer = findViewById(R.id.rl_notification_list_container);
        notificationList = findViewById(R.id.rv_notification);

        clearAllButton = findViewById(R.id.btn_clear_all);
        clearAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the yes callback clears anything; the no callback just dismisses the
                // dialog.
                DialogUtils.showYesNoDialog(NotificationActivity.this, "Do you want to clear all notifications ?", new DialogCallback() {
                    @Override
                    public void onAction(DialogHandle dialog) {
                        performClearAll(NotificationActivity.this);
                    }
                }, new DialogCallback() {
                    @Override
                    public void onAction(DialogHandle dialog) {
                        dialog.dismiss();
                    }
                });
            }
        });

        notificationStore = DBAccessManager.getInstance(this);
        // Runs before loading, so the notifications then read from the store are already marked
        // read.
        notificationStore.markAllNotificationsRead();

        // Needs notificationStore and clearAllButton assigned above, because it queries the store
        // and toggles the button.
        updateEmptyState();

        notifications.addAll(notificationStore.getAllNotifications());

        adapter = new NotificationAdapter(notifications);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        notificationList.setHasFixedSize(true);
        notificationList.setLayoutManager(linearLayoutManager);
        notificationList.setAdapter(adapter);
    }

    public final void clearAll() {
        // The store is emptied first because updateEmptyState checks the store, not the in-memory
        // list. If the order were reversed, the list view would stay shown.
        notificationStore.deleteAllNotifications();
        notifications.clear();
        adapter.notifyDataSetChanged();

        updateEmptyState();
    }

    public final void updateEmptyState() {
        if (notificationStore.getAllNotifications().isEmpty()) {
            emptyContainer.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.GONE);

            clearAllButton.setVisibility(View.GONE);

        } else {
            clearAllButton.setVisibility(View.VISIBLE);

            emptyContainer.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
        }
    }


}
