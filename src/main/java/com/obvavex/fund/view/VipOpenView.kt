/*
 * Inflates its layout into this BasePlayerView and routes clicks on btnOpen to onButtonClick.
 */
package com.obvavex.fund.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.obvavex.base.components.anim.BasePlayerView
import fundbinding.VipOpenBinding

class VipOpenView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : BasePlayerView(context, attrs, defStyle) {

    /**
     * Inflated with attachToParent true during field initialization, so btnOpen already exists
     * when the init block runs.
     */
    private val binding = VipOpenBinding.inflate(LayoutInflater.from(context), this, true)
    private var title = ""

    init {
        binding.btnOpen.setOnClickListener(::onButtonClick)
    }

    private fun onButtonClick(view: View) {
    }
}
