/*
 * Holds a profile response decoded by Gson: a content profile, content buckets and events, plus
 * cache, version, checksum, test-mode and content-sync settings, each bound to its JSON key by
 * @SerializedName. Its equals compares buckets, profile and events against a ProfileDetails, first
 * through ObjectHelper.equals and then element by element wherever both sides hold an array.
 */
package com.samsung.rccp.profile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.rcc.utils.ObjectHelper;
import com.samsung.rccp.model.BucketInfo;
import com.samsung.rccp.model.EventInfo;
import com.samsung.rccp.model.ProfileDetails;

public class BaseProfileDetails {

    @SerializedName("cacheId")
    @Expose
    public String cacheId;

    @SerializedName("contentProfile")
    @Expose
    public ContentProfileInfo contentProfile;

    @SerializedName("contentBuckets")
    @Expose
    public BucketInfo[] contentBuckets;

    @Expose
    public EventInfo[] events;

    @SerializedName("responedOn")
    @Expose
    public String timestamp;

    @SerializedName("bundleVersion")
    @Expose
    public String bundleVersion;

    @SerializedName("checksum")
    @Expose
    public String checksum;

    @SerializedName("testMode")
    @Expose
    public boolean testMode;

    // profileExist
    @SerializedName("profileExist")
    @Expose
    public boolean found = true;

    // contentSyncSetting
    @SerializedName("contentSyncSetting")
    @Expose
    public int syncMode;

    // contentSyncIntervalFrom
    @SerializedName("contentSyncIntervalFrom")
    @Expose
    public String syncStartTime;

    // contentSyncIntervalTo
    @SerializedName("contentSyncIntervalTo")
    @Expose
    public String syncEndTime;

    /**
     * Gson calls this no-arg constructor, so the field initializer keeps found true when the
     * response has no profileExist key.
     */
    public BaseProfileDetails() {
    }


    @Override
    public boolean equals(Object paramObject) {
        if (paramObject == null) return false;
        if (this == paramObject) return true;
        // Only a ProfileDetails instance gets past this check, and the rest of the method reads
        // that object's contentBuckets, contentProfile and events.
        if (!(paramObject instanceof ProfileDetails)) return false;
        boolean equals = true;
        ProfileDetails profileDetails = (ProfileDetails) paramObject;
        equals = equals && ObjectHelper.equals(contentBuckets, profileDetails.contentBuckets)
                && ObjectHelper.equals(contentProfile, profileDetails.contentProfile)
                && ObjectHelper.equals(events, profileDetails.events);
        // The element-wise checks run only after the ObjectHelper checks pass, and only for arrays
        // present on both sides; the first unequal element returns false at once. For example,
        // with two buckets on each side and the second pair unequal, the loop returns false at j =
        // 1.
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
}
