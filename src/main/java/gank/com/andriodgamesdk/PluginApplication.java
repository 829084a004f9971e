package gank.com.andriodgamesdk;

import android.app.Application;

/**
 * Base Application of the host app.
 */
public class PluginApplication extends Application {
}
