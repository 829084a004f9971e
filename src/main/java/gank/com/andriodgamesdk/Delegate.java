/*
 * Public static fields hold the listeners registered through GankSdk for the whole process. Each
 * slot is null until it is set, and a second registration replaces the first, so readers must
 * check for null.
 */
package gank.com.andriodgamesdk;

import com.renribex.sdkcommunication.listener.GankLogoutListener;
import com.renribex.sdkcommunication.listener.SdkCertificationListener;
import com.renribex.sdkcommunication.listener.SdkExitListener;
import com.renribex.sdkcommunication.listener.SdkInitListener;
import com.renribex.sdkcommunication.listener.SdkLoginListener;
import com.renribex.sdkcommunication.listener.SdkPayListener;

/**
 * Process-wide slots for the listeners handed in through GankSdk.
 */
public class Delegate {
    public static SdkInitListener sdkInitListener;
    public static SdkLoginListener sdkLoginListener;
    public static GankLogoutListener sdkLogoutListener;
    public static SdkCertificationListener sdkCertificationListener;
    public static SdkExitListener sdkExitListener;
    public static SdkPayListener sdkPayListener;
    /**
     * Typed as Object, so whoever reads these must cast them to the listener type they expect.
     */
    public static Object sdkMenuListener;
    public static Object sdkErrorListener;
}
