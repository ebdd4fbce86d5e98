/*
 * Stores a retail agent APK, client profiles and content items as JSON text files and plain files
 * under one root folder, reading and writing them through FileUtils and JsonConverter. The root
 * holds an APK folder with the apk-info file and versioned APK files, and a profiles folder with
 * the profile list and one folder per profile holding meta-data and profile-details. It also holds
 * a contents folder with one folder per content item holding meta-data and the content file, and
 * an archive of removed content files named by their hash. Profile and content folders are named
 * by hashing the id, and the id-to-folder cache and per-profile content counts are in-memory state
 * shared across calls. Saves that replace an existing, different record notify the observer, and
 * flushContent removes content that no saved profile references.
 */
package com.samsung.rcc.rcds;

import com.samsung.rcc.internal.JsonConverter;
import com.samsung.rcc.logging.Log;
import com.samsung.rcc.rcds.internal.DummyDataStoreObserver;
import com.samsung.rcc.utils.FileUtils;
import com.samsung.rccp.model.BucketInfo;
import com.samsung.rccp.model.ContainerInfo;
import com.samsung.rccp.model.EventInfo;
import com.samsung.rccp.model.ProfileDetails;
import com.samsung.rccp.model.ProfileInfo;
import com.samsung.rccp.model.RetailAppInfo;
import com.samsung.rccp.model.RetailContentInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements IRCDataStore; the path fields and naming helpers are protected, so subclasses can
 * reuse the same on-disk layout.
 */
public class RCFileStore implements IRCDataStore {
    private static final String LOG_TAG = "RCFileStore";

    /**
     * These file names repeat inside every profile or content folder; meta-data.txt holds a
     * ProfileInfo in a profile folder and a RetailContentInfo in a content folder.
     */
    protected static final String PROFILES_FILE_NAME = "profiles.txt";
    protected static final String PROFILE_DETAILS_FILE_NAME = "profile-details.txt";
    protected static final String META_FILE_NAME = "meta-data.txt";
    protected static final String CONTENT_LIST_FILE_NAME = "contentList.txt";
    protected static final String APK_FILE_NAME = "apk-info.txt";

    /**
     * Folders directly under the root, each created by initialize.
     */
    protected static final String PROFILES_FOLDER_NAME = "client-profiles";
    protected static final String CONTENTS_FOLDER_NAME = "contents";
    protected static final String APK_FOLDER_NAME = "retailagent";
    protected static final String ARCHIVE_FOLDER_NAME = ".archive";
    protected static final String TEMP_FOLDER_NAME = ".temp";
    /**
     * Fallback APK path that getApk returns when no apk-info has been stored.
     */
    protected static final String TEMP_AGENT_NAME = "retailagent.apk";

    /**
     * Always replaced by the constructor argument before use.
     */
    protected String mRootFolder = ".";
    /**
     * The path fields below stay null until initialize has run; the constructor runs it.
     */
    protected String mProfilesFolder;
    protected String mContentsFolder;
    protected String mApkFolder;
    protected String mProfileListFile;
    protected String mApkInfoFile;
    protected String mAgentTempFile;
    protected String mArchiveFolder;
    protected String mTempFolder;

    /**
     * Per-instance cache from a profile or content id to its hashed folder name, written only by
     * getFolderName.
     */
    private Map<String, String> mIdToFolder;
    /**
     * Content entry count per profile id: set by saveProfileDetails, filled on first read by
     * getProfileDetails, dropped by deleteProfile, and read by numOfContents(String).
     */
    private Map<String, Integer> mCountProfileContents;
    protected IRCDataStoreObserver mObserver;

    /**
     * A null folder is rejected at once; a null observer is swapped for the DummyDataStoreObserver
     * singleton, so later observer calls need no null checks.
     */
    public RCFileStore(String folder, IRCDataStoreObserver observer) {
        if(folder == null) {
            throw new NullPointerException("Root folder cannot be null");
        }

        mRootFolder = folder;
        mIdToFolder = new HashMap<String, String>();
        mCountProfileContents = new HashMap<String, Integer>();

        if(observer ==null) {
            mObserver = DummyDataStoreObserver.getInstance();
        } else {
            mObserver = observer;
        }

        // Runs after mRootFolder is assigned, because every path built in initialize starts from
        // it.
        initialize();
    }

    /**
     * Returns the cached name when the id was seen before; otherwise hashes the id, logs the
     * mapping and caches it, so each id is hashed at most once per instance.
     */
    private String getFolderName(String id) {
        String folder;

        if (mIdToFolder.containsKey(id)) {
            folder = mIdToFolder.get(id);
        } else {
            folder = FileUtils.calcMd5Hash(id);
            Log.i(LOG_TAG, id + "-->" + folder);
            mIdToFolder.put(id, folder);
        }

        return folder;
    }

    @Override
    public void initialize() {
        // Each folder is created before the file paths inside it are derived; the file paths are
        // only computed here, and the files appear on their first save.
        mApkFolder = mRootFolder + File.separator + APK_FOLDER_NAME;
        FileUtils.makeDirectory(mApkFolder);

        mProfilesFolder = mRootFolder + File.separator + PROFILES_FOLDER_NAME;
        FileUtils.makeDirectory(mProfilesFolder);

        mContentsFolder = mRootFolder + File.separator + CONTENTS_FOLDER_NAME;
        FileUtils.makeDirectory(mContentsFolder);

        mArchiveFolder = mRootFolder + File.separator + ARCHIVE_FOLDER_NAME;
        FileUtils.makeDirectory(mArchiveFolder);

        mTempFolder = mRootFolder + File.separator + TEMP_FOLDER_NAME;
        FileUtils.makeDirectory(mTempFolder);

        mApkInfoFile = mApkFolder + File.separator + APK_FILE_NAME;
        mAgentTempFile = mApkFolder + File.separator + TEMP_AGENT_NAME;
        mProfileListFile = mProfilesFolder + File.separator + PROFILES_FILE_NAME;
    }

    @Override
    public Map<String, String> getContentsMD5() {
        Map<String,String> map = getArchiveContents();
        RetailContentInfo[] content = getAllContentInfo();
        if(content != null) {
            for (RetailContentInfo ci : content) {
                File file = getContent(ci.contentId);
                if (file != null && file.exists()) {
                    map.put(ci.md5Hash, file.getAbsolutePath());
                }
            }
        }
        return map;
    }

    //File Directories
    protected String getProfileFolder(String profileId) {
        String name = getFolderName(profileId);
        return mProfilesFolder + File.separator + name;
    }

    protected String getProfileDetailsFilename(String profileId) {
        String folder = getProfileFolder(profileId);
        return folder + File.separator + PROFILE_DETAILS_FILE_NAME;
    }

    protected String getMetaFilename(String profileId) {
        String folder = getProfileFolder(profileId);
        return getProfileMetaFilename(folder);
    }

    /**
     * Takes a folder path instead of an id, so getSavedProfiles can read metadata from listed
     * folders without knowing their ids.
     */
    protected String getProfileMetaFilename(String profileFolder) {
        return profileFolder + File.separator + META_FILE_NAME;
    }

    /**
     * Content folders use the same hashed naming as profile folders but sit under the contents
     * folder.
     */
    protected String getContentFolder(String contentId) {
        String folder = getFolderName(contentId);
        return mContentsFolder + File.separator + folder;
    }

    protected String getContentMetaFile(String contentId) {
        String folder = getContentFolder(contentId);
        return folder + File.separator + META_FILE_NAME;
    }

    /**
     * The stored file keeps only the base name of contentName, inside the content's own hashed
     * folder.
     */
    protected String getContentFilename(RetailContentInfo retailInfo) {
        String folder = getContentFolder(retailInfo.contentId);
        return folder + File.separator + getContentName(retailInfo.contentName);
    }

    /**
     * The temp file shares the content's folder with a "temp_" prefix, so removeContent deletes it
     * together with the content.
     */
    protected String getTempContentFilename(RetailContentInfo retailInfo) {
        String folder = getContentFolder(retailInfo.contentId);
        return folder + File.separator + "temp_" + getContentName(retailInfo.contentName);
    }

    /**
     * Keeps only the last path component, e.g. "media/clips/a.mp4" becomes "a.mp4"; an empty
     * result, "." or ".." throws IllegalArgumentException, while a null name passes through as
     * null.
     */
    private String getContentName(String name) {
        if (name == null) {
            return null;
        }
        String baseName = new File(name).getName();
        if (baseName.length() == 0 || baseName.equals(".") || baseName.equals("..")) {
            throw new IllegalArgumentException("Invalid content name: " + name);
        }
        return baseName;
    }

    /**
     * Formats "<name>_v<version>.apk", e.g. ("com.app", "12") gives "com.app_v12.apk"; getName
     * drops any directory part that name or version put into the formatted text.
     */
    protected String getApkFilename(String name, String version) {
        String filename  =   String.format("%s_v%s.apk", name, version);
        return mApkFolder + File.separator + new File(filename).getName();
    }

    protected String getApkFilename(RetailAppInfo appInfo) {
        return getApkFilename(appInfo.packageName, appInfo.versionCode);
    }

    @Override
    public RetailAppInfo getApkInfo() {
        RetailAppInfo appInfo = null;
        String json = FileUtils.readFromFile(mApkInfoFile);
        if (json != null && json.length() > 0) {
            appInfo = JsonConverter.fromJson(json, RetailAppInfo.class);
        }
        return appInfo;
    }

    @Override
    public File getApk() {
        RetailAppInfo appInfo = getApkInfo();
        String filename = mAgentTempFile;
        if (appInfo != null) {
            filename = getApkFilename(appInfo);
        }
        return new File(filename);
    }

    @Override
    public boolean saveApk(RetailAppInfo appInfo, File apkFile) {
        if (appInfo == null) {
            throw new NullPointerException();
        }
        String json = JsonConverter.toJson(appInfo);
        boolean status = FileUtils.writeToFile(mApkInfoFile, json);
        if (status && apkFile != null) {
            File file = new File(getApkFilename(appInfo));
            if (!file.getAbsolutePath().equals(apkFile.getAbsolutePath())) {
                status = FileUtils.copyFile(apkFile, file);
                if (status) {
                    apkFile.delete();
                }
            }
        }

        return status;
    }

    @Override
    public boolean saveProfileList(ProfileInfo[] profileList) {
        if (profileList == null) {
            throw new NullPointerException();
        }
        String json = JsonConverter.toJson(profileList);
        return FileUtils.writeToFile(mProfileListFile, json);
    }

    @Override
    public boolean saveProfileDetails(String profileId, ProfileDetails profileDetails) {
        if (profileId == null || profileDetails == null) {
            throw new NullPointerException();
        }
        ProfileDetails oldObj = null;
        ProfileDetails newObj = profileDetails;
        String filename = getProfileDetailsFilename(profileId);
        String json = FileUtils.readFromFile(filename);

        if (json != null) {
            oldObj = JsonConverter.fromJson(json, ProfileDetails.class);
        }

        if (newObj.contentBuckets != null) {
            // The container's profileId must be set before updateRetailContentInfo runs, because
            // that method copies it into every content entry.
            for (BucketInfo bucketInfo : newObj.contentBuckets) {
                bucketInfo.profileId = profileId;
                updateRetailContentInfo(bucketInfo.contentList, bucketInfo);
            }
        }
        if (newObj.events != null) {
            for (EventInfo eventInfo : newObj.events) {
                eventInfo.profileId = profileId;
                updateRetailContentInfo(eventInfo.contentList, eventInfo);
            }
        }

        // The count is cached before the write, e.g. buckets holding 3 and 1 items plus an event
        // holding 2 give 6.
        int npc = numOfContents(newObj);
        mCountProfileContents.put(profileId, npc);

        json = JsonConverter.toJson(newObj);
        boolean status = FileUtils.writeToFile(filename, json);
        if (oldObj != null && !newObj.equals(oldObj)) {
            mObserver.onProfileUpdate(newObj, oldObj);
        }
        return status;
    }

    /**
     * Copies profile id, app id, default folder, container id and container type onto each content
     * entry; a null list or container leaves everything unchanged.
     */
    private void updateRetailContentInfo(RetailContentInfo[] infoList, ContainerInfo containerInfo) {
        if(infoList == null || containerInfo == null)
            return;
        for(RetailContentInfo retailInfo: infoList) {
            retailInfo.profileId = containerInfo.profileId;
            retailInfo.appId = containerInfo.appId;
            retailInfo.destinationFolder = containerInfo.defaultFolder;
            retailInfo.parentId = containerInfo.id;
            retailInfo.containerType = containerInfo.containerType;
        }
    }

    @Override
    public ProfileDetails getProfileDetails(String profileId) {
        if (profileId == null) {
            throw new NullPointerException();
        }
        ProfileDetails profile = null;
        String filename = getProfileDetailsFilename(profileId);
        String json = FileUtils.readFromFile(filename);
        if (json != null) {
            profile = JsonConverter.fromJson(json, ProfileDetails.class);
            if (!mCountProfileContents.containsKey(profileId)) {
                int npc = numOfContents(profile);
                mCountProfileContents.put(profileId, npc);
            }
        }
        return profile;
    }

    @Override
    public boolean saveProfileInfo(String profileId) {
        String filename = getMetaFilename(profileId);
        boolean status = new File(filename).exists();
        ProfileInfo[] pList = readProfiles();
        if (pList == null)
            return status;
        for (ProfileInfo pInfo : pList) {
            if (pInfo.id.equals(profileId)) {
                return saveProfileInfo(pInfo);
            }
        }
        return status;
    }

    @Override
    public boolean saveProfileInfo(ProfileInfo profileInfo) {
        if (profileInfo == null) {
            throw new NullPointerException();
        }
        ProfileInfo oldObj = null;
        ProfileInfo newObj = profileInfo;
        String fileName = getMetaFilename(profileInfo.id);
        String json = FileUtils.readFromFile(fileName);
        if (json != null) {
            oldObj = JsonConverter.fromJson(json, ProfileInfo.class);
        }

        json = JsonConverter.toJson(newObj);
        boolean status = FileUtils.writeToFile(fileName, json);
        if (oldObj != null && !newObj.equals(oldObj)) {
            mObserver.onExperienceUpdate(newObj, oldObj);
        }
        return status;
    }

    @Override
    public ProfileInfo[] readProfiles() {
        ProfileInfo[] profiles = null;
        String json = FileUtils.readFromFile(mProfileListFile);
        if (json != null && json.length() != 0) {
            profiles = JsonConverter.fromJson(json, ProfileInfo[].class);
        }
        return profiles;
    }

    /**
     * Reads one profile folder's metadata; null when the file yields no text.
     */
    private ProfileInfo readMetaFile(String folder) {
        ProfileInfo pInfo = null;
        String json = FileUtils.readFromFile(getProfileMetaFilename(folder));
        if (json != null && json.length() != 0) {
            pInfo = JsonConverter.fromJson(json, ProfileInfo.class);
        }
        return pInfo;
    }

    @Override
    public ProfileInfo[] getSavedProfiles() {
        List<ProfileInfo> profileList = new ArrayList<ProfileInfo>();
        String[] folders = FileUtils.listFolders(mProfilesFolder, true);
        if (folders != null) {
            for (String folder : folders) {
                ProfileInfo pInfo = readMetaFile(folder);
                if (pInfo != null) {
                    profileList.add(pInfo);
                }
            }
        }
        if (profileList.size() == 0)
            return null;
        ProfileInfo[] profileToGet = new ProfileInfo[profileList.size()];
        profileToGet = profileList.toArray(profileToGet);
        return profileToGet;
    }

    @Override
    public ProfileInfo getSavedProfile() {
        ProfileInfo pInfo = null;
        String[] folders = FileUtils.listFolders(mProfilesFolder, true);
        if (folders != null) {
            for (String folder : folders) {
                pInfo = readMetaFile(folder);
                if (pInfo != null)
                    break;
            }
        }
        return pInfo;
    }

    @Override
    public boolean hasContent(String profileId) {
        String folder = getProfileFolder(profileId);
        return FileUtils.folderExists(folder);
    }

    /**
     * Removes from the set every content id referenced by each profile, so the set is left holding
     * only unreferenced ids.
     */
    private void flushContent(Set<String> result, ProfileInfo[] profileInfos) {
        if (profileInfos == null)
            return;
        for (ProfileInfo profileInfo : profileInfos) {
            flushContent(result, profileInfo);
        }
    }

    /**
     * Profile details are read from disk for each profile; a profile without details removes
     * nothing.
     */
    private void flushContent(Set<String> result, ProfileInfo pInfo) {
        if (pInfo == null)
            return;

        String[] contentIds = getContentIds(pInfo.id);
        if (contentIds == null)
            return;
        for (String id : contentIds) {
            result.remove(id);
        }
    }

    @Override
    public void flushContent() {
        ProfileInfo[] profiles = getSavedProfiles();
        if (profiles == null || profiles.length == 0) {
            FileUtils.delete(mContentsFolder, true);
            FileUtils.delete(mArchiveFolder, true);
            return;
        }
        String[] contentIds = getAllContent();
        if (contentIds == null)
            return;
        Set<String> contentSet = new HashSet<String>(Arrays.asList(contentIds));
        flushContent(contentSet, profiles);

        for (String id : contentSet) {
            RetailContentInfo info = getContentInfo(id);
            // The observer is told before removeContent deletes the metadata, since the info can
            // no longer be read afterwards.
            if (info != null) {
                mObserver.onContentRemoval(info);
            }
            removeContent(id);
        }
    }

    @Override
    public boolean deleteProfile(String profileId) {
        String folder = getProfileFolder(profileId);
        boolean status = FileUtils.delete(folder, false);
        mCountProfileContents.remove(profileId);
        return status;
    }

    @Override
    public RetailContentInfo[] getContentList(String profileId) {
        ProfileDetails details = getProfileDetails(profileId);
        return getContentList(details);
    }

    /**
     * Flattens bucket contents first and then event contents; null when details or both lists are
     * null, an empty array when lists exist but hold no contents.
     */
    public RetailContentInfo[] getContentList(ProfileDetails details) {
        if (details == null || (details.contentBuckets == null && details.events == null))
            return null;

        List<RetailContentInfo> contentInfoList = new ArrayList<RetailContentInfo>();
        if (details.contentBuckets != null) {
            for (BucketInfo bucketInfo : details.contentBuckets) {
                addContentInfo(contentInfoList, bucketInfo);
            }
        }
        if (details.events != null) {
            for (EventInfo eventInfo : details.events) {
                addContentInfo(contentInfoList, eventInfo);
            }
        }

        return contentInfoList.toArray(new RetailContentInfo[contentInfoList.size()]);
    }

    /**
     * Changes the shared content entries in place; unlike the event variant it also sets
     * destinationFolder.
     */
    protected void addContentInfo(List<RetailContentInfo> contentInfoList, BucketInfo bucketInfo) {
        if (bucketInfo.contentList == null)
            return;
        for (RetailContentInfo info : bucketInfo.contentList) {
            info.appId = bucketInfo.appId;
            info.parentId = bucketInfo.id;
            info.profileId = bucketInfo.profileId;
            info.destinationFolder = bucketInfo.defaultFolder;
            contentInfoList.add(info);
        }
    }

    /**
     * Leaves destinationFolder as it is and skips a null event or content list.
     */
    protected void addContentInfo(List<RetailContentInfo> contentInfoList, EventInfo eventInfo) {
        if (eventInfo == null || eventInfo.contentList == null)
            return;
        for (RetailContentInfo info : eventInfo.contentList) {
            info.appId = eventInfo.appId;
            info.parentId = eventInfo.id;
            info.profileId = eventInfo.profileId;
            contentInfoList.add(info);
        }
    }

    /**
     * Keeps one id per entry, in order, duplicates included.
     */
    protected String[] getContentIds(RetailContentInfo[] infos) {
        if (infos == null)
            return null;
        List<String> contentList = new ArrayList<String>();
        for (RetailContentInfo contentInfo : infos) {
            contentList.add(contentInfo.contentId);
        }
        return contentList.toArray(new String[contentList.size()]);
    }

    protected String[] getContentIds(String profileId) {
        ProfileDetails details = getProfileDetails(profileId);
        return getContentIds(details);
    }

    /**
     * Ids are collected in bucket-then-event order, and an id used in several containers appears
     * once per use.
     */
    protected String[] getContentIds(ProfileDetails details) {
        if (details == null || (details.contentBuckets == null && details.events == null))
            return null;

        List<String> idList = new ArrayList<String>();
        if (details.contentBuckets != null) {
            for (BucketInfo bucketInfo : details.contentBuckets) {
                addContentIds(idList, bucketInfo.contentList);
            }
        }
        if (details.events != null) {
            for (EventInfo eventInfo : details.events) {
                addContentIds(idList, eventInfo.contentList);
            }
        }

        return idList.toArray(new String[idList.size()]);
    }

    protected void addContentIds(List<String> idList, RetailContentInfo[] infos) {
        if (infos == null)
            return;
        for (RetailContentInfo contentInfo : infos) {
            idList.add(contentInfo.contentId);
        }
    }

    /**
     * A null path throws; a missing file or empty text gives null.
     */
    protected RetailContentInfo readContentInfo(String metaFile) {
        RetailContentInfo retailinfo = null;
        if (metaFile == null) {
            throw new NullPointerException();
        }
        if (FileUtils.fileExists(metaFile)) {
            String json = FileUtils.readFromFile(metaFile);
            if (json != null && json.length() > 0) {
                retailinfo = JsonConverter.fromJson(json, RetailContentInfo.class);
            }
        }
        return retailinfo;
    }

    @Override
    public RetailContentInfo getContentInfo(String contentId) {
        if (contentId == null) {
            throw new NullPointerException();
        }
        String fileName = getContentMetaFile(contentId);
        return readContentInfo(fileName);
    }

    @Override
    public File getContent(String contentId) {
        if (contentId == null) {
            throw new NullPointerException();
        }
        String folder = getContentFolder(contentId);
        if (!FileUtils.folderExists(folder))
            return null;

        RetailContentInfo info = getContentInfo(contentId);
        if (info == null)
            return null;
        String fileName = getContentFilename(info);
        return new File(fileName);
    }

    @Override
    public File getTempFileHandler(String contentId)
    {
        if (contentId == null) {
            throw new NullPointerException();
        }

        String folder = getContentFolder(contentId);

        if (!FileUtils.folderExists(folder))
            return null;

        RetailContentInfo info = getContentInfo(contentId);
        if (info == null)
            return null;

        String tempFileName = getTempContentFilename(info);

        return new File(tempFileName);
    }

    @Override
    public boolean saveContent(RetailContentInfo info, File file) {
        if (info == null) {
            throw new NullPointerException();
        }

        if (!info.isValidObject()) {
            throw new RuntimeException("Not a valid RetailContentInfo object\n" + info.toString());
        }

        String folder = getContentFolder(info.contentId);
        FileUtils.makeDirectory(folder);
        String metafile = getContentMetaFile(info.contentId);
        if (file == null && new File(metafile).exists())
            return false;
        // A file argument that does not exist on disk counts as no local copy: metadata is
        // written, and overwritten if present, but nothing is copied.
        boolean local = (file != null && file.exists());

        // For a local file the url is cleared only while the stored copy is built, so the saved
        // metadata has no url, and the caller's object gets its url back afterwards.
        String url = info.url;
        if (local) {
            info.url = null;
        }
        RetailContentInfo retailInfo = new RetailContentInfo(info, false);
        String json = JsonConverter.toJson(retailInfo);
        info.url = url;
        boolean status = FileUtils.writeToFile(metafile, json);

        // The content file is copied only after its metadata was written; a successful copy
        // deletes the source unless it already is the stored file.
        if (status && local) {
            File localFile = new File(getContentFilename(retailInfo));
            if (!localFile.getAbsolutePath().equals(file.getAbsolutePath())) {
                status = FileUtils.copyFile(file, localFile);
                if (status) {
                    file.delete();
                }
            }
        }

        return status;
    }

    @Override
    public boolean removeContent(String contentId)
    {
        if (contentId == null) {
            throw new NullPointerException();
        }
        File file = getContent(contentId);
        if (file != null && file.exists()) {
            moveToArchive(file);
        }
        String folder = getContentFolder(contentId);
        return FileUtils.delete(folder, false);
    }

    @Override
    public String[] getAllContent() {
        String[] contentIds = null;
        RetailContentInfo[] infos = getAllContentInfo();
        if (infos != null) {
            contentIds = new String[infos.length];
            for (int i = 0; i < infos.length; i++) {
                contentIds[i] = infos[i].contentId;
            }
        }
        return contentIds;
    }

    @Override
    public RetailContentInfo[] getAllContentInfo() {
         RetailContentInfo[] contentInfo = null;

         String[] folders = FileUtils.listFolders(mContentsFolder, false);
         if(folders != null) {
             contentInfo = new RetailContentInfo[folders.length];
             for(int i=0;i<folders.length;i++) {
                 String metaFile = mContentsFolder + File.separator + folders[i] + File.separator + META_FILE_NAME;
                 if(readContentInfo(metaFile) != null) {
                     contentInfo[i] = readContentInfo(metaFile);
                 } else {
                     contentInfo[i] = new RetailContentInfo();
                     contentInfo[i].contentId = "null";
                 }
             }
         }
        return contentInfo;
    }


    @Override
    public Map<String, String> getArchiveContents() {
        Map<String,String> map = new HashMap<String,String>();
        String[] fileList = FileUtils.listFiles(mArchiveFolder, false);
        if(fileList != null) {
            for (String filename : fileList) {
                map.put(filename, mArchiveFolder + File.separator + filename);
            }
        }
        return map;
    }

    /**
     * Copies rather than moves, naming the copy by the file's hash; when a file with that name is
     * already archived, no copy is made.
     */
    private void moveToArchive(File file)
    {
        String md5 = FileUtils.calcMd5Hash(file);
        String fileName = mArchiveFolder + File.separator + md5;
        File newFile = new File(fileName);
        if (!newFile.exists()) {
            FileUtils.copyFile(file, newFile);
        }
    }

    @Override
    public void cleanArchives()
    {
        FileUtils.delete(mArchiveFolder, true);

    }

    private RetailContentInfo[] getAllContentInfo(String folder) {

        RetailContentInfo[] contentInfo = null;
        String[] folders = FileUtils.listFolders(folder, false);
        if(folders != null) {
            contentInfo = new RetailContentInfo[folders.length];
            for(int i=0;i<folders.length;i++) {
                String metaFile = mContentsFolder + File.separator + folders[i] + File.separator + META_FILE_NAME;
                if(readContentInfo(metaFile) != null) {
                    contentInfo[i] = readContentInfo(metaFile);
                } else {
                    contentInfo[i] = new RetailContentInfo();
                    contentInfo[i].contentId = "null";
                }
            }
        }
        return contentInfo;
    }

    @Override
    public ProfileInfo[] getContentProfiles(String contentId) {
        List<ProfileInfo> profileList = new ArrayList<ProfileInfo>();
        ProfileInfo[] pInfos = getSavedProfiles();
        if (pInfos == null)
            return null;
        for (ProfileInfo pInfo : pInfos) {
            if (hasContentProfile(contentId, pInfo))
                profileList.add(pInfo);
        }

        ProfileInfo[] profileArr = null;
        if (profileList.size() > 0) {
            profileArr = profileList.toArray(new ProfileInfo[profileList.size()]);
        }
        return profileArr;
    }

    /**
     * Reads the profile's details from disk on every call and checks membership through a set of
     * its content ids.
     */
    private boolean hasContentProfile(String contentId, ProfileInfo pInfo) {
        String[] contentList = getContentIds(pInfo.id);
        return contentList != null && new HashSet<String>(Arrays.asList(contentList)).contains(contentId);
    }

    @Override
    public int numOfContents(String profileId) {
        Integer n = mCountProfileContents.get(profileId);
        if(n != null) {
            return n;
        } else {
            return 0;
        }
    }

    /**
     * Counts entries the same way getContentIds collects them, duplicates included, e.g. buckets
     * of 2 and 0 items with no events give 2.
     */
    public int numOfContents(ProfileDetails details)
    {
        if (details == null || (details.contentBuckets == null && details.events == null))
            return 0;

        int n = 0;
        if (details.contentBuckets != null) {
            for (BucketInfo bucketInfo : details.contentBuckets) {
                n += containerSize(bucketInfo);
            }
        }
        if (details.events != null) {
            for (EventInfo eventInfo : details.events) {
                n += containerSize(eventInfo);
            }
        }

        return n;
    }

    /**
     * A container with a null content list counts as 0.
     */
    protected int containerSize(ContainerInfo info) {
        if (info.contentList == null)
            return 0;
        return info.contentList.length;
    }

}
