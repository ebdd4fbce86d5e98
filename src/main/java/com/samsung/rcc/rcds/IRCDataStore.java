/*
 * Declares the storage contract for retail profiles, their per-experience details, one app package
 * with its metadata, and content files keyed by an MD5 string; most write methods report success
 * through a boolean.
 */
package com.samsung.rcc.rcds;

import com.samsung.rccp.model.ProfileDetails;
import com.samsung.rccp.model.ProfileInfo;
import com.samsung.rccp.model.RetailAppInfo;
import com.samsung.rccp.model.RetailContentInfo;

import java.io.File;
import java.util.Map;

public interface IRCDataStore {
	
	abstract void initialize();

	abstract ProfileInfo getSavedProfile();
	
	abstract ProfileInfo[] getSavedProfiles();
	
	abstract ProfileInfo[] readProfiles();

	abstract boolean saveProfileList(ProfileInfo[] retailProfiles);

	abstract boolean saveProfileInfo(ProfileInfo profile);

	/**
	 * Overload that takes only an experience name instead of a full ProfileInfo.
	 */
	abstract boolean saveProfileInfo(String experience);

	abstract ProfileDetails getProfileDetails(String experience);
	
	abstract boolean saveProfileDetails(String experience, ProfileDetails details);
	
	abstract boolean deleteProfile(String experienceName);
	
	abstract File getApk();

	abstract RetailAppInfo getApkInfo();

	/**
	 * Stores the app package file with its metadata; getApk and getApkInfo take no key, so the
	 * contract exposes one app at a time.
	 */
	abstract boolean saveApk(RetailAppInfo appInfo, File apkFile);
	
	abstract File getContent(String contentMd5);
	
	abstract RetailContentInfo getContentInfo(String contentMd5);
	
	/**
	 * all available content ID
	 * @return array containing contents IDs
	 */
	abstract String[] getAllContent();
	
	abstract RetailContentInfo[] getAllContentInfo();
	
	abstract RetailContentInfo[] getContentList(String experience);
	
	/**
	 * Looks up profiles by a content MD5, the reverse direction of getContentList, which goes from
	 * an experience to its content.
	 */
	abstract ProfileInfo[] getContentProfiles(String md5);
	 
	abstract boolean hasContent(String md5);
	
	abstract int numOfContents(String contentId);
	
	abstract void flushContent();
	
	abstract boolean saveContent(RetailContentInfo contentInfo, File contentFile);

	abstract boolean removeContent(String md5);
		
	abstract Map<String,String> getContentsMD5();
	
	abstract Map<String, String> getArchiveContents();
	
	/**
	 * Returns a temporary file handle for the given name.
	 */
	abstract File getTempFileHandler(String name);
	
	abstract void cleanArchives();
	
	

}
