/*
 * Gson-mapped description of one downloadable content item, with copy constructors and two levels
 * of comparison. equals relies on the MD5 when both sides carry one. Otherwise it falls back to
 * equalsMeta, which compares the descriptive fields and the number of labels. isValidObject checks
 * that the id, name, URL and a non-zero version are present.
 */
package com.samsung.rccp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.rcc.utils.ObjectHelper;

public class RetailContentInfo {

    @Expose
    public String contentId;
    @Expose
    public String contentName;
    @Expose
    public int version;
    @Expose
    @SerializedName("contentUrl")
    public String url;
    @Expose
    public long size;
    @Expose
    @SerializedName("md5")
    public String md5Hash;
    @Expose
    public String mimeType;
    @Expose
    public int priority;
    @Expose
    public String language;
    public boolean integrityCheck;
    @Expose
    public boolean encrypted;
    @Expose
    @SerializedName("lastModifiedOn")
    public String lastModifiedOn;
    @Expose
    public String destinationPath;
    @Expose
    public String profileId;
    @Expose
    public String parentId;
    @Expose
    @SerializedName("clientId")
    public String appId;
    @Expose
    public String destinationFolder;
    @Expose
    public String[] contentLabels;
    @Expose
    public String containerType;
    @Expose
    public boolean restoreAfterDelete;

    public RetailContentInfo() {
    }

    /**
     * Copy constructor
     *
     * @param src RetailContentInfo
     */
    public RetailContentInfo(RetailContentInfo src) {
        // Keeps the destination and ownership fields, the same as passing true.
        this(src, true);
    }

    /**
     * Copies the content fields; with withDestination false, destinationPath, profileId, parentId
     * and appId stay null. Neither form copies integrityCheck, destinationFolder, containerType or
     * restoreAfterDelete.
     */
    public RetailContentInfo(RetailContentInfo src, boolean withDestination) {
        contentId = src.contentId;
        contentName = src.contentName;
        version = src.version;
        url = src.url;
        size = src.size;
        md5Hash = src.md5Hash;
        mimeType = src.mimeType;
        priority = src.priority;
        language = src.language;
        encrypted = src.encrypted;
        lastModifiedOn = src.lastModifiedOn;
        if (withDestination) {
            destinationPath = src.destinationPath;
            profileId = src.profileId;
            parentId = src.parentId;
            appId = src.appId;
        }
        // Assigns the same array, so the copy and the source share one contentLabels array and a
        // change to an element shows in both.
        contentLabels = src.contentLabels;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (!(o instanceof RetailContentInfo)) {
            return false;
        }
        boolean idEquals = ObjectHelper.equals(contentId, ((RetailContentInfo) o).contentId);

        // With the same contentId, md5 values "abc" and "abc" give true, while "abc" and "abd"
        // give false without other fields being checked. If either md5 is null, the metadata
        // comparison decides.
        if (md5Hash != null && ((RetailContentInfo) o).md5Hash != null) {
            return idEquals && md5Hash.equals(((RetailContentInfo) o).md5Hash);
        }
        return equalsMeta((RetailContentInfo) o);
    }

    /**
     * Compare the metadata of two instances
     *
     * @param another RetailContentInfo
     * @return true if equals
     */
    public boolean equalsMeta(RetailContentInfo another) {
        if (another == null) {
            return false;
        }
        if (this == another) { // comparing reference of two dataset in memory
            return true;
        }
        // version is boxed to Integer for ObjectHelper.equals, which compares the values. url,
        // md5Hash, priority and lastModifiedOn play no part here.
        boolean result = ObjectHelper.equals(contentId, another.contentId)
                && ObjectHelper.equals(contentName, another.contentName)
                && ObjectHelper.equals(version, another.version)
                && size == another.size
                && encrypted == another.encrypted
                && ObjectHelper.equals(mimeType, another.mimeType)
                && ObjectHelper.equals(language, another.language)
                && ObjectHelper.equals(destinationPath, another.destinationPath);

        if (result) {
            // Two null label arrays pass; exactly one null fails.
            if (contentLabels != null || another.contentLabels != null) {
                if (contentLabels == null || another.contentLabels == null) {
                    return false;
                } else if (contentLabels.length != another.contentLabels.length) {
                    return false;
                }
                // only the number of labels is compared
            }
        }
        return result;
    }


    public boolean isValidObject() {
        // A version of 0, the int default when the JSON omits it, makes the item invalid, just
        // like a missing id, name or URL.
        return !(contentId == null || contentName == null ||  url == null || version == 0);
    }


    @Override
    public String toString() {
        // Returns only the name, which may be null; toFullString adds the id, URL and version.
        return contentName;
    }

    public String toFullString() {
        return "contentId: " + contentId
                + "\ncontentName: " + contentName
                + "\nurl: " + url
                + "\nversion: " + version;
    }
}
