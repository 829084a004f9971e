// Stand-in for the TapTap SDK v3 anti-addiction kit with its UI (com.tapsdk.antiaddictionui.AntiAddictionUIKit):
// the real one checks the player's real-name status and play time with TapTap's compliance service.
// startupWithTapTap admits the player: on the main looper the callback hears 500, a token made from the user id
// and the time becomes currentToken(), and getAgeRange() gives 18 (-1 before startup and after exit()).
// checkPayLimit admits (status true); submitPayResult keeps the amount in PAY_SUBMITTED and succeeds.
// Test control: AntiAddictionUIKit.nextStartup(int code, int ageRange) sets the next startup's answer (e.g. 1030,
// 1050, 1100, 1200, 1001, 9002: refused, no token; or 500 with another age range, e.g. 8 or 16);
// AntiAddictionUIKit.nextPayCheck(false) makes the next checkPayLimit refuse.
package com.tapsdk.antiaddictionui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tapsdk.antiaddiction.Config;
import com.tapsdk.antiaddiction.entities.response.CheckPayResult;
import com.tapsdk.antiaddiction.entities.response.SubmitPayResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class AntiAddictionUIKit {
    public static final List<Long> PAY_SUBMITTED = Collections.synchronizedList(new ArrayList<>());

    private static AntiAddictionUICallback callback;
    private static String token = "";
    private static int ageRange = -1;
    private static int nextCode = 500;
    private static int nextAgeRange = 18;
    private static boolean nextPayAllowed = true;

    public static void nextStartup(int code, int ageRange) {
        nextCode = code;
        nextAgeRange = ageRange;
    }

    public static void nextPayCheck(boolean allowed) {
        nextPayAllowed = allowed;
    }

    public static void setAntiAddictionCallback(AntiAddictionUICallback callback) {
        AntiAddictionUIKit.callback = callback;
    }

    public static void init(Activity activity, Config config) {
    }

    public static void startupWithTapTap(Activity activity, String userId) {
        final int code = nextCode;
        final int range = nextAgeRange;
        nextCode = 500;
        nextAgeRange = 18;
        final String made = UUID.nameUUIDFromBytes((userId + "|" + System.nanoTime()).getBytes()).toString();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (code == 500) {
                token = made;
                ageRange = range;
            }
            if (callback != null) callback.onCallback(code, new HashMap<>());
        });
    }

    public static String currentToken() {
        return token;
    }

    public static int getAgeRange() {
        return ageRange;
    }

    public static void exit() {
        token = "";
        ageRange = -1;
    }

    /**
     * The amount is not compared with any limit here; the real kit checks it against the player's
     * age-based spending limits.
     */
    public static void checkPayLimit(Activity activity, long amount, Callback<CheckPayResult> callback) {
        final CheckPayResult result = new CheckPayResult();
        result.status = nextPayAllowed;
        nextPayAllowed = true;
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(result));
    }

    public static void submitPayResult(long amount, com.tapsdk.antiaddiction.Callback<SubmitPayResult> callback) {
        PAY_SUBMITTED.add(amount);
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(new SubmitPayResult()));
    }
}
