package unnamed

/**
 * What the Alipay SDK's PayTask.payV2 answered, read from its result map. resultStatus "9000"
 * means paid; any other status (e.g. "6001", cancelled) means the order was not paid.
 */
class PayResult(rawResult: Map<String, String>?) {

    /**
     * 支付宝结果码; empty when the SDK gave none.
     */
    val resultStatus: String = rawResult?.get("resultStatus") ?: ""
}
