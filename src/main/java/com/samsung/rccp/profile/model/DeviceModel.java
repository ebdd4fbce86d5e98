/*
 * Describes a device model with its model name, product code and description, nested DeviceType
 * and DeviceCode objects, and null-safe accessors that read ids and codes from those nested
 * objects.
 */
package com.samsung.rccp.profile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.rcc.utils.ObjectHelper;

public class DeviceModel {

    @Expose
    public String id;

    /**
     * Stored as received; deviceCodeId() below does not read this field and returns deviceCode.id
     * instead.
     */
    @Expose
    public String deviceCodeId;

    @Expose
    @SerializedName("model")
    public String model;

    @Expose
    @SerializedName("productCode")
    public String productCode;

    @Expose
    @SerializedName("description")
    public String description;

    /**
     * ProfileFullDetails.toProfileDetails overwrites this with the type looked up by
     * deviceCode.deviceTypeId, or with null when no type matches.
     */
    @Expose
    @SerializedName("deviceType")
    public DeviceType deviceType;

    @Expose
    @SerializedName("deviceCode")
    public DeviceCode deviceCode;

    @Override
    public boolean equals(Object other) {
        // Equality needs exactly the same class and matching id, model, deviceCode and deviceType,
        // so two models that differ only in productCode or description count as equal.
        boolean sameClass = other != null && other.getClass() == getClass();
        if (!sameClass)
            return false;
        DeviceModel dm = (DeviceModel) other;
        boolean dmEquals = ObjectHelper.equals(id, dm.id) &&
                ObjectHelper.equals(model, dm.model) &&
                ObjectHelper.equals(deviceCode, dm.deviceCode) &&
                ObjectHelper.equals(deviceType, dm.deviceType);
        return dmEquals;
    }

    public String modelId() {
        return id;
    }

    public String deviceCode() {
        return deviceCode != null
                ? deviceCode.code
                : null;
    }

    public String deviceCodeId() {
        return deviceCode != null
                ? deviceCode.id
                : null;
    }

    public String deviceType() {
        return deviceType != null
                ? deviceType.code
                : null;
    }

    public String deviceTypeId() {
        return deviceType != null
                ? deviceType.id
                : null;
    }

}
