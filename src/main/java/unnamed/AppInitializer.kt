/*
 * Holds the process-wide Application, main-thread Handler, foreground detector and app coroutine
 * scopes, and runs start-up in two steps. initWithApplication must run first, because it assigns
 * the lateinit application and appHandler that initialize and releaseResources read. initialize
 * then sets up the media players and WebP decoding and registers GlobalService with ModuleManager.
 * Scopes from createAppScope share one list, so releaseResources can cancel them all together.
 */
package unnamed

import android.app.Application
import android.net.http.HttpResponseCache
import android.os.Handler
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.WebpGlideLibraryModule
import com.opensource.svgaplayer.SVGAParser
import com.obvavex.base.model.AppDatabase
import com.obvavex.base.module.GlobalService
import com.obvavex.base.util.file.FileUtil
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.plus
import me.weishu.reflection.Reflection
import xyz.doikki.videoplayer.player.AndroidMediaPlayerFactory
import xyz.doikki.videoplayer.player.VideoViewConfig
import xyz.doikki.videoplayer.player.VideoViewManager
import java.io.File

/**
 * 应用初始化和生命周期管理器
 * 负责管理Application实例、初始化流程和资源释放
 */
object AppInitializer {
    val activityStack = ActivityStack()
    lateinit var foregroundDetector: ForegroundDetector

    lateinit var application: Application

    @Volatile
    private lateinit var appHandler: Handler

    /**
     * Throws UninitializedPropertyAccessException if called before initWithApplication has
     * assigned the handler.
     */
    fun getAppHandler(): Handler = appHandler

    // 应用级协程作用域列表
    private val scopes = mutableListOf<CoroutineScope>()

    /**
     * 是否已经正常初始化
     */
    var isNormalInit: Boolean
        get() = AppConfig.hasLaunchFlag("AppProxy_normalInit", false)
        set(value) = AppConfig.setLaunchFlag("AppProxy_normalInit", value)

    /**
     * 标准初始化
     */
    fun initialize() {
        // The flag is stored through AppConfig.setLaunchFlag, so a second call returns at once.
        if (isNormalInit) return

        try {
            // The flag is set before the setup runs, so an exception swallowed below still counts
            // as initialized and the setup is not retried.
            isNormalInit = true

            // 初始化动画播放器
            SVGAParser.shareParser().init(application)

            VideoViewManager.setConfig(
                VideoViewConfig.newBuilder().setPlayerFactory(AndroidMediaPlayerFactory.create()).build()
            )
            // Glide's WebP decoder is a library module that only generated Glide code would
            // register; without it an animated WebP decodes as a plain bitmap.
            Glide.get(application).let { WebpGlideLibraryModule().registerComponents(application, it, it.registry) }
        } catch (ignore: Exception) {
        }

        // This runs outside the try block, so the service is registered and dispatchInit called
        // even if the player or Glide setup threw.
        val globalModuleName = GlobalService::class.java.simpleName
        ModuleManager.registerService(globalModuleName, GlobalService)
        ModuleManager.dispatchInit()
    }

    /**
     * 创建并注册应用级协程作用域
     */
    fun createAppScope(): CoroutineScope {
        // Each call makes a new main-dispatcher scope that stays in the list until cancelScope or
        // releaseResources cancels it.
        val scope = MainScope() + CoroutineName("AppGlobal")
        return scope.also {
            scopes.add(it)
        }
    }

    /**
     * 初始化应用实例和基础服务
     */
    fun initWithApplication(app: Application) {
        application = app
        // 初始化 AppHandler
        appHandler = Handler(application.mainLooper)
        // 初始化生命周期观察者
        foregroundDetector = ForegroundDetector()
        foregroundDetector.setup(application, true)

        // 初始化响应缓存
        val cacheFile = File(FileUtil.getCachePath(), "http")
        // 10 * 1024 * 1024 = 10,485,760 bytes is the cap for the HTTP cache under the app cache
        // path.
        HttpResponseCache.install(cacheFile, 10 * 1024 * 1024L)

        // 预初始化SDK
        AppSdkManager.preInit()

        // 解除反射限制
        Reflection.unseal(app)
    }

    fun initIfAgreed(agreed: Boolean) {
        if (!AppConfig.isDebug()) {
            // 只读取初始化标记，结果未使用
            isNormalInit
        }
    }

    /**
     * 释放应用资源
     */
    fun releaseResources() {
        // 关闭数据库
        AppDatabase.closeDatabase()

        // 统一取消所有根Scope
        scopes.forEach { it.cancel() }
        scopes.clear()

        // 移除生命周期观察者
        foregroundDetector.setup(application, false)
    }

    /**
     * 移除并取消指定作用域
     */
    fun cancelScope(scope: CoroutineScope) {
        scope.cancel()
        scopes.remove(scope)
    }
}
