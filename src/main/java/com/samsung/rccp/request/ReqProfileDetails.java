/*
 * Request parameters for one content profile's details. It adds the profile id and a device-filter
 * flag to the ReqProfiles fields, and equality runs the parent checks before comparing its own
 * fields.
 */
package com.samsung.rccp.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.rcc.utils.ObjectHelper;

public class ReqProfileDetails extends ReqProfiles {

    @Expose
    @SerializedName(value = "contentProfileId")
    public String profileId;

    @Expose
    @SerializedName(value = "withDeviceFilters")
    public boolean includeFilters;

    public boolean syncContents;

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) return false;
        ReqProfileDetails target = (ReqProfileDetails) obj;
        return ObjectHelper.equals(profileId, target.profileId)
                && ObjectHelper.equals(includeFilters, target.includeFilters)
                && syncContents == target.syncContents;
    }

}
