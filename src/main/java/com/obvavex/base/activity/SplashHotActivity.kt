/*
 * Shows only the hot-start splash ad and closes itself when the ad reports false or after 6 s. The
 * timeout task is posted before the ad loads and is removed on a false result and in onDestroy, so
 * whichever comes first finishes the screen.
 */
package com.obvavex.base.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.obvavex.base.app.BaseActivity
import com.obvavex.base.databinding.HomeActivitySplashHotBinding
import com.obvavex.base.util.CommUtil
import unnamed.AdManager
import unnamed.AdvertManager

/**
 * 热启动开屏：
 * - 只显示开屏广告，广告结束后 finish()
 * - 超时兜底 finish
 */
class SplashHotActivity : BaseActivity() {
    private lateinit var mBinding: HomeActivitySplashHotBinding
    private val mTimeoutTask = Runnable { onTimeout() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = HomeActivitySplashHotBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        setTransparentStatus(mBinding.vEmpty)

        CommUtil.postDelayed(6000L, mTimeoutTask)
        // A true result keeps the screen open; only a later false result or the timeout closes it.
        AdManager.loadSplashAd(mBinding.splashContainer, AdvertManager.hotOpenAd) { onAdResult(it) }
    }

    private fun onAdResult(it: Boolean) {
        if (!it) {
            CommUtil.removeCallbacks(mTimeoutTask)
            finish()
        }
    }

    private fun onTimeout() = finish()

    override fun onDestroy() {
        super.onDestroy()
        CommUtil.removeCallbacks(mTimeoutTask)
    }

    companion object {
        fun start(context: Context) = context.startActivity(Intent(context, SplashHotActivity::class.java))
    }
}
