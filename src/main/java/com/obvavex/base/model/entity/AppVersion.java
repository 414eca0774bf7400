/*
 * Describes an available app version, stored as JSON in ConfigStore, and decides whether an update
 * prompt is due. needUpdate gates everything by comparing versionCode with a fixed constant.
 * Optional prompts also need the shared daily flag and a per-version marker kept in
 * StorageHolder.store. isVersionBeyond starts that version's 24-hour window on first call, and
 * setVersionEnable(false) after the window closes writes -1 to the marker, which turns optional
 * prompts off for that versionCode.
 */
package com.obvavex.base.model.entity;

import com.google.gson.reflect.TypeToken;
import com.obvavex.base.library.KeyValueStore;
import com.obvavex.base.model.ConfigStore;
import com.obvavex.base.model.StorageHolder;
import com.obvavex.base.util.AudioFileUtils;
import com.obvavex.base.util.JsonUtil;

import java.lang.reflect.Type;
import java.util.List;

public class AppVersion implements IEntity {

    private String versionName;
    private int versionCode;
    private String downloadUrl;
    private long downloadId;
    private String updateInfo;
    private boolean force;

    /**
     * Rebuilds the version last written by saveToLocal; after clear() the stored text is empty,
     * and what comes back then depends on JsonUtil.
     */
    public static AppVersion getLastVersion() {
        String versionJson = ConfigStore.Companion.getLastVersionJson();
        return JsonUtil.fromJson(versionJson, AppVersion.class);
    }


    public static List<AppVersion> getModuleVersions() {
        String moduleVersionsJson = ConfigStore.Companion.getModuleVersionsJson();
        // The anonymous TypeToken subclass keeps the generic List<AppVersion> type, so Gson parses
        // each array element as an AppVersion.
        Type type = new TypeToken<List<AppVersion>>() {
        }.getType();
        return JsonUtil.fromJson(moduleVersionsJson, type);
    }

    public static void saveModuleVersions(List<AppVersion> appVersions) {
        ConfigStore.Companion.setModuleVersionsJson(JsonUtil.toJson(appVersions));
    }


    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    /**
     * Strictly greater: a versionCode of 20230411 gives false, 20230412 gives true.
     */
    public boolean needUpdate() {
        return 20230411 < versionCode;
    }

    /**
     * All three checks must pass, and each reads persisted state, so the result can change between
     * calls without any setter being used.
     */
    public boolean needOptionalUpdate() {
        return needUpdate() && isTodayEnable() && isVersionEnable();
    }

    public boolean needForceUpdate() {
        return needUpdate() && isForce();
    }

    public String getUpdateTitle() {
        return "发现新版本：" + versionName;
    }

    public String getUpdateMessage() {
        if (AudioFileUtils.INSTANCE.isNotEmpty(updateInfo)) return updateInfo;
        return "发现最新版本，是否立即更新？";
    }

    public void clear() {
        ConfigStore.Companion.setLastVersionJson("");
    }

    public void saveToLocal() {
        ConfigStore.Companion.setLastVersionJson(JsonUtil.toJson(this));
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String url) {
        downloadUrl = url;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    /**
     * The key includes versionCode, so each new version gets its own start time and its own -1
     * marker.
     */
    private String getNewVersionFlag() {
        return "AppVersion_newVersion_startTime_" + versionCode;
    }

    /**
     * This is a side effect as well as a check: a stored 0 means unstarted, so the first call
     * records the current time. It returns true only after more than 86,400,000 ms have passed. A
     * stored -1 is not 0, so the subtraction gives a huge value and the method returns true.
     */
    public boolean isVersionBeyond() {
        KeyValueStore store = StorageHolder.store;
        String flag = getNewVersionFlag();
        long startTime = store.getLong(flag, 0);
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
            store.putLong(flag,startTime);
        }
        long nowTime = System.currentTimeMillis();
        return nowTime - startTime > 24 * 60 * 60 * 1000;
    }

    /**
     * The daily flag is written first. On disable, isVersionBeyond may start the window if it has
     * not started yet. Only when more than 24 hours have already passed is the version marked -1.
     */
    public void setVersionEnable(boolean isEnable) {
        ConfigStore.Companion.putBoolean(todayEnableFlag, isEnable);
        if (!isEnable) {
            if (isVersionBeyond()) {
                KeyValueStore store = StorageHolder.store;
                String flag = getNewVersionFlag();
                store.putLong(flag,-1L);
            }
        }
    }

    /**
     * Both 0 (never checked) and any recorded start time count as enabled; only the -1 written by
     * setVersionEnable fails this test.
     */
    private boolean isVersionEnable() {
        KeyValueStore store = StorageHolder.store;
        String flag = getNewVersionFlag();
        return store.getLong(flag,0) >= 0;
    }

    /**
     * A single fixed key is shared by every instance whatever its versionCode. Its default of
     * false keeps optional prompts off until setVersionEnable(true) is called.
     */
    private final static String todayEnableFlag = "AppVersion_isEnable_today_20230411";

    public static boolean isTodayEnable() {
        return ConfigStore.Companion.getBoolean(todayEnableFlag, false);
    }
}
