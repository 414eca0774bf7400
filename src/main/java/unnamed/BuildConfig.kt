/*
 * Derives every backend address from system properties read on each access, so a change to
 * backend.url shows on the next read. All service hosts return the same origin, apiHost adds the
 * slash Retrofit needs, and hosts serializes them as one environment.
 */
package unnamed

import com.google.gson.Gson

/**
 * 构建配置
 * The backend address comes from the Java system property `backend.url` (default
 * http://localhost:8080), read on each access; every host below is derived from it. The paths the
 * app appends already name their service (/user/…, /wealth/…, /blade/…), so all hosts share that
 * one origin. `app.debug` (default false) switches debug mode.
 */
object BuildConfig {

    const val BACKEND_URL_PROPERTY = "backend.url"
    const val DEBUG_PROPERTY = "app.debug"
    const val DEFAULT_BACKEND_URL = "http://localhost:8080"

    /**
     * toBoolean accepts "true" in any letter case after trimming; any other text, such as "yes" or
     * "1", gives false.
     */
    val debug: Boolean
        get() = System.getProperty(DEBUG_PROPERTY, "false").trim().toBoolean()

    /**
     * The backend origin without a trailing slash, so "$host/path" joins cleanly.
     */
    private val backendUrl: String
        get() = System.getProperty(BACKEND_URL_PROPERTY).orEmpty().trim().trimEnd('/')
            .ifBlank { DEFAULT_BACKEND_URL }

    /**
     * Retrofit's base URL, which must end with a slash.
     */
    val apiHost: String
        get() = "$backendUrl/"

    val bladeHost: String
        get() = backendUrl

    val configHost: String
        get() = backendUrl

    val miniHost: String
        get() = backendUrl

    val reportHost: String
        get() = backendUrl

    val wealHost: String
        get() = backendUrl

    val webHost: String
        get() = backendUrl

    val userHost: String
        get() = backendUrl

    /**
     * The environments offered by the environment switch, as a JSON list of HostEntity: the one
     * backend set by `backend.url`.
     */
    val hosts: String
        get() = Gson().toJson(
            listOf(
                linkedMapOf(
                    "name" to backendUrl,
                    "apiHost" to apiHost,
                    "webHost" to webHost,
                    "miniHost" to miniHost,
                    "wealHost" to wealHost,
                    "userHost" to userHost,
                    "bladeHost" to bladeHost,
                    "reportHost" to reportHost,
                    "configHost" to configHost
                )
            )
        )
}
