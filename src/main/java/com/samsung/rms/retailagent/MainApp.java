package com.samsung.rms.retailagent;

import android.app.Application;

import com.samsung.rms.retailagent.cloud.CloudHandler;

public class MainApp  extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        CloudHandler.releaseInstance();
        super.onTerminate();
    }
}
