/*
 * Shared constants for the client: two client identifiers, HTTP-style status codes, placeholder
 * tokens written as {$name}, and custom error codes counted up from a package-private base.
 */
package com.samsung.rcc;

public class Constants {
    /**
     * Unlike every other field here it is not final, so any code can reassign it at runtime.
     */
    public static String EXCEPTION_TYPE_IDE = "InvalidDataException";
    public static final int DESKTOP_CLIENT_ID = 0x1;
    public static final int ANDROID_CLIENT_ID = 0x2;
    public final static int SERVER_INTERNAL_ERROR = 500;
    /**
     * Named for the invalid-data exception and kept one above the 500 internal-error code.
     */
    public final static int SERVER_INVALID_DATA_EXCEPTION = 501;
    public final static int HTTP_OK = 200;

    /**
     * Each token has the literal form {$name}, braces and dollar sign included, so it must be
     * matched exactly as written.
     */
    public final static String ENV_VAR_DEFAULT_FOLDER = "{$default-folder}";
    public final static String ENV_VAR_SDCARD_EXP_ROOT = "{$sdcard-exp-root}";
    public final static String ENV_VAR_SDCARD_DATA_ROOT = "{$sdcard-data-root}";
    public final static String ENV_VAR_CONTENT_DEFAULT = "{$content-default}";
    public final static String ENV_VAR_CONTENT_ROOT = "{$retailcontent}";
    public final static String ENV_VAR_MEDIA_ROOT = "{$retailmedia}";
    public final static String ENV_VAR_SDCARD_ROOT = "{$ext-root}";
    public final static String ENV_VAR_APP_FILES = "{$app-files}";
    public final static String ENV_VAR_APP_ROOT = "{$app-root}";
    public final static String ENV_VAR_APP_CONFIGS = "{$app-configs}";
    public final static String ENV_VAR_EXP_FILES = "{$exp-files}";
    public final static String ENV_VAR_EXP_ROOT = "{$exp-root}";
    public final static String ENV_VAR_SDCARD_EXP_FILES = "{$sdcard-exp-files}";
    public final static String ENV_VAR_DEVICE_ID = "{$deviceId}";
    public final static String ENV_VAR_DEVICE_MODEL = "{$device-model}";
    public final static String ENV_VAR_SDK_INT = "{$sdk-int}";
    public final static String ENV_VAR_DATA_ROOT = "{$ext-data-root}";
    public final static String ENV_VAR_EXTRACT = "{$extract}";

    public final static String ENV_VAR_STORAGE_DATA_ROOT = "{$storage-data-root}";
    public final static String ENV_VAR_STORAGE_EXP_FILES = "{$storage-exp-files}";
    public final static String ENV_VAR_STORAGE_EXP_ROOT = "{$storage-exp-root}";


    /**
     * Package-private base; callers outside this package see only the derived codes, 2000 + 1 =
     * 2001 for invalid schema and 2000 + 2 = 2002 for a failed MD5 checksum.
     */
    final static int ERROR_CUSTOM = 2000;
    public final static int ERROR_INVALID_SCHEMA = ERROR_CUSTOM + 1;
    public final static int ERROR_MD5_CHECKSUM_FAILED = ERROR_CUSTOM + 2;

}
