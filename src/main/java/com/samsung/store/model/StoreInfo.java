/*
 * A store with a name, code, postal address parts and a GPS coordinate, offering a two-line
 * display form, a name-only form and a comma-joined address.
 */
package com.samsung.store.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StoreInfo extends BaseInfo {
    @Expose
    @SerializedName("address")
    public String address;

    @Expose
    @SerializedName("city")
    public String city;

    @Expose
    @SerializedName("state")
    public String state;

    @Expose
    @SerializedName("country")
    public String country;

    @Expose
    @SerializedName("zipCode")
    public String zipCode;

    @Expose
    @SerializedName("gpsCoordinate")
    public GpsCoordinate gpsCoordinate = new GpsCoordinate();

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("%s (%s)", name, code));
        sb.append("\n");
        // Every part after the address is prefixed with ", ", so with no address but city A and
        // state B the second line reads ", A, B".
        if (address != null)
            sb.append(address);
        if (city != null)
            sb.append(", " + city);
        if (state != null)
            sb.append(", " + state);
        if (country != null)
            sb.append(", " + country);
        if (zipCode != null)
            sb.append(", " + zipCode);

        return sb.toString();
    }

    public String toName() {
        return String.format("%s (%s)", name, code);
    }

    public String toAddress() {
        StringBuilder sb = new StringBuilder();
        // The separator stays empty until a part has been written, so the same A and B give "A, B"
        // with no leading comma, and all-null parts give an empty string.
        String d = "";
        if (address != null) {
            sb.append(d + address);
            d = ", ";
        }
        if (city != null) {
            sb.append(d + city);
            d = ", ";
        }
        if (state != null) {
            sb.append(d + state);
            d = ", ";
        }
        if (country != null) {
            sb.append(d + country);
            d = ", ";
        }
        if (zipCode != null) {
            sb.append(d + zipCode);
        }

        return sb.toString();
    }

    @Override
    public String toSummary() {
        // String concatenation prints a null gpsCoordinate as "null".
        String s = toString() + "\n" + gpsCoordinate;
        return s;
    }

    public double latitude() {
        // A null coordinate reads as 0 for both latitude and longitude.
        return gpsCoordinate == null ? 0 : gpsCoordinate.latitude;
    }

    public double longitude() {
        return gpsCoordinate == null ? 0 : gpsCoordinate.longitude;
    }
}
