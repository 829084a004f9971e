// Stand-in for the phone-number auth kit's helper (com.mobile.auth.ad.g) whose c() gives extra text for a
// precheck answer with code -2; the stand-in has none to add.
package com.mobile.auth.ad;

public class g {

	public static String c() {
		return "";
	}
}
