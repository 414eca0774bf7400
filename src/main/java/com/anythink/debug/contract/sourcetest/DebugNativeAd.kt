/*
 * Drives a native ad. The loader is built on first access and loadAd sends a request. show takes
 * the ad the loader currently holds and forwards its event and close callbacks to the shared
 * listener. It then puts a reused native view into the bean's container and renders either the
 * ad's express template or an inflated self-render layout before preparing it. An ad that is
 * replaced is destroyed, and destroy releases the view and the last ad shown.
 */
package com.anythink.debug.contract.sourcetest

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.anythink.core.api.ATAdInfo
import com.anythink.debug.R
import com.anythink.debug.bean.LoadAdBean
import com.anythink.debug.util.DebugSelfRenderViewUtil
import com.anythink.debug.util.getResString
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeDislikeListener
import com.anythink.nativead.api.ATNativeEventExListener
import com.anythink.nativead.api.ATNativePrepareExInfo
import com.anythink.nativead.api.ATNativeView
import com.anythink.nativead.api.NativeAd

internal class DebugNativeAd(private val loadBean: LoadAdBean) : BaseAdOperate() {

    private val atNativeLazy = lazy {
        // Built on the application context, so the loader keeps no reference to an Activity; a
        // null bean context passes null on.
        ATNative(
            loadBean.context?.applicationContext, loadBean.placementId,
            NativeAdListener(this@DebugNativeAd))
    }
    private val aTNative: ATNative by atNativeLazy

    /**
     * The view is reused across shows; nativeAd holds the ad currently on screen so it can be
     * destroyed when replaced or on destroy.
     */
    private var nativeView: ATNativeView? = null
    private var nativeAd: NativeAd? = null

    override fun isAdReady(): Boolean {
        return aTNative.checkAdStatus().isReady()
    }

    override fun loadAd() {
        loadBean.localExtra?.let { extra -> aTNative.setLocalExtra(extra) }

        aTNative.makeAdRequest()
    }

    override fun show(context: Context) {

        var showContext = context
        // When the bean asks for it, views are built on the application context even though an
        // Activity was passed in.
        if (context is Activity && loadBean.useApplicationContext) showContext =
            context.applicationContext

        // A null ad means nothing is loaded, and the else branch logs not ready.
        val ad = aTNative.nativeAd
        if (ad != null) {
            loadBean.onShow()
            // The previous ad is destroyed before the new one takes its place, so only the latest
            // ad is kept.
            nativeAd?.destory()
            nativeAd = ad

            // Native events go to the shared listener; the video progress value is not passed on.
            ad.setNativeEventListener(object : ATNativeEventExListener {
                override fun onDeeplinkCallback(anythinkNativeAdView: ATNativeAdView?, adInfo: ATAdInfo?,
                                                isDeeplinkSuccess: Boolean) {
                    getAdListener()?.onDeeplinkCallback(adInfo, isDeeplinkSuccess)
                }

                override fun onAdVideoStart(anythinkNativeAdView: ATNativeAdView?) {
                    getAdListener()?.onAdVideoStart()
                }

                override fun onAdVideoEnd(anythinkNativeAdView: ATNativeAdView?) {
                    getAdListener()?.onAdVideoEnd()
                }

                override fun onAdVideoProgress(anythinkNativeAdView: ATNativeAdView?, progress: Int) {
                    getAdListener()?.onAdVideoProgress()
                }

                override fun onAdImpressed(view: ATNativeAdView?, adInfo: ATAdInfo?) {
                    getAdListener()?.onAdImpressed(adInfo)
                }

                override fun onAdClicked(view: ATNativeAdView?, adInfo: ATAdInfo?) {
                    getAdListener()?.onAdClicked(adInfo)
                }
            })

            ad.setDislikeCallbackListener(object : ATNativeDislikeListener() {
                override fun onAdCloseButtonClick(view: ATNativeAdView?, adInfo: ATAdInfo?) {
                    getAdListener()?.onLog("onAdCloseButtonClick")
                    // Pressing the close button logs the event and also tells the bean to close.
                    loadBean.onClose()
                }
            })

            // The view is created on the first show; later shows clear it and reuse it.
            if (nativeView == null) {
                nativeView = ATNativeView(showContext)
            } else {
                nativeView?.removeAllViews()
            }

            loadBean.adContainer?.apply {
                removeAllViews()
                // The view takes the full width, and its height follows the content.
                addView(nativeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }

            // For self-render ads, the binding step fills this in; express ads pass it on empty.
            val extraInfo = ATNativePrepareExInfo()

            // Express ads render their own template, so no layout is supplied. Other ads inflate
            // the debug layout and bind their material into it. A null layout from
            // createSelfRenderView is passed on as is.
            if (ad.isNativeExpress) {
                ad.renderAdContainer(nativeView, null)
            } else {
                val selfRenderView =
                    createSelfRenderView(showContext, nativeView)
                DebugSelfRenderViewUtil.bindSelfRenderView(showContext, ad.adMaterial, selfRenderView, extraInfo)
                ad.renderAdContainer(nativeView, selfRenderView)
            }

            // prepare runs last, after the view is in the container and rendered.
            ad.prepare(nativeView, extraInfo)
        } else {
            getAdListener()?.onLog(getResString(R.string.anythink_debug_ad_not_ready))
        }
    }

    /**
     * 释放广告对象
     */
    override fun destroy() {
        // The view is emptied and destroyed before the last ad is released.
        nativeView?.apply {
            removeAllViews()
            destory()
        }

        nativeAd?.destory()
    }

    /**
     * 从布局文件创建自渲染View
     */
    private fun createSelfRenderView(context: Context?,
                                     parent: ATNativeView?): View? {
        // A missing context or parent yields null instead of inflating.
        if (context == null) {
            return null
        }

        if (parent == null) {
            return null
        }

        // Not attached to the parent, because renderAdContainer receives the view and places it.
        return LayoutInflater.from(context).inflate(R.layout.anythink_debug_layout_native_self_render, parent, false)

    }
}
