/*
 * Shared base for the app's screens, adding session timeout, cart expiry and toolbar badges on top
 * of SecureActivity. onCreate loads the repository and cart list, stores the session start in the
 * "basetimeout" preference and reads this screen's ActivityInfo. When the developer-options check
 * reports true, it offers to open developer settings or wipe the app. Most later logic branches on
 * activityInfo.name and on three exemptions: an intent from the login flow, the barcode screen and
 * the win screen; these skip the menu, the cart refresh and the session lock. onResume reloads
 * carts and starts a countdown that clears them before expiry, onStop cancels it, and
 * onUserInteraction either refreshes the session timestamp or locks the screen and sends the user
 * to the PIN screen.
 */
package com.brivitra.dlbSweep;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import com.lannofen.ApiClient;
import com.lannofen.ClaimConstants;
import com.lannofen.DBAccessManager;
import com.lannofen.DeveloperOptionsChecker;
import com.lannofen.DialogCallback;
import com.lannofen.DialogHandle;
import com.lannofen.DialogUtils;
import com.brivitra.dlbSweep.modal.Cart;
import com.brivitra.dlbSweep.util.DateTime;
import com.brivitra.lowvaltranlibrary.common.CommonUtils;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class BaseActivity extends SecureActivity {

    public KProgressHUD progressHud;
    public PackageManager packageManager;
    /**
     * Number shown on the cart badge; loadCartCount fills it from either carts or cart claims,
     * depending on the screen.
     */
    public int cartCount;
    public Toolbar toolbar;
    /**
     * Set in onCreate from the resolved activity name; either flag exempts the screen from the
     * menu, the cart refresh and the session lock.
     */
    public boolean isBarcodeActivity, isLotteryWinActivity;
    public DBAccessManager cartRepository;
    /**
     * Cached cart rows; onResume and clearCarts clear and refill this list in place, so the list
     * returned by getAllCarts must be mutable.
     */
    public List<Cart> carts;
    /**
     * Holds at most one countdown, because startSessionTimer cancels the previous one before
     * replacing it.
     */
    public CountDownTimer sessionTimer;
    public int notificationCount = 0;
    public TextView notificationBadge;
    public TextView cartBadge;
    public ImageView notificationIcon;
    public ImageView cartIcon;
    public DeveloperOptionsChecker usbHelper;
    /**
     * Filled in onCreate from the package manager; loadCartCount, onCreateOptionsMenu and
     * onOptionsItemSelected read its name, so they rely on that lookup having succeeded.
     */
    public ActivityInfo activityInfo = null;
    @SuppressLint("StaticFieldLeak")
    public static Context context;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };


    /**
     * Static wrappers like this let the dialog lambdas and the timer callback call instance
     * methods on an explicitly passed activity.
     */
    public static void wipeAppData(BaseActivity baseActivity) {
        baseActivity.clearAppData();
    }

    public static void updateCartCount(BaseActivity baseActivity) {
        baseActivity.loadCartCount();
    }

    /**
     * Depth-first: sets the view itself, then recurses into every child, so passing the decor view
     * freezes or unfreezes a whole window.
     */
    public static void setViewTreeEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                setViewTreeEnabled(child, enabled);
            }
        }
    }

    private void clearAppData() {
        try {
            // Runs the package manager shell command that erases this package's data, then kills
            // the current process so no screen keeps running on the wiped state.
            Runtime.getRuntime().exec("pm clear " + getPackageName());
            // Kill current app
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing the task leaves the PIN screen as the only activity, so Back cannot return to the
     * timed-out screen.
     */
    private void gotoPinActivity(DialogHandle p) {
        Intent intent = new Intent(BaseActivity.this, PinActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        finish();
        startActivity(intent);
    }

    /**
     * Both icons use custom action views, so their click listeners forward the MenuItem to
     * onOptionsItemSelected to reuse its routing.
     */
    private void onNotificationIconClick(MenuItem item, View view) {
        onOptionsItemSelected(item);
    }

    public static DeveloperOptionsChecker getUsbHelper(BaseActivity baseActivity) {
        return baseActivity.usbHelper;
    }

    public static void clearExpiredCarts(BaseActivity baseActivity) {
        baseActivity.clearCarts();
    }

    private void onCartIconClick(MenuItem item, View view) {
        onOptionsItemSelected(item);
    }

    public final void loadNotificationCount() {
        // Counts notifications stored with status "0"; the badge refresh does nothing until the
        // menu has bound its views.
        notificationCount = cartRepository.countNotificationsByStatus("0");
        updateNotificationBadge();
    }

    public void hideKeyboard() {
        try {
            View view = this.getCurrentFocus();
            if (view != null && view.getWindowToken() != null) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS, so a keyboard that was
                    // force-shown is left up.
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 2);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    public void showDialog(String message) {
        // The callback is empty, so OK only closes the dialog.
        DialogUtils.showOkDialog(this, message, new DialogCallback() {
            @Override
            public void onAction(DialogHandle dialogHandle) {
            }
        });
    }

    public final void loadCartCount() {
        // On the buy screen the badge counts carts; on every other screen it counts cart claims.
        if (this.activityInfo.name.equals("com.brivitra.dlbSweep.BuyLotteriesActivity")) {
            this.cartCount = this.cartRepository.countCarts();
        } else {
            this.cartCount = this.cartRepository.countCartClaims();
        }

        this.updateCartBadge();
    }

    public final void startSessionTimer(long timeoutMillis) {
        if (this.sessionTimer != null) {
            this.sessionTimer.cancel();
        }
        // Ticks every second are ignored; only onFinish acts, deleting all carts and then
        // recounting so the badge updates.
        this.sessionTimer = (new CountDownTimer(timeoutMillis, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                BaseActivity.clearExpiredCarts(BaseActivity.this);
                BaseActivity.updateCartCount(BaseActivity.this);
            }
        }).start();
    }

    public void showLoading() {
        // Dismissing the previous HUD first keeps a single spinner on screen when showLoading is
        // called twice in a row.
        if (this.progressHud != null) {
            this.progressHud.dismiss();
        }

        // Not cancellable, so the user cannot back out of it; each showLoading needs a matching
        // dismissLoading.
        this.progressHud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("Please wait...").setCancellable(false).setAnimationSpeed(2).setBackgroundColor(this.getResources().getColor(R.color.blue)).setDimAmount(0.8F);
        this.progressHud.show();
    }

    public void dismissLoading() {
        // The reference is cleared only when the HUD is showing; a HUD that is not showing stays
        // referenced.
        if (this.progressHud != null && this.progressHud.isShowing()) {
            this.progressHud.dismiss();
            this.progressHud = null;
        }

    }

    public final void updateCartBadge() {
        // Does nothing until onCreateOptionsMenu has bound the badge, and exempt screens never
        // bind it.
        if (this.cartBadge != null) {
            // 8 is View.GONE and 0 is View.VISIBLE; the early returns skip work when visibility
            // already matches the count.
            if (this.cartCount == 0) {
                if (this.cartBadge.getVisibility() == 8) {
                    return;
                }

                this.cartBadge.setVisibility(8);
            } else {


                String text;
                // For example, a count of 5 shows "5", 99 shows "99" and 100 shows "99+".
                if (this.cartCount <= 99) {
                    text = String.valueOf(Math.min(this.cartCount, 99));
                } else {
                    text = "99+";
                }

                this.cartBadge.setText(text);
                if (this.cartBadge.getVisibility() == 0) {
                    return;
                }

                this.cartBadge.setVisibility(0);
            }

            // Reached only when visibility actually changed, so the cart icon is reset on each
            // show or hide transition.
            this.cartIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_cart));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be set before onResume and the menu code, which all read counts and carts through
        // this repository.
        this.cartRepository = DBAccessManager.getInstance(this);
        this.carts = this.cartRepository.getAllCarts();
        this.packageManager = this.getPackageManager();
        usbHelper = new DeveloperOptionsChecker(this);
        long startTime = Calendar.getInstance().getTimeInMillis();
        // Marks the session start that onUserInteraction measures idle time against.
        CommonUtils.getInstance().setLongPreference(this, "basetimeout", startTime);

        try {
            this.activityInfo = this.packageManager.getActivityInfo(this.getComponentName(), 0);
            this.isBarcodeActivity = this.activityInfo.name.equals("com.brivitra.dlbSweep.barcode.BarcodeCaptureActivity");
            this.isLotteryWinActivity = this.activityInfo.name.equals("com.brivitra.dlbSweep.LotteryWinActivity");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // When the check reports true, the first button opens developer settings and the second
        // wipes app data and kills the process.
        if (DeveloperOptionsChecker.checkAdbAndOpenSettings(this)) {
            DialogUtils.showYesNoDialog(BaseActivity.this,getResources().getString(R.string.usb_enabled_title) + getResources().getString(R.string.usb_enabled),
                    p -> {
                        getUsbHelper(BaseActivity.this);
                        DeveloperOptionsChecker.openDeveloperSettings(p.getContext());
                    },
                    p -> BaseActivity.wipeAppData(BaseActivity.this)
            );
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Exempt screens get no menu items, so the badge and icon fields stay null and the badge
        // updates do nothing.
        if (Objects.equals(this.getIntent().getStringExtra("lottery activity"), "login activity") || this.isBarcodeActivity || this.isLotteryWinActivity) {
            return true;
        }

        this.getMenuInflater().inflate(R.menu.menu_home, menu);
        MenuItem itemNotification = menu.findItem(R.id.action_notification);
        MenuItem itemCart = menu.findItem(R.id.action_cart);
        View actionNotificationView = MenuItemCompat.getActionView(itemNotification);
        this.notificationIcon = actionNotificationView.findViewById(R.id.iv_notification);
        this.notificationBadge = actionNotificationView.findViewById(R.id.notification_badge);
        View actionCartView = MenuItemCompat.getActionView(itemCart);
        this.cartIcon = actionCartView.findViewById(R.id.iv_cart);
        this.cartBadge = actionCartView.findViewById(R.id.cart_count_badge);
        this.updateNotificationBadge();
        this.updateCartBadge();
        actionNotificationView.setOnClickListener((v) -> this.onNotificationIconClick(itemNotification, v));
        actionCartView.setOnClickListener((v) -> this.onCartIconClick(itemCart, v));
        // The cart icon appears only on the buy and claim screens; the notification icon is hidden
        // on the cart-claim and terms screens.
        if (this.activityInfo.name.equals("com.brivitra.dlbSweep.BuyLotteriesActivity") || this.activityInfo.name.equals("com.brivitra.dlbSweep.feature.claim.ClaimLotteriesActivity")) {
            itemCart.setVisible(true);
        } else {
            itemCart.setVisible(false);
        }

        if (this.activityInfo.name.equals("com.brivitra.dlbSweep.feature.claim.CartClaimActivity") || this.activityInfo.name.equals("com.brivitra.dlbSweep.JustPayTermsActivity")) {
            itemNotification.setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_cart:
                // Only the buy screen opens the cart; elsewhere the click is consumed without
                // navigating. SINGLE_TOP reuses the cart screen when it is already on top.
                if (this.activityInfo.name.equals("com.brivitra.dlbSweep.BuyLotteriesActivity")) {
                    Intent intent = new Intent(this, MyCartActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    this.startActivity(intent);
                }

                return true;
            case R.id.action_notification:
                Intent intent = new Intent(this, NotificationActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                this.startActivity(intent);
                return true;
            // The toolbar home/up button simply finishes this screen.
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        context = this;
        if (!Objects.equals(this.getIntent().getStringExtra("lottery activity"), "login activity") && !this.isBarcodeActivity && !this.isLotteryWinActivity) {
            // Reloaded from the database on every resume, since other screens may have added or
            // removed carts meanwhile.
            this.carts.clear();
            this.carts.addAll(this.cartRepository.getAllCarts());
            if (!this.carts.isEmpty()) {
                // Expiry is measured from the first cart row's timestamp; a timestamp that fails
                // to parse makes requireNonNull throw.
                Date createdAt = DateTime.parseDate(this.carts.get(0).getTimeStamp(), "yyyy-MM-dd HH:mm:ss");
                Objects.requireNonNull(createdAt);
                long createdTime = (createdAt).getTime();
                long currentTime = (new Date()).getTime();
                long expiryTime = createdTime + ClaimConstants.CART_EXPIRY_MILLIS;
                // The timer is set to fire 10 seconds before expiry. Example: a cart created at
                // 12:00:00 with a 15-minute expiry period expires at 12:15:00; resuming at
                // 12:10:00 gives 290000 ms. Resuming at or after 12:15:00 clears the carts at
                // once.
                long timeoutMillis = expiryTime - currentTime - 10000L;
                if (currentTime < expiryTime) {
                    this.startSessionTimer(timeoutMillis);
                } else {
                    this.clearCarts();
                }
            }

            this.loadNotificationCount();
            this.loadCartCount();
            this.usbHelper.reset();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        this.dismissLoading();
        // Cancelled while the screen is not visible; onResume recomputes the remaining time from
        // the stored timestamp, so the deadline is not shifted.
        if (this.sessionTimer != null) {
            this.sessionTimer.cancel();
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();

        long startTime = Calendar.getInstance().getTimeInMillis();
        if (!Objects.equals(this.getIntent().getStringExtra("lottery activity"), "login activity") && !this.isBarcodeActivity && !this.isLotteryWinActivity) {

            long prevTime = CommonUtils.getInstance().getLongPreference(this, "basetimeout");
            // Example with a 300000 ms threshold: a touch 299999 ms after the stored time just
            // refreshes it, while a touch at 300000 ms or later locks the screen.
            if (startTime - prevTime < ClaimConstants.SESSION_TIMEOUT_MILLIS) {
                CommonUtils.getInstance().setLongPreference(this, "basetimeout", startTime);
            } else {
                View rootView = this.getWindow().getDecorView().getRootView();
                // Disabling the whole window stops any input reaching the stale screen while the
                // dialog leads to the PIN screen; the timestamp is still reset.
                setViewTreeEnabled(rootView, false);

                CommonUtils.getInstance().setLongPreference(this, "basetimeout", startTime);
                DialogUtils.showOkDialog(this, getResources().getString(R.string.WARNING_SESSION_TIMEOUT),
                        p -> gotoPinActivity(p)
                );
            }
        } else {
            // Exempt screens always refresh the timestamp, so time spent on them never counts
            // toward a timeout.
            CommonUtils.getInstance().setLongPreference(this, "basetimeout", startTime);
        }
    }

    public final void updateNotificationBadge() {
        if (this.notificationBadge != null) {
            if (this.notificationCount == 0) {
                if (this.notificationBadge.getVisibility() == 8) {
                    return;
                }

                this.notificationBadge.setVisibility(8);
                // The icon switches between the empty and filled images only when the badge
                // visibility changes.
                this.notificationIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_notification_empty));
            } else {
                // Capped at 99 with no plus sign, so 150 shows "99".
                this.notificationBadge.setText(String.valueOf(Math.min(this.notificationCount, 99)));
                if (this.notificationBadge.getVisibility() == 0) {
                    return;
                }

                this.notificationBadge.setVisibility(0);
                this.notificationIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_notification_fill));
            }

        }
    }

    @SuppressLint("NewApi")
    public void setupToolbar(String title) {
        this.toolbar = this.findViewById(R.id.toolbar);
        this.setSupportActionBar(this.toolbar);
        // Pushes the toolbar content down by the status bar height reported by ApiClient.
        this.toolbar.setPadding(0, ApiClient.getInstance().getStatusBarHeight(this), 0, 0);
        Objects.requireNonNull(this.getSupportActionBar()).setHomeButtonEnabled(true);
        // The default title is blanked and the layout's toolbar_title TextView shows the text, so
        // the layout must contain both ids.
        this.getSupportActionBar().setTitle("");
        this.getSupportActionBar().setSubtitle((CharSequence) null);
        ((TextView)this.toolbar.findViewById(R.id.toolbar_title)).setText(title);
    }

    /**
     * Unlike setupToolbar, this variant shows the up arrow and adds no status bar padding.
     */
    public void setupGradientToolbar(String title) {
        this.toolbar = this.findViewById(R.id.toolbar_gradient);
        this.setSupportActionBar(this.toolbar);
        Objects.requireNonNull(this.getSupportActionBar()).setHomeButtonEnabled(true);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.getSupportActionBar().setTitle("");
        ((TextView)this.toolbar.findViewById(R.id.toolbar_title)).setText(title);
    }

    public final void clearCarts() {
        // Deletes each stored cart by id, then reloads the cache from the database so it matches
        // whatever rows remain.
        List<Cart> carts = this.cartRepository.getAllCarts();
        Iterator<Cart> cartIterator = carts.iterator();

        while (cartIterator.hasNext()) {
            Cart cart = cartIterator.next();
            this.cartRepository.deleteCart(cart.getId());
        }

        this.carts.clear();
        this.carts.addAll(this.cartRepository.getAllCarts());
        // The countdown is cancelled only when no carts remain after the deletes.
        if (this.carts.isEmpty() && this.sessionTimer != null) {
            this.sessionTimer.cancel();
        }

    }
}
