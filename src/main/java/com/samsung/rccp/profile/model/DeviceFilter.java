/*
 * Describes a device filter decoded from JSON: its id, name and place in a hierarchy. For each of
 * nine dimensions (region, subsidiary, channel, store set, device type, device code, device model,
 * carrier and device set) it holds one set of supported ids and one set of excluded ids.
 */
package com.samsung.rccp.profile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashSet;
import java.util.Set;

public class DeviceFilter {

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("filterName")
    public String name;

    @Expose
    public String globalParentId;

    @Expose
    public String parentId;

    @Expose
    public String hierarchyPath;

    /**
     * Each set starts empty through its initializer. Gson keeps that empty set when the key is
     * absent, because the class has a default constructor, but an explicit JSON null still leaves
     * the field null.
     */
    @Expose
    public Set<String> supportedRegionIds = new HashSet<>();

    @Expose
    public Set<String> excludedRegionIds = new HashSet<>();

    @Expose
    public Set<String> supportedSubsidiaryIds = new HashSet<>();

    @Expose
    public Set<String> excludedSubsidiaryIds = new HashSet<>();

    @Expose
    public Set<String> supportedChannelIds = new HashSet<>();

    @Expose
    public Set<String> excludedChannelIds = new HashSet<>();

    @Expose
    public Set<String> supportedStoreSetIds = new HashSet<>();

    @Expose
    public Set<String> excludedStoreSetIds = new HashSet<>();

    @Expose
    public Set<String> supportedDeviceTypeIds = new HashSet<>();

    @Expose
    public Set<String> excludedDeviceTypeIds = new HashSet<>();

    @Expose
    public Set<String> supportedDeviceCodeIds = new HashSet<>();

    @Expose
    public Set<String> excludedDeviceCodeIds = new HashSet<>();

    @Expose
    public Set<String> supportedDeviceModelIds = new HashSet<>();

    @Expose
    public Set<String> excludedDeviceModelIds = new HashSet<>();

    @Expose
    public Set<String> supportedCarrierIds = new HashSet<>();

    @Expose
    public Set<String> excludedCarrierIds = new HashSet<>();

    @Expose
    public Set<String> supportedDeviceSetIds = new HashSet<>();

    @Expose
    public Set<String> excludedDeviceSetIds = new HashSet<>();

}
