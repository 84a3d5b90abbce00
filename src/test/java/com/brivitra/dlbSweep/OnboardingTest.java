package com.brivitra.dlbSweep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.brivitra.BackendTest;
import com.brivitra.dlbSweep.cam.CameraConstants;
import com.brivitra.dlbSweep.cam.SelfieCamActivity;
import com.brivitra.lowvaltranlibrary.LoginHelper;
import com.brivitra.lowvaltranlibrary.OTPHelper;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.LoginResult;
import com.brivitra.lowvaltranlibrary.beans.VerificationResult;
import com.brivitra.lowvaltranlibrary.common.CommonUtils;
import com.lannofen.AppConstants;
import com.lannofen.ClaimConstants;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Start-up and onboarding, each job from its screen against the backend stand-in: the
 * landing screen, the terms, registration with its document and selfie captures, the OTP, setting
 * the PIN, the PIN login (also on a new device), the forgotten PIN and the idle lock. The
 * launcher's checks stopping the start are AppStartTest's.
 */
public class OnboardingTest extends BackendTest {

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @Before
    public void deviceWithCameras() {
        System.setProperty("firebase.storage.dir", storage.getRoot().getPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        for (int facing = 0; facing < 2; facing++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
    }

    @After
    public void forgetStorage() {
        System.clearProperty("firebase.storage.dir");
    }

    @Test
    public void theLandingScreenTurnsItsPagesAndLeadsToSignUpLoginAndTheGuestResults() {
        LoginActivity login = start(LoginActivity.class, null);
        assertEquals(3, login.widgetPager.getAdapter().getCount());
        idleUntil(() -> login.slideIndex == 1);

        login.signupButton.performClick();
        started(login, TermsActivity.class);
        login.loginButton.performClick();
        started(login, FreshLoginActivity.class);
        login.findViewById(R.id.ib_qr).performClick();
        assertEquals("login activity", started(login, LotteryResultsActivity.class).getStringExtra("lottery activity"));
    }

    @Test
    public void theTermsAreShownAndTheirAcceptanceLeadsToRegistration() throws IOException {
        TermsActivity terms = start(TermsActivity.class, null);
        assertEquals("file:///android_asset/tnc.html", shadowOf(terms.webView).getLastLoadedUrl());
        assertTrue(terms.getAssets().open("tnc.html").read() > 0);

        terms.agreeButton.performClick();
        assertEquals("1", pref("terms_accept"));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, started(terms, RegisterActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Test
    public void registrationSendsTheFormTheNicAndTheSelfieAndAsksForTheOtp() throws IOException {
        RegisterActivity register = start(RegisterActivity.class, null);
        fill(register, "Nimal", "0771234567", "901234567V");
        chooseNic(register);

        register.documentProofField.performClick();
        ShadowActivity.IntentForResult opened = shadowOf(register).getNextStartedActivityForResult();
        NICActivity nic = start(NICActivity.class, opened.intent);
        nic.frontCamImage.performClick();
        captureAndCrop(nic);
        idleUntil(() -> nic.frontCaptured);
        nic.backCamImage.performClick();
        captureAndCrop(nic);
        idleUntil(() -> nic.backCaptured);
        nic.submitButton.performClick();
        shadowOf(register).receiveResult(opened.intent, shadowOf(nic).getResultCode(), null);
        assertEquals("NIC is captured", register.documentProofField.getText().toString());

        register.selfieField.performClick();
        opened = shadowOf(register).getNextStartedActivityForResult();
        SelfieActivity selfie = start(SelfieActivity.class, opened.intent);
        selfie.cameraImageView.performClick();
        chooseSource(1);
        captureAndCrop(selfie);
        selfie.submitButton.performClick();
        idleUntil(selfie::isFinishing);
        shadowOf(register).receiveResult(opened.intent, shadowOf(selfie).getResultCode(), null);
        assertEquals("Profile image is captured", register.selfieField.getText().toString());
        assertTrue(pref("PRO_PIC").startsWith("file:"));

        register.registerButton.performClick();
        press(R.id.btn_yes);
        started(register, OTPActivity.class);
        assertEquals("nimal1", pref("name"));
        assertEquals("1", pref("is_registered"));
        assertEquals("0", pref("is_otp_verified"));
        assertTrue(backend.lastSms("0771234567").contains("Approval Code"));
    }

    @Test
    public void registrationRefusesAnEmptyNameAndABadNicAndTakesAKnownMobileToItsOtp() throws IOException {
        signUp("0771234567");
        pref("firebase_id", "device-token");
        // Leaving the form deletes the uploaded selfie and forgets it.
        File selfie = storage.newFile("left.jpg");
        pref("PRO_PIC", Uri.fromFile(selfie).toString());
        start(RegisterActivity.class, null).onBackPressed();
        assertFalse(selfie.exists());
        assertEquals("", pref("PRO_PIC"));

        selfie = storage.newFile("selfie.jpg");
        pref("PRO_PIC", Uri.fromFile(selfie).toString());
        ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity form = screen.get();
        form.registerButton.performClick();
        assertEquals("First name required", dialogMessage());

        fill(form, "Nimal", "0771234567", "90123");
        chooseNic(form);
        pref(ClaimConstants.FRONT_IMAGE_KEY, "ZnJvbnQ=");
        pref(ClaimConstants.BACK_IMAGE_KEY, "YmFjaw==");
        form.registerButton.performClick();
        assertEquals("Invalid NIC Number", dialogMessage());

        // Turning the device keeps the document, its images and the uploaded selfie, and drops
        // the message, whose buttons can't come back.
        RegisterActivity register = screen.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(selfie.exists());
        assertNull(messageDialog());

        // E032: the mobile is registered already; the server knows the device by its push id, takes
        // the documents and asks for the OTP it sent again.
        register.identityNumberField.setText("901234567V");
        register.registerButton.performClick();
        press(R.id.btn_yes);
        started(register, OTPActivity.class);
    }

    @Test
    public void aPassportOrADrivingLicenceIsTakenThroughTheCameraAndTheCrop() throws IOException {
        PassportActivity passport = start(PassportActivity.class, null);
        passport.camImage.performClick();
        captureAndCrop(passport);
        idleUntil(() -> passport.imageSaved);
        passport.submitButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(passport).getResultCode());
        assertFalse(pref(AppConstants.PASSPORT_IMAGE).isEmpty());

        DriverLCNActivity licence = start(DriverLCNActivity.class, null);
        licence.camImageView.performClick();
        captureAndCrop(licence);
        idleUntil(() -> licence.imageSaved);
        licence.submitButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(licence).getResultCode());
        assertFalse(pref(ClaimConstants.DL_FRONT_IMAGE).isEmpty());
    }

    @Test
    public void aSelfieFromTheGalleryIsCroppedAndUploaded() {
        SelfieActivity selfie = start(SelfieActivity.class, null);
        selfie.cameraImageView.performClick();
        chooseSource(0);
        ShadowActivity.IntentForResult pick = shadowOf(selfie).getNextStartedActivityForResult();
        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadowOf(context.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(jpeg()));
        shadowOf(selfie).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        crop(selfie);
        assertFalse(pref(ClaimConstants.KEY_SELFIE_IMAGE).isEmpty());

        selfie.submitButton.performClick();
        idleUntil(selfie::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(selfie).getResultCode());
        assertTrue(pref("PRO_PIC").startsWith("file:"));
    }

    @Test
    public void theOtpRefusesAWrongCodeIsSentAgainAfterItsTimerAndIsReadFromTheSms() {
        String user = registerAndStore("0771234567");
        ActivityController<OTPActivity> screen = Robolectric.buildActivity(OTPActivity.class).setup();
        OTPActivity otp = screen.get();
        assertEquals(user, otp.userNameEdit.getText().toString());
        String sent = smsNumber("0771234567");
        otp.otpEdit.setText(sent.equals("000000") ? "111111" : "000000");
        // The answer comes while the user is away; its message shows on coming back.
        synchronized (backend) {
            otp.verifyButton.performClick();
            screen.pause().stop();
        }
        idleUntil(() -> otp.getSupportFragmentManager().findFragmentByTag("OKDialogFragment") != null);
        screen.start().resume();
        assertEquals("The OTP is not correct", press(R.id.btn_continue));
        assertNull(messageDialog());

        assertFalse(otp.resendButton.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        otp.resendButton.performClick();
        idleUntil(() -> "Resend success!".equals(dialogMessage()));
        receiveSms(backend.lastSms("0771234567"));
        assertEquals(smsNumber("0771234567"), otp.otpEdit.getText().toString());

        otp.verifyButton.performClick();
        started(otp, PinConfirmActivity.class);
        assertEquals("1", pref("is_otp_verified"));
    }

    @Test
    public void thePinIsSetWhenBothEntriesMatchAndThenAskedForTheLogin() {
        String user = registerAndStore("0771234567");
        CommonRequest verify = request("02", user);
        verify.setOtp(smsNumber("0771234567"));
        VerificationResult verified = await(done -> new OTPHelper(context, "").requestOtpAsync(verify, done::accept));
        assertEquals("Success", verified.getStatus());

        PinConfirmActivity pin = start(PinConfirmActivity.class, null);
        pin.pinInput.setText("2468");
        pin.confirmInput.setText("2469");
        pin.findViewById(R.id.btn_submit).performClick();
        assertEquals("The PINs do not match.", dialogMessage());

        pin.confirmInput.setText("2468");
        pin.findViewById(R.id.btn_submit).performClick();
        started(pin, PinActivity.class);
        assertEquals("1", pref("is_pin_set"));
        assertEquals("Success", login(user, "2468").getStatus());
    }

    @Test
    public void thePinLogsInAndOpensTheHomeScreen() {
        pref("name", signUp("0771234567"));
        PinActivity pin = start(PinActivity.class, null);
        pin.pinInput.setText("1234");
        pin.findViewById(R.id.btn_submit).performClick();
        started(pin, DLBHomeActivity.class);
        assertEquals("1", pref("is_logged"));
    }

    @Test
    public void aLoginOnANewDeviceNamesItsUserAndConfirmsTheOtpTheServerSends() {
        String user = signUp("0771234567");
        pref("firebase_id", "new-device-token");
        FreshLoginActivity fresh = start(FreshLoginActivity.class, null);
        fresh.usernameInput.setText(user);
        fresh.findViewById(R.id.btn_submit).performClick();

        PinActivity pin = start(PinActivity.class, started(fresh, PinActivity.class));
        pin.pinInput.setText("1234");
        pin.findViewById(R.id.btn_submit).performClick();
        Intent confirm = started(pin, FreshLoginOTPActivity.class);
        assertTrue(CommonUtils.getInstance().getBooleanPreference(context, "freshlogin_otp"));
        assertEquals(user, pref("name"));

        FreshLoginOTPActivity otp = start(FreshLoginOTPActivity.class, confirm);
        otp.otpInput.setText(smsNumber("0771234567"));
        otp.findViewById(R.id.btn_verify).performClick();
        started(otp, DLBHomeActivity.class);
        assertFalse(CommonUtils.getInstance().getBooleanPreference(context, "freshlogin_otp"));
    }

    @Test
    public void aForgottenPinIsResetThroughAnOtp() {
        String user = signUp("0771234567");
        pref("name", user);
        pref("mobile", "0771234567");
        PinActivity forgot = start(PinActivity.class, null);
        forgot.findViewById(R.id.tv_forgot_pin).performClick();
        ResetOTPSubmitActivity reset = start(ResetOTPSubmitActivity.class, started(forgot, ResetOTPSubmitActivity.class));
        assertEquals("xxxxxxxx67.", reset.mobileTextView.getText().toString());
        reset.otpEditText.setText(smsNumber("0771234567"));
        reset.sendOtpButton.performClick();

        ResetNewPINActivity newPin = start(ResetNewPINActivity.class, started(reset, ResetNewPINActivity.class));
        newPin.pinInput.setText("8642");
        newPin.confirmInput.setText("8642");
        newPin.findViewById(R.id.btn_submit).performClick();
        PinActivity pin = start(PinActivity.class, started(newPin, PinActivity.class));
        pin.pinInput.setText("1234");
        pin.findViewById(R.id.btn_submit).performClick();
        assertEquals("The PIN is not correct", press(R.id.btn_continue));
        pin.pinInput.setText("8642");
        pin.findViewById(R.id.btn_submit).performClick();
        started(pin, DLBHomeActivity.class);
    }

    @Test
    public void aScreenLeftIdlePastTheTimeoutSendsTheUserToThePin() {
        pref("name", signUp("0771234567"));
        HelpActivity help = start(HelpActivity.class, null);
        CommonUtils.getInstance().setLongPreference(context, "basetimeout", System.currentTimeMillis() - ClaimConstants.SESSION_TIMEOUT_MILLIS - 1000);
        help.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(help.getString(R.string.WARNING_SESSION_TIMEOUT), press(R.id.btn_continue));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, started(help, PinActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    /** Registers through the library and keeps what RegisterActivity stores; the user name. */
    private String registerAndStore(String mobile) {
        String name = register(mobile);
        pref("mobile", mobile);
        pref("name", name);
        pref("user_name", "Nimal Perera");
        return name;
    }

    private LoginResult login(String user, String pin) {
        CommonRequest request = request("06", user);
        request.setPinNumber(pin);
        return await(done -> new LoginHelper(context, "").loginAsync(request, done::accept));
    }

    private void fill(RegisterActivity register, String firstName, String mobile, String nic) {
        register.firstNameField.setText(firstName);
        register.lastNameField.setText("Perera");
        register.mobileField.setText(mobile);
        register.emailField.setText("nimal@example.com");
        register.identityNumberField.setText(nic);
    }

    private void chooseNic(RegisterActivity register) {
        register.identificationTypeField.performClick();
        register.identificationSheet.findViewById(R.id.tv_nic).performClick();
    }

    /**
     * Takes a picture on the camera screen the capture screen has opened and crops it on the crop
     * screen that follows, handing each result back.
     */
    private void captureAndCrop(Activity screen) throws IOException {
        ShadowActivity.IntentForResult shoot = shadowOf(screen).getNextStartedActivityForResult();
        SelfieCamActivity camera = start(SelfieCamActivity.class, shoot.intent);
        camera.captureButton.performClick();
        Intent shot = shadowOf(camera).getResultIntent();
        // Robolectric's camera hands back an empty JPEG: a picture takes its place.
        try (OutputStream out = new FileOutputStream(Uri.parse(shot.getStringExtra(CameraConstants.EXTRA_IMAGE_URI)).getPath())) {
            out.write(jpeg());
        }
        shadowOf(screen).receiveResult(shoot.intent, shadowOf(camera).getResultCode(), shot);
        crop(screen);
    }

    private void crop(Activity screen) {
        ShadowActivity.IntentForResult cut = shadowOf(screen).getNextStartedActivityForResult();
        CropImageActivity crop = start(CropImageActivity.class, cut.intent);
        ViewGroup root = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(1)).getChildAt(1).performClick();
        shadowOf(screen).receiveResult(cut.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    private static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Picks the camera (1) or the gallery (0) in the selfie screen's source dialog. */
    private static void chooseSource(int item) {
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
    }

    /** An SMS from the operator's sender as the phone hands it to OTPReceiver (a GSM deliver PDU). */
    private void receiveSms(String text) {
        String sender = "DLBLottery";
        byte[] address = new byte[(sender.length() * 7 + 7) / 8];
        for (int i = 0; i < sender.length(); i++) {
            int bit = i * 7, c = sender.charAt(i);
            address[bit / 8] |= (byte) (c << (bit % 8));
            if (bit % 8 > 1) address[bit / 8 + 1] |= (byte) (c >> (8 - bit % 8));
        }
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(new byte[]{0, 4, (byte) ((sender.length() * 7 + 3) / 4), (byte) 0xD0}, 0, 4);
        pdu.write(address, 0, address.length);
        pdu.write(new byte[]{0, 8, 0x42, 0x10, 0x10, 0x21, 0x43, 0x65, 0, (byte) body.length}, 0, 10);
        pdu.write(body, 0, body.length);
        context.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{pdu.toByteArray()}));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until the screen has started the given one, and returns the intent it started it with;
     * what it started before (captures and crops for a result, permission requests) is passed over.
     */
    private static Intent started(Activity from, Class<?> screen) {
        AtomicReference<Intent> found = new AtomicReference<>();
        idleUntil(() -> {
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                found.set(intent);
            }
            return found.get() != null;
        });
        return found.get();
    }

    private void pref(String key, String value) {
        CommonUtils.getInstance().setStringPreference(context, key, value);
    }

    private String pref(String key) {
        return CommonUtils.getInstance().getStringPreference(context, key);
    }
}
