package com.brivitra.dlbSweep;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.brivitra.BackendTest;
import com.brivitra.dlbSweep.barcode.BarcodeCaptureActivity;
import com.brivitra.dlbSweep.cam.CameraConstants;
import com.brivitra.dlbSweep.cam.SelfieCamActivity;
import com.brivitra.dlbSweep.fcm.DLBFirebaseMessagingService;
import com.brivitra.dlbSweep.modal.Cart;
import com.brivitra.dlbSweep.modal.Notification;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.common.CommonUtils;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.firebase.messaging.RemoteMessage;
import com.lannofen.DBAccessManager;
import com.lannofen.LatestResultsFragment;
import com.lannofen.MainMenuFragment;
import com.lannofen.PinChangeFragment;
import com.lannofen.ProfileFragment;
import com.lannofen.SettingsFragment;
import com.lannofen.ShortcutsFragment;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The home screens (DLBHomeActivity and the old drawer home HomeActivity), the menu badges,
 * logging out, the profile, the PIN change, push notifications, promotions and help, against the
 * backend stand-in, for a signed-up user whose session is open.
 */
public class HomeTest extends BackendTest {

    String user;

    @Before
    public void signIn() {
        user = signIn("0771234567");
    }

    @Test
    public void homeShowsTheWalletAndPromotionsAndOpensItsScreens() {
        DLBHomeActivity home = start(DLBHomeActivity.class, null);
        idleUntil(() -> home.lastTopupText.getText().toString().startsWith("Last topup"));

        assertEquals("Rs. 0.00", home.walletBalanceText.getText().toString());
        assertEquals("Last topup on -", home.lastTopupText.getText().toString());
        assertEquals(user, home.userNameText.getText().toString());
        assertEquals(2, home.promoFlipper.getChildCount());
        for (int i = 0; i < 2; i++) {
            // The strip sizes each image to its page, which is laid out while it shows.
            home.promoFlipper.setDisplayedChild(i);
            idleUntilFetched((ImageView) home.promoFlipper.getChildAt(i));
        }
        assertEquals("Version 1.0", home.appVersionText.getText().toString());

        ((MainMenuFragment) home.pagerAdapter.instantiateItem(home.viewPager, 0)).btnBuyLotteries.performClick();
        next(home, BuyLotteriesActivity.class);
        ((ShortcutsFragment) home.pagerAdapter.instantiateItem(home.viewPager, 1)).promotionsButton.performClick();
        next(home, PromotionsActivityTry.class);
        shadowOf(home.drawerList).performItemClick(0);
        next(home, PinChangeActivity.class);
        shadowOf(home.drawerList).performItemClick(1);
        next(home, HelpActivity.class);
        home.nameContainer.performClick();
        next(home, MyProfileActivity.class);
    }

    @Test
    public void aTicketScannedOnHomeIsCheckedByTheResultsScreen() {
        DLBHomeActivity home = start(DLBHomeActivity.class, null);
        home.qrScanLayout.performClick();
        Intent scan = next(home, BarcodeCaptureActivity.class);

        Barcode ticket = new Barcode();
        ticket.displayValue = "Lucky Seven 4502 03 28 51 74 C 1234567890123 www.dlb.lk";
        shadowOf(home).receiveResult(scan, 0, new Intent().putExtra("Barcode", ticket));
        LotteryResultsActivity results = start(LotteryResultsActivity.class, next(home, LotteryResultsActivity.class));

        idleUntil(() -> {
            Intent started = shadowOf(results).getNextStartedActivity();
            return started != null && new Intent(results, LotteryWinActivity.class).filterEquals(started);
        });
    }

    @Test
    public void theMenuCountsUnreadNotificationsAndClaimsAndDropsAnExpiredCart() {
        DBAccessManager db = DBAccessManager.getInstance(context);
        Notification notification = new Notification();
        notification.setTitle("Wallet transfer");
        notification.setText("Rs. 100 added");
        notification.setType("2");
        notification.setStatus("0");
        db.insertNotification(notification);
        db.insertNotification(notification);
        Cart cart = new Cart();
        cart.setSerialNumber("S1");
        cart.setTimeStamp(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(new Date(System.currentTimeMillis() - 11 * 60 * 1000)));
        db.insertCart(cart);
        db.insertCartClaim(cart);

        DLBHomeActivity home = start(DLBHomeActivity.class, null);
        idleUntil(() -> home.notificationBadge != null);

        assertEquals("2", home.notificationBadge.getText().toString());
        assertEquals(View.VISIBLE, home.notificationBadge.getVisibility());
        assertEquals("1", home.cartBadge.getText().toString());
        assertEquals(0, db.countCarts());
        ((View) home.notificationIcon.getParent()).performClick();
        next(home, NotificationActivity.class);
    }

    @Test
    public void theDrawerLogsOutWithTheServer() {
        DLBHomeActivity home = start(DLBHomeActivity.class, null);
        home.logoutContainer.performClick();
        assertEquals("Do you want to logout?", press(R.id.btn_yes));

        next(home, PinActivity.class);
        assertEquals("E054", send(request("08", user)).getData());
    }

    @Test
    public void theOldHomeShowsItsFragmentsAndLogsOut() {
        HomeActivity home = start(HomeActivity.class, null);
        idleUntil(() -> home.getCurrentFragment() instanceof LatestResultsFragment
                && ((LatestResultsFragment) home.getCurrentFragment()).lotteries.size() == 3);

        shadowOf(home.drawerList).performItemClick(1);
        idleUntil(() -> home.getCurrentFragment() instanceof SettingsFragment);
        home.profileLayout.performClick();
        idleUntil(() -> home.getCurrentFragment() instanceof ProfileFragment
                && ((ProfileFragment) home.getCurrentFragment()).firstNameEdit.getText().toString().equals("Nimal"));

        shadowOf(home.drawerList).performItemClick(3);
        next(home, PinActivity.class);
        assertEquals("E054", send(request("08", user)).getData());
    }

    @Test
    public void theProfileLoadsAndSavesANewNameAndMobile() {
        MyProfileActivity profile = start(MyProfileActivity.class, null);
        idleUntil(() -> profile.firstNameInput.getText().toString().equals("Nimal"));
        assertEquals(user, profile.usernameInput.getText().toString());
        assertEquals("0771234567", profile.mobileInput.getText().toString());
        assertEquals("Nimal Perera", CommonUtils.getInstance().getStringPreference(context, "user_name"));

        profile.editButton.performClick();
        assertTrue(profile.mobileInput.isEnabled());
        profile.usernameInput.setText("nimalp");
        profile.mobileInput.setText("0779876543");
        profile.editButton.performClick();
        assertEquals("You should login again to update changes.Do you want to logout?", press(R.id.btn_yes));

        next(profile, PinActivity.class);
        assertEquals("nimalp", CommonUtils.getInstance().getStringPreference(context, "name"));
        user = "nimalp";
        assertTrue(send(request("08", user)).getData().contains("\"mobileNo\":\"0779876543\""));
    }

    @Test
    public void theProfileChecksAnEmptyNameAndABadMobileNumber() {
        MyProfileActivity profile = start(MyProfileActivity.class, null);
        idleUntil(() -> profile.firstNameInput.getText().length() > 0);
        profile.editButton.performClick();

        profile.mobileInput.setText("07712");
        assertEquals(context.getString(R.string.msg_invalid_phone), profile.mobileInput.getError().toString());
        profile.usernameInput.setText("");
        profile.editButton.performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(profile).getNextStartedActivity());
    }

    @Test
    public void aNewProfilePhotoIsTakenCroppedAndUploaded() throws Exception {
        System.setProperty("firebase.storage.dir", new File(context.getCacheDir(), "storage").getPath());
        File photo = new File(context.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        MyProfileActivity profile = start(MyProfileActivity.class, null);
        profile.editButton.performClick();
        profile.profilePicLayout.performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        Intent camera = next(profile, SelfieCamActivity.class);

        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra(CameraConstants.EXTRA_IMAGE_URI, Uri.fromFile(photo).toString()));
        CropImageActivity crop = start(CropImageActivity.class, next(profile, CropImageActivity.class));
        ViewGroup buttons = (ViewGroup) ((ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        buttons.getChildAt(1).performClick();
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent,
                shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        idleUntil(() -> !CommonUtils.getInstance().getStringPreference(context, "PRO_PIC").isEmpty());
        File uploaded = new File(Uri.parse(CommonUtils.getInstance().getStringPreference(context, "PRO_PIC")).getPath());
        assertTrue(uploaded.getPath().contains("ProfileImages"));
        assertTrue(uploaded.length() > 0);
    }

    void changePin(String current, String fresh, String confirm) {
        PinChangeActivity screen = start(PinChangeActivity.class, null);
        PinChangeFragment form = (PinChangeFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        form.oldPinField.setText(current);
        form.newPinField.setText(fresh);
        form.confirmPinField.setText(confirm);
        form.changeButton.performClick();
    }

    @Test
    public void thePinIsChanged() {
        changePin("1234", "4321", "4321");
        assertEquals("Success", dialogMessage());

        CommonRequest login = request("06", user);
        login.setPinNumber("4321");
        assertEquals("Success", send(login).getStatus());
    }

    @Test
    public void aWrongCurrentPinOrAMismatchIsRefused() {
        changePin("9999", "4321", "4321");
        assertEquals("The current PIN is not correct", press(R.id.btn_continue));
        changePin("1234", "4321", "4322");
        assertEquals("Invalid Confirm PIN.", dialogMessage());
    }

    @Test
    public void aPushIsStoredShownListedReadAndCleared() {
        Robolectric.setupService(DLBFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("dlb")
                .addData("title", "Ticket won").addData("body", "Your ticket won Rs. 200").addData("type", "1").build());
        NotificationManager tray = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Ticket won", shadowOf(tray).getAllNotifications().get(0).extras.getString("android.title"));

        NotificationActivity list = start(NotificationActivity.class, null);
        assertEquals(1, list.adapter.getItemCount());
        assertEquals("Your ticket won Rs. 200", list.notifications.get(0).getText());
        assertEquals(0, list.notificationStore.countNotificationsByStatus("0"));
        assertEquals(0, shadowOf(tray).getAllNotifications().size());

        list.clearAllButton.performClick();
        assertEquals("Do you want to clear all notifications ?", press(R.id.btn_yes));
        assertTrue(list.notificationStore.getAllNotifications().isEmpty());
        assertEquals(View.VISIBLE, list.emptyContainer.getVisibility());
    }

    @Test
    public void promotionsPageThroughTheLargeImages() {
        PromotionsActivityTry promotions = start(PromotionsActivityTry.class, null);
        idleUntil(() -> promotions.adapter.getCount() == 2);
        assertEquals(2, promotions.dotsLayout.getChildCount());
        List<ImageView> pages = views(promotions.viewPager, ImageView.class);
        assertEquals(2, pages.size());
        pages.forEach(BackendTest::idleUntilFetched);

        promotions.viewPager.setCurrentItem(1);
        assertEquals(R.drawable.active_dot, shadowOf(promotions.dots[1].getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.nonactive_dot, shadowOf(promotions.dots[0].getDrawable()).getCreatedFromResId());
    }

    @Test
    public void helpOpensTheHelpPageOfTheSettings() {
        HelpActivity help = start(HelpActivity.class, null);
        assertEquals(context.getString(R.string.help_url), shadowOf(help.webView).getLastLoadedUrl());
        assertTrue(help.webView.getSettings().getJavaScriptEnabled());
    }
}
