/*
 * Gson-mapped description of a content container, shared by bucket and event subclasses, with an
 * equality test based on identifying fields and a multi-line text form.
 */
package com.samsung.rccp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.rcc.utils.ObjectHelper;

public class ContainerInfo {

    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName(value = "profileId")
    public String profileId;
    @Expose
    @SerializedName("type")
    public String containerType;
    @Expose
    public boolean restoreAfterDelete;
    @Expose
    @SerializedName("clientId")
    public String appId;
    @Expose
    @SerializedName("defaultContentFolder")
    public String defaultFolder;
    @Expose
    @SerializedName("lastModifiedOn")
    public String lastModifiedOn;
    @Expose
    public String description;
    @Expose
    @SerializedName("contents")
    public RetailContentInfo[] contentList;
    /**
     * Explicitly null until deserialization supplies a deviceFilterIds array.
     */
    @Expose
    @SerializedName("deviceFilterIds")
    public String[] deviceFilterIds = null;

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        // Because the exact class must match, a BucketInfo never equals an EventInfo or a plain
        // ContainerInfo, even when every compared field matches.
        if (o.getClass() != getClass()) {
            return false;
        }
        /* This need to revisit test for contents, deviceFilters, etc.*/
        ContainerInfo other = (ContainerInfo) o;
        // Only profileId, id, defaultFolder and appId decide equality. The subclasses' name, and
        // contents, type, description and lastModifiedOn, play no part.
        return ObjectHelper.equals(profileId, other.profileId)
                && ObjectHelper.equals(id, other.id)
                && ObjectHelper.equals(defaultFolder, other.defaultFolder)
                && ObjectHelper.equals(appId, other.appId);
    }

    @Override
    public String toString() {
        return "Container" + "id: " + id +
                "\nprofileId: " + profileId +
                "\nappId" + appId +
                "\ndefaultFolder" + defaultFolder;
    }
};
