package com.brivitra.dlbSweep.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;

public class BaseStatusBar extends View {

    public int statusBarHeight;

    public BaseStatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets the view lay out under the status bar.
        this.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Uses system density; 24 dp at density 2.75 gives 66 px.
     */
    public final int dpToPx(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // The inset's real top value. All insets are consumed, so children see
        // none.
        statusBarHeight = insets.getSystemWindowInsetTop();
        return insets.consumeSystemWindowInsets();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height stays 0 until insets have been applied.
        setMeasuredDimension(width, statusBarHeight);
    }
}
