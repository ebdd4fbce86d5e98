/*
 * Pending-request queue that logs each request id on push and pop. Both overrides are synchronized
 * on the queue.
 */
package com.samsung.rcc.rtl;

import com.samsung.rcc.common.RCClientQueue;
import com.samsung.rcc.logging.Log;

class RequestQueue extends RCClientQueue<HttpReqParams> {
	private final static String LOG_TAG = "RequestQueue"; 
	
	@Override
	public synchronized boolean push(HttpReqParams pParam) {
		boolean isEnqueued = super.push(pParam); 
		// Logs only when the parent queue accepted the request.
		if (isEnqueued) {
			Log.i(LOG_TAG, "Pushed Request - " + pParam._id);
		}
		return isEnqueued;
	}

	@Override
	public synchronized HttpReqParams pop() {
		HttpReqParams poll = super.pop();
		if (poll != null) {
			Log.i(LOG_TAG, "Popped Request - " + poll._id);
		}
		return poll; 
	}
}
