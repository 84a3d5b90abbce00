/*
 * Shows a preview of a lottery result passed in the intent, choosing one of three layouts by the
 * result's type and then binding the toolbar and numbers layout from whichever layout was set.
 */
package com.brivitra.dlbSweep;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.brivitra.dlbSweep.modal.LotteryResult;

public class LotteryPreviewActivity extends SecureActivity {
    public RelativeLayout numbersLayout;
    public Toolbar toolbar;
    public final String tag = "LotteryPreviewActivity";

    public LotteryResult lotteryResult;

    public final void setupViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.lottery_preview));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        numbersLayout   = (RelativeLayout) findViewById(R.id.layout_numbers);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra leaves lotteryResult null, and the first type check below then throws.
        lotteryResult = (LotteryResult) getIntent().getSerializableExtra("lottery_result");

        // Only JAYODA, LAGNA_WASANA and SUPER_BALL get a layout; for any other type no content
        // view is set.
        if (lotteryResult.getLotteryType() == LotteryResult.LotteryType.JAYODA)
            setContentView(R.layout.preview_jayoda);

        if (lotteryResult.getLotteryType() == LotteryResult.LotteryType.LAGNA_WASANA)
            setContentView(R.layout.preview_lagnawasana);

        if (lotteryResult.getLotteryType() == LotteryResult.LotteryType.SUPER_BALL)
            setContentView(R.layout.preview_super_ball);


        // Must follow setContentView, since it looks up the toolbar and numbers layout in the
        // chosen layout.
        setupViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow enabled in setupViews closes this screen.
        if (menuItem.getItemId() == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
