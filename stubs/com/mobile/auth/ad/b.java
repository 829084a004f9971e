// Stand-in for the phone-number auth kit's data-channel selector (com.mobile.auth.ad.b): finds a cellular network.
// When the default network is cellular it is used at once; otherwise a cellular network is requested from
// ConnectivityManager and the callback gets a(true, network) when one comes, or a(false, null) after WAIT_MS.
package com.mobile.auth.ad;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;

public class b {

	public interface a_2 {

		void a(boolean useDataChannel, Object network);
	}

	public static final long WAIT_MS = 3000;

	private final ConnectivityManager manager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ConnectivityManager.NetworkCallback request;
	private Runnable giveUp;

	public b(Context context) {
		manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	// Selects the cellular data channel and answers the callback once.
	public synchronized void a(final a_2 callback) {
		Network active = manager.getActiveNetwork();
		NetworkCapabilities capabilities = active == null ? null : manager.getNetworkCapabilities(active);
		if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
			callback.a(true, active);
			return;
		}
		request = new ConnectivityManager.NetworkCallback() {
			@Override
			public void onAvailable(Network network) {
				answer(callback, true, network);
			}

			@Override
			public void onUnavailable() {
				answer(callback, false, null);
			}
		};
		final ConnectivityManager.NetworkCallback pending = request;
		giveUp = new Runnable() {
			@Override
			public void run() {
				pending.onUnavailable();
			}
		};
		manager.requestNetwork(new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
				.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).build(), request, handler);
		handler.postDelayed(giveUp, WAIT_MS);
	}

	private void answer(a_2 callback, boolean useDataChannel, Object network) {
		synchronized (this) {
			if (giveUp == null) {
				return;
			}
			handler.removeCallbacks(giveUp);
			giveUp = null;
		}
		callback.a(useDataChannel, network);
	}

	// Releases the cellular network request.
	public synchronized void a() {
		if (giveUp != null) {
			handler.removeCallbacks(giveUp);
			giveUp = null;
		}
		if (request != null) {
			manager.unregisterNetworkCallback(request);
			request = null;
		}
	}
}
