/*
 * Extends ProfileInfo with four arrays of id strings read from the response, and narrows equality
 * and text output to the inherited id, appId and name.
 */
package com.samsung.rccp.profile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.rcc.utils.ObjectHelper;
import com.samsung.rccp.model.ProfileInfo;

public class ContentProfileInfo extends ProfileInfo {

    @Expose
    @SerializedName("globalContentBuckets")
    public String[] globalBucketsIds;

    @Expose
    @SerializedName("globalMultiProfileContentBuckets")
    public String[] multiProfileBucketIds;

    @Expose
    @SerializedName("deviceFilterIds")
    public String[] deviceFilterIds;

    @Expose
    @SerializedName("subsidiaryContentProfileSettings")
    public String[] subsidiaryProfileSettingsIds;

    public ContentProfileInfo() {
        super();
    }

    @Override
    public boolean equals(Object paramObject) {
        // super.equals must pass first, then the argument must be a ContentProfileInfo; after that
        // this method compares only id and appId, not the four id arrays.
        boolean result = super.equals(paramObject);
        if (!result)
            return false;
        if (!(paramObject instanceof ContentProfileInfo))
            return false;
        ContentProfileInfo cpi = (ContentProfileInfo) paramObject;
        result = ObjectHelper.equals(id, cpi.id) &&
                ObjectHelper.equals(appId, cpi.appId);
        return result;
    }

    @Override
    public String toString() {
        // With id "e1", appId "a2" and name "n", the result is "expId: e1\nappIda2\nname: n".
        String expId = "expId: " + id;
        String appId = "\nappId" + this.appId;
        String name = "\nname: " + this.name;
        String result = expId + appId + name;
        return result;
    }

}
