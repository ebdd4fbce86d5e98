/*
 * Describes one device code decoded from JSON, with its id, device type id, code name, display
 * name and description. Two instances are equal when they are of exactly the same class and have
 * matching id and code.
 */
package com.samsung.rccp.profile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.rcc.utils.ObjectHelper;

public class DeviceCode {

    public DeviceCode() {
    }

    /**
     * Copies the five fields from the argument, which must not be null.
     */
    public DeviceCode(DeviceCode deviceCode) {
        this.id = deviceCode.id;
        this.deviceTypeId = deviceCode.deviceTypeId;
        this.code = deviceCode.code;
        this.name = deviceCode.name;
        this.description = deviceCode.description;
    }

    @Expose
    public String id;

    @Expose
    public String deviceTypeId;

    @Expose
    @SerializedName("deviceCodeName")
    public String code;

    @Expose
    @SerializedName("deviceName")
    public String name;

    @Expose
    @SerializedName("description")
    public String description;

    @Override
    public boolean equals(Object other) {
        // Uses getClass() rather than instanceof, so a DeviceCode never equals a DeviceCode2, even
        // one with the same id and code.
        boolean sameClass = other != null && other.getClass() == getClass();
        if (!sameClass)
            return false;
        DeviceCode dc = (DeviceCode) other;
        boolean deviceCodeEquals = ObjectHelper.equals(id, dc.id) &&
                ObjectHelper.equals(code, dc.code);
        return deviceCodeEquals;
    }

    @Override
    public String toString() {
        return name;
    }

}
