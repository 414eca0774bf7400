/*
 * Keeps every persisted value of the app in one SharedPreferences file, with typed accessors
 * grouped by topic. Plain values map one key to a getter and a setter, while profiles, member info
 * and search history are stored as Gson JSON strings. Device ids are made lazily: a getter finds a
 * blank stored value, makes a random id and stores it. The methods that do this are synchronized
 * on the store, so concurrent first reads agree on one id. Writes use apply, so they reach memory
 * at once and disk later.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.provider.Settings
import com.google.gson.Gson
import com.obvavex.base.model.entity.MemberInfo
import com.obvavex.base.model.entity.UserInfoEntity
import java.util.UUID

/**
 * 应用的本地键值存储
 * The one store behind every key-value name the app uses (BatchStore, PreferenceStore, LocalStore,
 * PublicInfo, prefs, SearchHistory, CompilationCache, PlaybackVolume, PrivacySettings and
 * FundSettings): device ids, attribution, privacy consent, the signed-in user, settings and free
 * keys all live in the same SharedPreferences of the application context, so a value written
 * under one name is the value read under another.
 */
object BatchStore {

    /**
     * Gives callers the object itself, so Java code can write BatchStore.instance.
     */
    val instance get() = this

    /**
     * Every key below lives in this file, so renaming it would start every user from empty values.
     */
    private const val FILE_NAME = "app_store"

    private const val KEY_PRIVACY_AGREED = "privacy_agreed"
    private const val KEY_ANDROID_ID = "device_androidId"
    private const val KEY_ANDROID_ID_FALLBACK = "device_androidIdFallback"
    private const val KEY_ANDROID_TEST_ID = "device_androidTestId"
    private const val KEY_IMEI = "device_imei"
    private const val KEY_OAID = "device_oaid"
    private const val KEY_DEVICE_ID = "device_deviceId"
    private const val KEY_DEFAULT_DEVICE_ID = "device_defaultDeviceId"
    private const val KEY_KEY_ID = "device_keyId"
    private const val KEY_SS_ID = "device_ssId"
    private const val KEY_USER_AGENT = "device_userAgent"
    private const val KEY_RANDOM_NUM = "device_randomNum"
    private const val KEY_CHANNEL = "attribution_channel"
    private const val KEY_BATCH_ID = "attribution_batchId"
    private const val KEY_SPREAD_CHANNEL_ID = "attribution_spreadChannelId"
    private const val KEY_USER_ID = "user_id"
    private const val KEY_USER_TOKEN = "user_token"
    private const val KEY_USER_INFO = "user_info"
    private const val KEY_MEMBER_INFO = "user_memberInfo"
    private const val KEY_CACHE_SIZE = "cache_size"
    private const val KEY_UPDATE_VERSION = "update_versionJson"
    private const val KEY_SEARCH_HISTORY = "main_searchHistory"
    private const val KEY_CACHED_COMPILATIONS = "main_cachedCompilations"
    private const val KEY_SOUND_ON = "main_videoSoundOn"
    private const val KEY_PERSONALIZED = "setting_personalized"
    private const val KEY_AUTO_SIGN = "fund_autoSign"

    /**
     * Settings.Secure answers this value on some old devices for every install, so it identifies
     * nothing.
     */
    private const val BROKEN_ANDROID_ID = "9774d56d682e549c"

    private val gson = Gson()

    /**
     * Asked of the application on every access; the platform hands back the same SharedPreferences
     * object for the same name, so this is a lookup, not a reload.
     */
    private val sp: SharedPreferences
        get() = AppInitializer.application.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    /*======================================= 通用键值 =======================================*/

    fun getString(key: String, defValue: String = ""): String = sp.getString(key, defValue) ?: defValue

    /**
     * apply changes the in-memory values at once and writes to disk in the background, so a get
     * right after a put already sees the new value.
     */
    fun putString(key: String, value: String) = sp.edit().putString(key, value).apply()

    fun getInt(key: String, defValue: Int = 0): Int = sp.getInt(key, defValue)

    fun putInt(key: String, value: Int) = sp.edit().putInt(key, value).apply()

    fun getBoolean(key: String, defValue: Boolean = false): Boolean = sp.getBoolean(key, defValue)

    fun putBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    fun getLong(key: String, defValue: Long = 0L): Long = sp.getLong(key, defValue)

    fun setLong(key: String, value: Long) = sp.edit().putLong(key, value).apply()

    /**
     * 单个值的存取位置，如最新版本信息的 JSON
     */
    class Entry(private val key: String) {
        // Goes through putString, so a saved value is never null; load tells unsaved from saved by
        // its null default.
        fun save(value: String) = putString(key, value)

        /**
         * Null until something was saved.
         */
        fun load(): String? = sp.getString(key, null)
    }

    /**
     * 最新版本信息（JSON）
     */
    val versionInfo = Entry(KEY_UPDATE_VERSION)

    /*======================================= 隐私协议 =======================================*/

    fun isPrivacyAgreed(): Boolean = getBoolean(KEY_PRIVACY_AGREED)

    fun setPrivacyAgreed(agreed: Boolean) = putBoolean(KEY_PRIVACY_AGREED, agreed)

    /**
     * The consent that the privacy dialog stores through setPrivacyAgreed.
     */
    val isAgreed: Boolean
        get() = isPrivacyAgreed()

    /*======================================= 设备标识 =======================================*/

    /**
     * A stored id wins. Otherwise Settings.Secure.ANDROID_ID, and where the system has none, a
     * random id made once and kept, so the value stays the same across launches.
     */
    var androidId: String
        get() = getString(KEY_ANDROID_ID).ifBlank { systemAndroidId() }
        set(value) = putString(KEY_ANDROID_ID, value)

    /**
     * The system id is not written to KEY_ANDROID_ID, so it is asked again on each read until
     * something sets androidId; only the random fallback is kept, under its own key. Synchronized
     * on BatchStore, like ensureDefaultDeviceId, keyId and ssId, so two threads cannot each store
     * a different fallback.
     */
    @SuppressLint("HardwareIds")
    @Synchronized
    private fun systemAndroidId(): String {
        // Any failure of the system query counts as no id and leads to the fallback.
        val secure = try {
            Settings.Secure.getString(AppInitializer.application.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Exception) {
            null
        }
        // A blank answer and the known shared value are both rejected and fall through to the
        // fallback.
        if (!secure.isNullOrBlank() && secure != BROKEN_ANDROID_ID) return secure
        return getString(KEY_ANDROID_ID_FALLBACK).ifBlank {
            // randomId gives 32 hex digits and the first 16 are kept, the length of a system id;
            // storing it keeps the value across launches.
            randomId().substring(0, 16).also { putString(KEY_ANDROID_ID_FALLBACK, it) }
        }
    }

    /**
     * 设备 GUID
     */
    var androidTestId: String
        get() = getString(KEY_ANDROID_TEST_ID)
        set(value) = putString(KEY_ANDROID_TEST_ID, value)

    /**
     * Blank until a caller stores one; the getter never asks the system.
     */
    var imei: String
        get() = getString(KEY_IMEI)
        set(value) = putString(KEY_IMEI, value)

    /**
     * OAID as the device reports it; blank where the device gave none.
     */
    var oaid: String
        get() = getString(KEY_OAID)
        set(value) = putString(KEY_OAID, value)

    /**
     * Blank until the first device id is needed; then a random id made once and kept.
     */
    var defaultDeviceId: String
        get() = getString(KEY_DEFAULT_DEVICE_ID)
        set(value) = putString(KEY_DEFAULT_DEVICE_ID, value)

    /**
     * The id AppSdkManager.refreshDeviceIds settles on (IMEI, OAID or the default id). While none
     * is settled, the default id stands in, and it is created here on first need.
     */
    var deviceId: String
        get() = getString(KEY_DEVICE_ID).ifBlank { ensureDefaultDeviceId() }
        set(value) = putString(KEY_DEVICE_ID, value)

    /**
     * Rechecks defaultDeviceId under the lock, so when two threads find deviceId blank together
     * the second sees the first's id. The new id goes to the default key, not KEY_DEVICE_ID, so a
     * later settled id replaces what deviceId answers while defaultDeviceId stays.
     */
    @Synchronized
    private fun ensureDefaultDeviceId(): String = defaultDeviceId.ifBlank {
        randomId().also { defaultDeviceId = it }
    }

    /**
     * 登录keyID: an id of this install, made once and kept; device login signs it into contentKey.
     */
    val keyId: String
        /**
         * Read, create and store happen under one lock, so two concurrent first reads return the
         * same 32-digit id.
         */
        @Synchronized get() = getString(KEY_KEY_ID).ifBlank { randomId().also { putString(KEY_KEY_ID, it) } }

    /**
     * 活跃sID: an id of this install, made once and kept.
     */
    val ssId: String
        /**
         * Made the same way as keyId but under its own key, so the two ids differ.
         */
        @Synchronized get() = getString(KEY_SS_ID).ifBlank { randomId().also { putString(KEY_SS_ID, it) } }

    fun getSId(): String = ssId

    fun getOaId(): String = oaid

    /**
     * The WebView user agent that AppSdkManager caches; before that the system's http.agent.
     */
    var userAgent: String
        get() = getString(KEY_USER_AGENT).ifBlank { System.getProperty("http.agent").orEmpty() }
        set(value) = putString(KEY_USER_AGENT, value)

    /**
     * 0 until drawn
     */
    var randomNum: Int
        get() = getInt(KEY_RANDOM_NUM)
        set(value) = putInt(KEY_RANDOM_NUM, value)

    val manufacturer: String
        get() = Build.MANUFACTURER.orEmpty()

    /**
     * A UUID with its dashes removed: 32 hex digits, used whole for the default id, keyId and ssId
     * and cut to 16 for the Android id fallback.
     */
    private fun randomId(): String = UUID.randomUUID().toString().replace("-", "")

    /*======================================= 渠道归因 =======================================*/

    /**
     * The first channel the app resolved; blank until then.
     */
    var channel: String
        get() = getString(KEY_CHANNEL)
        set(value) = putString(KEY_CHANNEL, value)

    /**
     * 激活码 (attribution batch id); blank until the backend gave one.
     */
    var batchId: String
        get() = getString(KEY_BATCH_ID)
        set(value) = putString(KEY_BATCH_ID, value)

    /**
     * BID值: the attribution batch id.
     */
    fun getBid(): String = batchId

    /**
     * 推广渠道ID; 0 until the backend gave one.
     */
    var spreadChannelId: Long
        get() = getLong(KEY_SPREAD_CHANNEL_ID)
        set(value) = setLong(KEY_SPREAD_CHANNEL_ID, value)

    /*======================================= 用户 =======================================*/

    /**
     * 当前用户ID; 0 when nobody is signed in.
     */
    val userId: Long
        get() = getLong(KEY_USER_ID)

    val userToken: String
        get() = getString(KEY_USER_TOKEN)

    val uid: Long
        get() = userId

    val token: String
        get() = userToken

    /**
     * 用户账号 to hand to support: the user id while signed in, otherwise the device id.
     */
    fun getAccount(): String = if (userId > 0) userId.toString() else deviceId

    /**
     * Id and token go into one edit, so no reader sees a new id with an old token.
     */
    fun saveToken(userId: Long, token: String) {
        sp.edit().putLong(KEY_USER_ID, userId).putString(KEY_USER_TOKEN, token).apply()
    }

    fun saveUserInfo(user: UserInfoEntity) = putString(KEY_USER_INFO, gson.toJson(user))

    /**
     * Null when nothing, or nothing readable, is stored.
     */
    fun getUserInfo(): UserInfoEntity? = fromJson(getString(KEY_USER_INFO), UserInfoEntity::class.java)

    fun saveMemberInfo(info: MemberInfo) = putString(KEY_MEMBER_INFO, gson.toJson(info))

    fun getMemberInfo(): MemberInfo? = fromJson(getString(KEY_MEMBER_INFO), MemberInfo::class.java)

    /**
     * Forgets the signed-in user: id, token and profile.
     */
    fun clearUser() {
        // One edit removes all three together; member info under KEY_MEMBER_INFO is not part of it
        // and stays until overwritten.
        sp.edit().remove(KEY_USER_ID).remove(KEY_USER_TOKEN).remove(KEY_USER_INFO).apply()
    }

    /**
     * Blank text gives null without calling Gson, and text Gson cannot read also gives null
     * instead of throwing.
     */
    private fun <T> fromJson(json: String, type: Class<T>): T? {
        if (json.isBlank()) return null
        return try {
            gson.fromJson(json, type)
        } catch (e: Exception) {
            null
        }
    }

    /*======================================= 缓存 =======================================*/

    /**
     * 最近一次统计的缓存大小（MB）
     */
    fun setCacheSize(size: Float) = sp.edit().putFloat(KEY_CACHE_SIZE, size).apply()

    /*==================================== 搜索与首页缓存 ====================================*/

    /**
     * 搜索历史 (SearchHistory), newest first; null until something was searched.
     */
    var history: List<String>?
        get() = JsonUtil.fromJson<List<String>>(
            getString(KEY_SEARCH_HISTORY), ListParameterizedType(String::class.java)
        )
        set(value) {
            // Null removes the key, so the stored text is blank again; any list, even an empty
            // one, is saved as JSON.
            if (value == null) sp.edit().remove(KEY_SEARCH_HISTORY).apply()
            else putString(KEY_SEARCH_HISTORY, gson.toJson(value))
        }

    /**
     * 剧场首页第一页的数据（JSON, CompilationCache）, shown until the network answers.
     */
    fun saveCompilations(json: String) = putString(KEY_CACHED_COMPILATIONS, json)

    /**
     * Blank until saveCompilations stored a page.
     */
    fun getCachedCompilations(): String = getString(KEY_CACHED_COMPILATIONS)

    /*======================================= 设置 =======================================*/

    /**
     * 剧场预览视频是否开声 (CompilationCache); previews start muted.
     */
    val isSoundOn: Boolean
        get() = getBoolean(KEY_SOUND_ON)

    /**
     * 剧场预览视频静音 (PlaybackVolume): the same setting as isSoundOn, from the other side.
     */
    fun isMuted(): Boolean = !isSoundOn

    /**
     * Stores the opposite of muted under the sound key: setMuted(true) makes isSoundOn false and
     * isMuted true.
     */
    fun setMuted(muted: Boolean) = putBoolean(KEY_SOUND_ON, !muted)

    /**
     * 个性化推荐 (PrivacySettings); on until the user turns it off.
     */
    var isPersonalized: Boolean
        get() = getBoolean(KEY_PERSONALIZED, true)
        set(value) = putBoolean(KEY_PERSONALIZED, value)

    /**
     * 自动签到 (FundSettings); off until turned on. The task page's switch (TaskManager's
     * enableAutoSign / disableAutoSign) stores it through setAutoSignEnabled.
     */
    fun isAutoSignEnabled(): Boolean = getBoolean(KEY_AUTO_SIGN)

    /**
     * Writes the key isAutoSignEnabled reads; apply makes the new state visible to it at once.
     */
    fun setAutoSignEnabled(enabled: Boolean) = putBoolean(KEY_AUTO_SIGN, enabled)
}
