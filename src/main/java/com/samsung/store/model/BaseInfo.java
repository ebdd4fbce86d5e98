/*
 * Base model for the Gson-mapped store hierarchy: each entry carries an id, code, name and two
 * password strings read from JSON, plus a local displayName that toString prefers over name.
 */
package com.samsung.store.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseInfo {
    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("code")
    public String code;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("hashedDevicePassword")
    public String password;

    @Expose
    @SerializedName("encryptedMasterPassword")
    public String masterPassword;

    public String displayName;

    // Validation
    public boolean isValid() {
        // Empty strings pass; only null fails.
        return id != null && code != null && name != null;
    }

    @Override
    public String toString() {
        if (displayName != null)
            return displayName;
        return name;
    }

    public String toSummary() {
        return
            id +
            ", " + code +
            ", " + name +
            ", " + password +
            ", " + masterPassword;
    }
}
