/*
 * Holds one process-wide list of activities. Callers add and remove activities as they open and
 * close; exit() finishes every listed activity and empties the list. killAppProcess ends every
 * running process of the app, this one included.
 */
package gank.com.andriodgamesdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the SDK's open activities so that exit() can close them all.
 */
public class ActivityUtil {
    private static final ActivityUtil mInstance = new ActivityUtil();
    /**
     * Holds strong references: an activity stays here until removeActivity or exit() drops it.
     * Adding one twice lists it twice, and each remove drops one copy.
     */
    private final List<Activity> mActivities = new ArrayList<>();

    public static ActivityUtil getInstance() {
        return mInstance;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    public void exit() {
        // Iterates a copy, so an activity whose finish leads to removeActivity does not alter the
        // list being walked.
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
        // Clears the list, so entries that finish did not remove are dropped too.
        mActivities.clear();
    }

    /**
     * Kills the app's other processes first, then its own (as GankSdk.killAppProcess).
     */
    public void killAppProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid != android.os.Process.myPid()) {
                android.os.Process.killProcess(info.pid);
            }
        }
        // Its own pid goes last, since killing it ends this code.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
