/*
 * Latitude and longitude that Gson maps under the same names; toString prints both comma-separated
 * with six decimals.
 */
package com.samsung.store.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GpsCoordinate {
    @Expose
    @SerializedName("latitude")
    public double latitude;

    @Expose
    @SerializedName("longitude")
    public double longitude;

    @Override
    public String toString() {
        return String.format("%f, %f", latitude, longitude);
    }
}
