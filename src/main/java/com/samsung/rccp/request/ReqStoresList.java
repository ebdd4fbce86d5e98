package com.samsung.rccp.request;

import com.google.gson.annotations.Expose;
import com.samsung.rcc.utils.ObjectHelper;
import com.samsung.store.model.GpsCoordinate;

public class ReqStoresList implements Cloneable {

    public String url;

    @Expose
    public String deviceType;

    @Expose
    public String id;

    @Expose
    public String storeSearchTerm;

    @Expose
    public GpsCoordinate gpsCoordinate;

    @Expose
    public int geoSearchDistance;

    @Expose
    public int storeListPaginationSize;

    @Expose
    public int storeListPaginationFrom;

    @Expose
    public String globalBusinessManagement;

    @Expose
    public boolean getStoreList;

    @Override
    public boolean equals(Object obj) {
        // Exact-class check, so a subclass instance never equals a ReqStoresList.
        if (obj == null || obj.getClass() != getClass()) return false;
        ReqStoresList target = (ReqStoresList) obj;
        // gpsCoordinate, geoSearchDistance, globalBusinessManagement and url are not compared
        // here.
        return ObjectHelper.equals(this.deviceType, target.deviceType)
                && ObjectHelper.equals(this.id, target.id)
                && ObjectHelper.equals(this.storeSearchTerm, target.storeSearchTerm)
                && ObjectHelper.equals(this.getStoreList, target.getStoreList)
                && ObjectHelper.equals(this.storeListPaginationFrom, target.storeListPaginationFrom)
                && ObjectHelper.equals(this.storeListPaginationSize, target.storeListPaginationSize);
    }

    @Override
    public ReqStoresList clone() {
        // Object.clone copies the fields one by one, so the copy and the original share the same
        // GpsCoordinate instance. Because the class implements Cloneable, the catch is not
        // reached.
        ReqStoresList copy = null;
        try {
            copy = (ReqStoresList) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return copy;
    }
}
