/*
 * Helps with the Android 8.0 refusal described below. isTranslucentOrFloating reads two window
 * theme flags from the activity, and fixOrientation resets the orientation stored in the
 * activity's info through reflection. The methods share no state.
 */
package gank.com.andriodgamesdk.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;

import java.lang.reflect.Field;

/**
 * Android 8.0 refuses a fixed orientation on a translucent or floating activity.
 */
public class ActivityCore {

    public static boolean isTranslucentOrFloating(Activity activity) {
        // attrs in ascending order, as obtainStyledAttributes requires
        TypedArray array = activity.obtainStyledAttributes(new int[]{android.R.attr.windowIsFloating, android.R.attr.windowIsTranslucent});
        // Either flag is enough; a theme that sets neither gives the default, false.
        boolean result = array.getBoolean(0, false) || array.getBoolean(1, false);
        array.recycle();
        return result;
    }

    /**
     * Sets the activity's orientation to unspecified; false if that cannot be done.
     */
    public static boolean fixOrientation(Activity activity) {
        try {
            // mActivityInfo is a framework field reached by reflection; any failure, such as the
            // field being absent, lands in the catch and returns false.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ((ActivityInfo) field.get(activity)).screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
