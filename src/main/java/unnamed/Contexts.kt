/*
 * Shortcuts that resolve strings and colours against the application held by AppInitializer.
 */
package unnamed

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

/**
 * 应用上下文
 * The application that AppInitializer holds, for code without a context of its own (SDK set-up,
 * views built outside a page).
 */
object Contexts {

    /**
     * Read from AppInitializer on each access and never kept here.
     */
    val context: Context
        get() = AppInitializer.application

    fun getString(@StringRes id: Int): String = context.getString(id)

    fun getColor(@ColorRes id: Int): Int = ContextCompat.getColor(context, id)
}
