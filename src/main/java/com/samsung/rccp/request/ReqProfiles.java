/*
 * Profile request parameters that add registration, API key, language and timezone strings to
 * RequestParam. equals extends the base comparison, and subclasses chain onto this one.
 */
package com.samsung.rccp.request;

import com.google.gson.annotations.Expose;
import com.samsung.rcc.utils.ObjectHelper;

public class ReqProfiles extends RequestParam {

    @Expose
    public String registrationId;

    @Expose
    public String serverApiKey;

    @Expose
    public String language;

    @Expose
    public String timezone;

    @Override
    public boolean equals(Object obj) {
        // The base check requires the exact same class, so the cast below cannot fail for a
        // matching object.
        if (!super.equals(obj)) return false;
        ReqProfiles target = (ReqProfiles) obj;
        return ObjectHelper.equals(this.registrationId, target.registrationId)
                && ObjectHelper.equals(this.serverApiKey, target.serverApiKey)
                && ObjectHelper.equals(this.language, target.language)
                && ObjectHelper.equals(this.timezone, target.timezone);
    }
}
