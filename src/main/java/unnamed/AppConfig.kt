/*
 * Holds process-wide app settings in one singleton: launch flags as timestamps in an in-memory
 * map, a version type and host strings persisted through PublicInfo, and web page URLs built from
 * webHost. Each host getter returns the BuildConfig value when debug is set. Otherwise it loads
 * the value from PublicInfo once, with the BuildConfig value as default, and caches it in its
 * backing field. Each setter updates that cache and persists the value. Every launch-flag method
 * stores under a "launchFlag_" prefix, except isIntervalElapsed, which uses its key as given.
 */
package unnamed

import android.net.Uri
import com.obvavex.base.model.entity.HostEntity

object AppConfig {

    /**
     * Returns the object itself, so AppConfig.instance and AppConfig reach the same state.
     */
    val instance get() = this

    var startTime: Long = 0

    var pauseTime: Long = 0

    /*** 首次读取 [firstLaunchTimeValue] 时记录的时间  */
    private var firstLaunchTimeStamp: Long = 0

    /*** 域名链接  */
    private var hostList: MutableList<HostEntity>? = null

    var pageCount = 0
    var lastShowTime: Long = 0
    var lastUpdateTime: Long = 0
    var userToken: String = ""
    /**
     * Fixed when the object is initialised; it makes versionType and every host getter ignore
     * stored values.
     */
    private val debug: Boolean = BuildConfig.debug
    var feedbackUrl: String = ""
    var isPrivacyAccepted: Boolean = true
    var agreementVersion: Int = 1

    // 主页面 Activity 类名
    private val mainActivityClassNames = arrayOf("com.obvavex.main.MainActivity")

    /**
     * The result is true if the flag was absent or holds a negative value. With once true, the
     * current time is stored after that check, so any later call returns false until the flag is
     * cleared or set negative.
     */
    fun shouldShowOnce(key: String, once: Boolean = true): Boolean {
        val flagKey = "launchFlag_$key"
        // A stored 0 counts as shown here (>= 0), while hasLaunchFlag needs > 0, so the two
        // disagree only for a flag written as 0 through putLaunchTime.
        val hasShow = launchFlags.containsKey(flagKey) && launchFlags[flagKey]!! >= 0
        if (once) {
            launchFlags[flagKey] = System.currentTimeMillis()
        }
        return !hasShow
    }

    /**
     * Throttle check: the stamp moves only when the result is true. Example with interval 500 and
     * a stored stamp of 1000: a call at 1400 gives 400, so it returns false and the stamp stays; a
     * call at 1600 returns true and stores 1600. Because the key has no prefix, these entries are
     * separate from shouldShowOnce entries for the same key.
     */
    fun isIntervalElapsed(key: String, intervalMillis: Long = 500): Boolean {
        val now = System.currentTimeMillis()
        val exceed: Boolean
        if (launchFlags.containsKey(key)) {
            // Strict comparison, so a call exactly intervalMillis later still returns false.
            exceed = now - launchFlags[key]!! > intervalMillis
            if (exceed) {
                launchFlags[key] = now
            }
        } else {
            launchFlags[key] = now
            exceed = true
        }
        return exceed
    }

    /**
     * After removal, shouldShowOnce(key) returns true again and hasLaunchFlag(key, clear) returns
     * clear.
     */
    fun clearLaunchFlag(key: String) {
        val flagKey = "launchFlag_$key"
        launchFlags.remove(flagKey)
    }

    /**
     * @param key Key
     * @param clear 标志不存在时是否仍返回 true
     * @return 返回标志
     */
    fun hasLaunchFlag(key: String, clear: Boolean): Boolean {
        val flagKey = "launchFlag_$key"

        // Needs a strictly positive stamp, so the -1 written by setLaunchFlag(key, false) reads as
        // absent.
        var has = launchFlags.containsKey(flagKey) && launchFlags[flagKey]!! > 0

        // With clear true the result is true in every case, so only clear = false reports the
        // stored state.
        if (!has && clear) {
            has = true
        }

        return has
    }

    /**
     * @param key Key
     * @param exist 标志是否存在，true=存在 false=不存在
     */
    fun setLaunchFlag(key: String, exist: Boolean = true) {
        // Storing -1 makes hasLaunchFlag return false and makes shouldShowOnce(key) return true.
        putLaunchTime(key, if (exist) System.currentTimeMillis() else -1)
    }

    /**
     * Writes the raw value: any value >= 0 makes shouldShowOnce return false, and any value > 0
     * makes hasLaunchFlag report the flag.
     */
    fun putLaunchTime(key: String, launchTime: Long) {
        val flagKey = "launchFlag_$key"
        launchFlags[flagKey] = launchTime
    }

    /**
     * 启动标志
     * key: [String]
     * value: [Long] < 0 默认
     */
    private val launchFlags: MutableMap<String, Long> = LinkedHashMap()

    /**
     * The first read stamps the current time; later reads return that same stamp. It is kept only
     * in memory, so each new process gets a fresh stamp.
     */
    val firstLaunchTimeValue: Long
        get() {
            if (firstLaunchTimeStamp <= 0) {
                firstLaunchTimeStamp = System.currentTimeMillis()
            }
            return firstLaunchTimeStamp
        }

    /**
     * versionType 获取时会进行 debug 判断，debug 模式下固定为 3
     * 记录会存到 SP 中，在重启后也会生效
     */
    var versionType: Int = -1
        get() {
            // Debug overwrites the field on every read, so a value set while debugging is
            // persisted but never returned.
            if (debug) {
                field = 3
            } else if (field == -1) {
                field = PublicInfo.getInt("sp_testVersionType", 3)
            }
            return field
        }
        set(value) {
            field = value
            PublicInfo.putInt("sp_testVersionType", value)
        }

    /**
     * Computed once at initialisation: version type 0 or 1 gives "48", anything else gives "756".
     * A later versionType change does not update it. It relies on debug and versionType being
     * declared above it, so their initialisers have already run.
     */
    val channelCode: String = if (isTrialVersion) "48" else "756"

    /**
     * @return 是否是试用环境
     * @see versionType
     */
    val isTrialVersion: Boolean
        get() = versionType == 0 || versionType == 1

    /**
     * @return 是否是测试环境
     * @see versionType
     */
    val isBetaVersion: Boolean
        get() = versionType == 2 && "2.4.0".contains(".beta")

    /**
     * Parses the BuildConfig.hosts JSON with Gson on first read and caches the list. A blank
     * string leaves hostList null, so each later read checks again and returns null.
     */
    val hosts: List<HostEntity>?
        get() {
            if (hostList == null) {
                val hosts = BuildConfig.hosts
                if (hosts.isBlank().not()) {
                    if (hosts == null || hosts.isBlank()) {
                        hostList = null
                        return null
                    }
                    // The parameterized type built from HostEntity lets Gson produce a list of
                    // HostEntity rather than untyped maps.
                    hostList = JsonUtil.getGson().fromJson(hosts, ListParameterizedType(HostEntity::class.java))
                }
            }

            return hostList
        }

    /**
     * 注销页
     */
    val cancellationUrl: String
        get() {
            // Like the other page URLs, this reads webHost on each call, so it follows a later
            // webHost change or the debug switch.
            return "$webHost/cancellation"
        }

    /**
     * 会员服务页
     */
    val memberServiceUrl: String
        get() {
            return "$webHost/memberSerivce"
        }

    /**
     * 第三方信息
     */
    val threeInformationUrl: String
        get() {
            return "$webHost/threeInformation"
        }

    /**
     * 个人信息收集清单
     */
    val informationCollectionUrl: String
        get() {
            return "$webHost/informationCollection"
        }

    /**
     * 用户协议
     */
    val agreementUrl: String
        get() {
            return "$webHost/agreement"
        }

    val privacyUrl: String
        get() {
            return "$webHost/privacy"
        }

    /**
     * 客服
     */
    val supportUrl: String
        get() {
            return "https://support.qq.com/product/YOUR_PRODUCT_ID"
        }

    /**
     * 提现说明
     */
    fun getWithdrawUrl(): String = "$webHost/withdrawRule"

    /**
     * K币充值所同意的协议：用户服务协议, the agreement the recharge fragment names first
     */
    fun getRechargeAgreementUrl(): String = agreementUrl

    /**
     * 邀请规则
     */
    fun ruleUrl(): String = "$webHost/inviteRule"

    /**
     * 邀请好友的分享链接: the share page carrying the inviter's code instead of a drama, with the
     * channel as clientId like ShareDialog's drama link.
     */
    fun shareLink(invitationCode: String?): String =
        "$webHost/share?inviteCode=${Uri.encode(invitationCode.orEmpty())}&clientId=$channelCode"

    /**
     * Resolution order: in debug, BuildConfig.apiHost; otherwise the cached field; if blank, the
     * stored "sp_testApiHost" value, with BuildConfig.apiHost as default.
     */
    var apiHost: String = ""
        get() {
            return if (debug) {
                BuildConfig.apiHost
            } else {
                // The lambda runs only while the field is blank; it caches what it loads, so
                // storage is read once after a non-blank value arrives.
                field.ifBlank {
                    field = PublicInfo.getString("sp_testApiHost", BuildConfig.apiHost)
                    field
                }
            }
        }
        set(value) {
            // Persists the value so a non-debug run reads it on the next launch; in debug the
            // getter never returns it.
            field = value
            PublicInfo.putString("sp_testApiHost", value)
        }

    /**
     * Same debug, cache and persist pattern as apiHost, under the "sp_bladeHost" key.
     */
    var bladeHost: String = ""
        get() {
            return if (debug) {
                BuildConfig.bladeHost
            } else {
                field.ifBlank {
                    field = PublicInfo.getString("sp_bladeHost", BuildConfig.bladeHost)
                    field
                }
            }
        }
        set(value) {
            field = value
            PublicInfo.putString("sp_bladeHost", value)
        }

    /**
     * Same pattern as apiHost, under the "sp_configHost" key.
     */
    var configHost: String = ""
        get() {
            return if (debug) {
                BuildConfig.configHost
            } else {
                field.ifBlank {
                    field = PublicInfo.getString("sp_configHost", BuildConfig.configHost)
                    field
                }
            }
        }
        set(value) {
            field = value
            PublicInfo.putString("sp_configHost", value)
        }

    /**
     * Same pattern as apiHost, under the "sp_testMiniHost" key.
     */
    var miniHost: String = ""
        get() {
            return if (debug) {
                BuildConfig.miniHost
            } else {
                field.ifBlank {
                    field = PublicInfo.getString("sp_testMiniHost", BuildConfig.miniHost)
                    field
                }
            }
        }
        set(value) {
            field = value
            PublicInfo.putString("sp_testMiniHost", value)
        }

    /**
     * Same pattern as apiHost, under the "sp_reportHost" key.
     */
    var reportHost: String = ""
        get() {
            return if (debug) {
                BuildConfig.reportHost
            } else {
                field.ifBlank {
                    field = PublicInfo.getString("sp_reportHost", BuildConfig.reportHost)
                    field
                }
            }
        }
        set(value) {
            field = value
            PublicInfo.putString("sp_reportHost", value)
        }

    /**
     * Same pattern as apiHost, but backed by BuildConfig.wealHost and the "sp_testWealHost" key.
     */
    var wealthHost: String = ""
        get() {
            return if (debug) {
                BuildConfig.wealHost
            } else {
                field.ifBlank {
                    field = PublicInfo.getString("sp_testWealHost", BuildConfig.wealHost)
                    field
                }
            }
        }
        set(value) {
            field = value
            PublicInfo.putString("sp_testWealHost", value)
        }

    /**
     * Same pattern as apiHost, under the "sp_testWebHost" key. Every page URL in this object is
     * built on this value.
     */
    var webHost: String = ""
        get() {
            return if (debug) {
                BuildConfig.webHost
            } else {
                field.ifBlank {
                    field = PublicInfo.getString("sp_testWebHost", BuildConfig.webHost)
                    field
                }
            }
        }
        set(value) {
            field = value
            PublicInfo.putString("sp_testWebHost", value)
        }

    /**
     * Same pattern as apiHost, under the "sp_testUserHost" key.
     */
    var userHost: String = ""
        get() {
            return if (debug) {
                BuildConfig.userHost
            } else {
                field.ifBlank {
                    field = PublicInfo.getString("sp_testUserHost", BuildConfig.userHost)
                    field
                }
            }
        }
        set(value) {
            field = value
            PublicInfo.putString("sp_testUserHost", value)
        }

    fun isDebug(): Boolean = debug

    fun isRelease(): Boolean = !debug

    /**
     * @return 是否是测试环境
     * @see isBetaVersion
     */
    fun isTestEnv(): Boolean = isBetaVersion

    /*** 冷启动时间  */
    private var coldStartTime: Long = 0

    fun setColdStartTime(time: Long) {
        coldStartTime = time
    }
}
