/*
 * Wraps a Context. Below Android M it returns a context created from an empty Configuration; on M
 * and above it returns the same context.
 */
package unnamed

import android.content.Context
import android.content.res.Configuration
import android.os.Build

object LocaleContextUtils {
    fun wrap(context: Context): Context {
        return createLocalizedContext(context)
    }

    private fun createLocalizedContext(context: Context): Context {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return context.createConfigurationContext(Configuration())
        }
        return context
    }
}
