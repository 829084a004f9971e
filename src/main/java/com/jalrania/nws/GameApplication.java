/*
 * Application class that only runs PluginApplication's own startup in onCreate.
 */
package com.jalrania.nws;

import gank.com.andriodgamesdk.PluginApplication;

public class GameApplication extends PluginApplication {


    @Override
    public void onCreate() {
        super.onCreate();
    }


}
