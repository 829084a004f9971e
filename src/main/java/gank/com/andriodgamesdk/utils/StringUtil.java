/*
 * Checks phone and password input against regular expressions, and decodes Base64 image text.
 */
package gank.com.andriodgamesdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class StringUtil {

    /**
     * An 11-digit mainland mobile number.
     */
    public static boolean isPhone(String text) {
        // matches needs the whole string. "13912345678" passes, while "12912345678" fails at the
        // second digit, and a twelfth digit fails too.
        return text != null && text.matches("1[3-9]\\d{9}");
    }

    /**
     * At least 6 letters or digits.
     */
    public static boolean isUserPass(String text) {
        // Any symbol or space rejects the text; length has no upper limit.
        return text != null && text.matches("[A-Za-z0-9]{6,}");
    }

    /**
     * A Base64 image as a Bitmap, or null.
     */
    public static Bitmap stringToBitmap(String text) {
        try {
            // Bad Base64 throws IllegalArgumentException, caught below; valid Base64 that is not
            // an image makes decodeByteArray return null.
            byte[] bytes = Base64.decode(text, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
