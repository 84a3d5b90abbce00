/*
 * Runs the home screen: on creation it binds the views, starts one request that brings back the
 * wallet balance and promotions, and wires the drawer, the two-page widget pager, the QR scanner
 * and the logout controls. The result of that request arrives in onServiceComplete, which fills
 * the balance, last-topup text and promotion flipper. A logout confirmed from the Back key or the
 * logout row sends a request through LogoutHelper, and onLogoutComplete moves to the PIN screen.
 * onResume refreshes the profile picture and names from stored preferences on every return to this
 * screen. The static helpers let other code run a few instance actions through an activity
 * reference.
 */
package com.brivitra.dlbSweep;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lannofen.DashboardPagerAdapter;
import com.lannofen.DialogCallback;
import com.lannofen.DialogHandle;
import com.lannofen.DialogUtils;
import com.lannofen.DrawerAdapter;
import com.lannofen.ApiClient;
import com.lannofen.RoundedCornersTransformation;
import com.brivitra.dlbSweep.barcode.BarcodeCaptureActivity;
import com.brivitra.dlbSweep.modal.DrawerModal;
import com.brivitra.dlbSweep.modal.Promotion;
import com.brivitra.dlbSweep.modal.Wallet;
import com.brivitra.lowvaltranlibrary.CommonHelper;
import com.brivitra.lowvaltranlibrary.LogoutHelper;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResult;
import com.brivitra.lowvaltranlibrary.beans.LogoutResult;
import com.brivitra.lowvaltranlibrary.common.CommonUtils;
import com.brivitra.lowvaltranlibrary.common.ConstantList;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for three things: the logout reply, the promotions and wallet reply,
 * and page changes of the widget pager.
 */
public class DLBHomeActivity extends BaseActivity implements
        LogoutHelper.QueryLogoutCompleteListener, CommonHelper.ServiceCompleteListener, ViewPager.OnPageChangeListener {

    public LinearLayout profileLayout, nameContainer, qrScanLayout;
    public RelativeLayout headerLayout, walletBalanceLayout, logoutContainer;
    public ImageView profileImage;
    public TextView userNameText, nameText, appVersionText, walletBalanceText, lastTopupText;
    public Toolbar toolbar2;
    public DrawerLayout drawerLayout;
    public DrawerAdapter drawerAdapter;
    /**
     * Backs the drawer ListView; setupDrawer appends two entries, so positions 0 and 1 are the
     * only valid ones for selectDrawerItem.
     */
    public List<DrawerModal> drawerItems = new ArrayList<>();
    public ListView drawerList;
    public Intent navigationIntent;
    public CommonHelper commonHelper;
    public LogoutHelper logoutHelper;
    public LinearLayout jackpotContainer;
    public ViewPager viewPager;
    public DashboardPagerAdapter pagerAdapter;
    public View indicator1, indicator2;

    public ViewFlipper promoFlipper;

    /**
     * Holds the promotions parsed from the last successful reply; each one also becomes one
     * ImageView in promoFlipper.
     */
    public List<Promotion> promotions = new ArrayList<>();

    /**
     * Built in bindViews for the LOAD_PROMOTIONS transaction and sent once from there.
     */
    public CommonRequest commonRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before bindViews, and setupToolbar2 must run first because
        // setupDrawer, called from bindViews, hands toolbar2 to the drawer toggle.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dlbhome);
        setupToolbar2("Prize Draw");
        bindViews();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each stored value is applied only when non-empty, so a missing preference leaves
        // whatever the view already shows.
        if (!CommonUtils.getInstance().getStringPreference(DLBHomeActivity.this, "PRO_PIC").equals("")) {

            // The picture is cropped to a 350 by 350 square before it is put into the avatar view.
            Picasso.get()
                    .load(CommonUtils.getInstance().getStringPreference(DLBHomeActivity.this, "PRO_PIC"))
                    .resize(350, 350)
                    .centerCrop()
                    .into(profileImage);
        }
        // The "name" preference goes to userNameText and "user_name" goes to nameText.
        if (!CommonUtils.getInstance().getStringPreference(DLBHomeActivity.this, "name").equals("")) {
            userNameText.setText(CommonUtils.getInstance().getStringPreference(DLBHomeActivity.this, "name"));
        }
        if (!CommonUtils.getInstance().getStringPreference(DLBHomeActivity.this, "user_name").equals("")) {
            nameText.setText(CommonUtils.getInstance().getStringPreference(DLBHomeActivity.this, "user_name"));
        }
    }

    public final void setupToolbar2(String title) {
        toolbar2 = (Toolbar) findViewById(R.id.toolbar_gradient);
        // A transparent background lets the gradient behind the toolbar show through.
        toolbar2.setBackground(this.getResources().getDrawable(android.R.color.transparent));
        setSupportActionBar(toolbar2);
        // The built-in title is blanked so that only the custom toolbar_title TextView shows the
        // text; requireNonNull throws if no support action bar was installed.
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        getSupportActionBar().setSubtitle(null);
        TextView toolbarTitle = (TextView) toolbar2.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(title);
    }

    @Override
    public void onBackPressed() {
        // With the drawer open, Back only closes it; otherwise Back asks about logging out instead
        // of leaving the screen.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);

        } else {
            DialogUtils.showYesNoDialog(DLBHomeActivity.this, "Do you want to logout?", new DialogCallback() {
                @Override
                public void onAction(DialogHandle handle) {
                    requestLogout();
                }
            }, new DialogCallback() {
                @Override
                public void onAction(DialogHandle handle) {

                }
            });
        }
    }

    public final void setupDrawer() {

        DrawerModal line = new DrawerModal();
        line.setLine(true);
        // Entry 0 is PIN change and entry 1 is help; this order must match the switch in
        // selectDrawerItem.
        drawerItems.add(new DrawerModal(this.getResources().getString(R.string.nav_change_pin), R.drawable.ic_change_pin, R.drawable.ic_change_pin, false, false, "0"));
        drawerItems.add(new DrawerModal(this.getResources().getString(R.string.nav_help), R.drawable.ic_help, R.drawable.ic_help, false, false, "0"));

        drawerAdapter = new DrawerAdapter(this, drawerItems);
        // The adapter shares drawerItems itself, so later changes to that list appear after
        // notifyDataSetChanged.
        drawerList.setAdapter(drawerAdapter);
        drawerAdapter.notifyDataSetChanged();
        drawerList.setOnItemClickListener(new DrawerItemClickListener());


        // Drawer Toggle Object Made
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                toolbar2,
                R.string.drawer_open,
                R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }


            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState puts the toolbar's drawer icon in step with the drawer's current open or
        // closed state.
        drawerToggle.syncState();

        profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onProfileMenuAction();
                drawerLayout.closeDrawer(Gravity.START);
            }
        });
    }

    public final void addPromoWidget(String imageUrl) {
        ImageView view = new ImageView(getApplicationContext());
        // The view fills the flipper, so each promotion takes up a whole slide.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The yellow rounded background stays behind the image and is what shows until Picasso has
        // loaded it.
        view.setBackground(getResources().getDrawable(R.drawable.rounded_corner_widget_yellow_2));

        promoFlipper.addView(view);

        // fit() waits until the view has been measured and then scales the image to its bounds.
        Picasso.get()
                .load(imageUrl)
                .centerCrop()
                .transform(new RoundedCornersTransformation(10, 5))
                .fit()
                .into(view);
    }

    public final void onProfileMenuAction() {
    }

    private class DrawerItemClickListener implements
            ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            selectDrawerItem(position);

        }
    }

    /**
     * Clears the selected flag on every entry, marks the one at position, redraws the list, closes
     * the drawer, then opens the screen for that position; a position outside the list makes get
     * throw IndexOutOfBoundsException.
     */
    public final void selectDrawerItem(int position) {

        for (int i = 0; i < drawerItems.size(); i++) {
            DrawerModal modal = drawerItems.get(i);
            modal.setSelected(false);
            drawerItems.set(i, modal);
        }

        DrawerModal modal = drawerItems.get(position);
        modal.setSelected(true);
        drawerItems.set(position, modal);

        drawerAdapter.notifyDataSetChanged();

        drawerLayout.closeDrawer(Gravity.START);

        switch (position) {
            case 0:
                openPinChange();
                break;
            case 1:
                openHelp();
                break;
        }
    }

    public final void requestCameraPermission() {
        final String permission = Manifest.permission.CAMERA;
        // The CAMERA permission is requested with code 200 only when it has not been granted yet.
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            final String[] permissions = new String[]{permission};
            ActivityCompat.requestPermissions(this
                    , permissions, 200);
        }
        startBarcodeScanner();
    }



    public final void startBarcodeScanner() {
        Intent intent = new Intent(this, BarcodeCaptureActivity.class);
        // Autofocus is on and the flash is off for the scanner; request code 9001 is the one
        // onActivityResult matches for a scan.
        intent.putExtra("AutoFocus", true);
        intent.putExtra("UseFlash", false);

        startActivityForResult(intent, 9001);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a cancelled result for request code 9999 opens BuyLotteriesActivity. SINGLE_TOP
        // reuses that activity if it is already on top. A scan (9001) is handed to the results
        // screen, which checks the ticket. Every other result goes to the superclass.
        if(requestCode == 9999 && resultCode == Activity.RESULT_CANCELED){
            Intent intent = new Intent(DLBHomeActivity.this, BuyLotteriesActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);

        }else if(requestCode == 9001 && data != null){
            // putExtras copies every extra from the scanner's result Intent into the new Intent.
            startActivity(new Intent(DLBHomeActivity.this, LotteryResultsActivity.class).putExtras(data));
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public final void openHelp() {
        navigationIntent = new Intent(DLBHomeActivity.this, HelpActivity.class);
        startActivity(navigationIntent);
    }

    public final void openPinChange() {
        navigationIntent = new Intent(DLBHomeActivity.this, PinChangeActivity.class);
        startActivity(navigationIntent);
    }

    /**
     * Sends the logout (07). onLogoutComplete opens the PIN screen once the server has ended the
     * session.
     */
    public final void requestLogout() {
        showLoading();
        logoutHelper.logoutAsync(ApiClient.getInstance().buildRequest(this, ConstantList.LOGOUT_TRAN), this);
    }

    public final void navigateToPin() {
        Intent intent = new Intent(DLBHomeActivity.this, PinActivity.class);
        // The NEW_TASK and CLEAR_TASK flags empty the task, so Back from the PIN screen cannot
        // come back to this screen.
        finish();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public final void bindViews() {
        // profileLayout, headerLayout and walletBalanceLayout must be found first, because the
        // lookups below look inside them for their child views.
        profileLayout = (LinearLayout) findViewById(R.id.layout_profile);
        headerLayout = (RelativeLayout) findViewById(R.id.rl_header);
        qrScanLayout = (LinearLayout) findViewById(R.id.ll_qr_scan);
        walletBalanceLayout = (RelativeLayout) findViewById(R.id.rl_wallet_balance);
        jackpotContainer = (LinearLayout) findViewById(R.id.ll_today_jackpot_container);
        drawerList = (ListView) findViewById(R.id.left_drawer);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        profileImage = (ImageView) profileLayout.findViewById(R.id.iv_profile);
        userNameText = (TextView) profileLayout.findViewById(R.id.tv_user_name);
        nameText = (TextView) profileLayout.findViewById(R.id.tv_name);
        appVersionText = (TextView) headerLayout.findViewById(R.id.txt_app_version);
        walletBalanceText = (TextView) walletBalanceLayout.findViewById(R.id.tv_wallet_balance);
        lastTopupText = (TextView) walletBalanceLayout.findViewById(R.id.tv_last_topup_date);
        logoutContainer = (RelativeLayout) findViewById(R.id.rl_logout_container);
        nameContainer = (LinearLayout) findViewById(R.id.tv_name_view);
        // Both helpers must exist before the promotions request is sent below and before any
        // logout can be requested.
        logoutHelper = new LogoutHelper(DLBHomeActivity.this, "");
        commonHelper = new CommonHelper("", this);
        promoFlipper = (ViewFlipper) findViewById(R.id.promo_flipper);


            // Each new promotion slides in from the left while the old one slides out to the
            // right.
            Animation in = AnimationUtils.loadAnimation(this,android.R.anim.slide_in_left);
            Animation out = AnimationUtils.loadAnimation(this,android.R.anim.slide_out_right);

            promoFlipper.setInAnimation(in);
            promoFlipper.setOutAnimation(out);


        commonRequest = ApiClient.getInstance().buildRequest(this, ConstantList.LOAD_PROMOTIONS);

        // The loading indicator stays up until onServiceComplete dismisses it, whether the call
        // succeeds or fails.
        showLoading();

        commonHelper.sendRequestAsync(commonRequest, this);

        indicator1 = (View) findViewById(R.id.indecator1);
        indicator2 = (View) findViewById(R.id.indecator2);

        viewPager = (ViewPager) findViewById(R.id.dlb_widget_pager);
        pagerAdapter = new DashboardPagerAdapter(getSupportFragmentManager());
        // The listener is added before the adapter is set, so indicator updates also cover the
        // pager's first pages.
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);

        profileImage.setOnClickListener(view -> openProfileFromAvatar(view));
        nameContainer.setOnClickListener(view -> openProfile(view));
        logoutContainer.setOnClickListener(view -> confirmLogout(view));
        // setupDrawer needs drawerList, drawerLayout and profileLayout, which are bound above.
        setupDrawer();

        qrScanLayout.setOnClickListener(view -> onQrScanClick(view));

        showAppVersion();
    }

    /**
     * Closes the drawer first, so it is not still open when the user comes back from the profile
     * screen.
     */
    private void openProfileFromAvatar(View v) {
        drawerLayout.closeDrawer(Gravity.START);
        Intent settingsIntent = new Intent(DLBHomeActivity.this, MyProfileActivity.class);
        startActivity(settingsIntent);
    }

    private void openProfile(View v) {
        drawerLayout.closeDrawer(Gravity.START);
        Intent settingsIntent = new Intent(DLBHomeActivity.this, MyProfileActivity.class);
        startActivity(settingsIntent);
    }

    private void confirmLogout(View view) {
        // Closes an open drawer before asking, so the dialog is shown over the home content.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);

        }
        DialogUtils.showYesNoDialog(DLBHomeActivity.this, "Do you want to logout?", new DialogCallback() {
            @Override
            public void onAction(DialogHandle handle) {
                requestLogout();
            }
        }, new DialogCallback() {
            @Override
            public void onAction(DialogHandle handle) {
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        });
    }

    private void onQrScanClick(View v) {
        requestCameraPermission();
    }

    @Override
    public void onLogoutComplete(LogoutResult response) {
        dismissLoading();
        // Only the exact status "Success" counts; on success this screen is finished before the
        // PIN screen is opened.
        if (response.getStatus().equals("Success")) {
            finish();
            Intent settingsIntent = new Intent(DLBHomeActivity.this, PinActivity.class);
            startActivity(settingsIntent);
        } else {
            // On any other status the user stays logged in here and can try again.
            DialogUtils.showOkDialog(DLBHomeActivity.this, "Something went wrong! Please try again.", new DialogCallback() {
                @Override
                public void onAction(DialogHandle handle) {
                    handle.dismiss();
                }
            });
        }
    }

    @Override
    public void onServiceComplete(CommonResult result) {
        dismissLoading();
        // Any status other than "Success" is shown to the user as it is, through showDialog.
        if (result.getStatus().equals("Success")) {
            // The same data string is read twice: once as a Wallet and once as raw JSON for its
            // "promotions" array.
            Wallet wallet = new Gson().fromJson(result.getData(), Wallet.class);
            DecimalFormat format = new DecimalFormat("#0.00");
            // The balance string must hold a number; "#0.00" always keeps two decimals and uses no
            // grouping, so "1234.5" shows as "Rs. 1234.50".
            walletBalanceText.setText(String.format("Rs. %s", format.format(Double.parseDouble(wallet.getBalance()))));
            try {
                JSONObject json = new JSONObject(result.getData());
                promotions.clear();

                // The list is cleared before new items are added, so it holds only this reply's
                // promotions; each one then adds its small image as a flipper slide.
                promotions.addAll(ApiClient.fromJsonList(json.get("promotions").toString(), Promotion[].class));
                for (Promotion promo:promotions) {
                    addPromoWidget(promo.getSmallImgUrl());
                }
                // The flipper rotates through the slides on its own from here on.
                promoFlipper.startFlipping();

            } catch (JSONException e) {
                // A JSON error skips the promotions, but the balance above is already set and the
                // last-topup text below is still filled.
                e.printStackTrace();
            }
            // With no topup date, a dash is shown in its place.
            if (!(wallet.getLastTopupDate() == null)) {
                lastTopupText.setText(String.format("Last topup on %s", wallet.getLastTopupDate()));
            } else {
                lastTopupText.setText(String.format("Last topup on %s", "-"));
            }


        } else {
            showDialog(result.getStatus());
        }
    }

    public final void showAppVersion() {
        try {
            // Reads this app's own installed versionName; if that lookup fails the version text
            // keeps its layout default.
            PackageInfo info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            System.out.println(info.versionName);
            appVersionText.setText(String.format("Version %s", info.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        // Two indicators cover the two pages: on page 1 indicator1 gets circle_2 and indicator2
        // gets circle_1, and on any other page the reverse.
        if(viewPager.getCurrentItem() == 1) {
            indicator1.setBackground(this.getResources().getDrawable(R.drawable.indicator_circle_2));
            indicator2.setBackground(this.getResources().getDrawable(R.drawable.indicator_circle_1));

        }else{
            indicator1.setBackground(this.getResources().getDrawable(R.drawable.indicator_circle_1));
            indicator2.setBackground(this.getResources().getDrawable(R.drawable.indicator_circle_2));
        }
    }

    @Override
    public void onPageSelected(int i) {

        // instantiateItem returns the fragment at position i, which lets this page's onResume run
        // again each time the page is selected.
        Fragment page = (Fragment) this.pagerAdapter.instantiateItem(this.viewPager, i);

        page.onResume();

        if(viewPager.getCurrentItem() == 1) {
            indicator1.setBackground(this.getResources().getDrawable(R.drawable.indicator_circle_2));
            indicator2.setBackground(this.getResources().getDrawable(R.drawable.indicator_circle_1));

        }else{
            indicator1.setBackground(this.getResources().getDrawable(R.drawable.indicator_circle_1));
            indicator2.setBackground(this.getResources().getDrawable(R.drawable.indicator_circle_2));
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * These static helpers forward to the matching instance methods of the given activity;
     * doLogout only changes screens and sends no logout request.
     */
    public static void triggerProfileMenu(DLBHomeActivity activity) {
        activity.onProfileMenuAction();
    }

    public static DrawerLayout getDrawerLayout(DLBHomeActivity activity) {
        return activity.drawerLayout;
    }

    public static void doLogout(DLBHomeActivity activity) {
        activity.navigateToPin();
    }

    public static void onDrawerItemClick(DLBHomeActivity activity, int i) {
        activity.selectDrawerItem(i);
    }
}
