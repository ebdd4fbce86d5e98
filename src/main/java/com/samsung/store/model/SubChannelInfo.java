/*
 * A sub-channel lists its stores and whether a store id is required; hasStoreId carries no
 * @Expose.
 */
package com.samsung.store.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubChannelInfo extends BaseInfo {
    @Expose
    @SerializedName("stores")
    public StoreInfo[] stores;

    @Expose
    @SerializedName("storeIdRequired")
    public boolean storeIdRequired;

    public boolean hasStoreId;

    public boolean hasStores() {
        return stores != null && stores.length > 0;
    }

    @Override
    public String toSummary() {
        // Appends the flag to BaseInfo.toString, that is, displayName or else name.
        String s = super.toString();
        String sr = ", " + storeIdRequired;

        return s + sr;
    }
}
