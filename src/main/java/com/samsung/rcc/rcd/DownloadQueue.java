/*
 * Single shared queue of download request handlers that tracks waiting handlers in the inherited
 * queue and executing ones in mExecuting. addToQueue skips a handler equal to one executing or
 * waiting; getNext moves the next waiting handler into the executing set and registers this queue
 * as its completion handler, and completion removes it again. Instance methods all synchronize on
 * the one instance.
 */
package com.samsung.rcc.rcd;

import com.samsung.rcc.common.RCClientQueue;
import com.samsung.rcc.logging.Log;
import com.samsung.rcc.rcd.internal.IRequestCompletionHandler;
import com.samsung.rcc.rcd.internal.RCDRequestHandler;

import java.util.HashSet;
import java.util.Set;

class DownloadQueue extends RCClientQueue<RCDRequestHandler<Object, Object>> implements IRequestCompletionHandler<Object, Object>
{
    private static final String LOG_TAG = DownloadQueue.class.getSimpleName();
    private static DownloadQueue gObj;
    /**
     * A HashSet, so duplicate checks and removal rely on the handlers' equals and hashCode.
     */
    private Set<RCDRequestHandler<Object, Object>> mExecuting = new HashSet<>();

    private DownloadQueue() {

    }
    static synchronized DownloadQueue getInstance() {
        if (gObj == null)
            gObj = new DownloadQueue();
        return gObj;
    }

    @Override
    synchronized public boolean isEmpty() {
        // Counts executing handlers too, so the queue is not empty while a popped request is still
        // running.
        return mRequestQueue.isEmpty() && mExecuting.isEmpty();
    }

    public synchronized boolean addToQueue(RCDRequestHandler<Object, Object> handler) {
        boolean found = false;

        for (RCDRequestHandler<Object, Object> executingRequest : mExecuting) {
            if (executingRequest.equals(handler)) {
                // A duplicate still returns true, so true means queued or already running, not
                // newly added.
                found = true;
                Log.d(LOG_TAG, "Duplicate request. Request executing in progress");
                break;
            }
        }
        if (!found)
            found = push(handler);

        return found;
    }

    public synchronized RCDRequestHandler<Object, Object> getNext() {
        RCDRequestHandler<Object, Object> handler = pop();
        if (handler != null) {
            mExecuting.add(handler);
            handler.setCompletionHandler(this);
        }
        return handler;
    }

    public synchronized void requestCompleted(RCDRequestHandler<Object, Object> handler) {
        mExecuting.remove(handler);
    }

    public synchronized void onRequestCompletion(RCDRequestHandler<Object, Object> handler) {
        mExecuting.remove(handler);
    }
}
