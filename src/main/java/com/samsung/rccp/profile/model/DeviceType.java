/*
 * Pairs a device type id with its code, which is read from the JSON key deviceType. Equality needs
 * exactly the same class with both values matching.
 */
package com.samsung.rccp.profile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.rcc.utils.ObjectHelper;

public class DeviceType {

    @Expose
    public String id;

    @Expose
    @SerializedName("deviceType")
    public String code;

    @Override
    public boolean equals(Object other) {
        boolean sameClass = other != null && other.getClass() == getClass();
        if (!sameClass)
            return false;
        DeviceType dt = (DeviceType) other;
        boolean dtEquals = ObjectHelper.equals(id, dt.id) &&
                ObjectHelper.equals(code, dt.code);
        return dtEquals;
    }
}
