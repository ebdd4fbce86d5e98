/*
 * Wraps android.util.Log with static methods that check a bit mask held in one shared static level
 * and prefix each tag with "SRA.". Startup sets the mask in two steps.
 * getBuildConfigValue(Context) first reads the app's BuildConfig.DEBUG by reflection into DEBUG,
 * and loadLogLevel then picks either all standard levels or errors only. Error and toast calls
 * also send text to HelperUtils toasts. asJSON serializes only @Expose fields, the same marking
 * the request classes use.
 */
package com.samsung.rms.retailagent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.samsung.rms.retailagent.utils.HelperUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Set;

public class Log {

	public static final int LOG_LEVEL_VERBOSE = 1;
	public static final int LOG_LEVEL_INFO = 2;
	public static final int LOG_LEVEL_DEBUG = 4;
	public static final int LOG_LEVEL_WARNING = 8;
	public static final int LOG_LEVEL_ERROR = 16;
	/**
	 * Equals 31, the bits 1 through 16, without TOAST or DEV.
	 */
	public static final int LOG_LEVEL_DEBUGGING = LOG_LEVEL_DEBUG | LOG_LEVEL_INFO | LOG_LEVEL_WARNING | LOG_LEVEL_VERBOSE | LOG_LEVEL_ERROR;
	public static final int LOG_LEVEL_TOAST = 32;
	/**
	 * 63 is DEBUGGING plus TOAST. DEV (64) lies outside it, so dev logging stays off even at this
	 * level.
	 */
	public static final int LOG_LEVEL_ALL = 0x0000003f;

    /**
     * Custom log level for troubleshooting.
     */
    public static final int LOG_LEVEL_DEV = 64;

	protected static final String LOG_TAG_PREFIX = "SRA.";
	/**
	 * Shared builder that toJson reconfigures on every call.
	 */
	private static final GsonBuilder gsonBuilder = new GsonBuilder();
	public static boolean DEBUG = false;
    public static boolean DEBUGGABLE = false;
	/**
	 * Stays ALL until loadLogLevel or setLogLevel replaces it.
	 */
	private static int LOG_LEVEL = LOG_LEVEL_ALL;

	/**
	 * Call this after getBuildConfigValue(Context), or DEBUG still holds its default false and
	 * only errors pass. The context argument is not used.
	 */
	public static void loadLogLevel(Context context){
		if (DEBUG)
			LOG_LEVEL = LOG_LEVEL_DEBUGGING;
		else
			LOG_LEVEL = LOG_LEVEL_ERROR;
	}
	
	public static void getBuildConfigValue(Context context){
		// A missing BuildConfig class or field reads as a release build.
		DEBUG = Boolean.TRUE.equals(getBuildConfigValue(context, "DEBUG"));
	}


	/**
	 * Loads "<package name>.BuildConfig" and reads a static field. It returns null after printing
	 * the stack trace if the class or field is missing or not accessible.
	 */
	public static Object getBuildConfigValue(Context context, String fieldName) {
		try {
			Class<?> clazz = Class.forName(context.getPackageName() + ".BuildConfig");
			Field field = clazz.getField(fieldName);
			return field.get(null);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static int getLogLevel(){
		return LOG_LEVEL;
	}
	
	/**
	 * Replaces the whole mask and always returns true. For example, LOG_LEVEL_ALL | LOG_LEVEL_DEV
	 * (127) is the way to enable dev().
	 */
	public static boolean setLogLevel(Context context, int level){
		LOG_LEVEL=level;
		return true;
	}

	
	/**
	 * Every bit in level must be set. With the mask at ERROR (16), 16 & 4 = 0, so DEBUG is
	 * filtered. A combined argument needs all of its bits present.
	 */
	public static boolean canLog(int level){
		return ((LOG_LEVEL&level) == level);
	}
	
	/**
	 * Each wrapper returns android.util.Log's result, or 0 when the level is filtered.
	 */
	public static int v(String TAG, String log){
		if(canLog(LOG_LEVEL_VERBOSE))
			return android.util.Log.v(LOG_TAG_PREFIX + TAG, log);
		return 0;
	}
	
	public static int v(String TAG, String log, Throwable t){
		if(canLog(LOG_LEVEL_VERBOSE))
			return android.util.Log.v(LOG_TAG_PREFIX + TAG, log, t);
		return 0;
	}

    public static boolean devLogs() {
        return canLog(LOG_LEVEL_DEV);
    }

    public static int dev(String TAG, String log) {
        if (canLog(LOG_LEVEL_DEV)) {
            return android.util.Log.d(LOG_TAG_PREFIX + TAG, log);
        }
        return 0;
    }

	public static int d(String TAG, String log){
		if(canLog(LOG_LEVEL_DEBUG))
			return android.util.Log.d(LOG_TAG_PREFIX + TAG, log);
		return 0;
	}

	/**
	 * Appends each byte's decimal value with no separator, so {1, -2, 30} logs "[1-230]". A null
	 * array logs nothing and returns 0.
	 */
	public static int d(String TAG, byte[] log){
		if(canLog(LOG_LEVEL_DEBUG))
			if(log != null){
				StringBuilder s = new StringBuilder();
				s.append("[");
				for(byte b : log)
					s.append(b);
				s.append("]");
				return android.util.Log.d(LOG_TAG_PREFIX + TAG, s.toString());
			}
		return 0;
	}
	
	public static int d(String TAG, String log, Throwable t){
		if(canLog(LOG_LEVEL_DEBUG))
			return android.util.Log.d(LOG_TAG_PREFIX + TAG, log, t);
		return 0;
	}
	
	public static int i(String TAG, String log){
		if(canLog(LOG_LEVEL_INFO))
			return android.util.Log.i(LOG_TAG_PREFIX + TAG, log);
		return 0;
	}
	
	public static int i(String TAG, String log, Throwable t){
		if(canLog(LOG_LEVEL_INFO))
			return android.util.Log.i(LOG_TAG_PREFIX + TAG, log, t);
		return 0;
	}
	
	public static int w(String TAG, String log){
		if(canLog(LOG_LEVEL_WARNING))
			return android.util.Log.w(LOG_TAG_PREFIX + TAG, log);
		return 0;
	}
	
	public static int w(String TAG, String log, Throwable t){
		if(canLog(LOG_LEVEL_WARNING))
			return android.util.Log.w(LOG_TAG_PREFIX + TAG, log, t);
		return 0;
	}
	
	/**
	 * Shows "TAG : log" as a toast, which needs both the TOAST and DEBUG bits, before writing at
	 * error priority.
	 */
	public static int e(String TAG, String log){
		if(canLog(LOG_LEVEL_ERROR))
		{
			showToast(TAG + " : " + log);
			return android.util.Log.e(LOG_TAG_PREFIX + TAG, log);
		}
		return 0;
	}
	
	public static int e(String TAG, String log, Throwable t){
		if(canLog(LOG_LEVEL_ERROR))
		{
			showToast(TAG + " : " + log);
			return android.util.Log.e(LOG_TAG_PREFIX + TAG, log, t);
		}
		return 0;
	}
	
	/**
	 * Gated on DEBUG rather than TOAST. It toasts just the message and logs it at debug priority.
	 */
	public static int t(String TAG, String log){
		if(canLog(LOG_LEVEL_DEBUG))
		{
			showToast(log);
			return android.util.Log.d(LOG_TAG_PREFIX + TAG, log);
		}
		return 0;
	}
	
	public static int t(String TAG, String log, Throwable t){
		if(canLog(LOG_LEVEL_DEBUG))
		{
			showToast(log);
			return android.util.Log.d(LOG_TAG_PREFIX + TAG, log, t);
		}
		return 0;
	}
	
	/**
	 * Same gating and priority as w.
	 */
	public static int s(String TAG, String log, Throwable t){
		if(canLog(LOG_LEVEL_WARNING))
		{
            return android.util.Log.w(LOG_TAG_PREFIX + TAG, log, t);
		}
		return 0;
	}
	
	public static int s(String TAG, String log){
		if(canLog(LOG_LEVEL_WARNING))
		{
			return android.util.Log.w(LOG_TAG_PREFIX + TAG, log);
		}
		return 0;
	}
	
	/**
	 * d() adds the prefix again, so tag "Net" becomes "SRA.SRA.Net.ST" for each frame.
	 */
	public static void printStackTrace(String TAG, final StackTraceElement[] elements)
	{
		if(!canLog(LOG_LEVEL_DEBUG))
			return;
		for(StackTraceElement elem : elements)
			d(LOG_TAG_PREFIX + TAG+".ST", elem.toString());
	}
	
	public static void printCaller(String TAG){
		if(!canLog(LOG_LEVEL_DEBUG))
			return;
		// Logs the frame at index 4 of this thread's trace, and skips logging when the trace has
		// four or fewer frames.
		StackTraceElement[] stElements = Thread.currentThread().getStackTrace();
		if(stElements !=null && stElements.length>4)
			d(LOG_TAG_PREFIX + TAG+".CALLER", stElements[4].toString());
	}
	
	public static void printCaller(String TAG, String message){
		if(!canLog(LOG_LEVEL_DEBUG))
			return;
		StackTraceElement[] stElements = Thread.currentThread().getStackTrace();
		if(stElements !=null && stElements.length>4)
			d(LOG_TAG_PREFIX + TAG+".CALLER", String.format("%s called from %s", message, stElements[4].toString()));
	}
	
	/**
	 * Integer division rounds down to whole MiB, so 5,000,000 bytes reports 4. The sizes are read
	 * even when DEBUG is filtered.
	 */
	public static void printFSMemory(){
		File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
		long total = path.getTotalSpace() / (1024 * 1024);
		long usebl = path.getUsableSpace() / (1024 * 1024);
		long free = path.getFreeSpace() / (1024 * 1024);
		
		d("FS-Memory-Footprint",  String.format("Total Space(%d in Mb)\tUsable Space(%d in Mb)\tFree space(%d in Mb)", total, usebl, free));

	}

	/**
	 * Needs both bits (36). Under LOG_LEVEL_DEBUGGING, 31 & 36 = 4, so no toast shows; under ALL,
	 * 63 & 36 = 36, so it does.
	 */
	protected static void showToast(String msg){
		if(canLog(LOG_LEVEL_TOAST | LOG_LEVEL_DEBUG))
			HelperUtils.showToast(msg, false);
	}
	
	/**
	 * Short passes false and long passes true to HelperUtils.showToast, and both need only the
	 * TOAST bit.
	 */
	public static void showShortToast(String msg){
		if(canLog(LOG_LEVEL_TOAST))
			HelperUtils.showToast(msg, false);
	}
	
	public static void showLongToast(String msg){
		if(canLog(LOG_LEVEL_TOAST))
			HelperUtils.showToast(msg, true);
	}
	
	/**
	 * Gives an "Action: ..." line, then, if there are extras, each key=value between dashed rules,
	 * with lines ending in "\n\r".
	 */
	public static String getString(Intent intent)
	{
		StringBuilder sb = new StringBuilder();
		Bundle bundle =  intent.getExtras();
        sb.append("Action: " + intent.getAction());
        if(bundle != null)
        {
            Set<String> keySet = bundle.keySet();
            sb.append("\nIntentDump \n\r");
            sb.append("-------------------------------------------------------------\n\r");
            for (String key : keySet) 
            {
                sb.append(key).append("=").append(bundle.get(key)).append("\n\r");
            }
            sb.append("-------------------------------------------------------------\n\r");
        }
		return sb.toString();
	}

	private static String toJson(Object source){
		Gson gson = gsonBuilder.excludeFieldsWithoutExposeAnnotation()
				.create();
		return gson.toJson(source);
	}

	/**
	 * Gated on DEBUG but written at info priority, and the JSON is built only when it passes.
	 */
	public static int asJSON(String TAG, Object source) {
		if (canLog(LOG_LEVEL_DEBUG))
			return android.util.Log.i(LOG_TAG_PREFIX + TAG, toJson(source));
		return 0;
	}
}
