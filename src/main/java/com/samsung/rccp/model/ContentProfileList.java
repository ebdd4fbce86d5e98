/*
 * Gson-mapped response listing content profiles, together with the checksum, cache id and response
 * timestamp sent alongside them.
 */
package com.samsung.rccp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContentProfileList {

    @Expose
    @SerializedName(value = "checksum")
    public String checksum;

    /**
     * Read from the JSON key responedOn, spelled exactly as written here.
     */
    @Expose
    @SerializedName(value = "responedOn")
    public String timestamp;

    @Expose
    @SerializedName(value = "cacheId")
    public String cacheId;

    @Expose
    public ProfileInfo[] contentProfiles;

    @Expose
    @SerializedName("testMode")
    public boolean testMode;
}
