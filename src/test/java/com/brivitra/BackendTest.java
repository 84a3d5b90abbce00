package com.brivitra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivitra.dlbSweep.R;
import com.brivitra.dlbSweep.db.DBHandler;
import com.brivitra.lowvaltranlibrary.CommonHelper;
import com.brivitra.lowvaltranlibrary.OTPHelper;
import com.brivitra.lowvaltranlibrary.RegisterHelper;
import com.brivitra.lowvaltranlibrary.SetPinHelper;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResult;
import com.brivitra.lowvaltranlibrary.beans.RegistrationResult;
import com.brivitra.lowvaltranlibrary.beans.VerificationResult;
import com.brivitra.lowvaltranlibrary.comm.ServerConfig;
import com.brivitra.lowvaltranlibrary.common.CommonUtils;
import com.lannofen.DBAccessManager;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

/**
 * Set-up shared by the tests that run against the backend stand-in: it is started once on a free
 * port of 127.0.0.1, ServerConfig points the network library at it, and its state is reset before
 * each test. The library delivers replies on the main looper, which Robolectric keeps paused, so
 * a test idles it until what it waits for holds. The helpers the tests share are here too: users,
 * requests and top-ups through the library, and screens started, followed, read and answered.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    protected static BackendServer backend;
    protected Context context;

    @Before
    public void pointAtBackend() {
        if (backend == null) {
            backend = new BackendServer().start(0);
        }
        backend.reset();
        ServerConfig.BASE_URL = backend.url() + "txn/";
        ServerConfig.IMG_URL = backend.url() + "img_txn/";
        context = RuntimeEnvironment.getApplication();
        // Robolectric installs no content provider from the manifest; Picasso.get() needs its own.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Each test has a new application, so the database singletons must not keep the last one's.
        DBHandler.mInstance = null;
        DBAccessManager.instance = null;
    }

    /**
     * Waits until no request of the library is in flight: a request left waiting for the main
     * looper would hold the library's lock, and every later test's requests with it.
     */
    @After
    public void settle() {
        idleUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> Arrays.stream(thread.getStackTrace())
                .anyMatch(call -> call.getClassName().startsWith("com.brivitra.lowvaltranlibrary"))));
    }

    /** Idles the main looper until the condition holds; fails after about 20 seconds. */
    protected static void idleUntil(BooleanSupplier condition) {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("Timed out waiting on the main looper", i < 4000);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits until Picasso has put an image it fetched into the view: a drawable from no resource,
     * so neither a placeholder nor an error image. Picasso's dispatcher hands its results on after
     * 200 ms of the looper's clock, so each step moves the clock on by that much.
     */
    protected static void idleUntilFetched(ImageView view) {
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return view.getDrawable() != null && shadowOf(view.getDrawable()).getCreatedFromResId() == -1;
        });
    }

    /** Starts an asynchronous call with a listener that takes the result, and waits for it. */
    protected static <T> T await(Consumer<Consumer<T>> call) {
        AtomicReference<T> result = new AtomicReference<>();
        call.accept(result::set);
        idleUntil(() -> result.get() != null);
        return result.get();
    }

    /** Sends a request through the library's CommonHelper, as most screens do, and waits for the reply. */
    protected CommonResult send(CommonRequest request) {
        return await(done -> new CommonHelper("", context).sendRequestAsync(request, done::accept));
    }

    /** Tops the user's wallet up by mobile cash. */
    protected void topUp(String user, String amount) {
        CommonRequest request = request("17", user);
        request.setAmount(amount);
        request.setTopUpType(5);
        request.setMobileNo("0711111111");
        assertEquals("Success", send(request).getStatus());
    }

    /** A request as the app's screens build it: type, date, user name and message version. */
    protected static CommonRequest request(String txnType, String userName) {
        CommonRequest request = new CommonRequest();
        request.setTxnType(txnType);
        request.setTxnDate("20240101120000");
        request.setTraceNo("000001");
        request.setUserName(userName);
        request.setMessageVersion("001");
        return request;
    }

    /** The number in the last SMS the stand-in sent to this mobile (an OTP or an amount). */
    protected static String smsNumber(String mobile) {
        Matcher m = Pattern.compile("\\d+(\\.\\d+)?").matcher(backend.lastSms(mobile).replaceAll("\\*+\\d+", ""));
        assertTrue(m.find());
        return m.group();
    }

    /** Registers Nimal Perera with this mobile through the library; returns the user name. */
    protected String register(String mobile) {
        CommonRequest register = request("01", null);
        register.setMobileNo(mobile);
        register.setFName("Nimal");
        register.setLName("Perera");
        register.setNic("901234567V");
        register.setEmail("nimal@example.com");
        RegistrationResult registered = await(done -> new RegisterHelper(context, "").registerAsync(register, done::accept));
        return registered.getMessage();
    }

    /**
     * Registers a user, confirms the OTP the stand-in sent and sets PIN 1234, which opens the
     * user's session; returns the user name.
     */
    protected String signUp(String mobile) {
        String name = register(mobile);
        CommonRequest otp = request("02", name);
        otp.setOtp(smsNumber(mobile));
        VerificationResult verified = await(done -> new OTPHelper(context, "").requestOtpAsync(otp, done::accept));
        assertEquals("Success", verified.getStatus());
        CommonRequest pin = request("04", name);
        pin.setPinNumber("1234");
        await(done -> new SetPinHelper(context, "").setPinAsync(pin, done::accept));
        return name;
    }

    /** Signs a user up and saves the user name as the app does after a login; returns the name. */
    protected String signIn(String mobile) {
        String name = signUp(mobile);
        CommonUtils.getInstance().setStringPreference(context, "name", name);
        return name;
    }

    /** Starts a screen, with its intent, through the whole of its start-up. */
    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits until the screen has started another, and returns the intent it started it with. */
    protected static Intent next(Activity from) {
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** The same, for a screen that must be the given one. */
    protected static Intent next(Activity from, Class<?> screen) {
        Intent intent = next(from);
        assertEquals(intent.toString(), screen.getName(), intent.getComponent() == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    protected static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The views of this type in a view tree, in the order they are drawn. */
    protected static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    /** The app's message dialog on top (progress dialogs aside), or null while none shows. */
    protected static Dialog messageDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(R.id.tv_message) != null) return dialogs.get(i);
        }
        return null;
    }

    /** Waits for the app's message dialog and returns its message. */
    protected static String dialogMessage() {
        shadowOf(Looper.getMainLooper()).idle();
        idleUntil(() -> messageDialog() != null);
        return text(messageDialog().getWindow().getDecorView(), R.id.tv_message);
    }

    /** Waits for a message dialog that shows this button, presses it and returns the dialog's message. */
    protected static String press(int button) {
        idleUntil(() -> messageDialog() != null && messageDialog().findViewById(button) != null && messageDialog().findViewById(button).isShown());
        Dialog dialog = messageDialog();
        String message = text(dialog.getWindow().getDecorView(), R.id.tv_message);
        dialog.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }
}
