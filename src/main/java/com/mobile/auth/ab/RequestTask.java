package com.mobile.auth.ab;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.auth.gatewayauth.ExceptionProcessor;

// Performs the network request and passes the raw response to the callback.
class RequestTask implements Runnable {

	final a_2 owner;
	final Context context;
	final String url;
	final Object network;
	final com.mobile.auth.ac.a_2 callback;

	RequestTask(a_2 owner, Context context, String url, Object network, com.mobile.auth.ac.a_2 callback) {
		this.owner = owner;
		this.context = context;
		this.url = url;
		this.network = network;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			try {
				String response = new com.mobile.auth.ac.b().a(context, url, a_2.getPayload(owner), network);
				// An empty or null response becomes 10022, so ResultCallback only parses non-empty
				// bodies that arrive with code 1.
				if (TextUtils.isEmpty(response)) {
					callback.a(10022, "网络请求响应为空");
				} else {
					callback.a(1, response);
				}
			} catch (Exception e) {
				// A failed request is answered with its error, as a bad response is.
				e.printStackTrace();
				callback.a(10002, "异常" + e.getMessage());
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
