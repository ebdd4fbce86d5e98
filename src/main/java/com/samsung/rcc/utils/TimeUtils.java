package com.samsung.rcc.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {

    /**
     * 'z' writes the zone's short name, e.g. "UTC" for the UTC zone.
     */
    private static final String TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSz";
    /**
     * Parsed as "month/day/year hour:minute:second:millis" with a colon before the millis.
     */
    private static final String SERVER_TIME_PATTERN = "MM/dd/yyyy HH:mm:ss:SSS";

    /**
     * @return UTC currentTime String
     */
    public static String getUTCTime() {
        return getCurrentTime(TimeZone.getTimeZone("UTC"));
    }

    /**
     * @return Local currentTime String
     */
    public static String getLocalTime() {
        return getCurrentTime(TimeZone.getDefault());
    }

    /**
     * @param tz TimeZone
     * @return currentTime based on the TimeZone
     */
    public static String getCurrentTime(TimeZone tz) {
        // SimpleDateFormat is not thread-safe, so each call builds its own.
        DateFormat df = new SimpleDateFormat(TIME_PATTERN);
        df.setTimeZone(tz);
        return df.format(new Date());
    }

    /**
     * @param ts String: The time which needs to be added
     * @param tm long: The time to be added
     * @return String
     */
    public static String addTime(String ts, long tm) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(TIME_PATTERN);
            Date date = sdf.parse(ts);
            long time = date.getTime();
            Date newDate = new Date(time + tm);
            ts = sdf.format(newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ts;
    }

    /**
     * input the time which needs to be formatted with inputTimeFromate and outputTimeformat
     *
     * @param ts       String: The time which needs to be formatted
     * @param inFormat String : inputTimeFormat
     * @param outFormat String outputTimeFormat
     * @return converted String
     */
    public static String getFormattedTime(String ts, String inFormat, String outFormat) {
        SimpleDateFormat inputFormat = new SimpleDateFormat(inFormat);
        inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        DateFormat outputFormat = new SimpleDateFormat(outFormat);
        outputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            ts = outputFormat.format(inputFormat.parse(ts));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ts;
    }

    /**
     * @param ts String: The time which needs to be formatted
     * @return converted String
     */
    public static String convertServerTime(String ts) {
        return getFormattedTime(ts, SERVER_TIME_PATTERN, TIME_PATTERN);
    }
}
