// Stand-in for the phone-number auth kit's exception sink (com.mobile.auth.gatewayauth.ExceptionProcessor):
// the kit's own internals catch every Throwable and hand it here; this one prints it.
package com.mobile.auth.gatewayauth;

public class ExceptionProcessor {

	public static void processException(Throwable t) {
		t.printStackTrace();
	}
}
