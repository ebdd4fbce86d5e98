/*
 * A channel is a sub-channel that may hold further sub-channels, whose storeIdRequired flags roll
 * up into the channel's own answer; subChannel finds one child by id.
 */
package com.samsung.store.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChannelInfo extends SubChannelInfo {
    @Expose
    @SerializedName("subChannels")
    public SubChannelInfo[] subChannels = new SubChannelInfo[0];

    public boolean hasSubChannels() {
        return subChannels != null && subChannels.length > 0;
    }

    public boolean storeIdRequired() {
        boolean sr = storeIdRequired;
        // True when the channel's own flag or any sub-channel's flag is set; the loop looks only
        // one level down and stops at the first true.
        if (!sr && subChannels != null) {
            for (SubChannelInfo sc : subChannels) {
                sr |= sc.storeIdRequired;
                if (sr)
                    break;
            }
        }
        return sr;
    }

    // Helper
    public SubChannelInfo subChannel(String subChannelId) {
        if (subChannels == null || subChannelId == null)
            return null;
        for (SubChannelInfo sc : subChannels) {
            if (subChannelId.equals(sc.id)) {
                return sc;
            }
        }
        return null;
    }
}
