package com.samsung.rcc.analytics;

/**
 * Receives the timing and size of every content download and REST API call.
 */
public interface IRCDownloadAnalytics {
    void contentAnalytics(ContentDownloadInfo contentDownloadInfo);

    void restApiAnalytics(String url, String startTime, String endTime, double responseTime, int responseCode,
            long responseSize);
}
