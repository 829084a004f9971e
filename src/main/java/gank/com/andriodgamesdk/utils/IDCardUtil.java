/*
 * Validates an ID number in stages and stops at the first failure. It checks format and province
 * code, then the birth date, then the weighted check character, for 18-character numbers only. A
 * birth-date part that is not a calendar date throws ParseException instead of returning false.
 */
package gank.com.andriodgamesdk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * PRC resident ID check: 15 digits, or 17 digits and a check character; province code, a real
 * birth date not in the future, and (18 characters) the ISO 7064 MOD 11-2 check character.
 */
public class IDCardUtil {
    /**
     * A two-character prefix of digits holds no space, so contains() can only match one whole code
     * here, never parts of two neighbours.
     */
    private static final String PROVINCES = "11 12 13 14 15 21 22 23 31 32 33 34 35 36 37 41 42 43 44 45 46 50 51 52 53 54 61 62 63 64 65 71 81 82 91";
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /**
     * @throws ParseException when the birth date part is not a date
     */
    public static boolean IDCardValidate(String id) throws ParseException {
        if (id == null || !id.matches("\\d{15}|\\d{17}[\\dXx]") || !PROVINCES.contains(id.substring(0, 2))) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        // Non-lenient parsing rejects dates such as 19990230. A 15-digit number holds a two-digit
        // year at positions 6 to 11, so 900101 becomes 19900101.
        Date birth = format.parse(id.length() == 15 ? "19" + id.substring(6, 12) : id.substring(6, 14));
        if (birth.after(new Date())) {
            return false;
        }
        if (id.length() == 15) {
            return true;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // For example, a sum % 11 of 2 selects 'X', and toUpperCase lets a lower-case x match as
        // well.
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }
}
