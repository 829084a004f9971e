// Stand-in for the phone-number auth kit's cipher helper (com.mobile.auth.aa.a_2): the AES decrypt of the precheck
// answer (Base64, AES/ECB/PKCS5Padding, key = the key's UTF-8 bytes), returned as UTF-8 text.
package com.mobile.auth.aa;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class a_2 {

	public static String a(String data, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
		return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
	}
}
