// Stand-in for the phone-number auth kit's request callback type (com.mobile.auth.ac.a_2).
package com.mobile.auth.ac;

public interface a_2 {

	void a(int code, String msg);
}
