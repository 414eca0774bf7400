package com.obvavex.base

import android.app.Activity
import android.content.Intent
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import com.daohen.social.wx.library.WxProvider
import com.obvavex.base.activity.WebViewActivity
import com.obvavex.video.TestBackend
import com.obvavex.video.clickInDialog
import com.obvavex.video.latestToast
import com.obvavex.video.open
import com.obvavex.video.waitUntil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AppConfig

/** The web page's commands (luoshen:// addresses the page navigates to), its own and those a module claims. */
@RunWith(RobolectricTestRunner::class)
class WebPageTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    /**
     * Set by openWebPage, which each test calls before it touches the page.
     */
    private lateinit var web: WebViewActivity

    /** Opens the web page and returns how it answers a navigation to an address. */
    private fun openWebPage(): (String) -> Boolean {
        web = open<WebViewActivity> { WebViewActivity.start(it, TestBackend.start() + "/agreement") }
        val view = web.findViewById<WebView>(R.id.webView)
        // Calls the client directly, as the WebView would on a navigation, and returns whether the
        // address was intercepted.
        return { url -> shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, url) }
    }

    @Test
    fun theWebPagesCommandsReloadInviteAskForAnUpdateAndClose() {
        val navigate = openWebPage()
        val view = shadowOf(web.findViewById<WebView>(R.id.webView))
        assertTrue(navigate("luoshen://back"))
        // The back command reloads the page rather than closing it, so exactly one reload is
        // recorded.
        assertEquals(1, view.reloadInvocations)

        // Invite friends shares the text the page keeps in its local storage.
        val before = WxProvider.get().shares.size
        assertTrue(navigate("luoshen://inviteFriends"))
        // The command asks the page's JavaScript for the stored text, and the test supplies the
        // answer itself: the JSON is quoted as a string, since evaluateJavascript returns its
        // result as a JSON value.
        view.lastEvaluatedJavascriptCallback.onReceiveValue(JSONObject.quote("{\"shareText\":\"天天看剧，一起来看\"}"))
        assertEquals(before + 1, WxProvider.get().shares.size)
        assertEquals("天天看剧，一起来看", WxProvider.get().shares.last().text)

        assertTrue(navigate("luoshen://"))
        assertEquals("请更新到最新版本", latestToast())
        assertTrue(navigate("luoshen://goBack"))
        assertTrue(web.isFinishing)
    }

    @Test
    fun anotherSitesPageRunsNoCommandAndACancelledChooserFreesTheFileInput() {
        val navigate = openWebPage()
        val view = web.findViewById<WebView>(R.id.webView)
        // Mixed content compatibility mode lets a secure page load some plain-http resources.
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, view.settings.mixedContentMode)
        view.loadUrl(AppConfig.supportUrl)
        // Once the view shows the support page, which belongs to another site, goBack is not
        // intercepted and the page stays open.
        assertFalse(navigate("luoshen://goBack"))
        assertFalse(web.isFinishing)

        var answered = false
        val chooser = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        }
        // The callback records whether the chooser answered with null, which is what a cancel must
        // deliver so that the file input is released.
        shadowOf(view).webChromeClient.onShowFileChooser(view, { answered = it == null }, chooser)
        // Answers the chooser intent that the page started as cancelled, with no data.
        shadowOf(web).receiveResult(shadowOf(web).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertTrue(answered)
    }

    @Test
    fun aCommandReachesTheModuleThatClaimsIt() {
        val navigate = openWebPage()
        val link = TestBackend.start() + "/share"
        // The page has no handler of its own for this command; it reaches the module that claims
        // it, and that module opens a share dialog.
        assertTrue(navigate("luoshen://localHostShareFromButton?url=$link&shareTitle=活动&shareContent=快来&sharePhoto=${TestBackend.start()}/media/cover-101.png"))
        val before = WxProvider.get().shares.size
        clickInDialog(R.id.btnTimeline)
        waitUntil { WxProvider.get().shares.size == before + 1 }
        val share = WxProvider.get().shares.last()
        // The timeline button shares the link, title and content to the timeline rather than to a
        // chat, so toSession is false.
        assertEquals(listOf(link, "活动", "快来", false), listOf(share.url, share.title, share.text, share.toSession))
    }
}
