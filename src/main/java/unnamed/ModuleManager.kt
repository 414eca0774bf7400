/*
 * Keeps one process-wide registry of ModuleService objects keyed by name and of ApplicationLike
 * objects keyed by class name, both kept in insertion order. Callers look services up by name, or
 * send home-change, init and web-scheme events to them in registration order. Applications are
 * created by reflection from their class names and started on load.
 */
package unnamed

/**
 * 模块中心管理器
 */
object ModuleManager {

    val instance get() = this

    private val services = LinkedHashMap<String, ModuleService>()
    private val applicationLikes = LinkedHashMap<String, ApplicationLike>()

    /**
     * 注册服务到注册表中。
     *
     * @param serviceName 服务名称（唯一）。
     * @param serviceImpl 服务的具体实现。
     */
    fun registerService(serviceName: String, serviceImpl: ModuleService) {
        // Reusing a name replaces the old service but keeps its original place in the dispatch
        // order.
        services[serviceName] = serviceImpl
    }

    /**
     * 从注册表中注销服务。
     *
     * @param serviceName 服务名称。
     */
    fun unregisterService(serviceName: String) {
        services.remove(serviceName)
    }

    /**
     * 获取服务实例
     *
     * @param serviceName 服务名称。
     */
    fun <T : ModuleService> getService(serviceName: String): T? {
        var service: ModuleService? = null
        try {
            if (services.containsKey(serviceName)) {
                val serviceImpl = services[serviceName]
                if (serviceImpl is ModuleService) {
                    service = serviceImpl
                }
            }
        } catch (e: Exception) {
        }
        // The cast to T is unchecked, so a wrong T shows up only where the caller uses the result.
        @Suppress("UNCHECKED_CAST")
        return service as T?
    }


    fun dispatchHomeChanged(isHome: Boolean) {
        services.forEach {
            it.value.onHomeChanged(isHome)
        }
    }

    fun dispatchInit()
    {
        services.forEach {
            it.value.onInit()
        }
    }

    /**
     * Offers the scheme to services in registration order and stops at the first whose
     * parseWebScheme returns true.
     */
    fun dispatchWebScheme(host: String,params:Map<String,String>) {
        for (service in services) {
            if (service.value.parseWebScheme(host, params)) {
                break
            }
        }
    }

    fun loadApplications(vararg classNames: String) {
        for (className in classNames) {
                // Names already stored are skipped; an application is stored only after onCreate
                // returns normally, so a failed load is tried again on a later call.
                if (!applicationLikes.containsKey(className))
                {
                    try {
                        // Needs a public no-argument constructor; a missing class, the wrong type
                        // or a failing constructor ends in the catch below.
                        val application = Class.forName(className).newInstance() as ApplicationLike
                        application.onCreate()
                        applicationLikes[className] = application
                    }catch (e:Exception)
                    {
                        e.printStackTrace()
                    }
                }
        }
    }
}
