/*
 * Runs a_2's precheck under a plain Application and records each listener answer as one string.
 * The tests require exactly one answer per precheck: data when GameServer answers, code 10000 when
 * the given timeout passes first, and 10003 when only Wi-Fi is active and no data channel comes.
 * answers is a CopyOnWriteArrayList because it is polled by the test while an answer may be added
 * from another thread.
 */
package com.mobile.auth.ab;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.server.GameServer;

// The precheck needs no app: a plain Application instead of the manifest's. Conscrypt off: with it the JDK's TLS
// (the server stand-in's and the client's) fails to start.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PrecheckTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final List<String> answers = new CopyOnWriteArrayList<>();
	/**
	 * Each callback adds one line, so a second answer of any kind shows up as an extra entry and
	 * fails the equality checks.
	 */
	private final a_2.ResultListener listener = new a_2.ResultListener() {
		public void onSuccess(String msg, String data) {
			answers.add(msg + " " + data);
		}

		public void onFailure(int code, String msg) {
			answers.add(code + " " + msg);
		}

		public void onFailure(int code, String msg, String data) {
			answers.add(code + " " + msg + " " + data);
		}
	};

	// Only Wi-Fi is up: no cellular data channel comes.
	private void wifiOnly() {
		shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	@Test
	public void precheckAnswersDecryptedDataOnce() throws Exception {
		GameServer.start();
		new a_2(context, "demo").precheck(listener, 10000);
		// Waits up to 10 s of real time for the network answer, then runs 20 s of looper time so
		// that a late timeout would fire and be caught as a second answer.
		for (int i = 0; i < 500 && answers.isEmpty(); i++) {
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		assertEquals(asList("ok {\"appId\":\"demo\",\"operator\":\"CU\"}"), answers);
	}

	@Test
	public void timeoutAnswers10000Once() {
		wifiOnly();
		// With a 1 s timeout, the timeout fires within the 10 s of looper time before any failure
		// from the missing data channel, so only 10000 is expected.
		new a_2(context, "demo").precheck(listener, 1000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(asList("10000 请求超时"), answers);
	}

	@Test
	public void noDataChannelAnswers10003() {
		wifiOnly();
		// With a 10 s timeout, the missing data channel is reported first, and the 20 s of looper
		// time would also let a timeout show as a second answer.
		new a_2(context, "demo").precheck(listener, 10000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		assertEquals(asList("10003 无法切换至数据网络"), answers);
	}
}
