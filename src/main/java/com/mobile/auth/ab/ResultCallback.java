/*
 * Turns the raw request result into at most one listener call. For a code-0 JSON reply, the data
 * field is decrypted with the owner's key and URL-decoded. Other codes and failed requests become
 * onFailure calls. All of this runs while locked on the owner. Afterwards the listener is cleared
 * and finish is called, so a later result or timeout for the same owner finds no listener and
 * returns.
 */
package com.mobile.auth.ab;

import android.text.TextUtils;

import com.mobile.auth.ad.g;
import com.mobile.auth.gatewayauth.ExceptionProcessor;

import java.net.URLDecoder;

import org.json.JSONObject;

// Parses the server response, decrypts its data and hands the result to the pending listener.
class ResultCallback implements com.mobile.auth.ac.a_2 {

	final a_2 owner;

	ResultCallback(a_2 owner) {
		this.owner = owner;
	}

	public void a(int resultCode, String response) {
		try {
			synchronized (owner) {
				// The listener was already cleared by an earlier answer or a timeout, so there is
				// nothing left to report.
				if (a_2.getListener(owner) == null) {
					return;
				}
				if (resultCode == 1) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						int code = jsonObject.optInt("code");
						String msg = jsonObject.optString("msg");
						String data = jsonObject.optString("data");
						if (code == 0) {
							String decryptStr = URLDecoder.decode(com.mobile.auth.aa.a_2.a(data, a_2.getKey(owner)), "UTF-8");
							if (!TextUtils.isEmpty(decryptStr)) {
								a_2.getListener(owner).onSuccess(msg, decryptStr);
							} else {
								a_2.getListener(owner).onFailure(10002, "数据异常", data);
							}
						} else {
							if (code == -2 && !TextUtils.isEmpty (g.c())) {
								msg += g.c();
							}
							a_2.getListener(owner).onFailure(code, msg, data);
						}
					} catch (Exception e) {
						a_2.getListener(owner).onFailure(10002, ("异常" + e.getMessage()), response);
					}
				} else {
					a_2.getListener(owner).onFailure(resultCode, response);
				}
				a_2.setListener(owner, null);
				a_2.finish(owner);
			}
		} catch (Throwable ex) {
			try {
				ExceptionProcessor.processException(ex);
			} catch (Throwable ex1) {
				ExceptionProcessor.processException(ex1);
			}
		}
	}
}
