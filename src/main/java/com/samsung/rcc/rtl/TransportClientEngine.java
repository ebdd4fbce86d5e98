package com.samsung.rcc.rtl;

import com.samsung.rcc.asynctask.ITaskCreator;
import com.samsung.rcc.logging.Log;

import java.io.File;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * {@link TransportClientEngine} class queues HTTP requests and runs them
 * one at a time
 */
public class TransportClientEngine extends TransportClientEngineBase implements IHttpClient, IHttpCallback {
	private final static String LOG_TAG = "TransportClientEngine"; 
	
	private ITaskCreator mTaskCreator;
	
	/**
	 * True from the moment a request is popped for execution until onPostExecute or onCancelled
	 * resets it. At most one request runs at a time.
	 */
	private volatile boolean isRunning;
	private volatile HttpReqParams mReqParam = null;
	private volatile RequestQueue mPendingReq = new RequestQueue();

	private int mProgressCounter = 0;

	private final HttpClientBase mHttpClient;
	
	public TransportClientEngine() {
		// No key store, trust store or password, with the default ports 80 and 443.
		this(null, null, null);
	}
	
	public TransportClientEngine(KeyStore pKeyStore, KeyStore pTrustStore, String pKeyStorePassword) {
		this(pKeyStore, pTrustStore, pKeyStorePassword, Constants.DEFAULT_HTTP_PORT, Constants.DEFAULT_HTTPS_PORT);
	}
	
	public TransportClientEngine(KeyStore pKeyStore, KeyStore pTrustStore, String pKeyStorePassword, int pHttpPort, int pHttpsPort) {
		super();
		mHttpClient = new HttpUrlClient(pKeyStore, pTrustStore, pKeyStorePassword, pHttpPort, pHttpsPort);
		
		// set the initial state of the app to not running 
		isRunning = false;
	}

	/**
	 * Initiates a downloadManager request with GET URL
	 * 
	 * @param pURL GET http{s} URL
	 * @param pResponseHandler {@link IHttpResponse} to receive the response
	 */
	@Override
	public int get(String pURL, Map<String, String> pHeaders, IHttpResponse pResponseHandler) {
		return get(pURL, pHeaders, null, pResponseHandler);
	}
	
	/**
	 * Initiates a downloadManager request with GET URL
	 * 
	 * @param pURL GET http{s} URL
	 * @param pHeaders HTTP headers
	 * @param pOutputFile Download output information
	 * @param pResponseHandler {@link IHttpResponse} to receive the response 
	 */
	@Override
	public int get(String pURL, Map<String, String> pHeaders, File pOutputFile, IHttpResponse pResponseHandler) {
	    return connect(Constants.HTTP_METHOD_GET, pURL, null, pHeaders, pOutputFile, pResponseHandler);
	}

	/**
	 * Gets the data from the URL using POST method
	 * 
	 * @param pURL Http{s} URL
	 * @param pData Data to be posted
	 * @param pResponseHandler {@link IHttpResponse} to receive the response
	 */
	@Override
	public int post(String pURL, String pData, Map<String, String> pHeaders, IHttpResponse pResponseHandler) {
	    return post(pURL, pData, pHeaders, null, pResponseHandler);
	}
	
	/**
     * Gets the data from the URL using POST method
     * 
     * @param pURL Http{s} URL
     * @param pData Data to be posted
     * @param pHeaders HTTP headers
     * @param pOutputFile Download output information
     * @param pResponseHandler {@link IHttpResponse} to receive the response 
     */
	@Override
	public int post(String pURL, String pData, Map<String, String> pHeaders, File pOutputFile, IHttpResponse pResponseHandler) {
	    return connect(Constants.HTTP_METHOD_POST, pURL, pData, pHeaders, pOutputFile, pResponseHandler);
	}

    /**
     * Queues a request with the given HTTP method and starts it if no other
     * request is running
     * 
     * @param pMethod HTTP method
     * @param pURL Http{s} URL
     * @param pData Data to be sent
     * @param pHeaders HTTP headers
     * @param pOutputFile Download output information
     * @param pResponseHandler {@link IHttpResponse} to receive the response
     */
	private int connect(String pMethod, String pURL, String pData, Map<String, String> pHeaders, File pOutputFile, IHttpResponse pResponseHandler) {
	    
	    HttpReqParams params = new HttpReqParams();
        params.httpMethod = pMethod;
        params.url = pURL;
        params.payload = pData;
        params.httpHeaders = pHeaders;
        params.outputFile = pOutputFile;
        params.responseCallback = pResponseHandler;

        // The request is queued first and only then started, so it runs at once only if nothing
        // else is running. The 0 returned is not the request id; handlers get the id in their
        // callbacks.
        mPendingReq.push(params);
        startTask();
        return 0;
	}
	
	/**
	 * Cancels the pending or ongoing HTTP request
	 */
	@Override
	public synchronized boolean cancel(String pURL) {
		boolean isCancelled = false;
		// When nothing runs, only a null URL has an effect: it drops every pending request.
		if (!isRunning) {
			if (pURL == null) {
				clearPendingRequest();
			}
		} else {
			// A URL cancels only the running request, and only on an exact match. Pending requests
			// with the same URL stay queued.
			if (mReqParam != null && pURL != null) {
				if (pURL.equals(mReqParam.url)) {
					isCancelled = true;
				}
			} else {
				// While running, a null URL or a missing current request cancels the running
				// request and empties the queue.
				isCancelled = true;
				clearPendingRequest();
			}
		}
		if (isCancelled) {
			mAsyncTask.cancel();
			mHttpClient.abort();
			Log.i(LOG_TAG, "Http Request cancelled");
			onCancelled();
		} else {
			Log.i(LOG_TAG, "No request cancelled");
		}
		return isCancelled;
	}

	/**
	 * Sends the cancelled event to all the pending requests and empties the queue
	 */
	private synchronized void clearPendingRequest() {
		// Sends ERROR_CANCELLED to each pending request in queue order until pop returns null.
		for (HttpReqParams param = mPendingReq.pop(); param != null; param = mPendingReq.pop()) {
			onCancelled(param);
		}
	}

	/**
	 * Gets the current status of the async task
	 * 
	 * @return true if no task is running
	 */
	@Override
	public synchronized boolean isIdle() {
		// Idle means nothing is running and nothing is queued.
		return (!isRunning && mPendingReq.isEmpty());
	}

    /**
     * onPreExecute() is a callback method before the Async Task execution
     * to be implemented by the Caller
     */
    @Override
    public void onPreExecute() {
        // Handler exceptions are caught and logged so a failing handler cannot stop the engine.
        try {
            printMsg("Connecting " + mReqParam.url);
            mReqParam.responseCallback.onPreExecute(mReqParam._id, mReqParam.url);
        } catch (Exception pEx) {
            Log.e(LOG_TAG, "Exception " + pEx);
        }
    }

	/**
	 * Starts the Http request task if no other request is running
	 * in background.
	 */
	public synchronized void startTask() {
		// Synchronized with the isRunning check, so concurrent callers cannot start two requests.
		// With no task creator, execute runs on the calling thread, so the first caller returns
		// only after this request and every queued one have finished.
		if (!isRunning) {
			Log.d(LOG_TAG, "Start new Task");
			mReqParam = mPendingReq.pop();
	    	if (mReqParam != null) {
	    		Log.d(LOG_TAG, "new Task started");
		    	// Set before execute so another thread calling startTask in the meantime sees a
		    	// request in progress.
		    	this.isRunning = true;
		        // The task is chosen again for every request, because onPostExecute and
		        // onCancelled reset mAsyncTask to this engine.
		        initTask();
		    	mAsyncTask.execute(mReqParam);
	    	}
		}
	}

    /**
     * doInBackground() is the callback method for the Async Task
     * run() method
     * 
     * @param pParams {@link HttpReqParams} parameter list
     */
    @Override
    public HttpRespParams doInBackground(HttpReqParams... pParams) {
        Log.d(LOG_TAG, "Running in background [" + pParams[0]._id + "] " + pParams[0].url);
        HttpReqParams reqParams = pParams[0];
        // This engine is passed as the progress handler, so readData's publishUpdate calls arrive
        // here.
        return mHttpClient.connect(reqParams, this);
    }

    /**
     * onProgressUpdate() is a callback method that updates the progress of
     * the Async Task
     * 
     * @param pProgress {@link HttpProgressParams} parameter list
     */
    @Override
    public void onProgressUpdate(HttpProgressParams... pProgress) {
        try {
            printMsg("progress " + pProgress[0].downloaded + "/" + pProgress[0].total);
            // The handler's size argument gets the total and its progress argument gets the
            // downloaded count.
            pProgress[0].responseCallback.onProgressUpdate(pProgress[0]._id, pProgress[0].url, pProgress[0].total, pProgress[0].downloaded);
        } catch (Exception pEx) {
            Log.e(LOG_TAG, "Exception " + pEx);
        }
	}

    /**
     * onCancelled() is a callback method on cancellation of the running
     * request. It sends the cancelled event for the running request and
     * starts the next pending request.
     */
    @Override
    public void onCancelled() {
        printMsg("onCancelled");
        HttpReqParams cancelObj = null;
        // State is reset under the lock, but the handler is called after the lock is released, so
        // handler code does not block other threads calling into the engine.
        synchronized (TransportClientEngine.this) {
            cancelObj = this.mReqParam;
            this.mReqParam = null;
            this.isRunning = false;
            // Later cancel and progress calls go to the built-in task until initTask picks one for
            // the next request.
            this.mAsyncTask = TransportClientEngine.this;
        }
        onCancelled(cancelObj);
        startTask();
    }

    /**
     * Sends the cancelled error to the response callback of the request
     * 
     * @param pErrParam {@link HttpReqParams} of the cancelled request
     */
    public void onCancelled(HttpReqParams pErrParam) {
        // Null when nothing was running or the queue returned nothing.
        if (pErrParam == null) {
            return;
        }
        IHttpResponse callback = pErrParam.responseCallback;
        if (callback != null) {
            Log.i(LOG_TAG, "[Cancelled] Response sent for " + pErrParam._id);
            try {
                callback.onError(
                        pErrParam._id,
                        pErrParam.url,
                        Constants.ERROR_CANCELLED,
                        null,
                        "Request Cancelled",
                        new DownloadInfo(pErrParam._id));
            } catch (Exception pEx) {
                Log.e(LOG_TAG, "Exception " + pEx);
            }
        }
    }

    /**
     * onPostExecute() is a callback method from the Async Task with the response
     * received as a byte array
     * 
     * @param pResParam {@link HttpRespParams} parameter list
     */
    @Override
	public void onPostExecute(HttpRespParams pResParam) {
        printMsg("onPostExecute");
	    synchronized (TransportClientEngine.this) {
	        this.mReqParam = null;
	        this.isRunning = false;
	        this.mAsyncTask = TransportClientEngine.this;
	    }
		Log.i(LOG_TAG, "[Executed] Response sent for " + pResParam._id);
        // Error code 0 means success. A cancelled result is skipped here because cancellation is
        // reported through onCancelled.
        // Handler exceptions are caught and logged so the next request still starts.
        try {
            if (pResParam.errorCode == 0) {
                if (pResParam.outputFile == null) {
                    pResParam.responseCallback.onResponse(pResParam._id, pResParam.url, pResParam.payload, pResParam.info);
                } else {
                    pResParam.responseCallback.onResponse(pResParam._id, pResParam.url, pResParam.outputFile, pResParam.info);
                }
            } else if (pResParam.errorCode != Constants.ERROR_CANCELLED) {
                pResParam.responseCallback.onError(pResParam._id, pResParam.url, pResParam.errorCode, pResParam.payload, pResParam.errorDesc, pResParam.info);
            }
        } catch (Exception pEx) {
            Log.e(LOG_TAG, "Exception " + pEx);
        }
		// The next request starts only after this response is delivered, so handlers see responses
		// in queue order.
		startTask();
	}

    /**
     * setTaskCreator() sets the task creator object for the async operation
     * 
     * @param pTaskCreator The task creator object for the async operation
     */
    @Override
    public synchronized void setTaskCreator(ITaskCreator pTaskCreator) {
        mTaskCreator = pTaskCreator;
    }

    /**
     * initTask() initializes the async task with the async object provided
     * by the caller
     */
    public synchronized void initTask() {
        // The task creator is optional. Without one, the engine runs requests itself on the
        // calling thread.
        if (mTaskCreator != null) {
            mAsyncTask = mTaskCreator.getAsyncTask();
        } else {
            mAsyncTask = TransportClientEngine.this;
        }
        // Routes the task's callbacks back to this engine.
        mAsyncTask.setAsyncCaller(TransportClientEngine.this);        
    }

    /**
     * Logs the message with the current thread id
     * 
     * @param pMsg The message to be logged
     */
    private void printMsg(String pMsg) {
        pMsg += (" (Thread Id - " + Thread.currentThread().getId() + ")");
        if  (mProgressCounter % 100 == 0)
            Log.d(LOG_TAG, pMsg);
        else
            Log.i(LOG_TAG, pMsg);
    }

    @Override
    public void publishUpdate(HttpProgressParams pProgress) {
        mAsyncTask.publishProgress(pProgress.clone());
    }

    @Override
    public List<IHttpResponse> getHandlers() {
        List<IHttpResponse> handlerlist = new ArrayList<IHttpResponse>(); 
        // The running request's handler comes first, then the pending ones in queue order. A
        // handler shared by several requests appears once for each.
        if (mReqParam != null) {
            handlerlist.add(mReqParam.responseCallback);
        }
        List<HttpReqParams> list = mPendingReq.list();
        if (list != null) {
            for (HttpReqParams param: list) {
                handlerlist.add(param.responseCallback);
            }
        }
        return handlerlist;
    }
}
