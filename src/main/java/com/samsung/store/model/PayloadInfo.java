/*
 * Top of the parsed hierarchy: a list of regions plus hashed and encrypted password strings, with
 * region() finding a region by id.
 */
package com.samsung.store.model;

import com.google.gson.annotations.Expose;

public class PayloadInfo {
    @Expose
    public RegionInfo[] regions;
    @Expose
    public String hashedDefaultPassword;
    @Expose
    public String hashedMasterPassword;
    @Expose
    public String hashedDeveloperPassword;
    @Expose
    public String hashedQaPassword;
    @Expose
    public String encryptedMasterPassword;

    // Helper
    public RegionInfo region(String regionId) {
        if (regions == null || regionId == null)
            return null;
        for (RegionInfo ri : regions) {
            if (regionId.equals(ri.id)) {
                return ri;
            }
        }
        return null;
    }

	@Override
    public String toString() {
        // super is Object, so the result starts with the class name and hash code before the
        // password lines; regions are not printed.
        String s1 = super.toString();
        String s = "\nhashedDefaultPassword: " + hashedDefaultPassword +
                "\nhashedMasterPassword: " + hashedMasterPassword +
                "\nhashedDeveloperPassword: " + hashedDeveloperPassword +
                "\nhashedQaPassword: " + hashedQaPassword +
                "\nencryptedMasterPassword: " + encryptedMasterPassword;

        return s1 + s;
    }
}
