/*
 * Holds one list entry that carries either a Compilation or an ad View, chosen by type.
 */
package com.obvavex.main.model.entity

import android.view.View
import androidx.annotation.Keep
import com.obvavex.base.model.entity.IEntity

@Keep
data class FindEntity(var type: Int = 0, var compilation: Compilation? = null,var ttNativeExpressAd: View? = null):IEntity{

    /**
     * Only type 1 counts as an advert; the default 0 does not.
     */
    fun isTypeAdvert(): Boolean {
        return type == 1
    }
}
