/*
 * A region groups subsidiaries and answers whether a channel or a store id is needed anywhere
 * beneath it by combining its own flags with those of its subsidiaries.
 */
package com.samsung.store.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegionInfo extends BaseInfo {
    @Expose
    @SerializedName("channelRequired")
    public boolean channelRequired;

    @Expose
    @SerializedName("storeIdRequired")
    public boolean storeIdRequired;

    @Expose
    @SerializedName("subsidiaries")
    public SubsidaryInfo[] subsidiaries = new SubsidaryInfo[0];

    // Validation
    public boolean hasSubsidary() {
        return subsidiaries != null && subsidiaries.length > 0;
    }

    @Override
    public String toSummary() {
        // Starts from BaseInfo.toString, which is displayName when set and name otherwise, then
        // appends both flags, e.g. "North, true, false".
        String s = super.toString();
        String cr = ", " + channelRequired;
        String sr = ", " + storeIdRequired;

        return s + cr + sr;
    }

    public boolean channelRequired() {
        boolean c = channelRequired;
        // Checks only each subsidiary's channelRequired field, one level down, and stops at the
        // first true.
        if (!c && subsidiaries != null) {
            for (SubsidaryInfo si : subsidiaries) {
                c |= si.channelRequired;
                if (c)
                    break;
            }
        }
        return c;
    }

    public boolean storeIdRequired() {
        boolean sr = storeIdRequired;
        if (!sr && subsidiaries != null) {
            for (SubsidaryInfo si : subsidiaries) {
                // Calls the subsidiary's method rather than reading its field, so the check
                // descends through channels to sub-channels: a region and subsidiary both false
                // with one nested sub-channel true still give true.
                sr |= si.storeIdRequired();
                if (sr)
                    break;
            }
        }
        return sr;
    }

    // Helper
    public SubsidaryInfo subsidary(String subsidaryId) {
        if (subsidiaries == null || subsidaryId == null)
            return null;
        for (SubsidaryInfo si : subsidiaries) {
            if (subsidaryId.equals(si.id)) {
                return si;
            }
        }
        return null;
    }
}
