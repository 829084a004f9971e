package com.mobile.auth.ab;

import com.mobile.auth.gatewayauth.ExceptionProcessor;

// Reports a timeout to the pending listener if no answer arrived in time.
class TimeoutTask implements Runnable {

	final a_2 owner;

	TimeoutTask(a_2 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			// Shares the owner lock with ResultCallback, so only one of them answers; whichever
			// runs second sees null and does nothing.
			synchronized (owner) {
				if (a_2.getListener(owner) != null) {
					a_2.getListener(owner).onFailure(10000, "请求超时");
					// Cleared under the lock so that a later response is dropped by
					// ResultCallback.
					a_2.setListener(owner, null);
					a_2.finish(owner);
				}
				return;
			}
		} catch (Throwable t) {
			try {
				ExceptionProcessor.processException(t);
			} catch (Throwable t1) {
				ExceptionProcessor.processException(t1);
			}
		}
	}
}
