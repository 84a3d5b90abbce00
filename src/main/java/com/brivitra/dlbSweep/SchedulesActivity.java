/*
 * Shows two schedule pages, "Create New" and "My Schedules", in a ViewPager, with two buttons
 * acting as the tab bar. A button click restyles the tabs and moves the pager. Swiping fires
 * onPageSelected, which applies the same styling and reloads the schedule list whenever its page
 * is selected. The button highlight stays in step with the page whether the page is changed by a
 * click or a swipe.
 */
package com.brivitra.dlbSweep;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lannofen.CreateScheduleFragment;
import com.lannofen.MyScheduleFragment;
import com.lannofen.ViewPagerAdapter;

/**
 * Activity that hosts the "Create New" and "My Schedules" tabs.
 */
public class SchedulesActivity extends BaseActivity {

    /**
     * Page 0 is CreateScheduleFragment and page 1 is MyScheduleFragment, in the order setupTabs
     * adds them.
     */
    public ViewPager schedulePager;
    public Button     createNewButton;
    public Button     mySchedulesButton;
    public ViewPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedules);
        setupGradientToolbar("Schedules");
        initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public final void initViews() {
        schedulePager     = findViewById(R.id.vp_schedule);
        createNewButton   = findViewById(R.id.button1);
        mySchedulesButton = findViewById(R.id.button2);

        // The adapter must be set before the click handlers below call setCurrentItem.
        setupTabs();

        createNewButton.setText("Create New");
        createNewButton.setTextColor(getResources().getColor(R.color.white));
        mySchedulesButton.setText("My Schedules");
        mySchedulesButton.setTextColor(getResources().getColor(R.color.blue));

        // Left tab selected at start, matching page 0, which the pager shows first.
        setTabBackground(createNewButton, R.xml.background_tab_left_select);
        setTabBackground(mySchedulesButton, android.R.color.transparent);

        createNewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTabBackground(createNewButton, R.xml.background_tab_left_select);
                setTabBackground(mySchedulesButton, android.R.color.transparent);
                createNewButton.setTextColor(getResources().getColor(R.color.white));
                mySchedulesButton.setTextColor(getResources().getColor(R.color.blue));
                // Switching pages also fires onPageSelected, which repeats this styling, so the
                // two stay consistent.
                schedulePager.setCurrentItem(0);
            }
        });

        mySchedulesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTabBackground(createNewButton, android.R.color.transparent);
                setTabBackground(mySchedulesButton, R.xml.background_tab_right_select);
                createNewButton.setTextColor(getResources().getColor(R.color.blue));
                mySchedulesButton.setTextColor(getResources().getColor(R.color.white));
                // Selecting page 1 triggers onPageSelected, which also reloads the schedule list.
                schedulePager.setCurrentItem(1);
            }
        });
    }

    public final void setupTabs() {
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new CreateScheduleFragment(), "Create New");
        pagerAdapter.addFragment(new MyScheduleFragment(),     "My Schedule");
        schedulePager.setAdapter(pagerAdapter);

        schedulePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageSelected(int position) {
                // Asks the adapter for the fragment at this position. Because the list is reloaded
                // on every selection of page 1, it is fresh each time the tab is opened.
                Fragment fragment = (Fragment) pagerAdapter.instantiateItem(schedulePager, position);
                if (fragment instanceof MyScheduleFragment) {
                    ((MyScheduleFragment) fragment).loadSchedules();
                }
                // Only position 0 selects the left tab; any other position is styled as the right
                // tab.
                if (position == 0) {
                    setTabBackground(createNewButton, R.xml.background_tab_left_select);
                    setTabBackground(mySchedulesButton, android.R.color.transparent);
                    createNewButton.setTextColor(getResources().getColor(R.color.white));
                    mySchedulesButton.setTextColor(getResources().getColor(R.color.blue));
                } else {
                    setTabBackground(createNewButton, android.R.color.transparent);
                    setTabBackground(mySchedulesButton, R.xml.background_tab_right_select);
                    createNewButton.setTextColor(getResources().getColor(R.color.blue));
                    mySchedulesButton.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
    }

    public void setTabBackground(Button button, int drawableResId) {
        // Takes both drawable ids and a colour id such as android.R.color.transparent;
        // Resources.getDrawable turns a colour resource into a ColorDrawable.
        button.setBackground(getResources().getDrawable(drawableResId));
    }
}
