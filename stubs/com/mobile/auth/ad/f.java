// Stand-in for the phone-number auth kit's logger (com.mobile.auth.ad.f).
package com.mobile.auth.ad;

import android.util.Log;

public class f {

	public static void a(String msg) {
		Log.d("PhoneAuth", msg);
	}
}
