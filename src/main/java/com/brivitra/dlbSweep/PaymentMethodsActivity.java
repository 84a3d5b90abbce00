/*
 * Shows payment cards and payment accounts as two swipeable pages in a ViewPager, with two buttons
 * above it acting as tabs. onCreate sets the layout and toolbar, then initViews looks up the
 * views, builds the pager through setupViewPager and wires the buttons. Tab styling is applied in
 * three places: once at startup, in each button's click handler, and in the page-selected
 * listener. As a result, a swipe and a click both leave the buttons in the same state. Page index
 * 0 is Cards and index 1 is Accounts throughout.
 */
package com.brivitra.dlbSweep;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lannofen.PaymentCardsFragment;
import com.lannofen.PaymentMethodAccountsFragment;
import com.lannofen.ViewPagerAdapter;

public class PaymentMethodsActivity extends BaseActivity {

    private ViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;
    private Button cardsButton;
    private Button accountsButton;

    /**
     * Must run after viewPager has been assigned in initViews. Fragments are added in order, so
     * Cards becomes position 0 and Accounts becomes position 1, which the listener's position
     * check depends on.
     */
    public final void setupViewPager() {
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new PaymentCardsFragment(), "Cards");
        pagerAdapter.addFragment(new PaymentMethodAccountsFragment(), "Accounts");
        viewPager.setAdapter(pagerAdapter);

        // Add a listener for page changes
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {}

            @Override
            public void onPageSelected(int i) {
                // Find the active fragment
                Fragment activeFragment = (Fragment) pagerAdapter.instantiateItem(viewPager, i);

                // The Accounts page reloads through refreshAccounts, while the Cards page has its
                // onResume called directly to rerun its resume work.
                if (activeFragment instanceof PaymentMethodAccountsFragment) {
                    ((PaymentMethodAccountsFragment) activeFragment).refreshAccounts();
                } else if (activeFragment instanceof PaymentCardsFragment) {

                    ((PaymentCardsFragment) activeFragment).onResume();
                }
                // Update tab colors based on page selection
                if (i == 0) {
                    setTabBackground(cardsButton, R.xml.background_tab_left_select);
                    setTabBackground(accountsButton, android.R.color.transparent);
                    cardsButton.setTextColor(getResources().getColor(R.color.white));
                    accountsButton.setTextColor(getResources().getColor(R.color.blue));
                }  else {
                    setTabBackground(cardsButton, android.R.color.transparent);
                    setTabBackground(accountsButton, R.xml.background_tab_right_select);
                    cardsButton.setTextColor(getResources().getColor(R.color.blue));
                    accountsButton.setTextColor(getResources().getColor(R.color.white));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {}
        });
    }

    /**
     * Must be called after setContentView, since findViewById searches the inflated layout and
     * would return null before it exists.
     */
    public final void initViews() {
        viewPager = findViewById(R.id.vp_methods);
        cardsButton = findViewById(R.id.button1);
        accountsButton = findViewById(R.id.button2);

        // Setup ViewPager with Fragments
        setupViewPager();

        // Set button texts
        cardsButton.setText("Cards");
        cardsButton.setTextColor(getResources().getColor(R.color.white));
        accountsButton.setText("Accounts");
        accountsButton.setTextColor(getResources().getColor(R.color.blue));

        // Set initial background styles
        setTabBackground(cardsButton, R.xml.background_tab_left_select);
        setTabBackground(accountsButton, android.R.color.transparent);

        // Set up click listeners for tabs
        cardsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Update tab colors and switch to Cards tab
                setTabBackground(cardsButton, R.xml.background_tab_left_select);
                setTabBackground(accountsButton, android.R.color.transparent);
                cardsButton.setTextColor(getResources().getColor(R.color.white));
                accountsButton.setTextColor(getResources().getColor(R.color.blue));
                // Switch to first tab
                viewPager.setCurrentItem(0);
            }
        });

        accountsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Update tab colors and switch to Accounts tab
                setTabBackground(cardsButton, android.R.color.transparent);
                setTabBackground(accountsButton, R.xml.background_tab_right_select);
                cardsButton.setTextColor(getResources().getColor(R.color.blue));
                accountsButton.setTextColor(getResources().getColor(R.color.white));
                // Switch to second tab
                viewPager.setCurrentItem(1);
            }
        });
    }


    /**
     * backgroundDrawable is a resource id, either an R.xml drawable or the transparent color
     * resource, which getDrawable turns into a plain color drawable.
     */
    public void setTabBackground(Button button, int backgroundDrawable) {
        button.setBackground(getResources().getDrawable(backgroundDrawable));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_methods);
        setupGradientToolbar(getString(R.string.activity_payment_method));
        // Runs after setContentView and the toolbar setup, so every view it looks up is already
        // inflated.
        initViews();

    }
}
