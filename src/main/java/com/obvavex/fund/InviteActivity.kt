/*
 * Drives an invitation screen: onCreate wires the click handlers, fetches the user's own invite
 * code, checks the task list for a task with acTaskTypeId 8 to decide whether the code-entry views
 * are shown, fills a rotating banner and requests the invite statistics. The own-code entity is
 * cached in selfEntity once loadSelf answers, and every copy or share handler reads it and does
 * nothing while it is still null. Binding a friend's code calls loadTasks again and takes the task
 * id from that result. A self-restarting scale animation on ivRing runs until onDestroy cancels
 * it.
 */
package com.obvavex.fund

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.obvavex.base.activity.WebViewActivity
import com.obvavex.base.app.BaseActivity
import com.obvavex.base.library.ScreenHelper
import com.obvavex.base.model.InviteLinks
import com.obvavex.base.model.ResultObserver
import com.obvavex.base.model.UserManager
import com.obvavex.base.model.entity.BaseResult
import com.obvavex.base.model.entity.SimpleResult
import com.obvavex.base.view.recyclerview.holder.BaseViewHolder
import com.obvavex.fund.model.InviteEntity
import com.obvavex.fund.model.InviteSelfEntity
import api.FundApi
import banner.BannerAdapter
import helper.InviteHelper
import databinding.ActivityInviteBinding
import dialog.InviteDialog

class InviteActivity : BaseActivity() {

    companion object {
        /**
         * Passes no extras, because the screen loads all of its data itself in onCreate.
         */
        fun start(context:Context) {
            context.startActivity(Intent(context, InviteActivity::class.java))
        }
    }

    /**
     * First accessed by setContentView in onCreate, so the layout is inflated there, and every
     * view reference below uses this same instance.
     */
    private val binding by lazy { ActivityInviteBinding.inflate(layoutInflater) }

    /**
     * Filled by the InviteHelper.loadSelf callback and null until then; the copy and share
     * handlers skip silently while it is null.
     */
    private var selfEntity:InviteSelfEntity? = null

    /**
     * Shows the loader and fetches the invite statistics. hideLoading runs on every result, but
     * the summary views are updated only when the result reports notEmpty.
     */
    private fun loadInviteInfo(){

        showLoading()
        FundApi.getInviteInfo(object :ResultObserver<SimpleResult<InviteEntity>>(){
            override fun onResult(result: SimpleResult<InviteEntity>) {
                hideLoading()
                if (result.notEmpty){
                    // Relies on notEmpty meaning that body is present, which is why it is read
                    // with !! here.
                    val entity = result.body!!
                    binding.apply {
                        tvInviteNum.text = "邀请${entity.inviterPeopleNum}位好友看剧最高赚"
                        // toInt drops the fractional part, so 12.9 shows as 12, while the other
                        // figures keep their own toString form.
                        tvTotalAmount.text = entity.totalAmount.toInt().toString()
                        tvSuccNum.text = entity.succInviteNum.toString()
                        tvCashIncome.text = entity.cashIncome.toString()
                        tvProfitWill.text = entity.profitWill.toString()


                    }
                }
            }
        })
    }

    /**
     * Takes the first task whose acTaskTypeId is 8 and sends the code with that task's taskId and
     * taskType. With no such task it hides the loader and shows a deadline toast instead of
     * calling the API.
     */
    private fun bindInviteCode(code:String) {
        showLoading()
        InviteHelper.loadTasks(false,true){ list->
            val task = list.filter { it.acTaskTypeId == 8 }.getOrNull(0)
            if (task == null) {
                hideLoading()
                showToast("填写邀请码时间已截止")
                return@loadTasks
            }
            // On a result the loader is hidden and the four code-entry views are set to GONE, the
            // reverse of the VISIBLE switch made in onCreate.
            FundApi.bindInvite(code, task.taskId,task.taskType, object : ResultObserver<BaseResult>() {
                override fun onResult(result: BaseResult) {
                    hideLoading()
                    showToast("好友邀请码绑定成功")
                    binding.tvGoInvite.visibility = View.GONE
                    binding.ll4.visibility = View.GONE
                    binding.ivInvite.visibility = View.GONE
                    binding.iv3.visibility = View.GONE
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor(Color.WHITE)
        setContentView(binding.root)
        // Scanned text goes through parseCode, and a blank parsed result is ignored, so only a
        // non-blank code reaches bindInviteCode.
        binding.ivScan.setOnClickListener{
            InviteHelper.scanQrCode(this){
                val code = InviteHelper.parseCode(it)
                if (code.isNotBlank()){
                    bindInviteCode(InviteHelper.parseCode(it))
                }
            }
        }

        // The loader shown here is hidden only when loadSelf calls back, and that callback also
        // fills selfEntity and the code label.
        showLoading()
        InviteHelper.loadSelf {
            hideLoading()
            selfEntity = it
            binding.tvMyCode.text = "我的邀请码：${it.invitationCode}"
        }
        binding.tvCopyCode.setOnClickListener {
            val self = selfEntity?:return@setOnClickListener
            ScreenHelper.copyToClipboard(self.invitationCode)
            showToast("邀请码已复制")
        }

        // Blank or whitespace-only input is rejected with a hint toast; anything else is sent
        // exactly as typed, without trimming.
        binding.tvGoInvite.setOnClickListener {
            if (binding.etCode.text.toString().isNotBlank()){
                bindInviteCode(binding.etCode.text.toString())
            }else{
                showToast("请输入邀请码，或者扫描对方的邀请二维码")
            }
        }

        // The code-entry views are only ever made VISIBLE here, and only when a task with
        // acTaskTypeId 8 exists; this block never hides them.
        InviteHelper.loadTasks(false,true){ list->
            val task = list.filter { it.acTaskTypeId == 8 }.getOrNull(0)
            if (task != null) {
                binding.tvGoInvite.visibility = View.VISIBLE
                binding.ll4.visibility = View.VISIBLE
                binding.ivInvite.visibility = View.VISIBLE
                binding.iv3.visibility = View.VISIBLE
            }
        }

        binding.ivInvite.setOnClickListener {
            InviteDialog(this).show()
        }
        // Three separate rows all open the same InviteListActivity.
        binding.llInviteList.setOnClickListener {
            InviteListActivity.start(this)
        }
        binding.llHistory.setOnClickListener {
            InviteListActivity.start(this)
        }
        binding.llRecord.setOnClickListener {
            InviteListActivity.start(this)
        }

        // ivShare, ivRing, ivShareThird and ivPoster build the same share text from the app name,
        // the user's nickname and the link for the cached code; only ivPoster adds isPoster =
        // true.
        binding.ivShare.setOnClickListener {
            val self = selfEntity
            if (self != null) {
                InviteHelper.share(
                    appName = ScreenHelper.getString(R.string.app_name),
                    shareText = InviteLinks.shareLink(self.invitationCode),
                    text = "${UserManager.user.nickName}邀请你加入${ScreenHelper.getString(R.string.app_name)}"
                )
            }
        }
        binding.ivRing.setOnClickListener {
            val self = selfEntity
            if (self != null) {
                InviteHelper.share(
                    appName = ScreenHelper.getString(R.string.app_name),
                    shareText = InviteLinks.shareLink(self.invitationCode),
                    text = "${UserManager.user.nickName}邀请你加入${ScreenHelper.getString(R.string.app_name)}"
                )
            }
        }

        val adapter = object : BannerAdapter<String>() {
            // Inflates with attachToRoot false, so the pager adds each page itself.
            override fun createBannerView(position: Int): View {
                return LayoutInflater.from(currentContext())
                    .inflate(R.layout.fund_item_reward_banner, binding.viewPager,false)
            }

            override fun bindBanner(
                holder: BaseViewHolder,
                item: String,
                position: Int,
                size: Int
            ) {
                // Kotlin ranges are inclusive, so (0..10) can pick index 10, the eleventh
                // character. Random picks and counts mean the same entry shows different text each
                // time it is bound.
                holder.getView<TextView>(R.id.tvName).text = "用户${item[(0..10).random()]}**${item[(0..4).random()]}邀请了${(0..100).random()}好友，已获得"
                holder.getView<TextView>(R.id.tvNumber).text = "${(0..500).random()}元"
            }
        }
        binding.viewPager.apply {
            // Registers the pager with the activity lifecycle before the adapter and the data are
            // set.
            observeLifecycle(this@InviteActivity.lifecycle)
            setAdapter(adapter)
        }

        binding.titleBar.setRightClick {
            WebViewActivity.start(this, InviteLinks.ruleUrl())
        }

        startPulseAnimation()


        // Every entry here has at least 11 characters, which the random indexing in bindBanner
        // requires.
        val list = mutableListOf<String>()
        list.add("沉默是多么传递家俊吃多少苦")
        list.add("slmsmmsokncsdonmpnc")
        list.add("ndoicindkancksnkncap")
        list.add("苏凯尼克的擦谁都弄成你的思念")
        list.add("南方分才能送扫坚尼地城那送哦刹那")
        list.add("差点没哭看按扣送出那口岸送")
        list.add("eijifjiojqsckdmkckdc")
        list.add("寄出就是看到那次哦传送动")
        list.add("的思念成疾阿是考涅楚克马克")


        // The data is set after the adapter is attached, so binding starts with these entries.
        binding.viewPager.setData(list)

        // Runs independently of the loadSelf and loadTasks requests above, and its callback writes
        // only the summary text views.
        loadInviteInfo()
        binding.ivInviteDialog.setOnClickListener { InviteDialog(this).show() }
        binding.ivShareThird.setOnClickListener{
            val self = selfEntity
            if (self != null) {
                InviteHelper.share(
                    appName = ScreenHelper.getString(R.string.app_name),
                    shareText = InviteLinks.shareLink(self.invitationCode),
                    text = "${UserManager.user.nickName}邀请你加入${ScreenHelper.getString(R.string.app_name)}"
                )
            }
        }
        binding.ivPoster.setOnClickListener{
            val self = selfEntity
            if (self != null) {
                InviteHelper.share(
                    appName = ScreenHelper.getString(R.string.app_name),
                    shareText = InviteLinks.shareLink(self.invitationCode),
                    isPoster = true,
                    text = "${UserManager.user.nickName}邀请你加入${ScreenHelper.getString(R.string.app_name)}"
                )
            }
        }

        // Copies the full share link for the cached code, unlike tvCopyCode, which copies the bare
        // code.
        binding.tvCopyLink.setOnClickListener {

            val self = selfEntity
            if (self != null) {
                ScreenHelper.copyToClipboard(InviteLinks.shareLink(self.invitationCode))
                showToast("邀请链接已复制")
            }

        }
    }

    /**
     * Scales ivRing to 1 over 500 ms, then to 0.8 over 500 ms, and the second end action calls
     * this method again, which gives an endless one-second pulse. Each step starts only from the
     * previous step's end action, so only one step runs at a time.
     */
    private fun startPulseAnimation() {
        binding.ivRing.animate()
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(500)
            .withEndAction {
                binding.ivRing.animate()
                    .scaleX(0.8f)
                    .scaleY(0.8f)
                    .setDuration(500)
                    .withEndAction {
                        startPulseAnimation()
                    }
                    .start()
            }
            .start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops the step that is running. ViewPropertyAnimator skips withEndAction
        // actions on cancel, so the loop in startPulseAnimation does not restart after the
        // activity is destroyed.
        binding.ivRing.animate().cancel()
    }
}
