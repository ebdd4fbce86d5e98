/*
 * Retail app info request that adds the client's API level, serialized as "softwareVersion", to
 * the base parameters.
 */
package com.samsung.rccp.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReqRetailAppInfo extends RequestParam {

    @Expose
    @SerializedName(value = "softwareVersion")
    public int apiLevel;

    /**
     * Not exposed and not part of equals, so it affects neither the JSON nor equality.
     */
    public boolean downloadIfNew;

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) return false;
        ReqRetailAppInfo target = (ReqRetailAppInfo) obj;
        return this.apiLevel == target.apiLevel;
    }
}
