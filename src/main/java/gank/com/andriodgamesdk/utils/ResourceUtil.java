/*
 * Looks up id, layout and drawable resource ids by name at run time through
 * Resources.getIdentifier, in the context's package.
 */
package gank.com.andriodgamesdk.utils;

import android.content.Context;

/**
 * Resource ids looked up by name in the app's package.
 */
public class ResourceUtil {

    public static int getId(Context context, String name) {
        // getIdentifier returns 0 when no resource of that name and type exists, so callers should
        // check for 0.
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
