/*
 * Runs the entry screen: a widget pager that a timer advances, dot indicators that track the shown
 * page, buttons that open the login, sign-up and lottery-results screens, and an SMS permission
 * request. onCreate wires all views and listeners, asks for RECEIVE_SMS when the permission check
 * reports it missing, and starts the timer. The timer thread posts each step to the UI thread,
 * where slideIndex picks the next page and the pager callbacks then recolor the indicators.
 * onDestroy cancels the timer so no more steps are posted after the screen is gone.
 */
package com.brivitra.dlbSweep;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lannofen.AppConstants;
import com.brivitra.dlbSweep.util.PermissionCheck;
import com.lannofen.WidgetPagerAdapter;

import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends SecureActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    public Button loginButton, signupButton;

    /**
     * Page count the timer wraps at; the indicator code separately assumes three pages, so
     * changing this alone leaves the dots out of step.
     */
    public static int pageCount = 3;
    public ViewPager widgetPager;
    public TextView dlbTitle;
    public View firstIndicator, secondIndicator, thirdIndicator;

    /**
     * Next page the timer will show; only the timer advances it, so after a manual swipe the next
     * tick still follows the timer's own sequence, not the page after the swiped one.
     */
    public int slideIndex = 0;

    /**
     * Kept so onDestroy can cancel it.
     */
    private Timer slideTimer;

    public static int getPageCount() {
        return pageCount;
    }

    /**
     * These static helpers give the anonymous timer Runnable access to instance state;
     * setSlideIndex returns the value it stored.
     */
    public static int setSlideIndex(LoginActivity instance, int i) {
        instance.slideIndex = i;
        return i;
    }

    public static int getSlideIndex(LoginActivity instance) {
        return instance.slideIndex;
    }

    /**
     * Post-increment: returns the page to show now and leaves slideIndex pointing at the following
     * one.
     */
    public static int getAndIncrementSlideIndex(LoginActivity instance) {
        return instance.slideIndex++;
    }

    public static ViewPager getWidgetPager(LoginActivity instance) {
        return instance.widgetPager;
    }



    /**
     * The request is made only when checkSmsPermission reports the permission missing.
     * AppConstants.smsRequested is set only on that path.
     */
    public final void requestSmsPermission() {
        PermissionCheck permissionHelper = PermissionCheck.getInstance();
        boolean hasPermission = permissionHelper.checkSmsPermission(this);

        if(!hasPermission){
            AppConstants.smsRequested = true;
            permissionHelper.requestSmsPermission(this, android.Manifest.permission.RECEIVE_SMS, "Please allow this application to read your incoming sms", 0x5F);
        }

    }

    private void openLotteryResults(View view) {
        Intent intObj = new Intent(this, LotteryResultsActivity.class);
        // Passes a string extra naming this screen as the caller; the receiving activity must read
        // the same key for it to have any effect.
        intObj.putExtra("lottery activity","login activity");
        startActivity(intObj);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        loginButton     = (Button) findViewById(R.id.btn_login);
        signupButton    = (Button) findViewById(R.id.btn_signup);
        widgetPager     = (ViewPager) findViewById(R.id.dlb_widget_pager);

        firstIndicator = findViewById(R.id.indecator1);
        secondIndicator = findViewById(R.id.indecator2);
        thirdIndicator = findViewById(R.id.indecator3);

        dlbTitle        = (TextView) findViewById(R.id.tv_dlb);

        String htmlText = "Development Lotteries Board";
        dlbTitle.setText(Html.fromHtml(htmlText));


        WidgetPagerAdapter adapter = new WidgetPagerAdapter(this);
        widgetPager.setAdapter(adapter);
        // With this activity registered, onPageScrolled and onPageSelected repaint the indicators
        // on every page change, whether it comes from a swipe or from the timer.
        widgetPager.addOnPageChangeListener(this);


        loginButton.setOnClickListener(this);
        signupButton.setOnClickListener(this);

        // A failure in the permission check is only printed, so the timer and QR button below are
        // still set up.
        try {
            requestSmsPermission();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Auto-advances the pager every three seconds, wrapping back to the first page
        slideTimer = new Timer();
        slideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer callbacks run on a background thread, and the ViewPager may only be
                // changed on the UI thread, hence the hop.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With pageCount 3, ticks show pages 0, 1, 2 while slideIndex climbs to 3;
                        // the fourth tick sees 3, resets it to 0 and shows page 0 again, so the
                        // cycle repeats every nine seconds after the first one-second delay.
                        if(getSlideIndex(LoginActivity.this) == getPageCount()) {
                            setSlideIndex(LoginActivity.this, 0);
                        }
                        getWidgetPager(LoginActivity.this).setCurrentItem(LoginActivity.getAndIncrementSlideIndex(LoginActivity.this), true);

                    }
                });
            }
        }, 1000, 3*1000);

        View qrButton=findViewById(R.id.ib_qr);
        qrButton.setOnClickListener(view -> openLotteryResults(view));

    }

    @Override
    public void onResume() {
        super.onResume();
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

            }
        };
    }

    @Override
    public void onDestroy() {
        // Without cancel, the timer thread would keep running and posting page changes to a
        // destroyed activity.
        if (slideTimer != null) {
            slideTimer.cancel();
        }
        super.onDestroy();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Uses the pager's current item, not the position argument; items 0 and 1 color their own
        // dot and every other item colors the third.
        if (widgetPager.getCurrentItem() == 0) {
            firstIndicator.setBackground(getResources().getDrawable(R.drawable.indicator_circle_login_coloured));
            secondIndicator.setBackground(getResources().getDrawable(R.drawable.indicator_circle_login));
            thirdIndicator.setBackground(getResources().getDrawable(R.drawable.indicator_circle_login));
        } else if (widgetPager.getCurrentItem() == 1) {
            firstIndicator.setBackground(getResources().getDrawable(R.drawable.indicator_circle_login));
            secondIndicator.setBackground(getResources().getDrawable(R.drawable.indicator_circle_login_coloured));
            thirdIndicator.setBackground(getResources().getDrawable(R.drawable.indicator_circle_login));
        } else {
            firstIndicator.setBackground(getResources().getDrawable(R.drawable.indicator_circle_login));
            secondIndicator.setBackground(getResources().getDrawable(R.drawable.indicator_circle_login));
            thirdIndicator.setBackground(getResources().getDrawable(R.drawable.indicator_circle_login_coloured));
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onPageSelected(int position) {
        // Repeats the onPageScrolled mapping so the dots settle once a page is selected.
        if (widgetPager.getCurrentItem() == 0) {
            firstIndicator.setBackground(getResources().getDrawable(R.drawable.indicator_circle_login_coloured));
            secondIndicator.setBackground(getResources().getDrawable(R.drawable.indicator_circle_login));
            thirdIndicator.setBackground(getResources().getDrawable(R.drawable.indicator_circle_login));
        } else if (widgetPager.getCurrentItem() == 1) {
            firstIndicator.setBackground(getResources().getDrawable(R.drawable.indicator_circle_login));
            secondIndicator.setBackground(getResources().getDrawable(R.drawable.indicator_circle_login_coloured));
            thirdIndicator.setBackground(getResources().getDrawable(R.drawable.indicator_circle_login));
        } else {
            firstIndicator.setBackground(getResources().getDrawable(R.drawable.indicator_circle_login));
            secondIndicator.setBackground(getResources().getDrawable(R.drawable.indicator_circle_login));
            thirdIndicator.setBackground(getResources().getDrawable(R.drawable.indicator_circle_login_coloured));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {

        // Only the login and sign-up buttons use this listener; the QR button has its own lambda,
        // and any other id does nothing.
        switch (v.getId()) {
            case R.id.btn_login:
                Intent intent = new Intent(this, FreshLoginActivity.class);
                startActivity(intent);
                break;

            case R.id.btn_signup:
                Intent intent1 = new Intent(this, TermsActivity.class);
                startActivity(intent1);
                break;
        }
    }
}
