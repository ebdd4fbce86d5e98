/*
 * Adds the device models under a device code; the copy constructor copies only the inherited
 * fields, so models stays null in the copy.
 */
package com.samsung.rccp.profile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceCode2 extends DeviceCode {

    @Expose
    @SerializedName("deviceModels")
    public DeviceModel2[] models;

    public DeviceCode2() {
    }

    public DeviceCode2(DeviceCode2 deviceCode2) {
        super(deviceCode2);
    }
}
