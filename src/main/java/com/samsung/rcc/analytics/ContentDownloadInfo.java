/*
 * Mutable record of one content download: id, version, URL, start and end times, duration and
 * sizes, printed through ObjectHelper.toSimpleString.
 */
package com.samsung.rcc.analytics;

import com.samsung.rcc.utils.ObjectHelper;

public class ContentDownloadInfo {
    public String contentId;
    public int version;
    public String url;
    public String startTime;
    public String endTime;
    public double downloadTime;
    public long downloadSize;
    public long contentSize;

    @Override
    public String toString() {
        return ObjectHelper.toSimpleString(this);
    }
}
