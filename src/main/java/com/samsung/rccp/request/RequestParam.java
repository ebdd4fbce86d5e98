/*
 * Base request parameters shared by the profile, retail app and retail log requests. It holds
 * device, market, channel and store identifiers for Gson JSON built from @Expose fields. equals
 * compares every field here, and subclasses call it first and then add their own fields.
 */
package com.samsung.rccp.request;

import com.google.gson.annotations.Expose;
import com.samsung.rcc.utils.ObjectHelper;

public class RequestParam implements Cloneable {

    @Expose
    public String deviceType;

    @Expose
    public String deviceCode;

    @Expose
    public String carrier;

    @Expose
    public String deviceModel;

    @Expose
    public String region;

    @Expose
    public String subsidiary;

    @Expose
    public String country;

    @Expose
    public String channel;

    @Expose
    public String subChannel;

    @Expose
    public boolean testMode;

    @Expose
    public String storeId;

    @Expose
    public String deviceId;

    @Override
    public boolean equals(Object obj) {
        // Because getClass() must match exactly, a ReqProfiles never equals a ReqProfileDetails
        // with the same base fields. Subclass casts rely on this check having passed.
        if (obj == null || obj.getClass() != getClass()) return false;
        RequestParam target = (RequestParam) obj;
        // All twelve fields must match, with ObjectHelper.equals used for each one, including the
        // boolean testMode.
        return ObjectHelper.equals(this.deviceType, target.deviceType)
                && ObjectHelper.equals(this.deviceCode, target.deviceCode)
                && ObjectHelper.equals(this.carrier, target.carrier)
                && ObjectHelper.equals(this.deviceModel, target.deviceModel)
                && ObjectHelper.equals(this.region, target.region)
                && ObjectHelper.equals(this.subsidiary, target.subsidiary)
                && ObjectHelper.equals(this.country, target.country)
                && ObjectHelper.equals(this.channel, target.channel)
                && ObjectHelper.equals(this.subChannel, target.subChannel)
                && ObjectHelper.equals(this.testMode, target.testMode)
                && ObjectHelper.equals(this.storeId, target.storeId)
                && ObjectHelper.equals(this.deviceId, target.deviceId);
    }

    /**
     * Returns the runtime subclass type through Object.clone. The copy is shallow, but every field
     * here is a String or boolean.
     */
    @Override
    public RequestParam clone() throws CloneNotSupportedException {
        return (RequestParam) super.clone();
    }
}
