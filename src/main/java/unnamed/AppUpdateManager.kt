/*
 * Asks the server for app updates, keeps the latest answer as JSON in BatchStore.versionInfo, and
 * drives the update dialog and the system download of the new APK. getCachedUpdateRef is the read
 * path: it rebuilds a SoftReference from the stored JSON whenever the reference is empty, so code
 * that saves new JSON clears the reference to force a reload. startDownload queues the APK with
 * DownloadManager and registers DownloadCompleteReceiver. On completion,
 * tryInstallCompletedDownload checks the download and launches the installer, or the code falls
 * back to opening the URL in a browser.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import com.obvavex.base.model.BaseResultObserver
import com.obvavex.base.model.entity.SimpleResult
import com.obvavex.base.model.entity.UpdateEntity
import com.obvavex.base.util.CommUtil
import com.obvavex.base.util.file.FileUtil
import java.lang.ref.SoftReference

object AppUpdateManager {
    /**
     * Set only while a download is watched; unregisterDownloadReceiver unregisters it and sets it
     * back to null.
     */
    private var downloadReceiver: BroadcastReceiver? = null
    /**
     * May hold a reference whose target was collected or cleared; getCachedUpdateRef treats both
     * cases as empty.
     */
    private var cachedUpdate: SoftReference<UpdateEntity?>? = null
    private var updateDisabled = false

    /**
     * Wraps the version request: both paths hide the loading view, overwrite the stored JSON (with
     * an empty string on failure) and clear the in-memory reference before passing the result, or
     * null, to the caller.
     */
    class UpdateRequestCallback(private val callback: ResultCallback<UpdateEntity>?) :
        BaseResultObserver<SimpleResult<UpdateEntity>>() {

        override fun onSuccess(result: SimpleResult<UpdateEntity>) {
            AppHelper.hideLoading()
            // A newer version than the one stored lights the settings row's dot until it is opened.
            val latest = result.body
            // The comparison runs before the save below, so it checks against the version stored
            // earlier.
            if (latest?.isShowUpdate == true && getCachedUpdateRef()?.get()?.versionNumber != latest.versionNumber) BatchStore.putBoolean("UPDATE_CLICK", true)
            BatchStore.versionInfo.save(result.body.toJson())
            AppUpdateManager.getCachedUpdateRef()?.clear()
            callback?.onResult(result.body)
        }

        override fun onFailure(code: String, e: Throwable) {
            AppHelper.hideLoading()
            BatchStore.versionInfo.save("")
            AppUpdateManager.getCachedUpdateRef()?.clear()
            callback?.onResult(null)
        }
    }

    /**
     * Reacts to every download-complete broadcast; when the stored download cannot be installed,
     * it drops the stored info and opens entity.downloadUrl instead.
     */
    class DownloadCompleteReceiver(private val entity: UpdateEntity) : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent?) {
            if (intent?.action == DownloadManager.ACTION_DOWNLOAD_COMPLETE) {
                if (!tryInstallCompletedDownload()) {
                    unregisterDownloadReceiver()
                    openInBrowser(entity.downloadUrl)
                }
            }
        }
    }

    /**
     * Returns true only when the stored entity has a positive downloadId and DownloadManager
     * reports the download successful and 0 to 99 bytes short of its total. For example, a total
     * of 5,000,000 with 4,999,950 downloaded leaves 50, so installation is scheduled. The true
     * result is returned before the installer starts, one second later.
     */
    @SuppressLint("Range")
    private fun tryInstallCompletedDownload(): Boolean {
        val manager =
            AppHelper.getContext().getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
        val cachedEntity = getCachedUpdateRef()?.get()
        if (manager == null || cachedEntity == null || cachedEntity.downloadId <= 0) {
            return false
        }
        return try {
            fun installDownloadedFile() {
                val uri = manager.getUriForDownloadedFile(cachedEntity.downloadId)
                installApk(uri)
            }
            var isDownloadSuccess = false
            var totalSize = 0
            var downloadedSize = 0
            // A missing cursor or an empty result leaves the flag false and the sizes at zero, so
            // the method returns false.
            manager.query(DownloadManager.Query().setFilterById(cachedEntity.downloadId))?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                    isDownloadSuccess = status == DownloadManager.STATUS_SUCCESSFUL
                    totalSize = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                    downloadedSize = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                }
            }

            val remainingBytes = totalSize - downloadedSize
            if (isDownloadSuccess && remainingBytes in 0..99) {
                // 下载控制在误差合理范围内
                FileUtil.backupApkForRollback(cachedEntity.versionNumber)
                // 等1秒再安装
                CommUtil.postTask(1000L) { installDownloadedFile() }
                true
            } else {
                false
            }
        } catch (e: Exception) {
            // Any failure in the query or the backup unregisters the receiver and clears the
            // stored info before returning false.
            unregisterDownloadReceiver()
            false
        }
    }

    /**
     * A null uri starts nothing. In every case the receiver is removed but the stored entity kept,
     * so its downloadId stays available to a later tryInstallCompletedDownload.
     */
    private fun installApk(uri: Uri?) {
        try {
            if (uri != null) {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // From Android N the installer reads the APK through a content URI, so it needs
                // read permission on that URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                intent.setDataAndType(uri, "application/vnd.android.package-archive")
                AppHelper.getContext().startActivity(intent)
            }
        } catch (e: Exception) {
        } finally {
            unregisterDownloadReceiver(false)
        }
    }

    private fun openInBrowser(url: String) {
        try {
            // The prefix test accepts both http and https; the browser opens only if there is a
            // current activity.
            if (url.startsWith("http")) {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(url)
                AppHelper.getCurrentBaseActivity()?.startActivity(intent)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Shows the dialog and reports true to onForceUpdate only when needForceUpdate is set;
     * otherwise callback gets null right away.
     */
    private fun onForceUpdateChecked(
        callback: ResultCallback<Void>?,
        onForceUpdate: ResultCallback<Boolean>?,
        entity: UpdateEntity?
    ) {
        if (entity?.needForceUpdate == true) {
            showUpdateDialog(requireInstall = false, entity, callback)
            onForceUpdate?.onResult(true)
        } else {
            callback?.onResult(null)
        }
    }

    /**
     * justFetch or the stored check flag forces a network request; otherwise the cached entity
     * decides, with the same outcomes as onForceUpdateChecked.
     */
    fun checkForceUpdate(
        justFetch: Boolean,
        callback: ResultCallback<Void>?,
        onForceUpdate: ResultCallback<Boolean>?
    ) {
        if (updateDisabled) {
            callback?.onResult(null)
            return
        }

        if (justFetch || AppConfig.hasLaunchFlag("AppVersionManager_checkForceUpdate", false)) {
            // 需要检测版本更新：先联网更新数据并显示更新提示框
            fetchLatestUpdate { entity ->
                onForceUpdateChecked(callback, onForceUpdate, entity)
            }
        } else {
            // 优先使用缓存
            val entity = getCachedUpdateRef()?.get()
            if (entity?.needForceUpdate == true) {
                showUpdateDialog(requireInstall = false, entity, callback)
                onForceUpdate?.onResult(true)
            } else {
                callback?.onResult(null)
            }
        }
    }

    /**
     * A null entity, a null downloadUrl or a true latestVersion shows the up-to-date toast; a
     * separate test opens the install dialog when isShowUpdate is set and the URL is non-empty.
     */
    private fun handleUpdateResult(entity: UpdateEntity?) {
        if (entity?.downloadUrl == null || entity.latestVersion) {
            AppHelper.showToastIfNotBlank("当前已是最新版本")
        }

        if (entity?.isShowUpdate == true && entity.downloadUrl.isNotEmpty()) {
            showUpdateDialog(requireInstall = true, entity, callback = null)
        }
    }

    fun fetchLatestUpdate(callback: ResultCallback<UpdateEntity>?) {
        AppApi.getAppVersion(UpdateRequestCallback(callback))
    }

    /**
     * Uses the cached entity when it already has a download URL and skips the request; otherwise
     * it fetches and lets handleUpdateResult decide.
     */
    fun startUpdate() {
        if (updateDisabled) return
        val entity = getCachedUpdateRef()?.get()
        if (entity?.isShowUpdate == true && entity.downloadUrl.isNotEmpty()) {
            showUpdateDialog(requireInstall = true, entity, null)
        } else {
            fetchLatestUpdate { entity ->
                handleUpdateResult(entity)
            }
        }
    }

    /**
     * Only reads the cache and never fetches; nothing happens when no entity is stored.
     */
    fun showUpdateIfNeeded() {
        if (updateDisabled) return
        val entity = getCachedUpdateRef()?.get()
        if (entity?.needUpdate == true) {
            showUpdateDialog(requireInstall = false, entity, null)
        }
    }

    /**
     * removeCache wipes only the stored JSON, and only when something is cached; cachedUpdate
     * itself is not cleared.
     */
    fun unregisterDownloadReceiver(removeCache: Boolean = true) {
        if (removeCache && getCachedUpdateRef()?.get() != null) {
            BatchStore.versionInfo.save("")
        }
        downloadReceiver?.let {
            AppHelper.getContext().unregisterReceiver(it)
            downloadReceiver = null
        }
    }

    /**
     * If updates are disabled or no live activity exists, no dialog appears and the callback gets
     * null at once, so the caller is not left waiting.
     */
    private fun showUpdateDialog(
        requireInstall: Boolean,
        entity: UpdateEntity,
        callback: ResultCallback<Void>?
    ) {
        if (!updateDisabled) {
            if (AppHelper.getCurrentBaseActivity()?.isAlive() == true) {
                UpdateDialog(AppHelper.getCurrentBaseActivity()!!, entity, callback).showContent(requireInstall)
                return
            }
        }

        callback?.onResult(null)
    }

    fun startDownload(version: UpdateEntity) {
        try {
            // 版本文件已准备好，直接触发安装
            if (tryInstallCompletedDownload()) {
                return
            }
            // 获取下载文件
            val filename = "${version.versionNumber}.apk"
            val apkFile = FileUtil.getDownloadFile(filename, "download") ?: return
            // An old file at the destination is deleted first so that DownloadManager writes the
            // new APK to that path.
            if (apkFile.exists()) {
                apkFile.delete()
            }
            // 下载设置
            val request = DownloadManager.Request(Uri.parse(version.downloadUrl))
            // 下载中通知栏的标题
            request.setTitle("天天看剧 v${version.versionNumber}")
            // 下载中通知栏的详细描述
            request.setDescription("正在下载...")
            // 修改下载文件保存位置
            request.setDestinationUri(FileUtil.getUriForFile(apkFile))
            // 设置显示在手机的通知栏显示，并且在下载完成的时候显示
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            // 获取系统下载服务
            val downloadManager =
                AppHelper.getContext().getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
            // This is -1 when the download service is unavailable, which skips the bookkeeping
            // below.
            val downloadId = downloadManager?.enqueue(request) ?: -1
            if (downloadId >= 0) {
                // The id is saved with the entity and the reference is cleared, so the next
                // getCachedUpdateRef parses JSON that includes this downloadId.
                version.downloadId = downloadId
                BatchStore.versionInfo.save(version.toJson())
                getCachedUpdateRef()?.clear()
                // 注册下载完成后通知安装广播
                if (downloadReceiver == null) {
                    downloadReceiver = DownloadCompleteReceiver(version)
                }
                AppHelper.getContext().registerReceiver(
                    downloadReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                )
                AppHelper.getCurrentBaseActivity()?.showToast("正在下载APP，请在系统通知栏查看进度...")
            }
        } catch (e: Exception) {
            // Any failure while preparing or queuing the download falls back to opening the URL in
            // a browser.
            unregisterDownloadReceiver()
            openInBrowser(version.downloadUrl)
        }
    }

    fun getCachedUpdateRef(): SoftReference<UpdateEntity?>? {
        val persistedUpdate = cachedUpdate
        if (persistedUpdate == null || persistedUpdate.get() == null) {
            val persistedJson = BatchStore.versionInfo.load()
            val updateEntity = persistedJson.toObject(UpdateEntity::class.java)
            if (updateEntity != null) {
                cachedUpdate = SoftReference<UpdateEntity?>(updateEntity)
            }
        }
        return cachedUpdate
    }

    /**
     * True for any status other than failed or successful, such as pending, running or paused.
     * False when nothing is stored, the service is missing or the id has no row.
     */
    @SuppressLint("Range")
    fun isDownloadPending(): Boolean {
        val manager =
            AppHelper.getContext().getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
        val cachedEntity = getCachedUpdateRef()?.get()
        if (manager == null || cachedEntity == null || cachedEntity.downloadId <= -1) {
            return false
        }

        var isPending = false
        manager.query(DownloadManager.Query().setFilterById(cachedEntity.downloadId))?.use { cursor ->
            if (cursor.moveToFirst()) {
                val statusColumn = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                // A missing status column falls back to column 0 instead of failing.
                val status = cursor.getInt(if (statusColumn >= 0) statusColumn else 0)
                isPending = status != DownloadManager.STATUS_FAILED &&
                        status != DownloadManager.STATUS_SUCCESSFUL
            }
        }
        return isPending
    }

    fun setUpdateDisabled(disabled: Boolean) {
        updateDisabled = disabled
    }
}
