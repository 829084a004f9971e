/*
 * Runs one carrier precheck at a time. It builds a random 16-character key and a payload, starts a
 * main-thread timeout, and asks a selector for a cellular channel. The request is then sent on its
 * own thread. The static accessors let the callback classes read the key, the payload and the
 * listener. Once the listener has answered, finish must be called to cancel the timeout.
 */
package com.mobile.auth.ab;

import android.content.Context;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;

// Owns one carrier precheck: selects the data channel, sends the request and gives the pending listener one answer.
public class a_2 {

	// Gets the single answer of a precheck.
	public interface ResultListener {

		// The server's msg and the decrypted data.
		void onSuccess(String msg, String data);

		// 10000 timeout, 10003 no data channel, 10022 empty response, 10002 failed request.
		void onFailure(int code, String msg);

		// An error code with the data of the answer.
		void onFailure(int code, String msg, String data);
	}

	/**
	 * 62 letters and digits. Each of the 16 key characters is drawn uniformly from them.
	 */
	private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	private static final SecureRandom RANDOM = new SecureRandom();

	private final Context context;
	private final String appId;
	/**
	 * Bound to the main looper, so the timeout task runs on the main thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ResultListener listener;
	private String key;
	private String payload;
	private TimeoutTask timeoutTask;
	private com.mobile.auth.ad.b selector;

	public a_2(Context context, String appId) {
		this.context = context.getApplicationContext();
		this.appId = appId;
	}

	// Starts the precheck; the listener gets 10000 if no answer came within timeoutMs.
	public synchronized void precheck(ResultListener listener, long timeoutMs) {
		StringBuilder key = new StringBuilder();
		for (int i = 0; i < 16; i++) {
			key.append(KEY_CHARS.charAt(RANDOM.nextInt(KEY_CHARS.length())));
		}
		this.listener = listener;
		this.key = key.toString();
		// Only appId is URL-encoded. The key is made of letters and digits only, so it needs no
		// encoding.
		this.payload = "appId=" + Uri.encode(appId) + "&key=" + this.key;
		timeoutTask = new TimeoutTask(this);
		// The timeout is posted before channel selection starts, so it also covers the time spent
		// selecting.
		handler.postDelayed(timeoutTask, timeoutMs);
		selector = new com.mobile.auth.ad.b(context);
		// The channel callback gets the start time and the cellular transport it asked for.
		// Results are routed through a ResultCallback that holds this owner.
		selector.a(new ChannelCallback(this, System.currentTimeMillis(), context, NetworkCapabilities.TRANSPORT_CELLULAR, new ResultCallback(this)));
	}

	static ResultListener getListener(a_2 owner) {
		return owner.listener;
	}

	static void setListener(a_2 owner, ResultListener listener) {
		owner.listener = listener;
	}

	// Called once the listener has answered: stops the timeout and releases the data channel.
	static void finish(a_2 owner) {
		// Removes only the most recent timeout task.
		owner.handler.removeCallbacks(owner.timeoutTask);
		owner.selector.a();
	}

	static String getKey(a_2 owner) {
		return owner.key;
	}

	static String getPayload(a_2 owner) {
		return owner.payload;
	}

	// Sends the request over the selected channel (network) on a worker thread.
	static void sendRequest(a_2 owner, Context context, int netType, String url, Object network, com.mobile.auth.ac.a_2 callback) {
		new Thread(new RequestTask(owner, context, url, network, callback)).start();
	}
}
