/*
 * Shared static state and helpers for the app. lotteryList holds the products that getKey and
 * getValue search; it starts empty, so both lookups return null until it is filled. The other
 * helpers are stateless: text for missing values and payment methods, dp-to-pixel conversion,
 * phone and NIC checks where validateNIC hands the day field to validateDayOfTheYear, and mappings
 * from zodiac names to icons.
 */
package com.brivitra.dlbSweep.common;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.brivitra.dlbSweep.R;
import com.brivitra.dlbSweep.modal.LotteryBuy;
import com.brivitra.dlbSweep.modal.Zodiac;
import com.brivitra.lowvaltranlibrary.beans.Product;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public
class Values {
    public static int selected_nav = 0;

    public static Date selectedDate = null;
    public static boolean isNotified = false;
    public static boolean isLogEnable = true;
    public static ArrayList<Product> lotteryList = new ArrayList<>();
    public static List<LotteryBuy> lotteryTemplate = new ArrayList<>();

    /**
     * Substring match on the product description. The loop never stops early, so the last match in
     * list order wins, and null comes back if nothing matches. For example, "Lucky" matches both
     * "Lucky 7" and "Super Lucky", and whichever comes later in lotteryList is returned.
     */
    public static Product getKey(String description) {
        Product resultProduct = null;
        for (Product lo: lotteryList) {
            if (lo.getDESCRIPTION().contains(description))
                resultProduct = lo;
        }
        return resultProduct;
    }

    /**
     * Exact match on the code. For example, "1" matches only "1", and the last match
     * in list order wins.
     */
    public static Product getValue(String code) {
        // Stays null when no product's code equals the argument, including when lotteryList is
        // empty.
        Product resultProduct = null;
        for (Product lo: lotteryList) {
            if (lo.getCODE().equals(code))
                resultProduct = lo;
        }
        return resultProduct;
    }

    /**
     * An empty string or the literal text "null" becomes "-", and any other value is returned
     * unchanged; for example, "null" gives "-" and "Kandy" gives "Kandy". value must not be null,
     * because isEmpty is called on it.
     */
    public static String nullCheck(String value){
        String result;
        if(value.isEmpty() || value.equals("null")){
            result="-";
        }else{
            result=value;
        }
        return result;
    }
    /**
     * "1" and "2" both give "Card", "6" gives an empty string, and unlisted ids such as "7" give
     * "N/A". methodId must not be null, because a switch on a null String throws.
     */
    public static String getPaymentMethod(String methodId) {
        String method = "N/A";

        switch (methodId) {
            case  "1":
            case  "2":
                method = "Card";
                break;
            case  "3":
                method = "Account";
                break;
            case  "4":
                method = "Ez-Cash";
                break;
            case  "5":
                method = "M-Cash";
                break;
            case  "6":
                method = "";
                break;
        }
        return method;
    }
    /**
     * Builds a new list on every call with the twelve signs in fixed order from Aries to Pisces,
     * so callers can change it without affecting later calls. Scorpio uses the ic_scorpion
     * drawable.
     */
    public static List<Zodiac> getZodiacs() {
        List<Zodiac> zodiacs = new ArrayList<>();

        zodiacs.add(new Zodiac("Aries", R.drawable.ic_aries));
        zodiacs.add(new Zodiac("Taurus", R.drawable.ic_taurus));
        zodiacs.add(new Zodiac("Gemini", R.drawable.ic_gemini));
        zodiacs.add(new Zodiac("Cancer", R.drawable.ic_cancer));
        zodiacs.add(new Zodiac("Leo", R.drawable.ic_leo));
        zodiacs.add(new Zodiac("Virgo", R.drawable.ic_virgo));
        zodiacs.add(new Zodiac("Libra", R.drawable.ic_libra));
        zodiacs.add(new Zodiac("Scorpio", R.drawable.ic_scorpion));
        zodiacs.add(new Zodiac("Sagittarius", R.drawable.ic_sagittarius));
        zodiacs.add(new Zodiac("Capricorn", R.drawable.ic_capricorn));
        zodiacs.add(new Zodiac("Aquarius", R.drawable.ic_aquarius));
        zodiacs.add(new Zodiac("Pisces", R.drawable.ic_pisces));

        return zodiacs;
    }

    /**
     * applyDimension multiplies dp by the screen density, and the int cast truncates. For example,
     * 10 dp at density 2.625 is 26.25, which is returned as 26.
     */
    public static int dpToPx(Context mContext,int dp) {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, metrics);
    }
    /**
     * True only for a length of exactly 10 starting with "07". A null input is
     * caught and gives false.
     */
    public static boolean validatePhone(String str){
        boolean isValied;
        try{
            if(str.length()==10 && str.startsWith("07")) {
                isValied=true;
            } else {
                isValied=false;
            }
        }catch (Exception e){
            isValied=false;
            e.printStackTrace();
        }
        return isValied;
    }

    /**
     * Accepts two shapes. The first is 10 characters whose first nine parse as a long and whose
     * last is v, V, x or X. The second is 12 characters that all parse as a long. Both shapes then
     * need a valid day field. For example, "853400937V" passes: the digits parse, the last
     * character is V, and the day field "340" lies in 1 to 366. Any other length, a parse failure
     * or a null input gives false.
     */
    public static boolean validateNIC(String nic){
        boolean isValied;

        try{
            if(nic.length()==10){
                String lastone=nic.substring(nic.length()-1,nic.length());
                String nicnumber=nic.substring(0,nic.length()-1);
                Long.parseLong(nicnumber);
                if(lastone.equals("v") || lastone.equals("V") || lastone.equals("x") || lastone.equals("X")){
                    isValied=validateDayOfTheYear(nic);
                }else{
                    isValied=false;
                }
            }
            else if(nic.length()==12){
                Long.parseLong(nic);
                isValied=validateDayOfTheYear(nic);
            }
            else{
                isValied=false;
            }
        } catch (NumberFormatException e){
            isValied=false;
        }catch (Exception e){
            e.printStackTrace();
            isValied=false;
        }
        return isValied;
    }


    /************************* Validate NIC Number START **********************************/
    public static boolean validateDayOfTheYear(String nic) {

        int days = 0;
        if (nic.length() == 10) {
            days = Integer.parseInt(nic.substring(2, 5));
        } else if (nic.length() == 12) {
            days = Integer.parseInt(nic.substring(4, 7));

        }
        if ((days > 0 && days <= 366) || (days > 500 && days <= 866)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns a drawable name, not a resource id. Signs match only in upper case, and "13" to "24"
     * map to month icons, from ic_jan through ic_dec. Any other text, including "Aries", falls to
     * ic_leo.
     */
    public static String getZodiacIconName(String zodiacName) {
        String id;

        switch (zodiacName) {
            case "ARIES":
                id = "ic_aries";
                break;
            case "TAURUS":
                id = "ic_taurus";
                break;
            case "GEMINI":
                id = "ic_gemini";
                break;
            case "CANCER":
                id = "ic_cancer";
                break;
            case "LEO":
                id = "ic_leo";
                break;
            case "VIRGO":
                id = "ic_virgo";
                break;
            case "LIBRA":
                id = "ic_libra";
                break;
            case "SCORPIO":
                id = "ic_scorpion";
                break;
            case "SAGITTARIUS":
                id = "ic_sagittarius";
                break;
            case "CAPRICORN":
                id = "ic_capricorn";
                break;
            case "AQUARIUS":
                id = "ic_aquarius";
                break;
            case "PISCES":
                id = "ic_pisces";
                break;

            case "13":
                id = "ic_jan";
                break;
            case "14":
                id = "ic_feb";
                break;
            case "15":
                id = "ic_mar";
                break;
            case "16":
                id = "ic_apr";
                break;
            case "17":
                id = "ic_may";
                break;
            case "18":
                id = "ic_jun";
                break;
            case "19":
                id = "ic_july";
                break;
            case "20":
                id = "ic_aug";
                break;
            case "21":
                id = "ic_sept";
                break;
            case "22":
                id = "ic_oct";
                break;
            case "23":
                id = "ic_nov";
                break;
            case "24":
                id = "ic_dec";
                break;

            default:
                id = "ic_leo";
                break;
        }

        return id;
    }

    /**
     * Same as getZodiacIconName but returns resource ids for signs only. Month codes such as
     * "13" fall to the ic_leo default.
     */
    public static int getZodiacImageIdFromName(String zodiacName) {
        int id;

        switch (zodiacName) {
            case "ARIES":
                id = R.drawable.ic_aries;
                break;
            case "TAURUS":
                id = R.drawable.ic_taurus;
                break;
            case "GEMINI":
                id = R.drawable.ic_gemini;
                break;
            case "CANCER":
                id = R.drawable.ic_cancer;
                break;
            case "LEO":
                id = R.drawable.ic_leo;
                break;
            case "VIRGO":
                id = R.drawable.ic_virgo;
                break;
            case "LIBRA":
                id = R.drawable.ic_libra;
                break;
            case "SCORPIO":
                id = R.drawable.ic_scorpion;
                break;
            case "SAGITTARIUS":
                id = R.drawable.ic_sagittarius;
                break;
            case "CAPRICORN":
                id = R.drawable.ic_capricorn;
                break;
            case "AQUARIUS":
                id = R.drawable.ic_aquarius;
                break;
            case "PISCES":
                id = R.drawable.ic_pisces;
                break;

            // Matching is case-sensitive, so "Leo" and "Aries" both land here and get ic_leo.
            default:
                id = R.drawable.ic_leo;
                break;
        }

        return id;
    }
}
