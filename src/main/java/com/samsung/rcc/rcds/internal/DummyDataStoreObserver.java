package com.samsung.rcc.rcds.internal;

import com.samsung.rcc.rcds.IRCDataStoreObserver;
import com.samsung.rccp.model.ProfileDetails;
import com.samsung.rccp.model.ProfileInfo;
import com.samsung.rccp.model.RetailContentInfo;

/*
 * Singleton that does nothing while implementing the IRCDataStoreObserver's callback
 * methods by default.
 */
public class DummyDataStoreObserver implements IRCDataStoreObserver {

    /*
     * Static instance of the class
     */
    private static DummyDataStoreObserver gObj = null;

    /**
     * Gets a static instance of the {@link DummyDataStoreObserver}.
     *
     * @return the static instance.
     */
    public static synchronized IRCDataStoreObserver getInstance() {
        // Created lazily on the first call. The method is synchronized, so concurrent first calls
        // still create only one instance.
        if (DummyDataStoreObserver.gObj == null) {
            DummyDataStoreObserver.gObj = new DummyDataStoreObserver();
        }
        // The same shared instance is returned on every call and is never null. Every callback is
        // a no-op, so it can stand in wherever an observer is required.
        return DummyDataStoreObserver.gObj;
    }

    /**
     * (non-Javadoc)
     *
     * @see com.samsung.rcc.rcds.IRCDataStoreObserver#onProfileUpdate(com.samsung.rccp.model.ProfileDetails, com.samsung.rccp.model.ProfileDetails)
     */
    @Override
    public void onProfileUpdate(ProfileDetails pOldProfile, ProfileDetails pNewProfile) {
    }

    /**
     * (non-Javadoc)
     *
     * @see com.samsung.rcc.rcds.IRCDataStoreObserver#onContentRemoval(com.samsung.rccp.model.RetailContentInfo)
     */
    @Override
    public void onContentRemoval(RetailContentInfo pDeletedContent) {

    }

    /**
     * (non-JavaDoc)
     *
     * @see com.samsung.rcc.rcds.IRCDataStoreObserver#onExperienceUpdate(com.samsung.rccp.model.ProfileInfo, com.samsung.rccp.model.ProfileInfo)
     */
    @Override
    public void onExperienceUpdate(ProfileInfo pOldExperiences,
            ProfileInfo pNewExperiences) {
    }

    /**
     * private constructor
     */
    private DummyDataStoreObserver() {

    }
}
