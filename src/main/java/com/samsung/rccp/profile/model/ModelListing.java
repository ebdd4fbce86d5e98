/*
 * Wraps the list of device codes, each carrying its models, and compares two listings code by
 * code.
 */
package com.samsung.rccp.profile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.rcc.utils.ObjectHelper;

public class ModelListing {

    @Expose
    @SerializedName("deviceCodes")
    public DeviceCode2[] deviceCodes;

    @Override
    public boolean equals(Object paramObject) {
        if (paramObject == null) return false;
        if (this == paramObject) return true;
        if (!(paramObject instanceof ModelListing)) return false;
        ModelListing modelListing = (ModelListing) paramObject;
        boolean equals = ObjectHelper.equals(this.deviceCodes, modelListing.deviceCodes);
        // Element checks run only when ObjectHelper.equals passes and both arrays exist. Each pair
        // is compared by DeviceCode.equals, so id and code decide the result and the models arrays
        // are not compared. The loop stops at the first mismatch and leaves false.
        if (equals && deviceCodes != null && modelListing.deviceCodes != null) {
            equals = deviceCodes.length == modelListing.deviceCodes.length;
            if (equals) {
                for (int j = 0; j < deviceCodes.length; j++) {
                    DeviceCode2 deviceCode = deviceCodes[j];
                    equals = deviceCode.equals(modelListing.deviceCodes[j]);
                    if (!equals) break;
                }
            }
        }
        return equals;
    }
}
