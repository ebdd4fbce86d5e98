package com.samsung.rcc.common;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

/**
 * FIFO queue holding each element at most once, judged by equals. Every access is synchronized on
 * the queue object.
 */
public class RCClientQueue<T> {
    protected volatile Queue<T> mRequestQueue = new ArrayDeque<>();

    /**
     * Returns true both when item is added and when an equal element is already queued. item must be
     * non-null because ArrayDeque rejects null.
     */
    public synchronized boolean push(T item) {
        boolean found = false;
        for (T queued : mRequestQueue) {
            if (queued.equals(item)) {
                found = true;
                break;
            }
        }

        if (!found)
            found = mRequestQueue.add(item);
        return found;
    }

    public synchronized T pop() {
        return mRequestQueue.poll();
    }

    public synchronized void remove(T q) {
        mRequestQueue.remove(q);
    }

    synchronized public boolean isEmpty() {
        return mRequestQueue.isEmpty();
    }

    public synchronized void clear() {
        mRequestQueue.clear();
    }

    /**
     * A copy in queue order. Changing it leaves the queue untouched.
     */
    public synchronized List<T> list() {
        List<T> copy = new ArrayList<>();
        for (T queued : mRequestQueue)
            copy.add(queued);
        return copy;
    }

}
