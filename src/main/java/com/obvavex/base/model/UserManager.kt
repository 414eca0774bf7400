/*
 * Holds the signed-in user's profile, membership and encryption key for the whole app. Profile and
 * membership are reloaded from PreferenceStore when the in-memory copy is not real, and every
 * assignment writes back through the setters. ensureKeyLoaded fetches and caches the key, then
 * calls AppApi.login; UserRefreshCallback stores the user, then loads the host index, then the
 * membership, and only then answers the caller. Logout calls bindDevice, clears the session and
 * runs ensureKeyLoaded again before routing to a main tab. Each request callback answers its
 * caller on error too, so these chains never wait forever.
 */
package com.obvavex.base.model

import android.view.View
import android.widget.TextView
import com.obvavex.base.R
import com.obvavex.base.app.BaseActivity
import com.obvavex.base.dialog.BottomListDialog
import com.obvavex.base.model.entity.BaseResult
import com.obvavex.base.model.entity.HostEntity
import com.obvavex.base.model.entity.KeyEntity
import com.obvavex.base.model.entity.MemberInfo
import com.obvavex.base.model.entity.PageResult
import com.obvavex.base.model.entity.SimpleResult
import com.obvavex.base.model.entity.UserInfoEntity
import com.obvavex.base.util.CommUtil
import unnamed.AppApi
import unnamed.AppConfig
import unnamed.AppHelper
import unnamed.AppInitializer
import unnamed.BatchRepository
import unnamed.CollectionUtils
import unnamed.EventTypes
import unnamed.ImageUrlBuilder
import unnamed.PageRouter
import unnamed.PayApi
import unnamed.PreferenceStore
import unnamed.PublicInfo
import unnamed.ResultCallback

/**
 * 用户资料管理者
 * 缓存用户资料、会员信息与密钥，并提供方法快速使用这里面的资料
 */
object UserManager {

    /**
     * Returns the object itself, so UserManager.instance and UserManager share the same state.
     */
    val instance get() = this

    // 运行时缓存
    private var keyEntity: KeyEntity? = null

    // 当前登录用户信息
    private var userInfo = UserInfoEntity()
        /**
         * If the cached entity is not real, the stored copy is read. With nothing stored, an empty
         * entity is kept, so each later read tries the store again.
         */
        @JvmName("currentUserInfo")
        get() {
            if (field.isReal().not()) {
                field = PreferenceStore.getUserInfo() ?: UserInfoEntity()
            }
            return field
        }
        /**
         * Every assignment is written to PreferenceStore, including the empty entity set by
         * clearSession.
         */
        @JvmName("storeUserInfo")
        set(value) {
            field = value
            saveUserInfo(value)
        }
        
    // 当前选择的服务器环境名称
    var currentEnv: String = ""

    // 当前账户环境等级，-1 表示尚未获取
    var hostIndex = -1

    // 会员套餐信息
    private var memberInfo = MemberInfo()
        /**
         * Same lazy reload as userInfo; a membership that is not real is replaced by the stored
         * copy or by an empty MemberInfo.
         */
        @JvmName("currentMemberInfo")
        get() {
            if (field.isReal().not()) {
                field = PreferenceStore.getMemberInfo() ?: MemberInfo()
            }
            return field
        }
        set(value) {
            // Persisting here means the choice made in MemberPackageCallback is stored without a
            // separate save call.
            field = value
            saveMemberInfo(value)
        }

    // 防沉迷密码
    var teenagerPassword: String
        set(value) {
            // There is no backing field: the value lives only in PublicInfo, so each read goes to
            // storage.
            PublicInfo.putString("acc_teenagerPassword", value)
        }
        get() = PublicInfo.getString("acc_teenagerPassword")



    /*======================================= 便捷方法 =======================================*/

    fun isLoggedIn(): Boolean {
        // A blank token counts as logged out, so the empty entity left by clearSession reads as
        // not logged in.
        return userInfo.userToken.isBlank().not()
    }

    // 是否已设置过 防沉迷密码
    fun getHasTeenagerPassword(): Boolean =
        ImageUrlBuilder.isNotEmpty(PublicInfo.getString("acc_teenagerPassword"))

    // 当前是否为微信登录
    fun isWeChatAccount(): Boolean =
        userInfo.authUserDTO?.accreditAccountType == "WEI_XIN"

    // 当前是否为设备登录
    val isDeviceAccount: Boolean
        get() = userInfo.authUserDTO?.accreditAccountType == "APP_DEVICE"

    // 账号类型：0 未登录，1 设备账号，2 已授权账号（微信等，非设备登录）
    fun userType(): Int = when {
        // Order matters: a logged-out user has no device type, so checking isDeviceAccount first
        // would wrongly give 2 instead of 0.
        !isLoggedIn() -> 0
        isDeviceAccount -> 1
        else -> 2
    }

    // 是否已绑定手机号
    fun isBound(): Boolean = userInfo.mobile.isNotBlank()

    // 帮助与客服页：WebViewActivity 打开它时会带上当前用户的资料
    fun userUrl(): String = AppConfig.supportUrl

    // 设置登录状态：false 退出当前账号，true 未登录时以设备账号登录
    fun setLoggedIn(loggedIn: Boolean) {
        // Does nothing when already in the requested state; true starts a device login with an
        // empty callback.
        if (loggedIn == isLoggedIn()) return
        if (loggedIn) ensureKeyLoaded { } else logout()
    }

    // 验证输入密码是否匹配已存储的防沉迷密码
    fun verifyTeenagerPassword(password: String): Boolean =
        ImageUrlBuilder.isEqual(teenagerPassword, password)

    fun getProductUserId(): Long {
        return userInfo.productUserId
    }

    val userId: Long
        get() = getProductUserId()

    fun getUserInfo(): UserInfoEntity = userInfo

    fun setUserInfo(info: UserInfoEntity) {
        userInfo = info
    }

    val user: UserInfoEntity
        get() = userInfo

    fun getMemberInfo(): MemberInfo = memberInfo

    fun getKeyEntity(): KeyEntity? = keyEntity

    // 刷新当前用户基础信息
    fun update(callback: ResultCallback<UserInfoEntity>? = null) {
        // When the interval for this key has not passed, it returns without calling the callback
        // or posting an event.
        if (!AppConfig.isIntervalElapsed("UserConfig_updateSelf"))
            return
        BatchRepository.fetchUserInfo(getProductUserId()) {
            // Only a real entity replaces the cache, but the callback gets the raw result,
            // possibly null, and the event is posted in every case.
            if (it?.isReal() == true)
                userInfo = it
            callback?.onResult(it)
            EventTypes.getInstance().post(EventTypes.USER_INFO_CHANGED)
        }
    }

    fun refreshUserInfo() = update()

    fun requestUserInfo() = update()

    // 刷新会员信息与K币余额，不会打开登录页
    fun refreshUserData() {
        refreshMemberInfo()
        // The event is posted even when the request fails, because LevelQueryCallback also answers
        // on error.
        loadHostIndex { EventTypes.getInstance().post(EventTypes.HOST_INDEX_CHANGED) }
    }

    fun requestUserStatus() = refreshUserData()

    // 网页通知用户资料已变更：已登录时刷新资料、会员与余额
    fun checkUserUpdate() {
        if (!isLoggedIn()) return
        update()
        refreshUserData()
    }

    fun loadMemberPackage(callback: ResultCallback<Void>? = null) {
        PayApi.getMembership(MemberPackageCallback(callback))
    }

    // 切换多环境服务器的选择弹窗，包含了重启app，和退出刷新服务器地址
    fun selectEnvironment(callback: ResultCallback<Void>?) {
        HostSelectDialog(callback, AppHelper.getCurrentBaseActivity()!!).showList(
            "选择环境", AppConfig.hosts
        )
    }

    // 刷新当前环境等级
    fun refreshHostIndex(callback: ResultCallback<Void>? = null) {
        fetchHostIndex(true) {
            EventTypes.getInstance().post(EventTypes.HOST_INDEX_CHANGED)
            callback?.onResult(null)
        }
    }

    // 获取当前环境等级，未登录时提示登录
    fun fetchHostIndex(
        isForce: Boolean = false,
        callback: ResultCallback<Int>
    ) {
        // -1 means never fetched; a known index is reused unless isForce is true.
        if (hostIndex > -1 && isForce.not()) {
            callback.onResult(hostIndex)
            return
        }
        // When not logged in, the login page may open and the callback is never called.
        if (!checkLoginOrPrompt(true)) return
        AppApi.getUserBalance(HostIndexCallback(callback))
    }

    // 刷新会员信息
    fun refreshMemberInfo(force: Boolean = true, callback: ResultCallback<Void>? = null) {
        if (!force && memberInfo.expirationTime != 0L && memberInfo.expirationTime < System.currentTimeMillis())
        // 到期刷新
            loadMemberPackage { EventTypes.getInstance().post(EventTypes.MEMBER_INFO_CHANGED).also { callback?.onResult(null) } }
        else
            loadMemberPackage { EventTypes.getInstance().post(EventTypes.MEMBER_INFO_CHANGED).also { callback?.onResult(null) } }
    }

    // 更新环境等级
    fun loadHostIndex(callback: ResultCallback<Int>? = null) {
        // Unlike fetchHostIndex, this always sends the request and does not check the login state.
        AppApi.getUserBalance(LevelQueryCallback(callback))
    }

    // 检查是否达到指定环境等级
    fun checkLevelAtLeast(
        minLevel: Int,
        callback: ResultCallback<Boolean>
    ) {
        // Uses the cached index, e.g. hostIndex 2 with minLevel 3 gives false; the network path
        // below does not store the index.
        if (hostIndex > -1) {
            callback.onResult(hostIndex >= minLevel)
            return
        }

        AppApi.getUserBalance(LevelCheckCallback(minLevel, callback))
    }

    // 启动时的设备登录
    fun prepare(callback: ResultCallback<Void>) = ensureKeyLoaded(callback)

    /**
     * 确保密钥已加载
     * 如果未登录，先获取密钥，然后执行登录
     */
    fun ensureKeyLoaded(callback: ResultCallback<Void>) {
        // Already logged in: answers at once without fetching the key.
        if (isLoggedIn()) {
            callback.onResult(null)
            return
        }

        // A null key, whether from failure or an empty result, skips login and leaves the user
        // logged out while still answering the caller.
        fetchKeyEntity {
            if (it != null)
                AppApi.login(UserRefreshCallback(callback))
            else
                callback.onResult(null)
        }
    }

    // 用户登录成功
    fun loginWithUserInfo(info: UserInfoEntity) {
        // Resets AppDatabase before the new user's token and profile are stored, then announces
        // the change.
        AppDatabase.reset()
        PreferenceStore.saveToken(info.productUserId, info.userToken)
        userInfo = info
        PreferenceStore.saveUserInfo(info)
        // 发送登录事件
        EventTypes.getInstance().post(EventTypes.USER_INFO_CHANGED)
    }

    /**
     * 处理注销操作
     * @param callback 注销完成后的回调
     */
    fun logout(
        clear: Boolean = false,
        callback: ResultCallback<Void>? = null
    ) {
        // Nothing to undo on the server: clears locally, answers and routes to tab 0 without a
        // request.
        if (!isLoggedIn()) {
            clearSession(clear)
            callback?.onResult(null)
            PageRouter.openMainPageTab(0)
            return
        }
        // The server is told first; LogoutCallback clears the local session whether that call
        // succeeds or fails.
        AppApi.bindDevice(LogoutCallback(clear, callback))
    }

    private fun fetchKeyEntity(callback: ResultCallback<KeyEntity>) {
        // The key is cached for the process lifetime; clearSession leaves it, so logging in after
        // a logout reuses it.
        if (keyEntity != null) {
            callback.onResult(keyEntity)
            return
        }
        AppApi.getEncryptKey(KeyEntityCallback(callback))
    }

    // 检查当前是否登录，如果未登录且当前有Activity，则打开登录页面
    fun checkLoginOrPrompt(checkLogin: Boolean): Boolean {
        // Opens the login page only when asked to and an activity is on screen; the return value
        // is isLoggedIn read afterwards.
        if (checkLogin && isLoggedIn().not() && AppHelper.getCurrentBaseActivity() != null)
            PageRouter.openLogin(AppHelper.getCurrentBaseActivity()!!)
        return isLoggedIn()
    }

    fun saveUserInfo(user: UserInfoEntity) {
        PreferenceStore.saveUserInfo(user)
    }

    private fun saveMemberInfo(info: MemberInfo) {
        PreferenceStore.saveMemberInfo(info)
    }

    private fun clearSession(clear: Boolean) {
        // The setter saves the empty entity, then clearUser wipes storage, and the -1 index makes
        // the next fetchHostIndex query again.
        userInfo = UserInfoEntity()

        hostIndex = -1

        PreferenceStore.clearUser()
    }


    /*=========================================== 请求回调 ===========================================*/

    /**
     * 用户登录/刷新后的回调
     */
    private class UserRefreshCallback(
        private val callback: ResultCallback<Void>
    ) : BaseResultObserver<SimpleResult<UserInfoEntity>>() {
        /**
         * A null body stores nothing, but the level and membership chain still runs and answers
         * the caller.
         */
        override fun onSuccess(result: SimpleResult<UserInfoEntity>) {
            // 保存用户信息
            result.body?.let { userInfo ->
                loginWithUserInfo(userInfo)
            }

            // 更新环境等级
            loadHostIndex {
                refreshMemberInfo { callback.onResult(null) }
            }
        }

        /**
         * Answering on error lets startup go on with the user logged out.
         */
        override fun handleError(code: String, e: Throwable) {
            callback.onResult(null)
        }
    }

    /**
     * 会员套餐查询后的回调
     */
    private class MemberPackageCallback(
        private val callback: ResultCallback<Void>?
    ) : BaseResultObserver<PageResult<MemberInfo>>() {
        /**
         * Prefers the first entry with a package id, e.g. [A without, B with] picks B; otherwise
         * the first entry. An empty result keeps the current membership.
         */
        override fun onSuccess(result: PageResult<MemberInfo>) {
            if (result.notEmpty) {
                // 优先选择有套餐id的会员
                memberInfo = CollectionUtils.getOrNull(result.body!!.filter { it.isPackageId }, 0)
                    ?: result.body!![0]
                callback?.onResult(null)
            } else {
                callback?.onResult(null)
            }
        }

        override fun handleError(code: String, e: Throwable) {
            callback?.onResult(null)
        }
    }

    private class LogoutCallback(
        private val clearFlag: Boolean,
        private val callback: ResultCallback<Void>?
    ) : BaseResultObserver<BaseResult>() {
        /**
         * Now logged out, ensureKeyLoaded fetches the key and logs in as a device account; tab 2
         * opens if that worked, tab 0 if not.
         */
        override fun onSuccess(result: BaseResult) {
            clearSession(clearFlag)
            ensureKeyLoaded {
                // 回调通知
                callback?.onResult(null)
                PageRouter.openMainPageTab(
                    if (isLoggedIn().not()) 0
                    else 2
                )
            }
        }

        /**
         * On error the local session is still cleared, but no device login is tried and tab 0
         * opens.
         */
        override fun handleError(code: String, e: Throwable) {
            clearSession(clearFlag)
            // 回调通知
            callback?.onResult(null)
            PageRouter.openMainPageTab(0)
        }
    }

    /**
     * 密钥获取后的回调
     */
    private class KeyEntityCallback(
        private val callback: ResultCallback<KeyEntity>
    ) : BaseResultObserver<SimpleResult<KeyEntity>>() {
        override fun onSuccess(result: SimpleResult<KeyEntity>) {
            // The key is cached only when the result has a body; an empty result answers null and
            // leaves the cache unset.
            if (result.notEmpty) {
                keyEntity = result.body
                callback.onResult(keyEntity)
            } else {
                callback.onResult(null)
            }
        }

        override fun handleError(code: String, e: Throwable) {
            callback.onResult(null)
        }
    }

    /**
     * 环境等级查询后的回调
     */
    private class LevelQueryCallback(
        private val callback: ResultCallback<Int>?
    ) : BaseResultObserver<SimpleResult<Int>>() {
        override fun onSuccess(result: SimpleResult<Int>) {
            // A null body resets the index to -1, marking it unknown again.
            hostIndex = result.body ?: -1
            callback?.onResult(hostIndex)
        }

        // A failed request still answers, with the level kept, so a chain waiting on it goes on.
        override fun handleError(code: String, e: Throwable) {
            super.handleError(code, e)
            callback?.onResult(hostIndex)
        }
    }

    /**
     * 环境等级检查后的回调
     */
    private class LevelCheckCallback(
        private val minLevel: Int,
        private val callback: ResultCallback<Boolean>
    ) : BaseResultObserver<SimpleResult<Int>>() {
        override fun onSuccess(result: SimpleResult<Int>) {
            // A null body counts as 0, so minLevel 0 passes; the level is not stored in hostIndex.
            callback.onResult((result.body ?: 0) >= minLevel)
        }

        override fun handleError(code: String, e: Throwable) {
            super.handleError(code, e)
            // Any error means the level is treated as not reached.
            callback.onResult(false)
        }
    }

    /**
     * 环境等级获取后的回调
     */
    private class HostIndexCallback(
        private val callback: ResultCallback<Int>
    ) : BaseResultObserver<SimpleResult<Int>>() {
        override fun onSuccess(result: SimpleResult<Int>) {
            // Same as LevelQueryCallback but with a required callback; on error the previous
            // index, possibly -1, is returned.
            hostIndex = result.body ?: -1
            callback.onResult(hostIndex)
        }

        override fun handleError(code: String, e: Throwable) {
            super.handleError(code, e)
            callback.onResult(hostIndex)
        }
    }

    /**
     * 弹窗选择环境
     */
    private class HostSelectDialog(
        private val callback: ResultCallback<Void>?,
        activity: BaseActivity
    ) :
        BottomListDialog<HostEntity>(activity) {
        /**
         * Each row uses the single-text item layout.
         */
        override fun getLayoutId() = R.layout.view_item_single_text

        override fun bindView(
            view: View,
            item: HostEntity,
            position: Int
        ) {
            // A row's position doubles as its versionType, so the row at index
            // AppConfig.versionType gets the current-environment prefix.
            view.findViewById<TextView>(R.id.tvItemName)!!.text =
                ((if (AppConfig.versionType == position) "当前环境：" else "") + item.name)

            view.setOnClickListener {
                dismissDialog()

                // The session is cleared before the hosts change, so the app is logged out on the
                // chosen environment.
                clearSession(false)

                // Copies every host of the chosen entry into AppConfig; note item.wealHost feeds
                // wealthHost.
                with(AppConfig) {
                    versionType = position
                    apiHost = item.apiHost
                    webHost = item.webHost
                    miniHost = item.miniHost
                    wealthHost = item.wealHost
                    userHost = item.userHost
                    bladeHost = item.bladeHost
                    reportHost = item.reportHost
                    configHost = item.configHost
                }

                // With a callback, the caller decides what follows; without one, the app restarts
                // after 800 ms.
                if (null != callback)
                    callback.onResult(null)
                else
                    CommUtil.postTask(800L) { AppInitializer.activityStack.restartApp() }

            }
        }
    }

}
