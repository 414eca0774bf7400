/*
 * Keeps one ad operation per placement id and builds it the first time that placement is asked
 * for, choosing the wrapper from the bean's ad format. Later calls for the same placement get the
 * same object back until remove drops it from the map.
 */
package com.anythink.debug.contract.sourcetest

import com.anythink.debug.bean.LoadAdBean
import com.anythink.debug.bean.MediatedInfo

internal class AdOperateFactory {

    private object OperateMapInitializer : () -> HashMap<String, IAdOperate> {
        override fun invoke(): HashMap<String, IAdOperate> {
            return hashMapOf()
        }
    }

    private val operatesLazy =
        lazy(OperateMapInitializer) // <PlacementId,IAdOperate>

    private val operates: HashMap<String, IAdOperate>
        get() = operatesLazy.value

    /**
     * A null bean and a bean with a null placement id both map to the same fallback key, so they
     * share one cached entry.
     */
    private fun getPlacementId(bean: LoadAdBean?): String {
        return bean?.placementId ?: ""
    }

    fun remove(bean: LoadAdBean?) {
        operates.remove(getPlacementId(bean))
    }

    /**
     * A null bean returns null and caches nothing.
     */
    fun getOperate(bean: LoadAdBean?): IAdOperate? {

        bean ?: return null

        val placementId = getPlacementId(bean)

        var operate = operates[placementId]

        if (operate == null) {

            // Interstitial, splash, banner and native get their own wrappers; any other format,
            // including null, falls through to the reward video wrapper.
            operate = when (bean.adFormat) {
                MediatedInfo.AdFormat.INTERSTITIAL -> {
                    DebugInterstitialAd(bean)
                }
                MediatedInfo.AdFormat.SPLASH -> {
                    DebugSplashAd(bean)
                }
                MediatedInfo.AdFormat.BANNER -> {
                    DebugBannerAd(bean)
                }
                MediatedInfo.AdFormat.NATIVE -> {
                    DebugNativeAd(bean)
                }
                else -> {
                    DebugRewardVideoAd(bean)
                }
            }

            operates[placementId] = operate

        }

        return operate

    }

}
