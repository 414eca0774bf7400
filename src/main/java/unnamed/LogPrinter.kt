package unnamed

/**
 * A single-method printer. The priority is passed as an int and is not range-checked here.
 */
interface LogPrinter {
    /**
     * 用于打印日志
     *
     * @param priority  日志的优先级
     * @param tag       日志的标题
     * @param message   日志的内容
     */
    fun log(priority: Int, tag: String, message: String)
}
