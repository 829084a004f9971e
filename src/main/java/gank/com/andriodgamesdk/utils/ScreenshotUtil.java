/*
 * Captures a view by drawing it onto a new bitmap and stores the image in the device's media
 * store.
 */
package gank.com.andriodgamesdk.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;

public class ScreenshotUtil {

    /**
     * Draws the view into a bitmap and saves it to the gallery.
     */
    public static void saveScreenshorFromView(View view, Activity activity) {
        // The view must already be laid out, since a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The current millis in the title keeps repeated saves apart; the description is left
        // null.
        MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "gank_" + System.currentTimeMillis(), null);
    }
}
