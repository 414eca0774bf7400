/*
 * Hosts one in-app WebView page opened by URL, with cookies, a file chooser, image saving and a
 * custom command scheme wired around it. start puts the URL and share flag into the intent, and
 * onCreate checks the URL before setupWebView configures settings and clients. setupCookies clears
 * old cookies, and only its completion callback writes the uid and token cookies and loads the
 * page. While the page runs, the WebViewClient turns luoshen links into app actions, the chrome
 * client keeps one pending file-chooser callback for onActivityResult to answer, and long presses
 * on images save them to the album.
 */
package com.obvavex.base.activity

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.DownloadListener
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.daohen.social.wx.library.WxProvider
import com.obvavex.base.R
import com.obvavex.base.app.BaseActivity
import com.obvavex.base.databinding.ActivityWebviewBinding
import com.obvavex.base.model.UserManager
import com.obvavex.base.util.CommUtil
import org.json.JSONObject
import unnamed.AppConfig
import unnamed.AppHelper
import unnamed.BatchStore
import unnamed.EventTypes
import unnamed.ImageOptions
import unnamed.ImageUrlBuilder
import unnamed.JsonUtil
import unnamed.ModuleManager
import unnamed.PairFactory
import unnamed.PreferenceStore
import unnamed.ResultCallback

class WebViewActivity : BaseActivity() {
    /**
     * Inflated lazily the first time it is read, which is the setContentView call in onCreate, so
     * every later use sees the same views.
     */
    private val binding by lazy { ActivityWebviewBinding.inflate(layoutInflater) }
    /**
     * Empty until onCreate reads the extra, then used both as the cookie URL and as the page to
     * load.
     */
    private var url = ""
    private var isShare = false
    private var reloadOnRestart = false
    /**
     * The WebView's callback for the one chooser that may be open, or null when none is pending;
     * each accepted chooser must be answered through it once.
     */
    var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Matched in onActivityResult to pick out the chooser's result from other results.
     */
    val fileChooserRequestCode = 100

    // Share data
    private var sharePhoto = ""
    /**
     * Nothing in this class reassigns the share fields, so the share button always sends these
     * initial values.
     */
    private var shareTitle = "\u563f\u5466~\uff0c\u5feb\u6765\u770b\u770b\u8fd9\u4e2a\u6d3b\u52a8\u4e5c~"
    private var shareContent = "\u5929\u5929\u770b\u5267\u798f\u5229\u5927\u653e\u9001"
    private var shareUrlOther = ""

    companion object {
        fun start(context: Context, url: String, isShare: Boolean = false) {
            // With no network nothing is launched, and the caller gets no signal.
            if (!CommUtil.isNetworkAvailable()) return
            val intent = Intent(context, WebViewActivity::class.java).apply {
                putExtra("url", url)
                putExtra("isShare", isShare)
            }
            context.startActivity(intent)
        }

        /** [start] under the name the K-coin recharge screen uses. */
        fun launch(context: Context, url: String) = start(context, url)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        url = intent.getStringExtra("url") ?: ""
        isShare = intent.getBooleanExtra("isShare", false)

        // On a rejected URL the activity stays open but blank: no reload listener is registered,
        // no settings are applied and nothing loads.
        if (!ImageUrlBuilder.isValidUrl(url)) {
            showToast("\u6570\u636e\u52a0\u8f7d\u5931\u8d25")
            return
        }

        // Posting WEB_RELOAD from elsewhere in the app reloads this page in place.
        registerDelegate(EventTypes.WEB_RELOAD) { _, _ -> onReloadRequest() }
        setupWebView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        if (isShare) {
            binding.btnShare.visibility = View.VISIBLE
            binding.btnShare.setOnClickListener { onShareClick(it) }
        }
        binding.btnBack.setOnClickListener { onBackClick(it) }

        binding.webView.setBackgroundColor(AppHelper.instance.getColor(R.color.transparent))

        val webSettings: WebSettings = binding.webView.settings
        webSettings.apply {
            allowFileAccess = true
            loadsImagesAutomatically = true
            javaScriptEnabled = true
            setAppCacheEnabled(true)
            domStorageEnabled = true
            databaseEnabled = true
            useWideViewPort = true
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            javaScriptCanOpenWindowsAutomatically = true
            setSupportZoom(true)
            builtInZoomControls = true
        }

        // A fixed app marker is appended to the default user agent, applied only if
        // isValidUserAgent accepts it; otherwise the default stays.
        val userAgent = webSettings.userAgentString + " GuJi/V2.4.0 ReleaseDate/20240308"
        if (ImageUrlBuilder.isValidUserAgent(userAgent)) {
            webSettings.userAgentString = userAgent
        }
        // Every load goes to the network, even though the app cache is enabled above.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING

        setupLongClick()

        binding.webView.webViewClient = webViewClient
        binding.webView.webChromeClient = chromeClient
        binding.webView.setDownloadListener(FileDownloadListener())

        setupCookies()
    }

    private fun onShareClick(v: View) {
        // Sends the WebView's current URL, which can differ from the launch URL after navigation,
        // or an empty string when there is none.
        ModuleManager.instance.dispatchWebScheme(
            "localHostShareFromButton",
            mapOf(
                PairFactory.create("url", binding.webView.url ?: ""),
                PairFactory.create("sharePhoto", sharePhoto),
                PairFactory.create("shareTitle", shareTitle),
                PairFactory.create("shareContent", shareContent),
                PairFactory.create("shareUrlOther", shareUrlOther)
            )
        )
    }

    private fun onBackClick(v: View) {
        onBackPressed()
    }

    private fun onReloadRequest() {
        binding.webView.reload()
    }

    private fun setupCookies() {
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // removeAllCookies runs asynchronously, so loading from its callback makes sure the new
        // cookies are written after the old ones are gone rather than wiped by the clear.
        cookieManager.removeAllCookies { syncCookiesAndLoad(cookieManager, it) }
    }

    private fun syncCookiesAndLoad(cookieManager: CookieManager, success: Boolean) {
        // Both cookies are scoped to the launch URL; a uid of 42 gives the cookie _cl_uid_=42.
        // flush persists them before the page request goes out.
        cookieManager.setCookie(url, "_cl_uid_=${PreferenceStore.uid}")
        cookieManager.setCookie(url, "_cl_token_=${PreferenceStore.token}")
        cookieManager.flush()

        // URLs containing this support host are opened with a POST whose form body carries the
        // nickname, product user id, device, OS, network type, channel and batch id.
        if (url.contains("support.qq.com")) {
            val postData = "nickname=${UserManager.getUserInfo().nickName}&avatar=https://txc.qq.com/" +
                    "static/desktop/img/products/def-product-logo.png&openid=${UserManager.getProductUserId()}" +
                    "&clientInfo=${Build.BRAND}-${Build.DEVICE}-${Build.MODEL}&clientVersion=2.4.0" +
                    "&os=${"Android"}&osVersion=${Build.VERSION.RELEASE}" +
                    "&netType=${CommUtil.getNetworkType(this)}" +
                    "&customInfo=channel:${BatchStore.channel}&batchId=${BatchStore.batchId}"
            binding.webView.postUrl(url, postData.toByteArray(Charsets.UTF_8))
        } else {
            // Other URLs load by GET after the foot_print_uid placeholder is swapped for the
            // stored uid; with uid 42, ?u=foot_print_uid becomes ?u=42.
            binding.webView.loadUrl(url.replace("foot_print_uid", "${PreferenceStore.uid}"))
        }
    }

    private fun setupLongClick() {
        binding.webView.setOnLongClickListener { onLongClick(it) }
    }

    /**
     * Returns true to consume the long press only over an image; otherwise false leaves it to the
     * WebView.
     */
    private fun onLongClick(v: View): Boolean {
        val result = binding.webView.hitTestResult
        if (result.type == WebView.HitTestResult.IMAGE_TYPE || result.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            checkStoragePermissions(false, false) { granted ->
                saveHitImage(result, granted)
            }
            return true
        }
        return false
    }

    private fun saveHitImage(result: WebView.HitTestResult, granted: Boolean) {
        if (granted) {
            // extra holds the image source. A data URI such as data:image/png;base64,AAAA splits
            // on the comma into two parts, and the second is decoded in place. A plain http URL
            // stays one part and is fetched through Glide into BitmapTarget.
            val data = result.extra!!.split(Regex(",")).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (data.isEmpty()) return

            if (data.size > 1) {
                val imageBytes = Base64.decode(data[1], Base64.DEFAULT)
                val bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
                CommUtil.saveBitmapToAlbum(this, bitmap)
            } else {
                // If getGlideManager returns null, the safe calls skip the load and nothing is
                // saved.
                getGlideManager()?.asBitmap()?.apply(ImageOptions.DEFAULT)?.load(data[0])?.into(BitmapTarget(this))
            }
        } else {
            showToast("\u6ca1\u6709\u76f8\u518c\u8bbf\u95ee\u6743\u9650\uff0c\u8bf7\u5728\u8bbe\u7f6e\u4e2d\u5f00\u542f")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == fileChooserRequestCode) {
            if (filePathCallback == null) return
            // A cancelled chooser answers null, so the page's file input works again.
            val results = data?.data?.let { arrayOf(Uri.parse(it.toString())) }
            // Clearing the field after answering keeps the same callback from being answered
            // twice.
            filePathCallback?.onReceiveValue(results)
            filePathCallback = null
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private val chromeClient = object : WebChromeClient() {
        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?
        ): Boolean {
            // A still-pending callback is answered with null before the new one replaces it, so
            // the earlier page input is released.
            if (this@WebViewActivity.filePathCallback != null) {
                this@WebViewActivity.filePathCallback?.onReceiveValue(null)
                this@WebViewActivity.filePathCallback = null
            }
            this@WebViewActivity.filePathCallback = filePathCallback
            val intent = fileChooserParams?.createIntent()
            // Returning true promises that onActivityResult will answer. If no app handles the
            // intent, the stored callback is dropped and false says no answer will come through
            // it.
            return try {
                reloadOnRestart = false
                startActivityForResult(intent, fileChooserRequestCode)
                true
            } catch (e: ActivityNotFoundException) {
                this@WebViewActivity.filePathCallback = null
                Toast.makeText(baseContext, "Cannot Open File Chooser", Toast.LENGTH_LONG).show()
                false
            }
        }
    }

    override fun onBackPressed() {
        // Back walks the page history first and closes the activity only when none is left.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        // The page is blanked and the view detached before stopping, disabling script and clearing
        // history. destroy comes last, since a destroyed WebView must not be touched again.
        binding.webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        (binding.webView.parent)?.let { (it as ViewGroup).removeView(binding.webView) }
        binding.webView.stopLoading()
        binding.webView.settings.javaScriptEnabled = false
        binding.webView.clearHistory()
        binding.webView.removeAllViews()
        binding.webView.destroy()
        super.onDestroy()
    }

    override fun onRestart() {
        super.onRestart()
        if (reloadOnRestart) {
            binding.webView.reload()
        }
    }

    fun fetchExtraInfo(callback: ResultCallback<JSONObject>) {
        // evaluateJavascript answers asynchronously with the JSON-encoded value, so the callback
        // runs after this method returns.
        binding.webView.evaluateJavascript("window.localStorage.getItem('extraInfo');") { json ->
            parseExtraInfo(callback, json)
        }
    }

    private fun parseExtraInfo(callback: ResultCallback<JSONObject>, json: String?) {
        // A missing localStorage key comes back as the four-character text null, below the
        // 11-character minimum, so the callback receives null without a parse attempt.
        callback.onResult(if (json != null && json.length > 10) JsonUtil.parse(json) else null)
    }

    private inner class FileDownloadListener : DownloadListener {
        override fun onDownloadStart(
            url: String,
            userAgent: String,
            contentDisposition: String,
            mimetype: String,
            contentLength: Long
        ) {
            // Downloads are handed to whichever app answers ACTION_VIEW for the URL.
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }
    }

    private val webViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // WebViewClient has no stopLoading, so this calls the activity's method, the
            // counterpart of showLoadingDialog in onPageStarted.
            stopLoading()
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            showLoadingDialog()
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            try {
                if (url != null) {
                    // The prefix check ignores case. Such links open externally, the WebView then
                    // steps one entry back in its history, and true keeps it from loading the link
                    // itself.
                    if (url.startsWith("weixin://", true) || url.startsWith("alipays://", true)) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                        binding.webView.goBack()
                        return true
                    }
                }

                val uri = Uri.parse(url)
                val scheme = uri.scheme
                val host = uri.host

                // Only the app's own pages (under webHost) may run the app's commands.
                if (scheme == "luoshen" && view?.url.orEmpty().startsWith("${AppConfig.instance.webHost}/")) {
                    // A command with no host, null or empty, gets the same toast and is consumed.
                    // "back" reloads the page, while "goBack" closes the activity.
                    when (host) {
                        null -> {
                            showToast("\u8bf7\u66f4\u65b0\u5230\u6700\u65b0\u7248\u672c")
                            return true
                        }
                        "" -> {
                            showToast("\u8bf7\u66f4\u65b0\u5230\u6700\u65b0\u7248\u672c")
                            return true
                        }
                        "back" -> {
                            binding.webView.reload()
                            return true
                        }
                        "goBack" -> {
                            finish()
                            return true
                        }
                        "inviteFriends" -> {
                            // The share happens later, once extraInfo is read, and only when it
                            // parses and its shareText is not blank; true is returned at once.
                            fetchExtraInfo { info ->
                                if (info != null) {
                                    val shareText = info.optString("shareText")
                                    if (shareText.isNotBlank()) {
                                        WxProvider.get().shareText(shareText, false)
                                    }
                                }
                            }
                            return true
                        }
                        "userUpdate" -> {
                            UserManager.checkUserUpdate()
                            return true
                        }
                        else -> {
                            // Any other host is forwarded with its query parameters
                            val params = mutableMapOf<String, String>()
                            for (key in uri.queryParameterNames) {
                                params[key] = uri.getQueryParameter(key) ?: ""
                            }
                            ModuleManager.instance.dispatchWebScheme(host, params)
                            return true
                        }
                    }
                }
            } catch (ignored: Exception) {
            }
            // Reached by every link not consumed above, including luoshen links from pages outside
            // webHost.
            return super.shouldOverrideUrlLoading(view, url)
        }
    }

    /**
     * Holds the activity so the bitmap Glide delivers later can be saved to the album with it as
     * context.
     */
    class BitmapTarget(private val activity: WebViewActivity) : SimpleTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            CommUtil.saveBitmapToAlbum(activity, resource)
        }
    }
}
