/*
 * Singleton on BaseApi that turns each backend operation into one doGet, postWithBody or
 * postWithForm call, either with a host from AppConfig.instance or with a bare path. Methods that
 * take a BaseResultObserver pass the typed response to the caller. Methods with no observer
 * parameter pass a new QuietCallback, so the caller gets nothing back. Device identifiers come
 * from BatchStore and user data from UserManager. login needs UserManager.getKeyEntity() to be
 * present before it runs.
 */
package unnamed

import com.obvavex.base.model.BaseApi
import com.obvavex.base.model.BaseResultObserver
import com.obvavex.base.model.UserManager
import com.obvavex.base.model.collection.ActionModel
import com.obvavex.base.model.entity.AdEntity
import com.obvavex.base.model.entity.AppEventEntity
import com.obvavex.base.model.entity.AutoBuyEntity
import com.obvavex.base.model.entity.BaseResult
import com.obvavex.base.model.entity.BatchIdEntity
import com.obvavex.base.model.entity.CompilationBatch
import com.obvavex.base.model.entity.ConfigEntity
import com.obvavex.base.model.entity.KeyEntity
import com.obvavex.base.model.entity.SimpleResult
import com.obvavex.base.model.entity.UpdateEntity
import com.obvavex.base.model.entity.UserInfoEntity

object AppApi : BaseApi() {

    /**
     * GET that sends the code as the advertiseCode query parameter. The path has no host, so
     * BaseApi receives it as a bare path.
     */
    fun getAdvertisement(code: String, observer: BaseResultObserver<SimpleResult<AdEntity>>) {
        doGet(
            "/cdp/advertisement/get_by_advertise_code",
            mapOf("advertiseCode" to code),
            observer
        )
    }

    /**
     * Sends the BatchStore oaid and androidId as query parameters to the blade host. The data is
     * nullable, so the observer must handle a missing BatchIdEntity.
     */
    fun getBatchIdByPhone(observer: BaseResultObserver<SimpleResult<BatchIdEntity?>>) {
        doGet(
            "${AppConfig.instance.bladeHost}/blade/app_events_log/get_batchid_by_phone_params",
            mapOf(
                "oaid" to BatchStore.oaid,
                "androidId" to BatchStore.androidId
            ),
            observer
        )
    }

    fun getAutoBuyInfo(observer: BaseResultObserver<SimpleResult<AutoBuyEntity>>) {
        doGet("/cdp/payment/auto_buy/info", null, observer)
    }

    fun getAppParam(code: String, observer: BaseResultObserver<SimpleResult<ConfigEntity>>) {
        doGet(
            "cdp/app/app_param/get",
            mapOf("code" to code),
            observer
        )
    }

    fun getMediaSpreadInfo(batchId: String, observer: BaseResultObserver<SimpleResult<CompilationBatch?>>) {
        doGet(
            "/cdp/launch/getMediaSpreadInfo",
            mapOf("batchId" to batchId),
            observer
        )
    }

    /**
     * POST with a null body to the user host. It is typed as KeyEntity, the same type whose
     * publicKey and uniqueKey login reads from UserManager.
     */
    fun getEncryptKey(observer: BaseResultObserver<SimpleResult<KeyEntity>>) {
        postWithBody(AppConfig.instance.userHost + "/user/app_device/encrypt_key", null, observer)
    }

    /**
     * 提交埋点
     */
    fun collectBuriedPoints(actionModels: List<ActionModel>, observer: BaseResultObserver<BaseResult>) {
        // The action list goes in the JSON body under the single key list.
        postWithBody(
            "/attribute_server_api/app_buried_point/collect",
            mapOf("list" to actionModels),
            callback = observer
        )
    }

    //支付完成时调用接口
    fun payDone(orderId: Long, observer: BaseResultObserver<BaseResult>) {
        // Unlike the other POSTs here, this one sends orderId as form fields through postWithForm
        // instead of a JSON body.
        postWithForm(
            "${AppConfig.instance.wealthHost}/wealth/api/pay_order/done",
            mapOf("orderId" to orderId),
            callback = observer
        )
    }

    /**
     * 上报动作
     */
    fun reportAction(actionType: String, videoSequence: Int, requirePayment: Boolean) {
        // The three arguments go under the keys actionType, video-sequence and require-payment,
        // and a new QuietCallback takes the response.
        postWithBody(
            "${AppConfig.instance.reportHost}/action_event", mapOf(
                "actionType" to actionType,
                "video-sequence" to videoSequence,
                "require-payment" to requirePayment
            ), callback = QuietCallback()
        )
    }

    /**
     * 上报产品动作
     */
    fun reportProductAction(action: ActionModel, observer: BaseResultObserver<SimpleResult<Int>>) {
        postWithBody(
            "${AppConfig.instance.reportHost}/product_action_event",
            mapOf("" to action),
            callback = observer
        )
    }

    /**
     * Sends the given url as message with a fixed errorType of 2.
     */
    fun reportError(url: String) {
        postWithBody(
            "${AppConfig.instance.reportHost}/error_push",
            mapOf("errorType" to 2, "message" to url), callback = QuietCallback()
        )
    }

    fun reportDwellTime(startTime: Long, endTime: Long) {
        postWithBody(
            "${AppConfig.instance.reportHost}/client_dwell_time",
            mapOf("startTime" to startTime, "endTime" to endTime), callback = QuietCallback()
        )
    }

    /**
     * 获取余额
     */
    fun getUserBalance(observer: BaseResultObserver<SimpleResult<Int>>) {
        doGet("${AppConfig.instance.wealthHost}/wealth/api/balance/user_balance", null, observer)
    }


    /**
     * contentKey is sha256Hex of androidId, keyId and channelCode joined in that order with no
     * separator. login builds the same string, so both requests carry the same contentKey for a
     * device.
     */
    fun bindDevice(observer: BaseResultObserver<BaseResult>) {
        postWithBody(
            "${AppConfig.instance.userHost}/user/app_device/binding_device?accountType=PRODUCT_ACCOUNT",
            mapOf(
                "oaid" to BatchStore.oaid,
                "androidId" to BatchStore.androidId,
                "keyId" to BatchStore.keyId,
                "ssId" to BatchStore.ssId,
                "contentKey" to ImageUrlBuilder.sha256Hex(BatchStore.androidId + BatchStore.keyId + AppConfig.instance.channelCode)
            ), callback = observer
        )
    }

    fun login(observer: BaseResultObserver<SimpleResult<UserInfoEntity>>) {
        // Throws NullPointerException if UserManager.getKeyEntity() is null, because both reads
        // use !!. enContent is the contentKey hash encrypted with that entity's publicKey, enUUid
        // is its uniqueKey, and reqTimestamp is the current epoch millis.
        postWithBody(
            "${AppConfig.instance.userHost}/user/app_device/login?accountType=PRODUCT_ACCOUNT", mapOf(
                "oaid" to BatchStore.oaid,
                "androidId" to BatchStore.androidId,
                "keyId" to BatchStore.keyId,
                "ssId" to BatchStore.ssId,
                "enContent" to RsaEncryptor.encrypt(
                    ImageUrlBuilder.sha256Hex(BatchStore.androidId + BatchStore.keyId + AppConfig.instance.channelCode),
                    RsaEncryptor.parsePublicKey(UserManager.getKeyEntity()!!.publicKey)
                ),
                "enUUid" to UserManager.getKeyEntity()!!.uniqueKey,
                "reqTimestamp" to System.currentTimeMillis(),
                "contentKey" to ImageUrlBuilder.sha256Hex(BatchStore.androidId + BatchStore.keyId + AppConfig.instance.channelCode)
            ), callback = observer
        )
    }

    /**
     * createTime falls back to 0L when the user info has no authUserDTO. appVersion is a fixed
     * string and is not read from the build.
     */
    fun reportAppActive() {
        postWithBody(
            "${AppConfig.instance.reportHost}/app_active_log", mapOf(
                "productUserId" to UserManager.getProductUserId(),
                "createTime" to (UserManager.getUserInfo().authUserDTO?.createTime ?: 0L),
                "appVersion" to "2.4.0"
            ), QuietCallback()
        )
    }

    /**
     * 上报事件
     */
    fun reportAppEvent(appEventEntity: AppEventEntity) {
        // The event entity goes under the key appEvent to the blade host.
        postWithBody(
            "${AppConfig.instance.bladeHost}/blade/app_events_log/report_app_event",
            mapOf("appEvent" to appEventEntity),
            QuietCallback()
        )
    }

    fun getAppVersion(
        observer: BaseResultObserver<SimpleResult<UpdateEntity>>
    ) {
        // clientId is the channel code and versionCode is a fixed literal, so every call sends the
        // same version.
        doGet(
            "${AppConfig.instance.configHost}/application_manage_config/api/app_version/info",
            mapOf(
                "clientId" to AppConfig.instance.channelCode,
                "versionCode" to 2024030800
            ), observer
        )
    }
}
