/*
 * Runs the main screen after login: a toolbar, a left navigation drawer and a fragment container.
 * initViews builds the drawer list (latest results, settings, a divider, logout), wires the drawer
 * toggle and profile header, loads the stored name and picture, and finally selects item 0, which
 * shows LatestResultsFragment. Drawer taps go through selectDrawerItem, which marks the chosen
 * item and either swaps fragments via showFragment or starts a logout. Logout runs asynchronously
 * through LogoutHelper; onLogoutComplete either opens PinActivity on a fresh task or shows the
 * error. Back presses toggle the drawer, let some fragments handle back via the static
 * backHandler, and need a quick second press on an empty back stack before offering logout.
 */
package com.brivitra.dlbSweep;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lannofen.ApiClient;
import com.lannofen.DrawerAdapter;
import com.lannofen.LatestResultsFragment;
import com.lannofen.PinChangeFragment;
import com.lannofen.ProfileFragment;
import com.lannofen.SettingsFragment;
import com.brivitra.dlbSweep.event.ProfileFragmentEvents;
import com.brivitra.dlbSweep.fragment.event.OnBackPressedListener;
import com.brivitra.dlbSweep.modal.DrawerModal;
import com.brivitra.lowvaltranlibrary.LogoutHelper;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.LogoutResult;
import com.brivitra.lowvaltranlibrary.common.CommonUtils;
import com.brivitra.lowvaltranlibrary.common.ConstantList;
import com.google.android.material.appbar.AppBarLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * HomeActivity class has initialise and setup actions for the views and drawer
 * and contains action based on navigated position.
 */

@SuppressWarnings("deprecation")
public class HomeActivity extends BaseActivity implements LogoutHelper.QueryLogoutCompleteListener {

    /**
     * Last title passed to setTitle; the drawer-open listener re-renders it, so it must stay in
     * step with the shown fragment.
     */
    public CharSequence title = "Home";

    /**
     * Static, so it outlives this activity instance; fragments register through setBackHandler,
     * and onBackPressed calls it only for PinChangeFragment or ProfileFragment.
     */
    public static OnBackPressedListener backHandler;
    public final String logTag = HomeActivity.class.getSimpleName();
    /**
     * True for 500 ms after a back press on an empty back stack; a second press in that window
     * shows the logout dialog.
     */
    public boolean exitPending = false;

    public Toolbar toolbar;
    public TextView titleView;
    public DrawerLayout drawerLayout;
    public ListView drawerList;
    public AppBarLayout appBarLayout;

    public LinearLayout profileLayout;
    public ImageView profileImageView;
    public TextView nameView;
    public ProgressDialog progressDialog;

    /**
     * Index in this list is the position handled by selectDrawerItem, so the order of the adds in
     * initViews fixes which switch case each item triggers.
     */
    public List<DrawerModal> drawerItems = new ArrayList<DrawerModal>();
    public DrawerAdapter drawerAdapter;
    public LogoutHelper logoutHelper;
    public String deviceId = "";
    public Intent intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initViews();
    }

    /**
     * this method is used to display the the fragment of the selected
     * navigation item
     *
     * @param fragment it display  fragment of the drawer item selected
     * @param tag      the selected tag name
     */
    public final void showFragment(Fragment fragment, String tag) {
        // Running pending transactions first makes the back stack reflect earlier commits before
        // it is searched for the tag.
        getSupportFragmentManager().executePendingTransactions();
        // With flags 0 this pops down to the entry named tag and keeps it; only if no such entry
        // exists is a new replace transaction recorded under that name.
        if (!getSupportFragmentManager().popBackStackImmediate(tag, 0)) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, fragment);
            fragmentTransaction.addToBackStack(tag);

            fragmentTransaction.commit();
        }
    }

    /**
     * this method is used to display the name and profile picture of the
     * user after login
     */
    public void loadProfile() {

        String username = CommonUtils.getInstance().getStringPreference(HomeActivity.this, "user_name");
        String mobileNo = CommonUtils.getInstance().getStringPreference(HomeActivity.this, "mobile");

        //Load profile if profile_pic is available
        if (!CommonUtils.getInstance().getStringPreference(HomeActivity.this, "profile_pic").isEmpty()) {
            Picasso.get().load(CommonUtils.getInstance().getStringPreference(HomeActivity.this, "PRO_PIC"))
                    .resize(150, 150)
                    .centerCrop()
                    .into(profileImageView);
        }

        // The name is shown only when both the stored user name and mobile number are non-empty;
        // otherwise the view keeps its layout text.
        if (!username.isEmpty() && !mobileNo.isEmpty()) {
            nameView.setText(username);
        }
    }

    /**
     * initialise all the widget contains in the activity and setup action
     * bar with different titles and icons for each navigation view and assign
     * the space for the fragment after successful login.
     */
    public final void initViews() {
        appBarLayout = findViewById(R.id.appBarLayout);
        profileLayout = findViewById(R.id.layout_profile);
        toolbar = findViewById(R.id.toolbar);
        titleView = toolbar.findViewById(R.id.toolbar_title);

        setSupportActionBar(toolbar);
        drawerList = findViewById(R.id.left_drawer);
        drawerLayout = findViewById(R.id.drawerLayout);
        nameView = profileLayout.findViewById(R.id.tv_name);
        profileImageView = profileLayout.findViewById(R.id.iv_profile);

        // Created once and reused: requestLogout shows it and onLogoutComplete dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Logout");
        progressDialog.setMessage("Please wait...");
        logoutHelper = new LogoutHelper(this, "");

        // A DrawerModal with line set renders as a separator; it sits at position 2, which the
        // switch in selectDrawerItem ignores.
        DrawerModal divider = new DrawerModal();
        divider.setLine(true);

        // Positions: 0 latest results, 1 settings, 2 divider, 3 logout.
        drawerItems.add(new DrawerModal(getResources().getString(R.string.nav_latest_results), R.drawable.ic_latest_result, R.drawable.ic_latest_results_pressed, false, true, "0"));
        drawerItems.add(new DrawerModal(getResources().getString(R.string.nav_settings), R.drawable.ic_settings, R.drawable.ic_settings, false, true, "0"));
        drawerItems.add(divider);//divider
        drawerItems.add(new DrawerModal(getResources().getString(R.string.nav_logout), R.drawable.ic_logout, R.drawable.ic_logout, false, false, "0"));

        drawerAdapter = new DrawerAdapter(HomeActivity.this, drawerItems);
        drawerList.setAdapter(drawerAdapter);
        drawerAdapter.notifyDataSetChanged();

        drawerList.setOnItemClickListener(new DrawerItemClickListener());

        // Drawer Toggle Object Made
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                toolbar, R.string.drawer_open, R.string.drawer_close) {

            // Called when a drawer has settled in a completely closed
            // state.
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);

                //you can give title here that you want to show
                getSupportActionBar().setTitle("");
                // While the drawer is closed the toolbar shows the app name in white rather than
                // the section title.
                titleView.setText(Html.fromHtml("<font color='#ffffff'>" + getResources().getString(R.string.app_name) + "</font>"));
            }

            // Called when a drawer has settled in a completely open
            // state.
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                //you can give title here that you want to show
                getSupportActionBar().setTitle("");
                //set here custom title...
                String[] split = title.toString().split(" ");
                // Re-renders the stored title with the same two-colour split as setTitle.
                titleView.setText(Html.fromHtml("<font color='#ffffff'>" + split[0] + "</font> <font color='#000000'>" + (split.length == 1 ? "" : split[1]) + "</font>"));
            }
        };

        // Drawer Listener set to the Drawer toggle
        drawerLayout.addDrawerListener(drawerToggle);
        // Aligns the toggle's indicator with the drawer's current open or closed state.
        drawerToggle.syncState();

        // Tapping the profile header opens the profile screen and closes the drawer.
        profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHelpScreen();
                drawerLayout.closeDrawer(Gravity.LEFT);
            }
        });
        loadProfile();
        // Must run last, since it uses the adapter, drawerLayout, appBarLayout and titleView set
        // up above.
        selectDrawerItem(0);
    }

    public final void openHelpScreen() {
        setTitle(getResources().getString(R.string.nav_help));
        Fragment fragment = getCurrentFragment();
        // Sets the nav_help title and shows ProfileFragment under tag "my_profile_fragment",
        // reusing an existing instance found by that tag; nothing is swapped if it is already
        // current.
        if (!(fragment instanceof ProfileFragment)) {
            Fragment latestReports = getSupportFragmentManager().findFragmentByTag("my_profile_fragment");
            latestReports = latestReports == null ? new ProfileFragment() : latestReports;
            showFragment(latestReports, "my_profile_fragment");
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        //you can give title here that you want to show
        String[] split = title.toString().split(" ");
        this.title = title;
        getSupportActionBar().setTitle("");
        //set here custom title...
        titleView.setText(Html.fromHtml("<font color='#ffffff'>" + split[0] + "</font> <font color='#000000'>" + (split.length == 1 ? "" : split[1]) + "</font>"));
    }

    /**
     * Switches different fragments from the drawer selection.
     */
    private class DrawerItemClickListener implements
            ListView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            selectDrawerItem(position);
        }
    }

    public final void selectDrawerItem(int position) {

        // Every item is unselected first so exactly one item ends up highlighted after the adapter
        // refresh.
        for (int i = 0; i < drawerItems.size(); i++) {
            DrawerModal dm = drawerItems.get(i);
            dm.setSelected(false);
            drawerItems.set(i, dm);
        }
        // A position outside drawerItems throws IndexOutOfBoundsException here.
        DrawerModal selectedDrawerModal = drawerItems.get(position);
        selectedDrawerModal.setSelected(true);
        drawerItems.set(position, selectedDrawerModal);
        drawerAdapter.notifyDataSetChanged();

        drawerLayout.closeDrawer(Gravity.LEFT);
        // Removes the app bar shadow for whichever screen is chosen.
        appBarLayout.setElevation(0);
        switch (position) {
            case 0:
                showLatestResults();
                break;
            case 1:
                showSettings();
                break;
            // Position 3 is the logout row; it starts the server logout rather than showing a
            // fragment.
            case 3:
                if (drawerLayout.isDrawerOpen(Gravity.LEFT))
                    drawerLayout.closeDrawer(Gravity.LEFT);

                requestLogout();
                break;
            // Covers position 2, the divider: it is still marked selected, but the screen does not
            // change.
            default:
                break;
        }
    }

    /**
     * Returns null when the container is empty; the instanceof checks that use it are then simply
     * false.
     */
    public final Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    public final void showLatestResults() {
        setTitle(getResources().getString(R.string.nav_latest_results));
        Fragment fragment = getCurrentFragment();
        // Skips the transaction when latest results are already showing, so reselecting the item
        // does nothing beyond setting the title.
        if (!(fragment instanceof LatestResultsFragment)) {
            Fragment latestReports = getSupportFragmentManager().findFragmentByTag("latest_results_fragment");
            latestReports = latestReports == null ? new LatestResultsFragment() : latestReports;
            showFragment(latestReports, "latest_results_fragment");
        }
    }

    public final void showSettings() {
        setTitle(getResources().getString(R.string.nav_settings));
        Fragment fragment = getCurrentFragment();
        if (!(fragment instanceof SettingsFragment)) {
            Fragment latestReports = getSupportFragmentManager().findFragmentByTag("settings_fragment");
            latestReports = latestReports == null ? new SettingsFragment() : latestReports;
            showFragment(latestReports, "settings_fragment");
        }
    }

    public static void setBackHandler(OnBackPressedListener handler) {
        backHandler = handler;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getCurrentFragment();
        // Results go only to the fragment in the container, and only if it implements
        // ProfileFragmentEvents.
        if (fragment instanceof ProfileFragmentEvents) {
            ((ProfileFragmentEvents) fragment).onParentActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        //Check if fragment with backstack exisits
        int fragCount = getFragmentManager().getBackStackEntryCount();

        // The drawer is closed when it is open or when PinChangeFragment or ProfileFragment is
        // current; in all other cases back opens it.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT) || getCurrentFragment() instanceof PinChangeFragment || getCurrentFragment() instanceof ProfileFragment) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            drawerLayout.openDrawer(Gravity.LEFT);
        }

        // On the profile screen, a visible save button means editing is in progress, so the
        // registered handler takes the back press; otherwise the drawer is opened.
        if (getCurrentFragment() instanceof ProfileFragment) {
            View view = getCurrentFragment().getView();
            View btn_save = view.findViewById(R.id.btn_save);

            if (btn_save.getVisibility() == View.VISIBLE) {
                if (backHandler != null)
                    backHandler.doBack();
            } else {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        }

        if (getCurrentFragment() instanceof PinChangeFragment) {
            if (backHandler != null)
                backHandler.doBack();
        }

        // fragCount comes from the framework fragment manager; with no entries, back leads towards
        // logout instead of popping.
        if (fragCount == 0) {
            if (exitPending) {
                new AlertDialog.Builder(HomeActivity.this)
                        .setIcon(R.drawable.ic_alert)
                        .setTitle("Logout")
                        .setMessage("Are you sure you want to logout?")
                        .setNegativeButton("No", null)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestLogout();
                            }
                        })
                        .show();
            } else {
                // First press only arms the flag; the Handler clears it 500 ms later, so two
                // presses more than 500 ms apart never reach the dialog.
                exitPending = true;
                // A second back press within this delay asks to log out
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        exitPending = false;
                    }
                }, 500);
            }

        } else {
            getFragmentManager().popBackStack();
        }
    }

    public void hideProgress() {
        progressDialog.dismiss();
    }

    public void showProgress() {
        progressDialog.show();
    }

    /**
     * Shows the progress dialog and sends a LOGOUT_TRAN request asynchronously; this activity is
     * the listener, so the dialog is closed in onLogoutComplete.
     */
    public final void requestLogout() {
        showProgress();
        deviceId = CommonUtils.getInstance().getStringPreference(HomeActivity.this, "device_id");
        CommonRequest request = ApiClient.getInstance().buildRequest(this, ConstantList.LOGOUT_TRAN);
        logoutHelper.logoutAsync(request, this);
    }

    @Override
    public void onLogoutComplete(LogoutResult lg) {
        if (progressDialog != null) {
            hideProgress();
        }

        // The status match is exact and case-sensitive; any other value, including "success",
        // takes the error branch.
        if (lg.getStatus().equals("Success")) {

            intent = new Intent(HomeActivity.this, PinActivity.class);
            // Clearing the task means back from PinActivity cannot return to this logged-in
            // screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            showDialog("Error logout: " + lg.getMessage());
        }
    }


}
