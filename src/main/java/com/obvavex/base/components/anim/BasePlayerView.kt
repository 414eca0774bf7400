package com.obvavex.base.components.anim

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The base of the views that play a global animation over a page; a module hands one back from
 * IModuleService.handleGlobalAnimation for the message types it knows.
 */
open class BasePlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
