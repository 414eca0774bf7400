/*
 * Gson builds this from the reply. downloadId is the only var, so the kept JSON can be rewritten
 * with a download's id while the release fields stay as received. The default of -1 marks that no
 * download has started.
 */
package com.obvavex.base.model.entity

import androidx.annotation.Keep

/**
 * The latest release for this channel, from /application_manage_config/api/app_version/info. The
 * request carries the installed version code, so the backend decides the update flags; the app
 * keeps the entity as JSON together with the id of its running download.
 */
@Keep
data class UpdateEntity(
    /**
     * 最新版本名，如 2.5.0
     */
    val versionNumber: String = "",

    /**
     * 安装包下载地址，空表示去应用市场更新
     */
    val downloadUrl: String = "",

    /**
     * 更新说明
     */
    val description: String = "",

    /**
     * 已是最新版本
     */
    val latestVersion: Boolean = false,

    /**
     * 有新版本：设置页与"我的"页提示，手动检查时弹窗
     */
    val isShowUpdate: Boolean = false,

    /**
     * 进入首页时主动弹出更新提示
     */
    val needUpdate: Boolean = false,

    /**
     * 强制更新：不更新不能使用
     */
    val needForceUpdate: Boolean = false,

    /**
     * DownloadManager 的下载ID，-1 表示尚未下载
     */
    var downloadId: Long = -1
) : IEntity {

    /**
     * Built on each read. versionNumber 2.5.0 gives 发现新版本：2.5.0, and an empty version leaves only
     * the prefix.
     */
    val updateTitle: String
        get() = "发现新版本：$versionNumber"
}
