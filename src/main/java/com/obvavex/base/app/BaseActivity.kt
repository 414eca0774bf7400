/*
 * Gives the app's pages a shared base that ties page-scoped helpers to the activity lifecycle. A
 * lazily created DefaultLifecycleObserver is registered in onCreate. While the page is alive,
 * subclasses hand it event delegates, Rx disposables and video players. A Glide RequestManager is
 * created on first use and driven from the lifecycle callbacks. finish, onBackPressed and
 * onDestroy all go through releaseResources, whose finished flag lets cleanup run once and then
 * stops getGlideManager from handing out a manager. Permission and activity-result requests each
 * keep one pending callback, which the matching system callback answers.
 */
package com.obvavex.base.app

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.annotation.IntRange
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.bumptech.glide.RequestManager
import com.jaeger.library.StatusBarUtil
import com.obvavex.base.components.MediaManager
import com.obvavex.base.util.CommUtil
import com.umeng.analytics.MobclickAgent
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import unnamed.AppConfig
import unnamed.AppHelper
import unnamed.AppInitializer
import unnamed.AppSdkManager
import unnamed.BatchStore
import unnamed.ConfirmDialog
import unnamed.CustomConfirmDialog
import unnamed.EventTypes
import unnamed.ImageLoaderFactory
import unnamed.ImageUrlBuilder
import unnamed.LoadingDialog
import unnamed.RequestCodes
import unnamed.ResultCallback
import unnamed.ResultDialog
import unnamed.RxObserver
import unnamed.SoftInputHelper
import unnamed.SystemFeatures
import xyz.doikki.videoplayer.player.VideoView

abstract class BaseActivity : AppCompatActivity() {
    /**
     * When true and no page name was set, debug builds report an empty page name in onResume
     * instead of the class name.
     */
    private var pageNameHidden: Boolean = false
    val pageClassName: String = javaClass.name
    val context: Context get() = this
    /**
     * Set by releaseResources and never cleared. Once true, later cleanup calls skip onCleanup and
     * getGlideManager returns null.
     */
    private var finished: Boolean = false
    /**
     * Created on the first getGlideManager call, so the lifecycle forwarding below does nothing
     * until then.
     */
    private var glideManager: RequestManager? = null

    private var pageName: String? = null
    /**
     * True from onCreate, onResume and onActivityResult until onStop or releaseResources. onPause
     * leaves it set, so a paused but visible page still counts as interactive.
     */
    private var resumed = false
    /**
     * Holds one permission request at a time; a new prompt overwrites the stored callback.
     */
    private var permissionCallback: ResultCallback<Boolean>? = null
    private var activityResultCallback: ResultCallback<Triple<Int, Int, Intent?>>? = null

    private var loadingDialog: LoadingDialog? = null
    private var pauseTime: Long = 0
    /**
     * Each read calls createPageScope on the observer; this property caches nothing itself.
     */
    val lifecycleScope: CoroutineScope get() = lifecycleObserver.createPageScope()
    /**
     * Lazy, but forced in onCreate when it is added as a lifecycle observer.
     */
    private val lifecycleObserver by lazy { DefaultLifecycleObserver(pageClassName) }


    fun getContentView(): View {
        // Returns the root of the layout given to setContentView, which is the first child of the
        // platform content container. Call it only after the layout is set, because before that
        // the container has no child.
        return ((findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0))
    }

    open fun isStatisticsEnabled() = false

    fun startLoading(cancelable: Boolean = false) {
        // One dialog per page is reused across calls and released in releaseResources.
        if (loadingDialog == null)
            loadingDialog = LoadingDialog(this)

        loadingDialog?.show(cancelable)
    }

    fun stopLoading() {
        loadingDialog?.dismiss()
    }

    /** [startLoading], not cancelable: the name other pages use. */
    fun showLoading() = startLoading()

    fun showLoadingDialog() = startLoading()

    fun setLoading() = startLoading()

    /** [stopLoading] under the name other pages use. */
    fun hideLoading() = stopLoading()

    fun observeLifecycle(observer: RxObserver<*>) {
        lifecycleObserver.removeDisposable(observer)
    }

    /**
     * Called at most once, from releaseResources, when the page finishes or is destroyed.
     */
    open fun onCleanup() {
        // do nothing
    }

    fun setPageNameHidden(hidden: Boolean) {
        pageNameHidden = hidden
    }

    fun registerDelegate(id: Int, delegate: EventTypes.Delegate) {
        registerDelegates(intArrayOf(id), delegate)
    }

    /** [registerDelegate] under the names other pages use. */
    fun addEventListener(type: Int, delegate: EventTypes.Delegate) = registerDelegate(type, delegate)

    fun observeEvent(type: Int, delegate: EventTypes.Delegate) = registerDelegate(type, delegate)

    fun bindScope(scope: CoroutineScope) {
        lifecycleObserver.cancelScope(scope)
    }

    fun registerDelegates(ids: IntArray, delegate: EventTypes.Delegate) {
        // Once finishing starts, isDestroyed reports true, so delegates registered after that are
        // dropped without notice.
        if (isAlive()) {
            lifecycleObserver.addDelegates(ids, delegate)
        }
    }

    fun setPageName(name: String?) {
        pageName = name
    }

    fun bindDisposable(observer: RxObserver<*>, disposable: Disposable) {
        // Like registerDelegates, this is ignored on a finishing page.
        if (isAlive()) {
            lifecycleObserver.addDisposable(observer, disposable)
        }
    }

    fun setLightStatusBar(view: View, statusBarDark: Boolean) {
        StatusBarUtil.setTranslucentForImageView(this, 0, view)
        // Assigning systemUiVisibility replaces every flag. With statusBarDark false, the
        // light-status-bar flag asks for dark icons; with true it is left out. Both keep the
        // layout under the status bar. Below API 23 only the translucency call applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!statusBarDark) {
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }
        }
    }

    fun addVideoTag(videoView: VideoView, videoTag: String? = null) {
        if (isAlive()) {
            lifecycleObserver.bindVideoView(videoView, videoTag)
        }
    }

    /** [addVideoTag] without a tag: the player is paused with the page and released with it. */
    fun bindVideoView(videoView: VideoView) = addVideoTag(videoView)

    fun setStatusBarAlphaForView(
        view: View,
        @IntRange(from = 0, to = 255) alpha: Int = 0,
        statusBarDark: Boolean = true
    ) {
        // Uses the same flag choice as setLightStatusBar, but passes alpha to the translucency
        // call instead of 0.
        StatusBarUtil.setTranslucentForImageView(this, alpha, view)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!statusBarDark) {
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }
        }
    }

    fun setStatusBarColor(color: Int) {
        // On API 23 and up, systemUiVisibility is replaced by the light flag alone. This clears
        // any fullscreen-layout flags set earlier by the status-bar methods above.
        StatusBarUtil.setColor(this, color, 0)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // 6.0 状态栏字体颜色变灰
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    /**
     * Other pages' names for a transparent status bar over the page with [view] (the page's
     * status-bar placeholder) moved below it, as [setStatusBarAlphaForView] does with its defaults.
     */
    fun setTransparentStatus(view: View) = setStatusBarAlphaForView(view)

    fun initStatusBar(view: View) = setStatusBarAlphaForView(view)

    fun setEmptyView(view: View) = setStatusBarAlphaForView(view)

    fun setEmptyViewByRootView(view: View) = setStatusBarAlphaForView(view)

    /** Other pages' names for [setLightStatusBar]. */
    fun setStatusBarView(view: View, statusBarDark: Boolean) = setLightStatusBar(view, statusBarDark)

    fun setupStatusBar(view: View, statusBarDark: Boolean) = setLightStatusBar(view, statusBarDark)

    fun showEmpty(view: View, statusBarDark: Boolean) = setLightStatusBar(view, statusBarDark)

    fun checkAudioPermissions(
        silent: Boolean = false,
        callback: ResultCallback<Boolean>?
    ) {
        // No warning is passed, so a refusal without a prompt is reported only through the
        // callback.
        requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), silent, null,callback)
    }


    /**
     * 处理 WindowInsets：顶部 inset 置为 0，其余保持原值，并将状态栏设为透明
     */
    fun setupWindowInsets() {
        val decorView = window.decorView
        // The listener replaces the decor view's own inset handling; onApplyWindowInsets below
        // runs the default handling first.
        decorView.setOnApplyWindowInsetsListener { v: View, insets: WindowInsets ->
            onApplyWindowInsets(v, insets)
        }
        // 请求重新应用 insets
        ViewCompat.requestApplyInsets(decorView)
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
    }

    /**
     * 将系统窗口的顶部 inset 置为 0，左、右、底部保持原值
     */
    private fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
        // 获取系统窗口的 insets（状态栏、导航栏等）
        val defaultInsets = v.onApplyWindowInsets(insets)

        // Example: insets of left 0, top 72, right 0, bottom 126 come back as 0, 0, 0, 126, so the
        // decor stops padding content below the transparent status bar.
        return defaultInsets.replaceSystemWindowInsets(
            defaultInsets.systemWindowInsetLeft,
            0, // 顶部 inset 置为 0
            defaultInsets.systemWindowInsetRight,
            defaultInsets.systemWindowInsetBottom // 底部保持原始的 insets
        )
    }

    fun checkStoragePermissions(
        silent: Boolean = false,
        showWarning: Boolean = true,
        callback: ResultCallback<Boolean>?
    ) {
        val permissions = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // The warning only appears when requestPermissions refuses without prompting.
        val warning = if (showWarning) "没有文件存储权限，请在设置中开启" else null
        requestPermissions(permissions, silent, warning, callback)
    }

    fun showDefaultConfirm(content: CharSequence, callback: ResultCallback<Boolean>?) {
        showConfirmDialog("确定", "取消", content,true, callback)
    }

    /**
     * Releases the video views bound through addVideoTag.
     */
    fun clearObservers() = lifecycleObserver.releaseVideoViews()

    fun setNavigationBarColor(color: Int) {
        window.navigationBarColor = AppHelper.getColor(color)
    }

    fun showStrongDialog(
        ensure: String = "确定",
        content: CharSequence,
        cancelable: Boolean = true,
        callback: ResultCallback<Void?>? = null
    ) {
        // The dialog's single action passes null to callback, so the callback learns only that the
        // button was clicked.
        ResultDialog(
            this,
            content,
            ensure,
            cancelable
        ) { callback?.onResult(null) }.show()
    }

    fun isAlive(): Boolean {
        // isDestroyed is overridden below to include isFinishing, so a page stops being alive as
        // soon as it starts finishing, not only after onDestroy.
        return !isDestroyed
    }

    val isInteractive get() = resumed && !isFinishing && !isDestroyed

    fun isActivityForeground() = isInteractive

    fun getGlideManager(): RequestManager? {
        // A released or finishing page gets null, so no new image requests are tied to it; callers
        // must handle null.
        if (isDestroyed || finished) {
            return null
        }

        if (glideManager == null) {
            glideManager = ImageLoaderFactory.create(context)
        }

        return glideManager
    }

    /** [getGlideManager] under the names other pages use. */
    fun glide() = getGlideManager()

    fun imageLoader() = getGlideManager()

    fun showKeyboard(inputView: EditText, delay: Long = 100) {
        // Posting on the view runs the call through the view's message queue after delay
        // milliseconds.
        inputView.postDelayed({ SoftInputHelper.showKeyboard(this, inputView) }, delay)
    }

    fun showConfirmDialog(
        ensure: String = "确定",
        cancel: String = "取消",
        content: CharSequence,
        clickDismiss: Boolean = true,
        callback: ResultCallback<Boolean>? = null
    ) {
        val dialog = CustomConfirmDialog(
            this, content, cancel, ensure, clickDismiss, ConfirmCallback(callback)
        )
        dialog.show()
    }

    /** A confirm dialog with the title [message] over [notice], as [showTitleDialog] shows. */
    fun showConfirmDialog(message: String, notice: CharSequence, callback: ResultCallback<Boolean>?) =
        showTitleDialog(message, notice, callback = callback)

    /** [showConfirmDialog] under the names other pages use. */
    fun showCustomConfirm(
        ensure: String,
        cancel: String,
        content: CharSequence,
        clickDismiss: Boolean,
        callback: ResultCallback<Boolean>?
    ) = showConfirmDialog(ensure, cancel, content, clickDismiss, callback)

    fun showEnsureDialog(
        ensure: String,
        cancel: String,
        content: CharSequence,
        callback: ResultCallback<Boolean>?
    ) = showConfirmDialog(ensure, cancel, content, true, callback)

    /** A message the user acknowledges with one button ([showStrongDialog]). */
    fun showMessageDialog(message: String) = showStrongDialog(message)

    /** A short message as a toast ([showToast]). */
    fun showMessage(message: String) = showToast(message)


    class ConfirmCallback(private val callback: ResultCallback<Boolean>?) :
        CustomConfirmDialog.DialogCallback() {
        override fun onCancel() {
            callback?.onResult(false)
        }

        override fun onConfirm() {
            callback?.onResult(true)
        }

    }

    fun showStrongDialog(
        content: CharSequence,
        callback: ResultCallback<Void?>? = null
    ) {
        showStrongDialog("确定", content, true, callback)
    }

    fun hideKeyboard(inputView: View? = null, delay: Long = 50) {
        // A zero delay hides the keyboard at once; any other delay posts the same work through
        // CommUtil.postTask.
        if (delay == 0L) {
            val inputMethodManager =
                applicationContext.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            // With no view given, the focused view's window is used, and only when the input
            // method is active and something has focus; otherwise nothing happens.
            if (inputView == null && inputMethodManager.isActive && currentFocus != null)
                inputMethodManager.hideSoftInputFromWindow(
                    currentFocus!!.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
            else if (inputView != null) {
                inputMethodManager.hideSoftInputFromWindow(inputView.windowToken, 0)
            }
        } else {
            CommUtil.postTask(delay) {
                val inputMethodManager =
                    applicationContext.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                if (inputView == null && inputMethodManager.isActive && currentFocus != null)
                    inputMethodManager.hideSoftInputFromWindow(
                        currentFocus!!.windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS
                    )
                else if (inputView != null) {
                    inputMethodManager.hideSoftInputFromWindow(inputView.windowToken, 0)
                }
            }
        }
    }

    open fun hideKeyboardDelayed() = hideKeyboard(null, 100)

    fun showTitleDialog(
        title: String,
        content: CharSequence,
        ensure: String = "确定",
        cancel: String = "取消",
        clickDismiss: Boolean = true,
        callback: ResultCallback<Boolean>? = null
    ) {
        val dialog = ConfirmDialog(this, title, content,cancel, ensure, clickDismiss, callback)
        dialog.show()
    }

    fun showToast(message: String?) {
        // Null messages and messages from a finishing page are dropped.
        if (message != null && isAlive()) AppHelper.showToast(message)
    }

    override fun attachBaseContext(newBase: Context?) {
        // Forces fontScale to 1.0, so the system font-size setting does not scale this page's
        // text.
        super.attachBaseContext(newBase?.applyFontScale())
    }

    override fun finish() {
        // releaseResources and release run before super.finish. finish can also be reached from
        // onBackPressed and onDestroy, and the finished flag keeps onCleanup from running twice.
        releaseResources()
        lifecycleObserver.release()
        super.finish()
    }

    override fun isDestroyed(): Boolean {
        // Counting a finishing page as destroyed makes isAlive, isInteractive and getGlideManager
        // treat it as gone at once.
        return super.isDestroyed() || super.isFinishing()
    }

    /**
     * Starts [intent] for a result, which [callback] then gets as (requestCode, resultCode, data).
     */
    fun startActivityForResult(intent: Intent, requestCode: Int, callback: ResultCallback<Triple<Int, Int, Intent?>>) {
        // Only the latest callback is kept; starting another request before a result arrives
        // replaces the earlier one.
        activityResultCallback = callback
        startActivityForResult(intent, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A result is delivered before onResume, so the page is marked resumed here for code
        // running inside the callback.
        resumed = true
        super.onActivityResult(requestCode, resultCode, data)

        val callback = activityResultCallback
        // The field is cleared before the call, so the callback can start a new request and store
        // a fresh callback.
        activityResultCallback = null

        callback?.onResult(Triple(requestCode, resultCode, data))
    }

    override fun onBackPressed() {
        // When the page is interactive, cleanup runs here and then the default back handling; if
        // that ends in finish, the finished flag stops cleanup from repeating. Otherwise the page
        // finishes directly.
        if (isInteractive) {
            releaseResources()
            lifecycleObserver.release()
            super.onBackPressed()
        } else {
            finish()
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        //如果写了修复的手机 触发兼容性处理
        if (SystemFeatures.isCompatDevice(this))
            SystemFeatures.applyCompat(this)

        // Compatibility handling runs before super.onCreate. The portrait lock below goes through
        // the setRequestedOrientation override, so compat devices keep their default orientation.
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        resumed = true

        // Every page is pushed here and removed in releaseResources.
        AppInitializer.activityStack.pushActivity(this)

        SystemFeatures.initCompat()
        lifecycle.addObserver(lifecycleObserver)
    }

    override fun onDestroy() {
        // This runs even after finish already released. The second run only removes the page from
        // the stack again and clears the result callback.
        releaseResources()
        glideManager?.onDestroy()
        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        glideManager?.onLowMemory()
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(javaClass.simpleName)
        // Media playback state is reset whenever any page using this base pauses.
        MediaManager.reset()
        pauseTime = System.currentTimeMillis()
        glideManager?.pauseRequests()
        if (AppConfig.isDebug()) {
            AppSdkManager.attachContext(this)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            RequestCodes.PERMISSION_REQUEST -> {
                // True only when every requested permission has a result and all are granted.
                // Example: two permissions with results GRANTED and DENIED give false. An empty
                // result, as when the request is interrupted, also gives false.
                val result = (permissions.size == grantResults.size) && when {
                    grantResults.isEmpty() ->
                        false
                    else ->
                        when (grantResults.none { it != PackageManager.PERMISSION_GRANTED }) {
                            true -> true
                            else -> false
                        }
                }
                // Results with other request codes leave the callback untouched.
                permissionCallback?.onResult(result)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        glideManager?.resumeRequests()

        MobclickAgent.onPageStart(javaClass.simpleName)
        isStatisticsEnabled()

        if (AppConfig.isDebug()) {
            // A non-empty pageName wins. Otherwise the class name is used, unless
            // setPageNameHidden(true) was called, in which case an empty name is reported.
            val name = when {
                (pageName != null && !TextUtils.isEmpty(pageName)) -> {
                    pageName!!
                }
                !pageNameHidden -> {
                    pageClassName
                }
                else ->
                    ""
            }
            AppSdkManager.onPageStart(this, name)
        }
    }

    override fun onStart() {
        super.onStart()
        glideManager?.onStart()
    }

    override fun onStop() {
        super.onStop()
        glideManager?.onStop()
        resumed = false
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        glideManager?.onTrimMemory(level)
    }

    override fun setRequestedOrientation(requestedOrientation: Int) {
        // On compat devices every orientation request is ignored, including the portrait lock from
        // onCreate.
        if (SystemFeatures.isCompatDevice(this)) {
            return
        }

        // Any exception from the platform call is swallowed, leaving the orientation unchanged.
        try {
            super.setRequestedOrientation(requestedOrientation)
        } catch (ex: Exception) {
        }
    }

    /** Sets [getRequestedOrientation], under the name other pages use. */
    fun setOrientation(orientation: Int) {
        requestedOrientation = orientation
    }

    private fun Context.applyFontScale(): Context {
        // apply edits the configuration object from resources.configuration in place, and
        // createConfigurationContext then builds a context from it.
        return (resources.configuration.apply {
            fontScale = 1.0F
        }).let(this::createConfigurationContext)
    }

    private fun requestPermissions(
        permissions: Array<String>,
        silent: Boolean,
        showWarning: String?,
        callback: ResultCallback<Boolean>?,
    ) {
        if (isAlive()) {
            // Only permissions not yet granted are requested. If all are granted, the callback
            // gets true at once without a prompt.
            val requestPermissionList = ArrayList<String>()
            //没有权限，去请求
            permissions.forEach { permission ->
                if (ContextCompat.checkSelfPermission(
                        AppHelper.getContext(),
                        permission
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    requestPermissionList.add(permission)
                }
            }

            if (requestPermissionList.isNotEmpty()) {
                // The key is built from only the missing permissions, so the stored flag belongs
                // to that exact set. For example, missing read and write storage gives a different
                // key than missing write alone.
                val key =
                    ImageUrlBuilder.join(requestPermissionList, "&")

                // 强制请求，或已记录过该组权限时才发起请求
                if (silent || BatchStore.getBoolean("permissions_$key")) {
                    // The callback is stored only when a prompt is actually issued;
                    // onRequestPermissionsResult answers it.
                    permissionCallback = callback
                    ActivityCompat.requestPermissions(
                        this,
                        requestPermissionList.toTypedArray(),
                        RequestCodes.PERMISSION_REQUEST
                    )
                } else {
                    // Without a prompt, the callback gets false right away, followed by the
                    // optional warning toast.
                    callback?.onResult(false)
                    if (!showWarning.isNullOrBlank()) {
                        showToast(showWarning)
                    }
                }
            } else {
                callback?.onResult(true)
            }
        } else {
            // A finishing page answers false without checking any permission.
            callback?.onResult(false)
        }
    }

    private fun releaseResources() {
        try {
            // onCleanup, the keyboard hide and the dialog release run only on the first call.
            if (!finished) {
                onCleanup()
                hideKeyboardDelayed()
                loadingDialog?.release()
            }
            // Stack removal and clearing the result callback repeat on every call.
            AppInitializer.activityStack.removeActivity(this)
            activityResultCallback = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // These are set after the try block, so a throwing onCleanup still leaves the page marked
        // finished and not resumed.
        finished = true
        resumed = false
    }
}
