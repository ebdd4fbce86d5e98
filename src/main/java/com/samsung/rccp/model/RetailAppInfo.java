/*
 * Gson-mapped description of the retail app package, holding its version, download URL, and the
 * MD5, checksum and cache id values sent with it.
 */
package com.samsung.rccp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * {@link RetailAppInfo} contains the info of the Retail App
 */
public class RetailAppInfo {

    @Expose
    public String packageName;

    @Expose
    public String versionName;

    @Expose
    public String versionCode;

    @Expose
    public String url;

    /**
     * Read from the JSON key md5.
     */
    @Expose
    @SerializedName(value = "md5")
    public String md5Hash;

    @Expose
    @SerializedName(value = "checksum")
    public String checksum;

    @Expose
    @SerializedName(value = "cacheId")
    public String cacheId;

}
