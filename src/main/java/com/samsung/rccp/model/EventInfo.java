/*
 * Container description for a scheduled event, adding a name and start and end time strings to the
 * inherited container fields.
 */
package com.samsung.rccp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventInfo extends ContainerInfo {

    @Expose
    @SerializedName("eventName")
    public String name;
    @Expose
    @SerializedName("startTime")
    public String startTime;
    @Expose
    @SerializedName("endTime")
    public String endTime;

    /**
     * Presets the type to EVENT. Gson calls this no-argument constructor, so the value holds
     * unless the JSON supplies its own type.
     */
    public EventInfo() {
        containerType = "EVENT";
    }

    @Override
    public String toString() {
        return super.toString() + "\nname: " + name;
    }
}
