package com.brivitra.dlbSweep.application;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.brivitra.dlbSweep.util.ConnectivityReceiver;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The app's Application, reached from anywhere through getInstance(). It keeps the analytics
 * tracker and hands network changes to the screen that registered for them.
 */
public class DlbApplication extends Application {

    private static DlbApplication instance;
    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Connectivity changes reach only receivers registered at run time.
        registerReceiver(new ConnectivityReceiver(),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized DlbApplication getInstance() {
        return instance;
    }

    public synchronized Tracker getDefaultTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(getPackageName());
        }
        return tracker;
    }

    /**
     * One screen listens at a time: the last one to register.
     */
    public void setConnectivityListener(ConnectivityReceiver.ConnectivityListener listener) {
        ConnectivityReceiver.connectivityListener = listener;
    }
}
