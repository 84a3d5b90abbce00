/*
 * Shared Android helpers for building CommonRequest messages from stored preferences, validating
 * input, formatting dates, card numbers and text, SHA-1 hashing, and small UI tasks for the status
 * bar, snackbars, progress dialogs and bitmaps. Instance methods are reached through the lazily
 * created singleton, and the rest are static. The only other shared state is the weak reference to
 * the last offline snackbar, which NOT_CONNECTED sets and CONNECTED reads. isValidNationalId
 * finishes with hasValidDayOfYear.
 */
package com.lannofen;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brivitra.dlbSweep.R;
import com.brivitra.dlbSweep.util.ConnectivityReceiver;
import com.brivitra.dlbSweep.util.DateTime;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.common.CommonUtils;
import com.brivitra.lowvaltranlibrary.common.ConstantList;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiClient {

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }

        return instance;
    }

    public static ApiClient instance;

    /**
     * Every request gets the type, the current timestamp, the "firebase_id" push id and the
     * message version. Type "01" gets nothing else. Type "06" adds a trace number while
     * IS_FRESH_LOGIN equals "00". Any other case adds a trace number and uses the "name"
     * preference as the user name.
     */
    public CommonRequest buildRequest(Context context, String txnType) {

        CommonRequest request;
        if (txnType.equals("01")) {
            request = new CommonRequest();
            request.setTxnType(txnType);
            request.setTxnDate(CommonUtils.getInstance().getCurrentTimestamp());
        } else if (txnType.equals("06") && CommonUtils.getInstance().getStringPreference(context, ConstantList.IS_FRESH_LOGIN).equals("00")) {
            request = new CommonRequest();
            request.setTxnType(txnType);
            request.setTxnDate(CommonUtils.getInstance().getCurrentTimestamp());
            request.setTraceNo(CommonUtils.getInstance().nextTraceNumber(context));
        } else {
            request = new CommonRequest();
            request.setTxnType(txnType);
            request.setTxnDate(CommonUtils.getInstance().getCurrentTimestamp());
            request.setTraceNo(CommonUtils.getInstance().nextTraceNumber(context));
            request.setUserName(CommonUtils.getInstance().getStringPreference(context, "name"));
        }

        request.setPushId(CommonUtils.getInstance().getStringPreference(context,
                "firebase_id"));
        request.setMessageVersion(ConstantList.MESSAGE_FORMAT_VERSION);

        return request;
    }

    public void makeStatusBarTranslucent(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * getIdentifier returns 0 when the platform has no "status_bar_height" dimension, and the
     * height then stays 0 pixels.
     */
    public int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    public static boolean isConnected() {
        return ConnectivityReceiver.isConnected();
    }

    /**
     * The reference is weak, so get() can return null once the snackbar is collected, and the
     * CONNECTED branch checks for that.
     */
    private static WeakReference<Snackbar> lastSnackbar;

    /**
     * A centred snackbar is built on every call, but only NOT_CONNECTED shows it; CONNECTED just
     * dismisses the earlier one.
     */
    public static void showSnackbar(View view, String message, ConnectionState type) {

        Snackbar snackbar = Snackbar
                .make(view, message, Snackbar.LENGTH_SHORT);

        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);


        switch (type) {
            case CONNECTED:

                // CONNECTED acts only when isShown() is true; NOT_CONNECTED always calls show().
                Snackbar last = lastSnackbar == null ? null : lastSnackbar.get();
                if (last != null && last.isShown()) {
                    last.dismiss();
                }
                break;

            case NOT_CONNECTED:
                lastSnackbar = new WeakReference<>(snackbar);
                snackbar.show();
                break;
        }
    }

    /**
     * Ten characters need nine that parse as a long plus a final v, V, x or X; twelve characters
     * must all parse; both cases then need a valid day field. For example, "851234567V" ends in V
     * and its day field "123" is in range, so it passes. A null argument throws, because length()
     * is read before the try.
     */
    public static boolean isValidNationalId(String nicNo) {

        int nicLength = nicNo.length();

        try {
            if (nicLength == 10) {
                String check = nicNo.substring(nicLength - 1, nicLength);

                // Parsing serves as a digit check: non-numeric text lands in the
                // NumberFormatException catch and the method returns false.
                long l = Long.parseLong(nicNo.substring(0, nicLength - 1));

                if (check.equals("v") || check.equals("V") ||
                        check.equals("x") || check.equals("X")) {

                    return hasValidDayOfYear(nicNo);
                }
            } else if (nicLength == 12) {

                long l = Long.parseLong(nicNo);

                return hasValidDayOfYear(nicNo);
            }

        } catch (NumberFormatException ignored) {

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Arrays.asList gives a fixed-size list backed by the parsed array, so add or remove throws
     * UnsupportedOperationException.
     */
    public static <T> List<T> fromJsonList(String json, Class<T[]> clazz) {
        T[] elements = new Gson().fromJson(json, clazz);

        return Arrays.asList(elements);
    }

    /**
     * Only the length is checked, so any five characters pass.
     */
    public static boolean isFiveDigitCode(String password) {
        return password.length() == 5;
    }

    /**
     * Reads the three digits at index 2–4 for 10 characters or 4–6 for 12, and accepts 1–366 or
     * 501–866. "123450112345" gives 501 and is accepted; "123450012345" gives 500 and is rejected.
     * Non-digits in that field throw NumberFormatException to the caller.
     */
    public static boolean hasValidDayOfYear(String nicNo) {
        int noOfDays;
        if (nicNo.length() == 10) {
            noOfDays = Integer.parseInt(nicNo.substring(2, 5));
        } else if (nicNo.length() == 12) {
            noOfDays = Integer.parseInt(nicNo.substring(4, 7));
        } else {
            return false;
        }

        return (noOfDays > 0 && noOfDays <= 366) || (noOfDays > 500 && noOfDays <= 866);
    }

    /**
     * Drawables without an intrinsic size report -1, which createBitmap rejects with
     * IllegalArgumentException.
     */
    public static Bitmap drawableToBitmap(Context context, int id) {
        Drawable drawable = ContextCompat.getDrawable(context, id);
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    public enum ConnectionState {
        CONNECTED, NOT_CONNECTED
    }

    /**
     * The dialog is returned unshown and not cancelable, so the caller must show and dismiss it.
     */
    public ProgressDialog createProgressDialog(Context context, String title, String message) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);

        return progressDialog;
    }

    public static boolean isValidEmail(String email) {
        //Set the email pattern string
        Pattern p = Pattern.compile("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");

        //Match the given string with the pattern
        Matcher m = p.matcher(email);

        //check whether match is found
        return m.matches();
    }

    /**
     * Keeps the text after the last single space, so "1234 5678 9012 3456" becomes "XXXX - 3456".
     */
    public static String maskCardNumber(String cardNumber) {
        String[] split = cardNumber.split(" ");
        return String.format("XXXX - %s", split[split.length - 1]);
    }

    /**
     * Returns true only for exactly 10 characters starting with "07", and the characters are not
     * checked to be digits. Blank input returns false early; null throws inside the try and also
     * yields false.
     */
    public static boolean isMobileNumber(String mobile_number) {
        boolean status = false;

        try {
            if (mobile_number.toString().trim().length() == 0)
                return status;

            if (mobile_number.startsWith("07") && mobile_number.length() == 10) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * On ParseException the date stays at the current time, so bad input is formatted as now.
     * parse(String) stops after the seconds, so trailing fractions or a zone suffix are ignored.
     */
    public static String formatIsoDate(String date) {
        Date fromDate2 = new Date();
        try {
            fromDate2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar time = Calendar.getInstance();
        time.setTime(fromDate2);

        return formatCalendar(time);
    }

    /**
     * A time on the same calendar day as now, compared as yyyy/MM/dd text in the default time
     * zone, shows only the time; other days add the date.
     */
    public static String formatCalendar(Calendar time) {
        Calendar todayCal = Calendar.getInstance();
        String today = new SimpleDateFormat("yyyy/MM/dd").format(time.getTime());
        String todayDate = new SimpleDateFormat("yyyy/MM/dd").format(todayCal.getTime());

        String formatString = "dd MMM yyyy hh:mm a";
        if (today.equals(todayDate)) {
            formatString = "hh:mm a";
        }

        return DateTime.formatDate(time.getTime(), formatString);
    }

    /**
     * Empty tokens from repeated spaces are skipped, so "hello  WORLD" becomes "Hello World".
     */
    public static String toTitleCase(String sentence) {
        StringBuilder titleCase = new StringBuilder();
        String[] desc = sentence.toLowerCase().split(" ");
        for (int i = 0, descLength = desc.length; i < descLength; i++) {
            String s = desc[i];
            if (i > 0 && s.length() > 0) {
                titleCase.append(" ");
            }
            if (s.length() > 0) {
                titleCase.append(s.substring(0, 1).toUpperCase() + s.substring(1));
            }
        }

        return titleCase.toString();
    }

    //Convert bytes to <String>Hexadecimal</String> representation
    public static String toHex(byte[] data) {
        StringBuilder buf = new StringBuilder();

        for (byte datum : data) {
            // Masking after the unsigned shift isolates the high nibble even for negative bytes.
            // The loop runs twice, high nibble then low, so 0x3F gives "3f" and -1 gives "ff".
            int halfOfByte = (datum >>> 4) & 0x0F;
            int twoHalfBytes = 0;
            do {
                buf.append((0 <= halfOfByte) && (halfOfByte <= 9) ?
                        (char) ('0' + halfOfByte) :
                        (char) ('a' + (halfOfByte - 10)));
                halfOfByte = datum & 0x0F;
            } while (twoHalfBytes++ < 1);
        }

        return buf.toString();
    }

    //SHA1 algorithm
    public static String sha1Hex(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");

            byte[] sha1hash;
            // Characters that ISO-8859-1 cannot encode become '?' before hashing.
            byte[] textBytes = text.getBytes("iso-8859-1");
            md.update(textBytes, 0, textBytes.length);
            sha1hash = md.digest();

            return toHex(sha1hash);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Reached only if SHA-1 or ISO-8859-1 is unavailable.
        return "";
    }
}
