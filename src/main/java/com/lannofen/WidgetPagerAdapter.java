package com.lannofen;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.brivitra.dlbSweep.R;

/**
 * The three pages of the landing carousel on LoginActivity, one line of text each.
 */
public class WidgetPagerAdapter extends PagerAdapter {

    public Context context;
    public String[] pages;

    public WidgetPagerAdapter(Context context) {
        this.context = context;
        this.pages = context.getResources().getStringArray(R.array.login_widget_pages);
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TextView page = new TextView(context);
        page.setGravity(Gravity.CENTER);
        page.setTextSize(20);
        page.setText(pages[position]);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
