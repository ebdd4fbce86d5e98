/*
 * A subsidiary holds channels, stores and a set of countries, and reports whether a store id is
 * required by checking its own flag and then each channel's rolled-up answer. getCountries and
 * setCountries convert the country set to and from a single string joined with
 * Constants.ARRAY_DIVIDER.
 */
package com.samsung.store.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class SubsidaryInfo extends BaseInfo {
    @Expose
    @SerializedName("channelRequired")
    public boolean channelRequired;

    @Expose
    @SerializedName("storeIdRequired")
    public boolean storeIdRequired;

    @Expose
    @SerializedName("channels")
    public ChannelInfo[] channels = new ChannelInfo[0];

    @Expose
    @SerializedName("stores")
    public StoreInfo[] stores = new StoreInfo[0];

    @Expose
    @SerializedName("countries")
    public Set<String> countries;

    public boolean hasStoreId;

    public boolean hasChannels() {
        return channels != null && channels.length > 0;
    }

    public boolean hasStores() {
        return stores != null && stores.length > 0;
    }

    @Override
    public String toSummary() {
        String s = super.toString();
        String cr = ", " + channelRequired;
        String sr = ", " + storeIdRequired;

        return s + cr + sr;
    }

    public boolean storeIdRequired() {
        boolean sr = storeIdRequired;
        // Descends through ChannelInfo.storeIdRequired, which includes sub-channels, but ignores
        // the stores array and channelRequired.
        if (!sr && channels != null) {
            for (ChannelInfo si : channels) {
                sr |= si.storeIdRequired();
                if (sr)
                    break;
            }
        }
        return sr;
    }

    // Helper
    public ChannelInfo channel(String channelId) {
        if (channels == null || channelId == null)
            return null;
        for (ChannelInfo c : channels) {
            if (channelId.equals(c.id)) {
                return c;
            }
        }
        return null;
    }

    public String getCountries() {
        StringBuilder sb = new StringBuilder();
        // The divider is written before every country except the first, so {A, B} gives "A_,_B" or
        // "B_,_A", since the HashSet built by setCountries has no fixed order; a null set gives an
        // empty string.
        String d = "";
        if (countries != null) {
            for (String c : countries) {
                sb.append(d + c);
                d = Constants.ARRAY_DIVIDER;
            }
        }
        return sb.toString();
    }

    public void setCountries(String countries) {
        if (countries != null) {
            // split treats the divider as a regex, which here holds no special characters;
            // "A_,_B_,_A" becomes the set {A, B}, with duplicates collapsing.
            String[] splitted = countries.split(Constants.ARRAY_DIVIDER);
            if (splitted != null) {
                this.countries = new HashSet<String>();
                this.countries.addAll(Arrays.asList(splitted));
            }
        } else {
            this.countries = null;
        }
    }
}
