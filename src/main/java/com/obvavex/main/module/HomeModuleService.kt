/*
 * Singleton that holds the home module's handling of module callbacks, and HomeServiceImpl
 * forwards each of its calls here. Most callbacks just defer to the ModuleService defaults. The
 * log switch can only turn logging off. Web routes are checked for the share scheme before they
 * fall back to the default parsing.
 */
package com.obvavex.main.module

import android.view.ViewGroup
import com.obvavex.base.components.anim.BasePlayerView
import com.obvavex.base.share.ShareDialog
import unnamed.AppHelper
import unnamed.LogManager
import unnamed.MessageType
import unnamed.ModuleService

/**
 * 首页模块服务实现
 */
object HomeModuleService : ModuleService {

    /**
     * 初始化
     */
    override fun onInit() {

    }

    override fun onLoad() {
        super.onLoad()
    }

    /**
     * 日志开关改变
     */
    override fun onLogChanged(isEnabled: Boolean) {
        // Only a false value reaches LogManager; passing true leaves its current state unchanged.
        if (!isEnabled) {
            LogManager.setEnabled(false)
        }
    }

    override fun onHomeChanged(isHome: Boolean) {
        super.onHomeChanged(isHome)
    }

    override fun handleGlobalMessage(
        what: Int,
        params: Map<String, Any?>
    ): Boolean {
        return super.handleGlobalMessage(what, params)
    }

    /**
     * 处理全局动画
     */
    override fun handleGlobalAnimation(
        group: ViewGroup,
        type: MessageType
    ): BasePlayerView? {
        return super.handleGlobalAnimation(group, type)
    }

    /**
     * 解析Web路由
     */
    override fun parseWebScheme(
        scheme: String,
        params: Map<String, String>
    ): Boolean {
        // 网页分享按钮：分享弹窗带上网页的链接、标题、内容和图片
        if (scheme == "localHostShareFromButton") {
            // With no current base activity the scheme is still reported as handled, so it never
            // falls through to the default parser.
            val activity = AppHelper.getCurrentBaseActivity() ?: return true
            ShareDialog(activity).showShare(
                params["url"].orEmpty(), params["shareTitle"].orEmpty(),
                params["shareContent"].orEmpty(), params["sharePhoto"].orEmpty()
            )
            return true
        }
        return super.parseWebScheme(scheme, params)
    }
}
