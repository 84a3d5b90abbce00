/*
 * Static helpers built around two process-wide lists, which only the product lookups here read.
 * isValidNic screens an ID number's format and delegates the numeric range test to
 * isValidNicDayCode. Switch tables turn codes or zodiac names into labels, drawable IDs or
 * drawable names. Lookups scan products linearly in list order.
 */
package com.lannofen;

import android.content.Context;
import android.util.TypedValue;

import com.brivitra.dlbSweep.R;
import com.brivitra.dlbSweep.modal.LotteryBuy;
import com.brivitra.dlbSweep.modal.Zodiac;
import com.brivitra.lowvaltranlibrary.beans.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the shared product and purchase lists in static fields, plus barcode and NIC checks and
 * lookup tables from codes to labels and icons.
 */
public class LotteryLookup {
    /**
     * Shared by every caller in the process; findProduct and findProductByTag read it, but nothing
     * in this class fills it.
     */
    public static ArrayList<Product> products = new ArrayList<>();
    public static List<LotteryBuy> lotteryBuys = new ArrayList<>();

    public static Product findProduct(String productId) {
        Product out = null;
        // The code must match whole, so "1" does not find "12". Returns null when nothing matches.
        for (Product obj : products) {
            // The loop never breaks, so when codes are duplicated the last product wins; a null
            // productId simply never matches.
            if (obj.getCODE().equals(productId)) {
                out = obj;
            }
        }
        return out;
    }

    public static Product findProductByTag(String tag) {
        Product out = null;
        // A substring match on the product's name: the last match wins, and null if none.
        for (Product obj : products) {
            // An empty tag is contained in every description, so it returns the last product in
            // the list.
            if (obj.getDESCRIPTION().contains(tag)) {
                out = obj;
            }
        }
        return out;
    }


    public static int dpToPx(Context context, int dp) {
        // The float result is truncated, not rounded: at density 1.5, 10dp gives 15, but 3dp gives
        // 4.5, which is cast to 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }

    public static String emptyToDash(String value) {
        // Treats the literal text "null" like an empty string; a real null reference throws
        // NullPointerException at isEmpty.
        if (value.isEmpty() || value.equals("null")) {
            return "-";
        } else {
            return value;
        }
    }

    /**
     * Only 10- and 12-character NIC numbers are read. For these, the three characters at index 2-4
     * (10 chars) or 4-6 (12 chars) must fall in 1-366 or 501-866. Other lengths leave 0 and fail.
     * Non-digits throw NumberFormatException.
     */
    public static boolean isValidNicDayCode(String nic) {
        int length = nic.length();
        int con_value = 0;
        if (length == 10)
            con_value = Integer.parseInt(nic.substring(2, 5));
        else if (nic.length() == 12)
            con_value = Integer.parseInt(nic.substring(4, 7));

        // Worked case: "001234567V" reads "123" and passes the first range, a value of 600 passes
        // the second, and 400 fails both.
        if (con_value > 0 && con_value <= 366)
            return true;
        else return con_value > 500 && con_value <= 866;
    }


    public static boolean isSpecialCode(String barcode) {
        boolean valid_ticket = false;
        try {
            // True only for exactly 10 characters with "07" anywhere in them, so "0712345678" and
            // "1234560789" both pass. A null barcode throws inside the try, is caught, and returns
            // false.
            if (barcode.length() == 10)
                if (barcode.contains("07"))
                    valid_ticket = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return valid_ticket;
    }


    public static boolean isValidNic(String nic) {
        boolean valid_ticket = false;
        // length() is read outside the try, so a null nic throws instead of returning false.
        int len = nic.length();
        try {
            // A 10-character NIC needs 9 leading characters that parse as a long, and a final
            // v, V, x or X. A 12-character one must parse whole. Both must then pass the day-code
            // check.
            if (len == 10) {
                String checkSum = nic.substring(len - 1, len);
                // The parsed value is discarded; parsing only makes a non-numeric prefix throw
                // NumberFormatException, which the catch turns into false.
                long tempNumber = Long.parseLong(nic.substring(0, len - 1));
                if (checkSum.equals("v") || checkSum.equals("V") || checkSum.equals("x") || checkSum.equals("X"))
                    valid_ticket = isValidNicDayCode(nic);
            } else if (len == 12) {
                // Parsing the whole string only forces a NumberFormatException on any non-digit.
                long mainNumber = Long.parseLong(nic);
                valid_ticket = isValidNicDayCode(nic);
            }
        } catch (NumberFormatException nfe) {
            valid_ticket = false;
        } catch (Exception e) {
            valid_ticket = false;
            e.printStackTrace();
        }
        return valid_ticket;
    }

    public static String cardTypeName(String code) {
        String name = "N/A";
        // Both "1" and "2" map to "Card", "6" yields an empty string, and any unlisted code keeps
        // "N/A"; a null code throws NullPointerException in the switch.
        switch (code) {
            case "1":
            case "2":
                name = "Card";
                break;
            case "3":
                name = "Account";
                break;
            case "4":
                name = "Ez-Cash";
                break;
            case "5":
                name = "M-Cash";
                break;
            case "6":
                name = "";
        }
        return name;
    }

    public static int zodiacIconRes(String zodiacName) {
        // Matching is case-sensitive and expects upper-case names, so the title-case "Aries" from
        // getZodiacs falls to the default ic_leo, as does any unknown name.
        switch (zodiacName) {
            case "ARIES":
                return R.drawable.ic_aries;
            case "TAURUS":
                return R.drawable.ic_taurus;
            case "GEMINI":
                return R.drawable.ic_gemini;
            case "CANCER":
                return R.drawable.ic_cancer;
            case "LEO":
                return R.drawable.ic_leo;
            case "VIRGO":
                return R.drawable.ic_virgo;
            case "LIBRA":
                return R.drawable.ic_libra;
            case "SCORPIO":
                return R.drawable.ic_scorpion;
            case "SAGITTARIUS":
                return R.drawable.ic_sagittarius;
            case "CAPRICORN":
                return R.drawable.ic_capricorn;
            case "AQUARIUS":
                return R.drawable.ic_aquarius;
            case "PISCES":
                return R.drawable.ic_pisces;
            default:
                return R.drawable.ic_leo;
        }
    }

    public static String zodiacIconName(String zodiacId) {
        // Returns resource names rather than IDs: "13" to "24" map in order to the twelve month
        // icons, and upper-case zodiac names map as in zodiacIconRes, including SCORPIO to
        // ic_scorpion.
        switch (zodiacId) {
            case "13":
                return "ic_jan";
            case "14":
                return "ic_feb";
            case "15":
                return "ic_mar";
            case "16":
                return "ic_apr";
            case "17":
                return "ic_may";
            case "18":
                return "ic_jun";
            case "19":
                return "ic_july";
            case "20":
                return "ic_aug";
            case "21":
                return "ic_sept";
            case "22":
                return "ic_oct";
            case "23":
                return "ic_nov";
            case "24":
                return "ic_dec";
            case "ARIES":
                return "ic_aries";
            case "TAURUS":
                return "ic_taurus";
            case "GEMINI":
                return "ic_gemini";
            case "CANCER":
                return "ic_cancer";
            case "LEO":
                return "ic_leo";
            case "VIRGO":
                return "ic_virgo";
            case "LIBRA":
                return "ic_libra";
            case "SCORPIO":
                return "ic_scorpion";
            case "SAGITTARIUS":
                return "ic_sagittarius";
            case "CAPRICORN":
                return "ic_capricorn";
            case "AQUARIUS":
                return "ic_aquarius";
            case "PISCES":
                return "ic_pisces";
            default:
                return "ic_leo";
        }
    }

    public static List<Zodiac> getZodiacs() {
        // Builds a fresh list on each call, with twelve entries in the order Aries to Pisces, so
        // callers may modify it freely.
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
}
