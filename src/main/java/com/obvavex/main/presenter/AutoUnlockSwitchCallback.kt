/*
 * Reconciles the auto-unlock switch with a stored flag once the server answers a toggle request.
 * The user has already flipped the switch when this observer runs, so success writes its current
 * state into AppConfig.instance.isPrivacyAccepted and shows a matching on or off toast.
 */
package com.obvavex.main.presenter

import com.obvavex.base.model.BaseResultObserver
import com.obvavex.base.model.entity.SimpleResult
import unnamed.AppConfig
import unnamed.AppHelper

class AutoUnlockSwitchCallback(
    private val presenter: CompilationPresenter
) : BaseResultObserver<SimpleResult<Any>>() {
    override fun onError(e: Throwable) {
        // Base error handling runs first, then either failure path puts the switch back to the
        // stored flag, so the UI shows the last persisted state.
        super.onError(e)
        presenter.binding.autoUnlockSwitch.isChecked = AppConfig.instance.isPrivacyAccepted
    }

    override fun handleError(code: String, e: Throwable) {
        super.handleError(code, e)
        presenter.binding.autoUnlockSwitch.isChecked = AppConfig.instance.isPrivacyAccepted
    }

    override fun onSuccess(result: SimpleResult<Any>) {
        if (presenter.binding.autoUnlockSwitch.isChecked) {
            AppHelper.instance.showToastIfNotBlank("自动解锁打开")
            presenter.binding.autoUnlockSwitch.isChecked = true
            AppConfig.instance.isPrivacyAccepted = true
        } else {
            AppHelper.instance.showToastIfNotBlank("自动解锁关闭")
            presenter.binding.autoUnlockSwitch.isChecked = false
            AppConfig.instance.isPrivacyAccepted = false
        }
    }
}
