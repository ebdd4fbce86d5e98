/*
 * Request parameters for uploading retail logs. The exposed subsidiary, data type, MIME type and
 * MD5 fields travel in the JSON body, while the file path stays local.
 */
package com.samsung.rccp.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.rcc.utils.ObjectHelper;

public class ReqRetailLogs extends RequestParam {

    @Expose
    @SerializedName(value = "subsidiaryId")
    public String subsidiaryId;

    @Expose
    @SerializedName(value = "dataType")
    public String dataType;

    @Expose
    @SerializedName(value = "mimeType")
    public String mimeType;

    @Expose
    @SerializedName(value = "md5")
    public String md5;

    public String filePath;

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) return false;
        ReqRetailLogs target = (ReqRetailLogs) obj;
        return ObjectHelper.equals(subsidiaryId, target.subsidiaryId)
                || ObjectHelper.equals(mimeType, target.mimeType)
                || ObjectHelper.equals(md5, target.md5);
    }
}
