/*
 * Flat form of a device model used inside DeviceCode2; it refers to its code by deviceCodeId
 * instead of by a nested object.
 */
package com.samsung.rccp.profile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.rcc.utils.ObjectHelper;

public class DeviceModel2 {

    @Expose
    public String id;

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

    @Override
    public boolean equals(Object other) {
        // Equal only for exactly the same class with matching id, model and deviceCodeId;
        // productCode and description are ignored.
        boolean sameClass = other != null && other.getClass() == getClass();
        if (!sameClass)
            return false;
        DeviceModel2 dm = (DeviceModel2) other;
        boolean dmEquals = ObjectHelper.equals(id, dm.id) &&
                ObjectHelper.equals(model, dm.model) &&
                ObjectHelper.equals(deviceCodeId, dm.deviceCodeId);
        return dmEquals;
    }

    public String modelId() {
        return id;
    }

    public String deviceCodeId() {
        // Returns the stored field directly, unlike DeviceModel.deviceCodeId(), which reads the
        // nested code.
        return deviceCodeId;
    }

}
