/*
 * Drives the user profile tab: it fills in the avatar, nickname, ID, VIP card and coin balance,
 * and sends each tap to a login, recharge, record or web screen. Two flags share the VIP card:
 * StartupTask.isVip sets the background, button style and hint in updateUserInfo. Member info
 * loaded by UserManager.loadMemberPackage then sets the button text and visibility in
 * updateVipState, so that later callback can overwrite what the first pass set. Every method reads
 * the binding, so nothing may run before onCreateView. The teenager dialog is checked once per
 * fragment instance, on the first resume.
 */
package com.obvavex.user

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.rd.utils.DensityUtils
import com.obvavex.base.activity.WebViewActivity
import com.obvavex.base.app.BaseFragment
import com.obvavex.base.model.UserManager
import com.obvavex.fund.KCoinRecordActivity
import com.obvavex.fund.RechargeActivity
import com.obvavex.user.databinding.UserFramentPersonBinding

import unnamed.AppConfig
import unnamed.AppHelper
import unnamed.AppUpdateManager
import unnamed.BatchStore
import unnamed.ClickEventTracker
import unnamed.DateUtils
import unnamed.EventTypes
import unnamed.PageRouter
import unnamed.PreferenceStore
import unnamed.StartupTask
import unnamed.TeenagerDialog
import unnamed.UmengEvent

class PersonFragment : BaseFragment() {

    /**
     * Lateinit and assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: UserFramentPersonBinding

    /**
     * Callback for loadMemberPackage; it works only from UserManager.getMemberInfo() at the moment
     * the callback runs.
     */
    private fun updateVipState(v: Void?) {
        // Hidden first so that only the regular-VIP and non-VIP branches show the button; lifetime
        // and monthly members see no button.
        binding.tvVipState.visibility = View.GONE
        // The order of the checks matters: a member flagged both lifetime and VIP takes this first
        // branch and never reaches the renew branch.
        if (UserManager.getMemberInfo().isLongVip) {
            //永久VIP
            updateExpirationText()
        } else if (UserManager.getMemberInfo().isContinueVIP) {
            //连续包月VIP
            updateExpirationText()
        } else if (UserManager.getMemberInfo().isVIP) {
            //普通VIP
            binding.tvVipState.visibility = View.VISIBLE
            updateExpirationText()
            // The text is set after updateExpirationText, which writes only the expiry text views
            // and never touches this button.
            binding.tvVipState.text = "去续费"
        } else {
            //非VIP
            binding.tvVipExpire.text = "开通会员享惊喜特权"
            binding.tvVipState.visibility = View.VISIBLE
            binding.tvVipState.text = "去开通"

            // Uses the same vertically centred end-aligned placement as the non-VIP branch of
            // updateUserInfo, with a 15dp end margin, so a non-VIP card looks the same whichever
            // pass ran last.
            if (!StartupTask.isVip) {
                val layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                layoutParams.topMargin = 0
                layoutParams.bottomMargin = 0
                layoutParams.marginEnd = DensityUtils.dpToPx(15)
                layoutParams.gravity = Gravity.CENTER_VERTICAL or Gravity.END
                binding.tvVipState.layoutParams = layoutParams
                binding.tvExpireHint.text = "开通后会员尊享免广告看剧权益"
            }
        }
    }

    /**
     * 刷新用户资料
     */
    private fun updateUserInfo() {
        // The params are built fresh on each refresh, so margins and gravity from an earlier
        // refresh don't carry over.
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The styling comes from the startup VIP flag, not from member info, and can disagree with
        // what updateVipState later decides from the loaded member package.
        if (StartupTask.isVip) {
            binding.tvExpireHint.visibility = View.GONE
            binding.llRechargeVip.visibility = View.VISIBLE
            binding.ivBackground.setImageResource(R.mipmap.user_ic_vip_bg)
            layoutParams.topMargin = DensityUtils.dpToPx(12)
            layoutParams.marginEnd = DensityUtils.dpToPx(15)
            layoutParams.gravity = Gravity.END
            binding.tvVipState.layoutParams = layoutParams
        } else {
            // Only the non-VIP path restyles the button, so once applied this background, colour,
            // icon and 12dp by 5dp padding stay in place for the life of the view.
            binding.tvVipState.background =
                AppHelper.getDrawableOrDefault(R.drawable.user_round_open_button)
            binding.tvVipState.setTextColor(AppHelper.getColor(R.color.color_663313))
            binding.tvVipState.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.mipmap.user_ic_right_no_kcoin,
                0
            )
            binding.tvVipState.textSize = 14f
            binding.tvVipState.setPadding(
                DensityUtils.dpToPx(12),
                DensityUtils.dpToPx(5),
                DensityUtils.dpToPx(12),
                DensityUtils.dpToPx(5)
            )

            binding.tvExpireHint.visibility = View.VISIBLE
            binding.llRechargeVip.visibility = View.GONE
            binding.ivBackground.setImageResource(R.mipmap.user_ic_bg_no_kcoin)

            layoutParams.topMargin = 0
            layoutParams.bottomMargin = 0
            layoutParams.marginEnd = DensityUtils.dpToPx(15)
            layoutParams.gravity = Gravity.CENTER_VERTICAL or Gravity.END
            binding.tvVipState.layoutParams = layoutParams
        }

        // With a null glideManager the avatar keeps whatever image it already had.
        glideManager?.load(UserManager.getUserInfo().headerImage)
            ?.placeholder(R.mipmap.user_ic_default)?.error(R.mipmap.user_ic_default)
            ?.into(binding.ivAvatar)

        // Device accounts see a login prompt in place of the nickname; tapping it goes to login
        // through onNicknameClick.
        binding.tvNickname.text =
            if (UserManager.isDeviceAccount) "点击登录" else UserManager.getUserInfo()
                .nickName
        // Plain concatenation: a product user ID of 12345 shows as "ID:12345".
        binding.tvUserId.text = "ID:" + UserManager.getProductUserId()

        //设置昵称和头像点击事件
        binding.tvNickname.setOnClickListener { view ->
            onNicknameClick(view)
        }
        binding.ivAvatar.setOnClickListener { view: View? ->
            onAvatarClick(
                view
            )
        }

        // Both loads are asynchronous; their callbacks update the VIP card and the balance after
        // this method has already returned.
        UserManager.loadMemberPackage { v ->
            updateVipState(
                v
            )
        }
        UserManager.loadHostIndex { balance -> showKcoinBalance(balance) }
    }

    /**
     * 昵称点击
     * @param view
     */
    private fun onNicknameClick(view: View?) {
        // Only device accounts are sent to login; for a signed-in user the tap does nothing.
        if (UserManager.isDeviceAccount) {
            PageRouter.openLogin(baseActivity!!)
        }
    }

    /**
     * Kept so that a repeat check does not stack a second dialog over one that is already showing.
     */
    private var teenagerDialog: TeenagerDialog? = null
    private fun checkTeenagerMode() {
        if (teenagerDialog != null && teenagerDialog!!.isShowing) return
        // With a password set, the dialog opens with show(true) and closes itself when a
        // TEENAGER_MODE_CHANGED event arrives.
        if (UserManager.getHasTeenagerPassword()) {
            teenagerDialog = TeenagerDialog(baseActivity!!).apply {
                show(true)
            }
            // A new delegate is registered each time this branch runs; onResume lets it run only
            // once per fragment instance.
            addDelegate(EventTypes.TEENAGER_MODE_CHANGED) { _, _ ->
                if (teenagerDialog != null)
                    teenagerDialog!!.dismiss()
            }
        } else {
            // This branch is taken when no password is set but the stored isTeenagerOpened flag is
            // true; the dialog then opens with show(false).
            if (BatchStore.getBoolean("isTeenagerOpened") && !UserManager.getHasTeenagerPassword()) {
                teenagerDialog = TeenagerDialog(baseActivity!!).apply {
                    show(false)
                }
            }
        }
    }

    /**
     * 头像点击
     * @param view
     */
    private fun onAvatarClick(view: View?) {
        if (UserManager.isDeviceAccount) {
            PageRouter.openLogin(baseActivity!!)
        }
    }

    /**
     * Fetches the latest update once per created view and stores in showUpdate whether it should
     * be shown.
     */
    private fun observeUpdate() {
        AppUpdateManager.fetchLatestUpdate {
            // A null result counts as no update.
            showUpdate = it != null && it.isShowUpdate
            if (showUpdate) {
                // The unread marker appears only when the stored UPDATE_CLICK flag is true. This
                // fragment only ever writes false to it, from onSettingsClick.
                if (PreferenceStore.getBoolean("UPDATE_CLICK", false)) {
                    binding.settingsItem.setNameUnread(true)
                }
            }
        }
    }

    private var showUpdate = false
    /**
     * Makes checkTeenagerMode run only on the first resume, not on every return to this tab.
     */
    private var teenagerChecked = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = UserFramentPersonBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        if (!teenagerChecked) {
            checkTeenagerMode()
            teenagerChecked = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeUpdate()
        bindClickListeners()
        // Calls the same refresh used by the BaseFragment callback, so the card is filled as soon
        // as the view exists.
        onInvisible()
    }

    override fun onInvisible() {
        super.onInvisible()
        // Each call reloads the member package and balance, which starts new async callbacks.
        updateUserInfo()
        baseActivity?.setLightStatusBar(binding.vEmpty, false)
    }

    /**
     * Wires the fixed rows. The avatar and nickname listeners are set on each updateUserInfo call
     * instead.
     */
    @SuppressLint("SetTextI18n")
    private fun bindClickListeners() {
        binding.llOrders.setOnClickListener { onOrdersClick(it) }
        binding.settingsItem.setOnClickListener { onSettingsClick(it) }
        binding.llService.setOnClickListener { onServiceClick(it) }
        binding.llWebPage.setOnClickListener { onWebPageClick(it) }
        // The status button and the recharge row open the same screen with modes 0 and 1.
        binding.tvVipState.setOnClickListener { onRechargeKcoinClick(it) }
        binding.llRechargeVip.setOnClickListener { onRechargeVipClick(it) }
        binding.llKcoinRecord.setOnClickListener { onKcoinRecordClick(it) }
        binding.llInvite.setOnClickListener { onInviteClick(it) }
    }

    /**
     * 设置点击
     * @param view
     */
    private fun onSettingsClick(view: View?) {
        // The flag is cleared only when an update is on offer; the marker is always hidden,
        // whatever that flag holds.
        if (showUpdate) PreferenceStore.putBoolean("UPDATE_CLICK", false)
        binding.settingsItem.setNameUnread(false)
        // Like the other handlers that use baseActivity!!, this throws if the fragment is not
        // attached to a base activity.
        SetActivity.start(baseActivity!!)
    }

    /**
     * 我喜欢点击
     * @param view
     */
    private fun onOrdersClick(view: View?) {
        ClickEventTracker.MyLikeClick.trackClick()
        UmengEvent.MyLikeClick.trackEvent(null)
        //我喜欢
        PageRouter.openMyLike(baseActivity!!)
    }

    /**
     * 观看记录点击
     * @param view
     */
    private fun onServiceClick(view: View?) {
        ClickEventTracker.MyViewingRecordClick.trackClick()
        UmengEvent.MyViewingRecordClick.trackEvent()
        //观看记录
        PageRouter.openWatchRecord(requireContext())
    }

    /**
     * 会员状态按钮点击
     * @param view
     */
    private fun onRechargeKcoinClick(view: View?) {
        RechargeActivity.start(baseActivity!!, 0)
    }

    private fun showKcoinBalance(balance: Int?) {
        // A Kotlin string template: 120 gives "120K币", and a null balance gives "nullK币".
        binding.tvKcoinBalance.text = "${balance}K币"
    }

    /**
     * 充值入口点击
     * @param view
     */
    private fun onRechargeVipClick(view: View?) {
        RechargeActivity.start(baseActivity!!, 1)
    }

    /**
     * HTML页面点击
     * @param view
     */
    private fun onWebPageClick(view: View?) {
        // Opens the support page, whose address comes from AppConfig.
        WebViewActivity.start(requireContext(), AppConfig.supportUrl)
    }

    /**
     * 钱包记录点击
     * @param view
     */
    private fun onKcoinRecordClick(view: View?) {
        //钱包记录
        KCoinRecordActivity.start(baseActivity!!)
    }

    /**
     * 预约记录点击
     * @param view
     */
    private fun onInviteClick(view: View?) {
        ClickEventTracker.SubscriptionEntryClick.trackClick()
        UmengEvent.SubscriptionEntryClick.trackEvent()
        //跳转到个人预约记录
        PageRouter.openReservationRecord(baseActivity!!)
    }

    /**
     * 更新会员到期时间文字
     */
    private fun updateExpirationText() {
        // The expiry date goes to tvVipExpire for startup VIPs and to the hint line for everyone
        // else. In the second case tvVipExpire keeps whatever it showed before.
        if (StartupTask.isVip) {
            // The timestamp is passed to DateUtils.formatDate, which produces the date shown
            // between the two text parts.
            binding.tvVipExpire.text =
                "将于" + DateUtils.formatDate(UserManager.getMemberInfo().expirationTime) + "到期"
            binding.tvExpireHint.visibility = View.GONE
        } else {
            binding.tvExpireHint.visibility = View.VISIBLE
            binding.tvExpireHint.text =
                "将于" + DateUtils.formatDate(UserManager.getMemberInfo().expirationTime) + "到期"
        }
    }
}
