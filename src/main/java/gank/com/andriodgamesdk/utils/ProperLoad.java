/*
 * Loads the SDK properties file from assets once per process and hands every caller the same
 * Properties object.
 */
package gank.com.andriodgamesdk.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK settings of assets/gank_sdk.properties (gameid, main_channel_id, sub_channel_id, advId,
 * AUTH_SECRET), read once. A missing file gives empty settings.
 */
public class ProperLoad {
    /**
     * Shared cache, null until the first load.
     */
    private static Properties mProperties;

    /**
     * Being synchronized, concurrent first calls read the file only once.
     */
    public static synchronized Properties loadProperties(Context context) {
        if (mProperties == null) {
            Properties properties = new Properties();
            try (InputStream in = context.getAssets().open("gank_sdk.properties")) {
                properties.load(in);
            } catch (IOException e) {
                LogUtil.e("ProperLoad", e.getMessage());
            }
            // Stored even after a failed read, so a missing file is not retried; getProperty then
            // gives callers their defaults.
            mProperties = properties;
        }
        return mProperties;
    }
}
