/*
 * Resolves the app's storage locations once from the application context and uses them to measure
 * and clear cached data, write bitmaps or downloaded streams to files or content URIs, and publish
 * images to the device gallery through MediaStore. A gallery save inserts a MediaStore row on the
 * calling thread, then fills it on a background Single through saveBitmap, copyToTarget or a Glide
 * load, and deletes the row when the write reports false or errors. Download and backup locations
 * all hang off rootPath through getDownloadFile and getExternalDir. getTotalCacheSize and
 * clearAllCache share one subscription field, so starting either one disposes whichever of them is
 * still pending.
 */
package com.obvavex.base.util.file

import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.obvavex.base.R
import com.obvavex.base.util.CommUtil
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import okhttp3.OkHttpClient
import okhttp3.Request
import unnamed.AppConfig
import unnamed.AppHelper
import unnamed.BackgroundTask
import unnamed.BatchStore
import unnamed.BitmapTransformer
import unnamed.FileOps
import unnamed.ImageUrlBuilder
import unnamed.ResultCallback
import unnamed.SchedulersTransformer

object FileUtil {

    /**
     * These paths are read once, when the object is first used; the nullable external ones stay
     * null when there is no external storage, and later methods skip them or return null.
     */
    private val cachePath: String? = AppHelper.getContext().cacheDir.path
    private val filesPath: String? = AppHelper.getContext().filesDir?.path
    private val externalCachePath: String? = AppHelper.getContext().externalCacheDir?.path
    private val externalFilesPath: String? = AppHelper.getContext().getExternalFilesDir(null)?.path
    private val dcimPath: String = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).path

    /**
     * External files dir when available, otherwise the internal files dir; when both are null,
     * getDownloadFile and getExternalDir return null.
     */
    private var rootPath: String? = (externalFilesPath ?: filesPath)
    private val nimPath = if (rootPath.isNullOrEmpty()) null else "$rootPath/nim"
    /**
     * Shared by getTotalCacheSize and clearAllCache; each new call disposes the previous
     * subscription, so only the most recent call's callback fires.
     */
    private var subscription: Disposable? = null

    /**
     * 获取保存在 DCIM 的文件
     */
    fun getAppFile(filename: String, createNew: Boolean = true): File? {
        // The folder is DCIM/<app name>. A null return happens only when createNewFile throws;
        // with createNew false, the File may point at nothing on disk.
        val appName = AppHelper.instance.getStringById(R.string.app_name)
        val file = File(dcimPath, appName)
        if (!file.exists()) {
            file.mkdirs()
        }
        val imageFile = File(file, filename)
        if (!imageFile.exists() && createNew) {
            try {
                imageFile.createNewFile()
            } catch (e: Exception) {
                return null
            }
        }
        return imageFile
    }

    /**
     * 获取应用占用的缓存空间大小
     */
    fun getTotalCacheSize(callback: ResultCallback<Float>) {
        subscription?.dispose()
        // Sums the four roots recursively, and getFolderSize yields 0 for an unreadable root. The
        // Long is divided by 1024 as an integer, then by 1024f, so 3,670,016 bytes gives 3584,
        // then 3.5 MB, and any remainder below 1 KB is dropped.
        subscription = Single.create<Float>({ emitter ->

            var totalSize = getFolderSize(File(cachePath))
            totalSize += getFolderSize(File(filesPath))
            if (externalCachePath != null && !externalCachePath.isBlank()) {
                totalSize += getFolderSize(File(externalCachePath))
            }
            if (externalFilesPath != null && !externalFilesPath.isBlank()) {
                totalSize += getFolderSize(File(externalFilesPath))
            }
            val mb = totalSize / 1024 / 1024f
            emitter.onSuccess(mb)
        }).compose(SchedulersTransformer()).subscribe({ cacheSize ->
            subscription?.dispose()
            callback.onResult(cacheSize)
            BatchStore.instance.setCacheSize(cacheSize)
        }, {
            subscription?.dispose()
            callback.onResult(0f)
        })
    }

    fun saveBitmap(bitmap: Bitmap?, file: File? = null, uri: Uri? = null, quality: Int = 80, format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG): Boolean {
        if (bitmap == null) {
            return false
        }
        var result = false
        try {
            // The target is chosen in this order: the uri if given, then the file, otherwise a new
            // IMG_<millis>.jpg under rootPath/photo.
            var outputStream: OutputStream? = when {
                uri != null -> {
                    AppHelper.getContext().contentResolver.openOutputStream(uri)
                }
                file != null -> {
                    if (!file.parentFile.exists()) {
                        file.parentFile.mkdirs()
                    }
                    FileOutputStream(file)
                }
                else -> {
                    val fileName = "IMG_${System.currentTimeMillis()}.jpg"
                    val destFile = getDownloadFile(filename = fileName, fileType = "photo", create = true)
                    if (destFile != null) FileOutputStream(destFile) else null
                }
            }
            if (outputStream != null) {
                // The result is compress's own return value; an exception from opening or writing
                // is caught and leaves it false.
                result = bitmap.compress(format, quality, outputStream)
                outputStream.flush()
                outputStream.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    fun saveToSystemAlbum(url: String? = null, bitmap: Bitmap? = null, mirror: Boolean = false, callback: ResultCallback<Boolean>? = null): Disposable? {
        // Either a non-blank url or an unrecycled bitmap is required; otherwise false is reported
        // at once and no Disposable is returned.
        if ((url == null || url.isBlank()) && (bitmap == null || bitmap.isRecycled)) {
            callback?.onResult(false)
            return null
        }

        // True from API 29 (Q) onward, where rows are placed by RELATIVE_PATH instead of an
        // absolute DATA path.
        val above28 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
        val fileName = if (url.isNullOrBlank()) "IMG_${System.currentTimeMillis()}.jpg"
        else url.substring(url.lastIndexOf('/') + 1)

        val collection = MediaStore.Images.Media.getContentUri(if (above28) MediaStore.VOLUME_EXTERNAL_PRIMARY else MediaStore.VOLUME_EXTERNAL)
        val projection = arrayOf(MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE, if (above28) MediaStore.Images.Media.RELATIVE_PATH else MediaStore.Images.Media.DATA)
        // Before Q, the DATA value comes from getAppFile, which also creates the empty file under
        // DCIM/<app name>.
        val selectionArgs = arrayOf(fileName, ImageUrlBuilder.instance.getMimeType(fileName), if (above28) "${Environment.DIRECTORY_DCIM}/${AppHelper.instance.getStringById(R.string.app_name)}" else getAppFile(fileName)?.absolutePath ?: "")
        val where = "${projection[0]} = ? and ${projection[1]} = ? and ${projection[2]} = ?"
        val whereArgs = selectionArgs.map { it.toString() }.toTypedArray()

        val cursor = AppHelper.getContext().contentResolver.query(collection, projection, where, whereArgs, null)
        // An existing row with the same name, MIME type and location is deleted first, so the
        // insert does not create a second gallery entry.
        if (cursor != null && cursor.moveToFirst()) {
            AppHelper.getContext().contentResolver.delete(collection, where, whereArgs)
        }
        cursor?.close()

        val values = ContentValues().apply {
            put(projection[0], selectionArgs[0])
            put(projection[1], selectionArgs[1])
            put(projection[2], selectionArgs[2])
        }
        // The row is inserted on the calling thread before any content is written; a later write
        // failure reports false through the callback and deletes the row.
        val uri = AppHelper.getContext().contentResolver.insert(collection, values)
        if (uri == null) {
            callback?.onResult(false)
            return null
        }
        val isOssUrl = ImageUrlBuilder.instance.isOssUrl(url)
        val isFileUri = ImageUrlBuilder.instance.isFileUri(url)
        // A bitmap takes priority over the url. In the remote file-URI branch, the copy goes to
        // the DCIM app file rather than through the inserted uri.
        return Single.create<Boolean> { emitter ->
            if (bitmap != null) {
                val finalBitmap = if (mirror) BitmapTransformer.instance.mirror(bitmap) else bitmap
                emitter.onSuccess(saveBitmap(finalBitmap, null, uri))
            } else if (ImageUrlBuilder.instance.isRemoteUrl(url)) {
                if (isOssUrl) {
                    emitter.onSuccess(copyToTarget(url!!, null, uri))
                } else if (isFileUri) {
                    val targetFile = getAppFile(fileName)
                    val file = if (targetFile != null) FileOps.copyFile(File(stripFileScheme(url ?: "")), targetFile, true) else null
                    emitter.onSuccess(file != null && file.exists())
                } else {
                    emitter.onSuccess(false)
                }
            } else if (isOssUrl || isFileUri) {
                // Non-remote OSS or file URLs are decoded with the current activity's Glide
                // manager; with no activity, the save reports false.
                val baseActivity = AppHelper.getCurrentBaseActivity()
                val manager = baseActivity?.getGlideManager()
                if (manager != null) {
                    val finalUrl = if (isOssUrl) {
                        // OSS URLs are rewritten through buildProcessedUrl at quality 90 before
                        // loading.
                        ImageUrlBuilder.instance.buildProcessedUrl(url, quality = 90)
                    } else {
                        url
                    }

                    manager.asBitmap().load(finalUrl).into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            // Glide may deliver a recycled bitmap; in that case nothing is written
                            // and false is emitted.
                            val result = if (!resource.isRecycled) {
                                val finalBitmap = if (mirror) BitmapTransformer.instance.mirror(resource) else resource
                                saveBitmap(finalBitmap, null, uri)
                            } else {
                                false
                            }
                            emitter.onSuccess(result)
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            emitter.onSuccess(false)
                        }
                    })
                } else {
                    emitter.onSuccess(false)
                }
            } else {
                emitter.onSuccess(false)
            }
        }.compose(SchedulersTransformer()).subscribe({
            // A failed save takes its empty gallery row away again.
            if (!it) AppHelper.getContext().contentResolver.delete(uri, null, null)
            callback?.onResult(it)
        }, {
            AppHelper.getContext().contentResolver.delete(uri, null, null)
            callback?.onResult(false)
        })
    }

    /**
     * 备份当前apk到外部backup目录 用于回滚
     */
    fun backupApkForRollback(newVersion: String) {
        // This runs only on a non-beta build that is moving to a version ending in ".beta"; for
        // example, "2.3.0.beta" yields "rollback_2.3.0.apk".
        if (AppConfig.instance.isBetaVersion || !newVersion.endsWith(".beta")) {
            return
        }
        val rollbackName = "rollback_${newVersion.split(".beta")[0]}.apk"
        val rollbackDir = getExternalDir("backup")
        if (rollbackDir == null) {
            return
        }
        val apkFile = File(rollbackDir, rollbackName)
        if (apkFile.exists()) {
            return
        }
        CommUtil.runOnWorkThread(object : BackgroundTask<Unit> {
            override fun doInBackground() {
                try {
                    FileOps.delete(rollbackDir)
                    // sourceDir is the installed apk's path. Any failure is swallowed, leaving no
                    // backup and no report, since onSuccess does nothing.
                    val sourceApk = File(AppHelper.getContext().packageManager.getApplicationInfo(AppHelper.getContext().packageName, 0).sourceDir)
                    FileOps.copyFile(sourceApk, apkFile)
                } catch (e: Exception) { }
            }

            override fun onSuccess(result: Unit) { }
        })
    }

    fun clearAllCache(callback: ResultCallback<Void?>) {
        subscription?.dispose()
        // Because rootPath is one of these roots, downloads and the backup folder are passed to
        // FileOps.delete as well. The callback receives null on both success and error; only
        // success resets the stored cache size to 0.
        subscription = Single.create<Boolean>({ emitter ->
            deleteFile(cachePath)
            deleteFile(filesPath)
            deleteFile(externalCachePath)
            deleteFile(externalFilesPath)
            emitter.onSuccess(true)
        }).compose(SchedulersTransformer()).subscribe({
            subscription?.dispose()
            BatchStore.instance.setCacheSize(0f)
            callback.onResult(null)
        }, {
            subscription?.dispose()
            callback.onResult(null)
        })
    }

    fun deleteFile(filePath: String?) {
        // A null, blank or nonexistent path does nothing.
        if (filePath.isNullOrBlank()) {
            return
        }
        val file = File(filePath)
        if (file.exists()) {
            FileOps.delete(file)
        }
    }

    fun stripFileScheme(path: String): String {
        return if (path.startsWith("file://")) path.replace("file://", "") else path
    }

    fun downloadFile(url: String?, fileType: String, fileName: String? = null, callback: ResultCallback<String>? = null): BackgroundTask<*>? {
        // When url is blank, the callback gets null and no task is started.
        if (url.isNullOrBlank()) {
            callback?.onResult(null)
            return null
        }
        val name = if (fileName.isNullOrBlank()) {
            url.substring(url.lastIndexOf('/') + 1)
        } else {
            fileName
        }
        // When rootPath is missing, the method returns without calling the callback at all.
        val destFile = getDownloadFile(name, fileType) ?: return null
        // An existing file counts as already downloaded, so its path is returned through the
        // callback without copying.
        if (destFile.exists()) {
            callback?.onResult(destFile.absolutePath)
            return null
        }
        val parentFile = destFile.parentFile
        if (parentFile == null || !parentFile.exists()) {
            parentFile?.mkdirs()
        }
        return CommUtil.runOnWorkThread(object : BackgroundTask<String?> {
            // cancel only sets this flag; onSuccess checks it and skips the callback, while
            // doInBackground does not look at it.
            private var cancelled = false

            override fun doInBackground(): String? {
                return if (copyToTarget(url, destFile, null)) {
                    destFile.absolutePath
                } else {
                    // A failed copy leaves no file that a later call would take as downloaded.
                    destFile.delete()
                    null
                }
            }

            override fun onSuccess(result: String?) {
                if (!cancelled) {
                    callback?.onResult(result)
                }
            }

            override fun cancel() {
                cancelled = true
            }
        })
    }

    /**
     * 保存在external/fileType文件夹内的文件
     */
    fun getDownloadFile(filename: String, fileType: String, create: Boolean = false): File? {
        // Directories are stripped from the name so the file stays directly inside
        // rootPath/fileType; for example, "a/b/c.mp4" becomes "c.mp4".
        var name = filename
        if (name.contains('/')) {
            name = name.substring(name.lastIndexOf('/') + 1)
        }
        if (rootPath.isNullOrEmpty()) {
            return null
        }
        try {
            val parentFile = File(rootPath, fileType)
            
            if (!parentFile.exists()) {
                parentFile.mkdirs()
            }
            val file = File(parentFile, name)
            
            if (create && !file.exists()) {
                file.createNewFile()
            }
            
            return file
        } catch (e: Exception) {
            return null
        }
    }

    fun getUriForFile(file: File, forceFileProvider: Boolean = false): Uri {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && forceFileProvider) {
            GenericFileProvider.getUri(file)
        } else {
            Uri.fromFile(file)
        }
    }

    fun getCachePath(): String? {
        return FileUtil.cachePath
    }

    private fun copyToTarget(url: String, destFile: File?, uri: Uri?): Boolean {
        try {
            // destFile takes precedence over uri; with neither, nothing is opened and false is
            // returned.
            val outputStream = (if (destFile != null) {
                FileOutputStream(destFile)
            } else if (uri != null) {
                AppHelper.getContext().contentResolver.openOutputStream(uri)
            } else {
                null
            }) ?: return false

            val inputStream = if (url.startsWith("assets://")) {
                val assetPath = url.replace("assets://", "")
                val assetFileDescriptor = AppHelper.getContext().assets.openFd(assetPath)
                assetFileDescriptor.createInputStream()
            } else {
                // Each network copy builds a new OkHttpClient and runs a blocking GET, so the
                // caller must already be off the main thread.
                val request = Request.Builder().url(url).build()
                // An error status or a null response body makes !! throw, so this also ends in the
                // catch and returns false.
                OkHttpClient().newCall(request).execute().takeIf { it.isSuccessful }?.body?.byteStream()!!
            }
            val bis = BufferedInputStream(inputStream)
            // The stream is copied in 1 KB chunks until read returns -1.
            val buffer = ByteArray(1024)
            var len = bis.read(buffer)
            while (len != -1) {
                outputStream.write(buffer, 0, len)
                len = bis.read(buffer)
            }
            outputStream.flush()
            outputStream.close()
            bis.close()
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            // On failure, a partially written destFile is deleted; a content uri is left for the
            // caller to clean up.
            destFile?.delete()
            return false
        }
    }

    fun getFolderSize(file: File): Long {
        var size: Long = 0
        try {
            val fileList = file.listFiles()
            // When listFiles returns null, the !! throws and the catch returns whatever was summed
            // so far, which is 0 for an unreadable directory. A failure inside a subdirectory is
            // caught in that nested call, so the parent keeps counting.
            for (i in fileList!!.indices) {
                // 如果下面还有文件
                size = if (fileList[i].isDirectory) size + getFolderSize(fileList[i]) else size + fileList[i].length()
            }
        } catch (e: Exception) {
        }
        return size
    }

    fun getExternalDir(fileType: String): File? {
        if (rootPath.isNullOrBlank()) {
            return null
        }
        try {
            // This uses the same rootPath/fileType layout as getDownloadFile, but treats a blank
            // rootPath as missing too.
            val file = File(rootPath, fileType)
            if (!file.exists()) {
                file.mkdirs()
                file.mkdir()
            }
            return file
        } catch (e: java.lang.Exception) {
            return null
        }
    }
}
