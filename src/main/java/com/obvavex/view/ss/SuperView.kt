/*
 * Plain View whose only added behaviour is passing itself and its attributes to a SuperHelper at
 * construction, skipped when the helper is null.
 */
package com.obvavex.view.ss

import android.content.Context
import android.util.AttributeSet
import android.view.View

class SuperView @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet? = null,
    defStyle: Int = 0,
    override val helper: SuperHelper? = SuperHelper()
) : View(context, attrs, defStyle), SuperHelper.Host {

    init {
        helper?.initialize(this, attrs)
    }
}
