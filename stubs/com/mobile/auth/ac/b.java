// Stand-in for the phone-number auth kit's HTTP client (com.mobile.auth.ac.b): POSTs a form body and returns the
// response body. When the network object is an android.net.Network, the sockets are bound to that network.
package com.mobile.auth.ac;

import android.content.Context;
import android.net.Network;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class b {

	private static final MediaType FORM = MediaType.get("application/x-www-form-urlencoded; charset=utf-8");

	public String a(Context context, String url, String payload, Object network) throws IOException {
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		if (network instanceof Network) {
			builder.socketFactory(((Network) network).getSocketFactory());
		}
		Request request = new Request.Builder().url(url).post(RequestBody.create(payload, FORM)).build();
		try (Response response = builder.build().newCall(request).execute()) {
			return response.body() == null ? null : response.body().string();
		}
	}
}
