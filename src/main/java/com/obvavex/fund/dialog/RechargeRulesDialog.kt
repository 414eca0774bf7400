/*
 * Declares a bottom-sheet dialog whose content is the inflated recharge-rules layout; initView
 * adds no behaviour, so the layout shows as inflated.
 */
package com.obvavex.fund.dialog

import android.view.LayoutInflater
import android.view.View
import com.obvavex.base.app.BaseActivity
import com.obvavex.base.dialog.BaseBottomSheetDialog
import com.obvavex.fund.databinding.FundRechargeRulesBinding

class RechargeRulesDialog protected constructor() : BaseBottomSheetDialog(null) {

    private lateinit var binding: FundRechargeRulesBinding
    var activity: BaseActivity? = null
        private set

    override fun createContentView(inflater: LayoutInflater): View {
        // binding is lateinit and assigned only here, so it must not be read before
        // createContentView runs.
        binding = FundRechargeRulesBinding.inflate(inflater)
        return binding.root
    }

    override fun initView(contentView: View?) {

    }
}
