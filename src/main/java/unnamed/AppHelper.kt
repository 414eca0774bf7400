/*
 * Process-wide helper built around the Application taken from AppInitializer, which must already
 * be set the first time this object is used, because its initializer reads it and copies the
 * display metrics. Activity lookups either unwrap a Context's baseContext chain or ask
 * AppInitializer.activityStack. The top BaseActivity from that stack then drives loading
 * indicators, toasts, the notification settings launch and Glide image loads. Other members wrap
 * the clipboard, resources, bitmaps, unit conversion and network type. Network type, real screen
 * height and status bar height are worked out when first needed and kept in fields that nothing
 * here resets.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.bumptech.glide.RequestManager
import com.obvavex.base.R
import com.obvavex.base.app.BaseActivity

object AppHelper {

    /**
     * Returns the object itself, so callers written against an instance accessor reach the same
     * singleton.
     */
    val instance get() = this

    // 全局缓存系统度量
    private val application: Application = AppInitializer.application
    /**
     * Read once when the object initializes, and the three size fields below are copied from it at
     * that moment, so they keep those values for the life of the process.
     */
    private val displayMetrics = application.resources.displayMetrics
    /**
     * Blank means the type has not been detected yet; getNetworkType stores its first result here
     * and returns it from then on.
     */
    private var lastNetworkType = ""
    private val screenHeight = displayMetrics.heightPixels
    private val screenWidth = displayMetrics.widthPixels
    private val screenDensity = displayMetrics.density
    /**
     * For both caches zero means not yet measured, so a measured value of zero would simply be
     * measured again on the next call.
     */
    private var cachedWindowHeight = 0
    private var cachedStatusBarHeight = 0

    @JvmStatic
    fun getContext(): Application = application

    @JvmStatic
    fun getActivity(context: Context?): Activity? {
        // Unwraps ContextWrapper layers through baseContext until one of them is an Activity,
        // giving up after 10 layers. Example: a theme wrapper around an Activity is layer 1 and is
        // not an Activity, so the Activity is found at layer 2. A null context, or a chain that
        // ends in a non-wrapper, gives null.
        var current = context
        var depth = 0
        // 最多向上查找 10 层 baseContext
        while (current is ContextWrapper && ++depth <= 10) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }

    @JvmStatic
    fun getBaseActivity(context: Context): BaseActivity? {
        // Null both when no Activity is found and when the one found is not a BaseActivity.
        return getActivity(context) as? BaseActivity
    }

    @JvmStatic
    fun getCurrentBaseActivity(): BaseActivity? {
        // The toast, loading, settings and image helpers below all act through this top entry of
        // the stack kept by AppInitializer.
        return AppInitializer.activityStack.topActivity
    }

    @JvmStatic
    fun getActivity(className: String): BaseActivity? {
        return AppInitializer.activityStack.findActivityByName(className)
    }

    @JvmStatic
    fun getActivity(clazz: Class<out BaseActivity>): BaseActivity? {
        return AppInitializer.activityStack.findActivityByClass(clazz)
    }

    @JvmStatic
    fun getCurrentGlideManager(): RequestManager? {
        return getCurrentBaseActivity()?.getGlideManager()
    }

    @JvmStatic
    fun isActivityAlive(context: Context?): Boolean {
        val activity = getActivity(context) ?: return false
        // A context with no Activity behind it counts as not alive.
        return !activity.isFinishing && !activity.isDestroyed
    }

    @JvmStatic
    fun isActivityUsable(context: Context?): Boolean {
        val activity = getActivity(context) ?: return false
        // A BaseActivity decides through its own isAlive; any other Activity falls back to the
        // finishing and destroyed checks.
        return if (activity is BaseActivity) {
            activity.isAlive()
        } else {
            !activity.isFinishing && !activity.isDestroyed
        }
    }

    fun clearClipboard() {
        // Gated by SystemFeatures.canAccessClipboard, and any exception from the clipboard service
        // is swallowed.
        if (!SystemFeatures.canAccessClipboard()) return
        try {
            val clipboard = application.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            // API 28 and up can clear the primary clip; older versions overwrite it with a
            // plain-text clip instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                clipboard?.clearPrimaryClip()
            } else {
                clipboard?.setPrimaryClip(ClipData.newPlainText("", ""))
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Adding 0.5 before toInt rounds positive values to the nearest pixel: 10sp at scaledDensity
     * 2.75 gives 27.5 + 0.5 = 28. Negative inputs are truncated toward zero instead.
     */
    fun spToPx(sp: Float): Int = (sp * displayMetrics.scaledDensity + 0.5f).toInt()

    fun copyToClipboard(text: String, label: String? = null) {
        try {
            // Unlike the read and clear paths, this makes no canAccessClipboard check, and a
            // failed cast or service error is silently ignored.
            val clipboard = (application.getSystemService(Context.CLIPBOARD_SERVICE)) as ClipboardManager
            clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
        } catch (e: Exception) {
        }
    }

    fun hideLoading() {
        // Both loading methods act only on the top BaseActivity and do nothing when there is none.
        getCurrentBaseActivity()?.stopLoading()
    }

    fun showLoading() {
        getCurrentBaseActivity()?.showLoading()
    }

    /**
     * Same rounding as spToPx but with density: 1.5dp at density 3.0 gives 4.5 + 0.5 = 5.
     */
    fun dpToPx(dp: Float): Int = (dp * displayMetrics.density + 0.5f).toInt()

    /** [dpToPx] under the name the fund screens use (ResourceUtils / UiUtil). */
    fun dp2px(dp: Float): Int = dpToPx(dp)

    fun getBitmapFromResource(resId: Int): Bitmap =
        BitmapFactory.decodeResource(application.resources, resId)

    /**
     * An Int is taken as a resource id. Anything else is turned into a string and read as a file
     * path when ImageUrlBuilder calls it local, and as an asset path otherwise. Any exception
     * gives null.
     */
    fun loadBitmap(source: Any): Bitmap? {
        return try {
            when (source) {
                is Int -> BitmapFactory.decodeResource(application.resources, source)
                else -> {
                    if (ImageUrlBuilder.isLocalFile(source.toString())) {
                        BitmapFactory.decodeFile(source.toString())
                    } else {
                        BitmapFactory.decodeStream(application.assets.open(source.toString()))
                    }
                }
            }
        } catch (e: Exception) {
            null
        }
    }

    fun getClipboardText(): String? {
        // Gives null without touching the clipboard when SystemFeatures denies access, and also
        // when reading throws.
        if (!SystemFeatures.canAccessClipboard()) return null
        return try {
            getClipboard()
        } catch (e: Exception) {
            null
        }
    }

    private fun getClipboard(): String? {
        val clipboard = application.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        val clip = clipboard?.primaryClip
        // Only the first item of the primary clip is read, and an item without text gives null.
        if (clip != null && clip.itemCount > 0) {
            val item = clip.getItemAt(0)
            return item.text?.toString()
        }
        return null
    }

    fun getColor(colorRes: Int): Int = ContextCompat.getColor(application, colorRes)

    /**
     * Falls back to the transparent mipmap when the requested drawable resolves to null.
     */
    fun getDrawableOrDefault(drawableRes: Int): Drawable =
        ContextCompat.getDrawable(application, drawableRes)
            ?: ContextCompat.getDrawable(application, R.mipmap.ic_transparency)!!

    fun getNetworkType(): String {
        // Once a non-blank type is stored, it is returned without a new query, even if the
        // connection changes later.
        if (!lastNetworkType.isBlank()) {
            return lastNetworkType
        }
        val cm = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network = cm.activeNetwork
            val caps = cm.getNetworkCapabilities(network)
            // Wi-Fi is checked first, so a network with both transports reports "wifi". Below API
            // 23, or with neither transport, the still-blank cache is returned, and the next call
            // queries again.
            when {
                caps?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true -> {
                    lastNetworkType = "wifi"
                    return "wifi"
                }

                caps?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true -> {
                    lastNetworkType = "mobileData"
                    return "mobileData"
                }
            }
        }
        return lastNetworkType
    }

    fun getScreenHeight(): Int = screenHeight

    /**
     * getRealMetrics measures the full display, including areas used by system decorations. The
     * value is taken on the first call rather than at object init, and then cached.
     */
    fun getRealScreenHeight(): Int {
        // 缓存系统窗口高度
        if (cachedWindowHeight == 0) {
            val wm = application.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val metrics = DisplayMetrics()
            wm.defaultDisplay.getRealMetrics(metrics)
            cachedWindowHeight = metrics.heightPixels
        }
        return cachedWindowHeight
    }

    fun getScreenWidth(): Int = screenWidth

    fun getStatusBarHeight(): Int {
        if (cachedStatusBarHeight == 0) {
            // Looks up the platform's status_bar_height dimension by name, then caches its pixel
            // size.
            val resourceId = application.resources.getIdentifier(
                "status_bar_height",
                "dimen", "android"
            )
            cachedStatusBarHeight = application.resources.getDimensionPixelSize(resourceId)
        }
        return cachedStatusBarHeight
    }

    fun showToast(message: String, gravity: Int = Gravity.CENTER) {
        // 优先使用当前页面，没有时使用应用上下文
        val safeContext = getCurrentBaseActivity() ?: application
        // When an Activity is used, its theme applies to the inflated toast view.
        val inflater = LayoutInflater.from(safeContext)
        val toastView = inflater.inflate(R.layout.toast_simple, null) as TextView
        toastView.text = message
        val toast = CustomToast(safeContext).apply {
            setGravity(gravity, 0, 0)
            // A 15-character message gets LENGTH_LONG, while one of 14 characters or fewer gets
            // LENGTH_SHORT.
            duration = if (message.length > 14) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
            view = toastView
        }
        toast.show()
    }

    fun getStringById(resId: Int): String = application.getString(resId)

    /** [getStringById] under the name the fund screens use (ScreenHelper / ResourceUtils). */
    fun getString(resId: Int): String = getStringById(resId)

    fun showToastIfNotBlank(message: String?) {
        // Null, empty and whitespace-only messages show nothing.
        if (message != null && !message.isBlank()) {
            showToast(message)
        }
    }

    /**
     * Tells the user about a coin reward, e.g. "恭喜获得10金币"; a whole amount is shown without
     * decimals.
     */
    fun showCoinReward(coins: Number) {
        val amount = coins.toDouble()
        // The remainder picks the format: 10 gives 10.0 % 1.0 == 0.0 and is shown as "10", while
        // 2.5 leaves 0.5 and is shown as "2.5".
        val text = if (amount % 1.0 == 0.0) amount.toLong().toString() else amount.toString()
        showToast("恭喜获得${text}金币")
    }

    fun openNotificationSettings() {
        val intent = Intent()
        // Both branches use the same settings action. API 26 and up pass the package in the
        // platform extra, and older versions use the app_package and app_uid extras. Package and
        // uid come from the top BaseActivity, and nothing starts when there is none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getCurrentBaseActivity()?.packageName)
        } else {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("app_package", getCurrentBaseActivity()?.packageName)
            intent.putExtra("app_uid", getCurrentBaseActivity()?.getApplicationInfo()?.uid)
        }
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        getCurrentBaseActivity()?.startActivity(intent)
    }

    fun loadImageWith(glideManager: RequestManager?,
                      url: String?,
                      imageView: ImageView,
                      useTransform: Boolean,
                      size: Int,
                      placeholder: Int) {
        // Nothing loads when the glideManager is null, e.g. with no current BaseActivity. With
        // useTransform the image is left uncropped; otherwise it is circle-cropped.
        glideManager?.run {
            if (useTransform) {
                // The same size is passed as width and height, so the sized URL asks for a square
                // image.
                load(ImageUrlBuilder.buildSizedUrl(url, size, size))
                    .placeholder(placeholder).into(imageView)
            } else {
                load(ImageUrlBuilder.buildSizedUrl(url, size, size))
                    .circleCrop().placeholder(placeholder).into(imageView)
            }
        }
    }

    /**
     * The default size of 50dp is converted to pixels through dpToPx each time the default is
     * used.
     */
    fun loadImage(url: String?,
                  imageView: ImageView,
                  useTransform: Boolean = false,
                  size: Int = dpToPx(50f),
                  placeholder: Int = R.mipmap.ic_default_avatar) {
        // 使用当前页面关联的图片加载器
        loadImageWith(
            getCurrentGlideManager(), url, imageView,
            useTransform, size, placeholder
        )
    }

    fun loadVideoCover(videoUrl: String?, imageView: ImageView) {
        // One drawable serves as both placeholder and error image. With no top BaseActivity the
        // safe-call chain stops at once and nothing loads.
        getCurrentGlideManager()
            ?.load(videoUrl)
            ?.placeholder(R.mipmap.ic_default_video)
            ?.error(R.mipmap.ic_default_video)
            ?.into(imageView)
    }
}
