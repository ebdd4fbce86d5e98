/*
 * Declares callbacks for data-store changes: content removal, and profile or experience updates
 * that pass both the old and the new value for comparison.
 */
package com.samsung.rcc.rcds;

import com.samsung.rccp.model.ProfileDetails;
import com.samsung.rccp.model.ProfileInfo;
import com.samsung.rccp.model.RetailContentInfo;

/**
 * Receives notifications about changes in the data store.
 */
public interface IRCDataStoreObserver {

	abstract void onContentRemoval(RetailContentInfo container);

	abstract void onProfileUpdate(ProfileDetails oldDetails,
			ProfileDetails newDetails);

	abstract void onExperienceUpdate(ProfileInfo oldProfile,
			ProfileInfo newProfile);
}
