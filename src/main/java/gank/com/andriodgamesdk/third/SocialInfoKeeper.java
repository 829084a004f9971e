/*
 * Serializes the SocialInfo with the shared Gson and stores the text through MvUtil, replacing any
 * earlier entry under that key.
 */
package gank.com.andriodgamesdk.third;

import android.content.Context;

import com.renribex.sdkcommunication.MvUtil;

import gank.com.andriodgamesdk.utils.GsonUtil;

/**
 * Keeps the SocialInfo of a running social login as JSON under "socialinfo".
 */
public class SocialInfoKeeper {

    public static void writeSocialInfo(Context context, SocialInfo info) {
        MvUtil.putString(context, "socialinfo", GsonUtil.getInstance().toJson(info));
    }
}
