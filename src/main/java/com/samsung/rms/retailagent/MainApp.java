/*
 * Application class that loads the logging configuration and creates the HelperUtils instance at
 * startup, and releases the CloudHandler singleton on termination.
 */
package com.samsung.rms.retailagent;

import android.app.Application;

import com.samsung.rms.retailagent.cloud.CloudHandler;
import com.samsung.rms.retailagent.utils.HelperUtils;

public class MainApp  extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Log.getBuildConfigValue(this);
        Log.loadLogLevel(this);
        HelperUtils.createInstance(this);
    }

    @Override
    public void onTerminate() {
        CloudHandler.releaseInstance();
        super.onTerminate();
    }
}
