/*
 * Profile details extended with device model and device filter maps keyed by string. equals first
 * compares buckets, filters, profile and events field by field. It then makes a second
 * element-by-element pass over the bucket and event arrays. hasFilters tells whether both maps
 * hold entries.
 */
package com.samsung.rccp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.rcc.utils.ObjectHelper;
import com.samsung.rccp.profile.model.BaseProfileDetails;
import com.samsung.rccp.profile.model.DeviceFilter;
import com.samsung.rccp.profile.model.DeviceModel;

import java.util.HashMap;
import java.util.Map;

/**
 * {@link ProfileDetails} contains details for profile with filters
 */
public class ProfileDetails  extends BaseProfileDetails {
    @Expose
    @SerializedName("deviceModels")
    public Map<String, DeviceModel> deviceModels;

    @Expose
    @SerializedName("deviceFilters")
    public Map<String, DeviceFilter> deviceFilters;

    /**
     * Both maps start empty instead of null, so hasFilters stays false until entries are added or
     * deserialization replaces the maps.
     */
    public ProfileDetails() {
        deviceModels = new HashMap<>();
        deviceFilters = new HashMap<>();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) { // comparing reference of two dataset in memory
            return true;
        }
        // instanceof, unlike ContainerInfo's exact class test, lets an instance of a subclass
        // compare equal to a ProfileDetails.
        if (!(o instanceof ProfileDetails)) {
            return false;
        }
        ProfileDetails other = (ProfileDetails) o;
        // deviceModels takes no part in equality. For the two arrays, ObjectHelper.equals already
        // compares elements pairwise, so the loops below run only after that check has passed.
        boolean result = ObjectHelper.equals(contentBuckets, other.contentBuckets) &&
                ObjectHelper.equals(deviceFilters, other.deviceFilters) &&
                ObjectHelper.equals(contentProfile, other.contentProfile) &&
                ObjectHelper.equals(events, other.events);

        if (result) {
            // compare the buckets element by element
            if (contentBuckets != null && other.contentBuckets != null) {
                // Reached only when both arrays exist; if just one were null, the
                // ObjectHelper.equals call above would already have returned false.
                result = contentBuckets.length == other.contentBuckets.length;
                if (result) {
                    for (int i = 0; i < contentBuckets.length; i++) {
                        if (!contentBuckets[i].equals(other.contentBuckets[i])) {
                            return false;
                        }
                    }
                }
            }
            // compare the events element by element
            if (events != null && other.events != null) {
                result = events.length == other.events.length;
                if (result) {
                    for (int i = 0; i < events.length; i++) {
                        if (!events[i].equals(other.events[i])) {
                            return false;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * True only when both maps are non-null and non-empty; a profile with filters but no models
     * returns false.
     */
    public boolean hasFilters(){
        return (deviceFilters != null &&
                deviceModels != null &&
                !deviceFilters.isEmpty() &&
                !deviceModels.isEmpty());
    }
}
