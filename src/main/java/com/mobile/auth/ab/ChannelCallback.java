/*
 * Receives the result of switching to the data network. On success it logs how long the switch
 * took and sends the precheck request over the given network object. Otherwise it reports code
 * 10003 straight to the result callback and sends no request.
 */
package com.mobile.auth.ab;

import android.content.Context;

import com.mobile.auth.ad.f;
import com.mobile.auth.gatewayauth.ExceptionProcessor;

// Sends the precheck request once the data channel has been selected.
class ChannelCallback implements com.mobile.auth.ad.b.a_2 {

	final a_2 owner;
	final long startTime;
	final Context context;
	final int netType;
	final com.mobile.auth.ac.a_2 callback;

	ChannelCallback(a_2 owner, long startTime, Context context, int netType, com.mobile.auth.ac.a_2 callback) {
		this.owner = owner;
		this.startTime = startTime;
		this.context = context;
		this.netType = netType;
		this.callback = callback;
	}

	@Override
	public void a(boolean useDataChannel, Object network) {
		try {
			if (useDataChannel) {
				// The logged time is in milliseconds since startTime: started at 1000 and selected
				// at 1250 gives 250.
				f.a("selectDataChannel:" + (System.currentTimeMillis() - startTime));
				a_2.sendRequest(owner, context, netType, "https://opencloud.wostore.cn/openapi/netauth/precheck/wp?", network, callback);
			} else {
				callback.a(10003, "无法切换至数据网络");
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
