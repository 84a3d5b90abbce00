package com.brivitra.lowvaltranlibrary.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Singleton helper for default SharedPreferences access, trace numbers and display formatting.
 */
public class CommonUtils {

    private static CommonUtils theInstance = null;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized CommonUtils getInstance() {
        if (theInstance == null) {
            theInstance = new CommonUtils();
        }
        return theInstance;
    }

    /**
     * Gets string preference.
     *
     * @param context the context
     * @param key     the key
     * @return the string preference
     */

    public String getStringPreference(Context context, String key) {
        SharedPreferences sharedSpf = null;
        try {
            sharedSpf = PreferenceManager.getDefaultSharedPreferences(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing key reads as "", not null.
        return sharedSpf.getString(key, "");
    }

    /**
     * Sets string preference.
     *
     * @param context the context
     * @param key     the key
     * @param value   the value
     */

    public void setStringPreference(Context context, String key, String value) {
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(key, value);
            // apply() writes to disk asynchronously, but later reads in this process see the new
            // value at once.
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets boolean preference.
     *
     * @param context the context
     * @param key     the key
     * @return the boolean preference
     */

    public boolean getBooleanPreference(Context context, String key) {
        SharedPreferences sharedSpf = null;
        try {
            sharedSpf = PreferenceManager.getDefaultSharedPreferences(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing key reads as false.
        return sharedSpf.getBoolean(key, false);
    }

    /**
     * Sets boolean preference.
     *
     * @param context the context
     * @param key     the key
     * @param value   the value
     */

    public void setBooleanPreference(Context context, String key, boolean value) {

        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean(key, value);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets long preference.
     *
     * @param context the context
     * @param key     the key
     * @return the long preference
     */

    public long getLongPreference(Context context, String key) {
        SharedPreferences sharedSpf = null;
        try {
            sharedSpf = PreferenceManager.getDefaultSharedPreferences(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing key reads as 0.
        return sharedSpf.getLong(key, 0);
    }

    /**
     * Sets long preference.
     *
     * @param context the context
     * @param key     the key
     * @param value   the value
     */

    public void setLongPreference(Context context, String key, long value) {

        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = pref.edit();
            editor.putLong(key, value);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Remove preference.
     *
     * @param context the context
     * @param key     the key
     */

    public void removePreference(Context context, String key) {

        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor1 = pref.edit();
            editor1.remove(key);
            // Unlike the setters, removal uses commit(), which writes synchronously on the calling
            // thread.
            editor1.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has preference boolean.
     *
     * @param context the context
     * @param key     the key
     * @return the boolean
     */

    public boolean hasPreference(Context context, String key) {
        // There is no try/catch here, so exceptions reach the caller.
        SharedPreferences sharedSpf = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedSpf.contains(key);
    }


    /**
     * Generate the trace number for the session
     * Check for trace number preference. If not available create a trace number
     * preference with "0". When the next trace number is needed increase the trace number+1
     * and create the trace number-one time per a request in app
     * If the number reaches 999999 set back to the preference as 1
     * <p/>
     * to create distinct stan/rrn for a transaction. The variable is treated as global for session
     *
     * @return the stan & rrn for this payment
     */
    public String nextTraceNumber(Context context) {
        // An absent or empty preference is seeded with "0", so the first call stores "1" and
        // returns "000001".
        if (getStringPreference(context, ConstantList.TRACE_NUMBER_PREFERENCE) == null || getStringPreference(context, ConstantList.TRACE_NUMBER_PREFERENCE).equals(""))
            setStringPreference(context, ConstantList.TRACE_NUMBER_PREFERENCE, "0");
        String currentTraceNumber = getStringPreference(context, ConstantList.TRACE_NUMBER_PREFERENCE);
        if (currentTraceNumber == null && currentTraceNumber.trim().equals("")) {
            currentTraceNumber = "1";
            setStringPreference(context, ConstantList.TRACE_NUMBER_PREFERENCE, "1");
        } else {//increase the trace number
            // Wraps at 999999 back to 1, so the result always fits six digits. For example, stored
            // "41" stores "42" and returns "000042", and stored "999999" stores "1" and returns
            // "000001".
            if (currentTraceNumber.equals("999999")) {
                setStringPreference(context, ConstantList.TRACE_NUMBER_PREFERENCE, "1");
                currentTraceNumber = "1";
            } else {
                // A stored value that is not an integer makes parseInt throw
                // NumberFormatException.
                int number = Integer.parseInt(currentTraceNumber) + 1;
                currentTraceNumber = String.valueOf(number);
                setStringPreference(context, ConstantList.TRACE_NUMBER_PREFERENCE, currentTraceNumber);
            }
        }
        return zeroPad(currentTraceNumber, 6);
    }

    /**
     * This function will convert decimal number to lenth of part
     * if reqlength is 6, decimal number is 1, then this function will convert it to 000001
     *
     * @param x         the x
     * @param reqLength the req length
     * @return the string
     */
    public String zeroPad(String x, int reqLength) {
        // Longer input is cut to its first reqLength characters rather than padded. ("42", 6)
        // gives "000042" and ("1234567", 6) gives "123456". Any exception, such as a null x, is
        // swallowed and null is returned.
        try {
            StringBuffer sb = new StringBuffer();
            int length = x.length();

            if (length > reqLength) {
                x = x.substring(0, reqLength);
            } else {
                // x does not change inside the loop, so exactly reqLength minus length zeros are
                // added.
                for (int j = 0; j < (reqLength - x.length()); j++)
                    sb.append("0");
            }
            return sb + x;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Gets title case.
     *
     * @param input the input
     * @return the title case
     */
    public final String toTitleCase(String input) {
        // Null and empty input are returned unchanged.
        if (TextUtils.isEmpty(input)) {
            return input;
        }

        char[] chars = input.toCharArray();

        boolean found = false;
        // Only the first letter after each whitespace run is upper-cased, and the rest are kept as
        // is. Digits do not reset the flag: "3g phone" gives "3G Phone" and "iPHONE" gives
        // "IPHONE".
        for (int i = 0; i < chars.length; i++) {

            if (!found && Character.isLetter(chars[i])) {
                chars[i] = Character.toUpperCase(chars[i]);
                found = true;
            } else if (Character.isWhitespace(chars[i])) {
                found = false;
            }
        }

        return String.valueOf(chars);
    }

    /**
     * Parse json to list.
     *
     * @param <T>       the type parameter
     * @param jSonArray the j son array
     * @param clazz     the clazz
     * @return the list
     */
    public static <T> List<T> parseList(String jSonArray, Class<T[]> clazz) {
        T[] objectArray = new Gson().fromJson(jSonArray, clazz);
        // Arrays.asList returns a fixed-size list backed by the array, so add and remove throw
        // UnsupportedOperationException.
        return Arrays.asList(objectArray);
    }

    /**
     * Gets current timestamp.
     *
     * @return the current timestamp
     */
    public String getCurrentTimestamp() {

        // Produces 14 digits in the default time zone. HH counts hours 0 to 23, so the hour after
        // midnight is written as 00.
        SimpleDateFormat timestamp = new SimpleDateFormat("yyyyMMddHHmmss");
        Calendar cal = Calendar.getInstance();
        return timestamp.format(cal.getTime());

    }

    /**
     * Gets device manufacturer.
     *
     * @return the device manufacturer
     */
    public String getDeviceManufacturer() {
        return toTitleCase(Build.MANUFACTURER);
    }

    /**
     * Gets device model.
     *
     * @return the device model
     */
    public String getDeviceModel() {
        return toTitleCase(Build.MODEL);
    }

    /**
     * Gets android version name.
     *
     * @return the android version name
     */
    public String getAndroidVersionName() {
        // The code's field, not the field at that index: hidden aliases such as L shift the
        // indexes. Of two fields with one code the later, public one is kept; a field that is not
        // static (a host's instrumentation may add one) is no version code.
        String name = "";
        for (java.lang.reflect.Field field : Build.VERSION_CODES.class.getFields()) {
            try {
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers())
                        && field.getInt(null) == Build.VERSION.SDK_INT) {
                    name = field.getName();
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return toTitleCase(name);
    }

    /**
     * Build request object.
     *
     * @param tranType the tran type
     * @return the request object
     */
    public JsonArray buildRequest(String tranType) {

        return new JsonParser()
                .parse(tranType)
                .getAsJsonArray();
    }

    public ProgressDialog createProgressDialog(Context context,String title, String msg){
        ProgressDialog mDialog = new ProgressDialog(context);
        mDialog.setTitle(title);
        mDialog.setMessage(msg);
        // The dialog cannot be dismissed by back or an outside touch, so the caller must dismiss
        // it.
        mDialog.setCancelable(false);
        return mDialog;
    }

    /**
     * Strips every comma, so "1,250.00" becomes "1250.00". strAmount must not be null.
     */
    public String removeCommas(String strAmount){
        String amount = strAmount;
        if(amount.contains(",")){
            amount = amount.replace(",","");
        }

        return amount;
    }

}
