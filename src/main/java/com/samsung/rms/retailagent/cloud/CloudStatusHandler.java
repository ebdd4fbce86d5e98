/*
 * Single callback for reporting that the device is not supported.
 */
package com.samsung.rms.retailagent.cloud;

public interface CloudStatusHandler {
     void onDeviceNotSupported();
}
