/*
 * Gson-mapped summary of a content profile, whose equality depends only on its id and appId.
 */
package com.samsung.rccp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.rcc.utils.ObjectHelper;

public class ProfileInfo {

    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("contentProfileName")
    public String name;
    @Expose
    public boolean override;
    @Expose
    public boolean deprecated;
    @Expose
    @SerializedName("clientId")
    public String appId;
    @Expose
    public String description;
    @Expose
    @SerializedName("responedOn")
    public String timestamp;
    @Expose
    public String timezone;
    @Expose
    public String language;
    @Expose
    public boolean restoreAfterDelete;
    @Expose
    public String location;
    @Expose
    @SerializedName("testMode")
    public boolean testMode;

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (!(o instanceof ProfileInfo)) {
            return false;
        }
        // Two profiles with the same id and appId are equal even when name, timestamp, language or
        // the flags differ.
        return ObjectHelper.equals(id, ((ProfileInfo) o).id)
                && ObjectHelper.equals(appId, ((ProfileInfo) o).appId);
    }

    @Override
    public String toString() {
        // Returns the bare name, which is null when the JSON omitted contentProfileName;
        // toFullString gives a labelled multi-line form.
        return name;
    }

    public String toFullString() {
        return "expId: " + id + "\nappId" + appId + "\nname: " + name;
    }
}
