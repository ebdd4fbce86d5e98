/*
 * Container description for a content bucket, adding the bucket's name and two sync flags to the
 * fields inherited from ContainerInfo.
 */
package com.samsung.rccp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BucketInfo extends ContainerInfo{

    @Expose
    @SerializedName("bucketName")
    public String name;
    @Expose
    public boolean optional;
    @Expose
    public boolean manualSyncOnly;

    @Override
    public String toString() {
        return super.toString() + "\nname: " + name;
    }
}
