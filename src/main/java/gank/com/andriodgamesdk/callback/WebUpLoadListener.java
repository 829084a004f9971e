/*
 * Implementations receive the Uri of a file picked for a web upload.
 */
package gank.com.andriodgamesdk.callback;

import android.net.Uri;

public interface WebUpLoadListener {
    void uploadResult(Uri uri);
}
