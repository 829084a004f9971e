/*
 * Builds device identifiers without any permission: the Android ID as is, and a SHA-1 hash of the
 * build fields plus that ID. Either value is "" rather than null.
 */
package com.renribex.sdkcommunication;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Device identifiers that need no permission.
 */
public class DeviceIdUtil {

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null is turned into "", so callers never get null, and the seed below never contains
        // the text "null".
        return id == null ? "" : id;
    }

    /**
     * An id made from the hardware description and the Android ID; "" when it cannot be made.
     */
    public static String getDeviceId(Context context) {
        try {
            String seed = Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER + Build.MODEL + getAndroidId(context);
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(seed.getBytes("UTF-8"));
            // The positive BigInteger of the 20-byte digest is printed as 40 zero-padded hex
            // digits. A digest starting with byte 0x00 therefore still yields a string starting
            // with "00".
            return String.format("%040x", new BigInteger(1, digest));
        } catch (Exception e) {
            // Any failure, for example a missing SHA-1 provider, gives "" instead of an exception.
            return "";
        }
    }
}
