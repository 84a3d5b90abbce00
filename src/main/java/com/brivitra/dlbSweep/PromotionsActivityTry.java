/*
 * Shows a paged slider of promotion images fetched from a service, with one indicator dot per page
 * and a timer that advances the pages. onCreate starts the asynchronous load and builds the
 * ViewPager and its adapter. onServiceComplete then parses the reply, feeds each large image URL
 * into the adapter, builds the dots and starts the timer. The timer task and the page-change
 * listener share the dots array and the currentPage field, and onDestroy cancels the timer. A
 * failure reply shows its status in a dialog, or for one error code routes the user to the PIN
 * screen.
 */
package com.brivitra.dlbSweep;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.lannofen.DialogCallback;
import com.lannofen.DialogHandle;
import com.lannofen.DialogUtils;
import com.lannofen.ApiClient;
import com.lannofen.PromotionPagerAdapter;
import com.brivitra.dlbSweep.modal.Promotion;
import com.brivitra.lowvaltranlibrary.CommonHelper;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResult;
import com.brivitra.lowvaltranlibrary.common.ConstantList;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class PromotionsActivityTry extends BaseActivity implements CommonHelper.ServiceCompleteListener {

    public ViewPager viewPager;
    public PromotionPagerAdapter adapter;
    public LinearLayout dotsLayout;

    /**
     * One ImageView per page, built in setupSliderDots; its length equals promotionCount, which
     * the page listener's loop relies on.
     */
    public ImageView[] dots;
    public int promotionCount;
    /**
     * Page index used by the timer task's helpers; it is resynced from the ViewPager on every
     * tick, so a manual swipe is followed.
     */
    public int currentPage = 0;
    private Timer timer;

    public List<Promotion> promotions = new ArrayList<>();
    public CommonRequest request;
    public CommonHelper helper;

    /**
     * Builds the LOAD_PROMOTIONS request and sends it asynchronously with this activity as the
     * listener; the loading indicator stays up until onServiceComplete dismisses it.
     */
    public final void loadPromotions() {
        helper = new CommonHelper("", this);
        request = ApiClient.getInstance().buildRequest(this, ConstantList.LOAD_PROMOTIONS);
        showLoading();
        helper.sendRequestAsync(request, this);
    }

    @Override
    public void onServiceComplete(CommonResult result) {
        dismissLoading();
        // On success the data is a JSON object whose "promotions" entry is parsed into Promotion
        // objects; the list is cleared first and then refilled.
        if (result.getStatus().equals("Success")) {
            try {
                JSONObject resObj = new JSONObject(result.getData());
                promotions.clear();
                promotions.addAll(ApiClient.fromJsonList(resObj.get("promotions").toString(), Promotion[].class));
                for (Promotion promotion : promotions) {
                    adapter.addImageUrl(promotion.getLargeImgUrl());
                }
                // The dots are built from the adapter's count, so the URLs must be added before
                // this call.
                setupSliderDots();
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                // A malformed body is logged and the user is told, with no dots or timer.
                e.printStackTrace();
                showDialog("Unable to load promotions!");
            }
        } else {
            // Error code E054 sends the user back to the PIN screen
            if (result.getData().equals("E054")) {
                DialogUtils.showErrorDialog(this, result.getStatus(), new DialogCallback() {
                    @Override
                    public void onAction(DialogHandle dialogHandle) {
                        openPinActivity(dialogHandle);
                    }
                });
            } else {
                showDialog(result.getStatus());
            }
        }
    }

    /**
     * NEW_TASK together with CLEAR_TASK drops the activities already in the task, so pressing back
     * does not return to this screen.
     */
    private void openPinActivity(DialogHandle dialogHandle) {
        Intent intent = new Intent(PromotionsActivityTry.this, PinActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        finish();
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotions_try);
        setupGradientToolbar("Promotions");
        loadPromotions();

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        dotsLayout = (LinearLayout) findViewById(R.id.SliderDots);

        adapter = new PromotionPagerAdapter(this);
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    public final void setupSliderDots() {
        promotionCount = adapter.getCount();
        // With no pages the user is told, and the activity closes once the dialog is acknowledged;
        // no dots or timer are created.
        if (promotionCount == 0) {
            DialogUtils.showOkDialog(this, "No Promotions!", new DialogCallback() {
                @Override
                public void onAction(DialogHandle dialogHandle) {
                    finish();
                }
            });
        } else {
            dots = new ImageView[promotionCount];

            for (int i = 0; i < promotionCount; i++) {
                dots[i] = new ImageView(this);
                dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.nonactive_dot));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                // Margins are in pixels: 8 on the left and right, none above or below.
                params.setMargins(8, 0, 8, 0);

                dotsLayout.addView(dots[i], params);
            }
            // The first page starts selected, so its dot is marked active before any page change.
            dots[0].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int position) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Every dot is reset before the selected one is lit, so exactly one dot is
                    // active.
                    for (int i = 0; i < promotionCount; i++) {
                        dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.nonactive_dot));
                    }
                    dots[position].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));
                }
            });

            timer = new Timer();
            // The first advance comes after 2 seconds, then one every 4 seconds.
            timer.scheduleAtFixedRate(new PromotionRotationTask(), 2000, 4000);
        }
    }

    public class PromotionRotationTask extends TimerTask {

        @Override
        public void run() {
            // A TimerTask runs on the timer's background thread, but the ViewPager may only be
            // changed on the UI thread.
            runOnUiThread(this::rotateToNextPage);

        }

        private void rotateToNextPage() {
            PromotionsActivityTry.this.setCurrentPage(viewPager.getCurrentItem());
            // Wraps from the last page back to the first: with 3 pages, item 2 gives 3 == 2 + 1 so
            // the next page is 0, while item 0 moves on to 1.
            if (getAdapter().getCount() == viewPager.getCurrentItem() + 1) {
                PromotionsActivityTry.this.setCurrentPage(0);
            } else {
                PromotionsActivityTry.this.setCurrentPage(PromotionsActivityTry.this.incrementCurrentPageBy(1));
            }
            // setCurrentPage returns its argument, so this shows the page just computed.
            viewPager.setCurrentItem(PromotionsActivityTry.this.setCurrentPage(PromotionsActivityTry.this.getCurrentPage()));
        }
    }

    private int getCurrentPage() {
        return this.currentPage;
    }

    private int incrementCurrentPageBy(int value) {
        this.currentPage = this.currentPage + value;
        return this.currentPage;
    }

    private int setCurrentPage(int value) {
        this.currentPage = value;
        return this.currentPage;
    }

    private PromotionPagerAdapter getAdapter() {
        return adapter;
    }
}
