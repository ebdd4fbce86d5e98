/*
 * Extends the base profile response with device types, device models and device filters, and
 * converts itself into a ProfileDetails. The conversion keeps only buckets that carry a content
 * list, resolves each model's device type from the type list, and indexes models by model string
 * and filters by id.
 */
package com.samsung.rccp.profile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.rcc.utils.ObjectHelper;
import com.samsung.rccp.model.BucketInfo;
import com.samsung.rccp.model.EventInfo;
import com.samsung.rccp.model.ProfileDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProfileFullDetails
        extends BaseProfileDetails {


    @Expose
    @SerializedName("deviceTypes")
    public DeviceType[] deviceTypes;

    @Expose
    @SerializedName("deviceModels")
    public DeviceModel[] deviceModels;

    @Expose
    @SerializedName("filters")
    public DeviceFilter[] deviceFilters;


    public ProfileFullDetails() {
        super();
        // Repeats the true default already set by the base field initializer.
        found = true;
    }

    @Override
    public boolean equals(Object paramObject) {
        if (paramObject == null) return false;
        if (this == paramObject) return true;
        // Unlike the base class, this accepts only a ProfileFullDetails and adds deviceFilters to
        // the ObjectHelper checks; deviceTypes and deviceModels are not compared.
        if (!(paramObject instanceof ProfileFullDetails)) return false;
        boolean equals = true;
        ProfileFullDetails profileDetails = (ProfileFullDetails) paramObject;
        equals = equals && ObjectHelper.equals(contentBuckets, profileDetails.contentBuckets)
                && ObjectHelper.equals(deviceFilters, profileDetails.deviceFilters)
                && ObjectHelper.equals(contentProfile, profileDetails.contentProfile)
                && ObjectHelper.equals(events, profileDetails.events);
        if (equals) {
            if (contentBuckets != null && profileDetails.contentBuckets != null) {
                equals = contentBuckets.length == profileDetails.contentBuckets.length;
                if (equals) {
                    for (int j = 0; j < contentBuckets.length; j++) {
                        BucketInfo bucketInfo = contentBuckets[j];
                        equals = bucketInfo.equals(profileDetails.contentBuckets[j]);
                        if (!equals) return false;
                    }

                }
            }
            // the events result replaces the bucket length result when both event arrays are present
            if (events != null && profileDetails.events != null) {
                equals = events.length == profileDetails.events.length;
                if (equals) {
                    for (int j = 0; j < events.length; j++) {
                        EventInfo eventInfo = events[j];
                        equals = eventInfo.equals(profileDetails.events[j]);
                        if (!equals) return false;
                    }
                }
            }
        }
        return equals;
    }

    /**
     * Only contentBuckets, contentProfile, deviceModels and deviceFilters are set on the result.
     * The result shares the profile, bucket, model and filter objects with this object rather than
     * copying them.
     */
    public ProfileDetails toProfileDetails() {
        ProfileDetails profileDetails = new ProfileDetails();
        {
            ArrayList<BucketInfo> list = new ArrayList<>();
            if (contentBuckets != null) {
                for (BucketInfo bucketInfo : contentBuckets) {
                    // Buckets with a null contentList are dropped and order is kept: three buckets
                    // where the second has no list give an array of the first and the third.
                    if (bucketInfo.contentList != null)
                        list.add(bucketInfo);
                }
            }
            profileDetails.contentBuckets = list.toArray(new BucketInfo[list.size()]);
        }
        profileDetails.contentProfile = this.contentProfile;
        {
            // create lookup table
            Map<String, DeviceType> dtMap = new HashMap<>();
            if (this.deviceTypes != null) {
                for (DeviceType deviceType : this.deviceTypes) {
                    // A later type with the same id replaces an earlier one in the HashMap.
                    dtMap.put(deviceType.id, deviceType);
                }
            }
            if (this.deviceModels != null) {
                for (DeviceModel deviceModel : this.deviceModels) {
                    // This also changes the model held by this object. Given types [{id "t1", code
                    // "phone"}] and a model whose deviceCode.deviceTypeId is "t1", deviceType
                    // becomes that type and deviceType() returns "phone"; an unknown id sets it to
                    // null. Models with no deviceCode keep their existing deviceType.
                    if (deviceModel.deviceCode != null) {
                        deviceModel.deviceType = dtMap.get(deviceModel.deviceCode.deviceTypeId);
                    }
                    // Models are keyed by their model string and filters by id, in maps the new
                    // ProfileDetails must already hold.
                    profileDetails.deviceModels.put(deviceModel.model, deviceModel);
                }
            }
            if (this.deviceFilters != null) {
                for (DeviceFilter df : this.deviceFilters) {
                    profileDetails.deviceFilters.put(df.id, df);
                }
            }
        }
        return profileDetails;
    }

}
