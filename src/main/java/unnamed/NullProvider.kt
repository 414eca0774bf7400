package unnamed

/**
 * 占位对象工具类
 */
object NullProvider {
    /** 返回 null 作为空占位对象 */
    @JvmStatic
    fun empty(): Placeholder? = null
}
