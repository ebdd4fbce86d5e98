/*
 * Callbacks through which CloudHandler reports progress, download results, unsupported devices and
 * self-uninstall requests to the screen.
 */
package com.samsung.rms.retailagent.cloud;

import java.io.File;

public interface CloudHandlerObserver {
    void onDeviceNotSupported();
    void onSRMDownload(File apk);
    void updateStatus(int type);
    void showProgressDialog(int type, String title, int progress, String msg);
    void closeProgressDialog(int type);
    void selfUninstall();
}
