/*
 * Builds the earn-coins screen: a daily sign-in calendar, an auto-sign switch, lists of new and
 * daily tasks, and two coin balances, with buttons that open the invite, withdraw, coin record and
 * help screens. onResume runs initView, refreshTasks and loadSignTotal once, guarded by loaded,
 * and onShow runs refreshTasks again each time the fragment is shown. loadSignTotal stores the
 * server's SignTotal and reward list in fields that the sign adapter's convert and the filter
 * toggle both read. Tasks and balances arrive through TaskManager callbacks that write straight
 * into the binding.
 */
package com.obvavex.fund

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvavex.base.activity.WebViewActivity
import com.obvavex.base.app.BaseFragment
import com.obvavex.base.components.EventCenter
import com.obvavex.base.library.UiUtil
import com.obvavex.base.model.ResultCallback
import com.obvavex.base.model.UserModel
import com.obvavex.base.model.entity.SimpleResult
import com.obvavex.base.util.CommUtil
import com.obvavex.base.view.recyclerview.holder.BaseViewHolder
import com.obvavex.fund.model.SignGetEntity
import com.obvavex.fund.model.SignResultEntity
import com.obvavex.fund.model.SignTotal
import com.obvavex.fund.model.TaskEntity
import adapter.SignAdapter
import dialog.BaseDialog
import task.TaskAdapter
import databinding.FragmentMakeMoneyBinding
import manager.TaskManager
import service.FundApi
import service.FundSettings

class MakeMoneyFragment : BaseFragment() {
    private lateinit var binding: FragmentMakeMoneyBinding
    /**
     * Once set to true, this stays true for the fragment's lifetime, and refreshTasks stops
     * fetching the new-task section.
     */
    private var newTaskEmpty = false
    /**
     * Makes the first onResume do the one-time setup, so listeners and the EventCenter
     * subscription are registered only once.
     */
    private var loaded = false
    private var signAdapter: SignAdapter<SignGetEntity, BaseViewHolder>? = null
    private var newTaskAdapter: TaskAdapter? = null
    private var dailyTaskAdapter: TaskAdapter? = null
    /**
     * The seven-day slice of fullSignList that holds the current sign day; it is shown when the
     * filter icon is not selected.
     */
    private var weekSignList: List<SignGetEntity>? = null
    private var fullSignList: List<SignGetEntity>? = null
    /**
     * Last result from getSignTotal. The sign adapter's convert dereferences it with !!, so sign
     * rows are only bound after loadSignTotal has set it.
     */
    private var signTotal: SignTotal? = null

    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    private fun initView() {
        // Scale the banner so that it fills the screen width
        binding.bannerView.postDelayed({
            // The 100 ms delay lets the banner be measured first, since the scale divides by its
            // width. For example, a 1080 px screen with a 30 px margin and a 700 px banner gives a
            // scale of 1.5, so a 200 px container grows to 300 px.
            val scale = (UiUtil.getScreenWidth() - UiUtil.dp2px(10F)).toFloat() / binding.bannerView.width
            val params = binding.bannerContainer.layoutParams
            params.height = (binding.bannerContainer.height * scale).toInt()
            binding.bannerContainer.layoutParams = params
            binding.bannerView.animate().scaleX(scale).scaleY(scale).start()
        }, 100L)

        binding.bannerView.setOnClickListener {
            InviteActivity.start(baseActivity!!)
        }

        binding.helpView.setOnClickListener {
            WebViewActivity.start(baseActivity!!, UserModel.userUrl())
        }

        // Any user event refreshes the task lists and balances, but only when UserModel.userType()
        // returns 2.
        EventCenter.getInstance().register(EventCenter.EVENT_USER) { eventId, args ->
            if (UserModel.userType() == 2) {
                refreshTasks()
            }
        }

        binding.autoSignSwitch.isChecked = FundSettings.isAutoSignEnabled()
        // Turning the switch on from here also fires the change listener below if it was off. The
        // coin count is read again after 500 ms.
        TaskManager.observeAutoSign(baseActivity!!) {
            binding.autoSignSwitch.isChecked = true
            CommUtil.postTask(500L) {
                TaskManager.fetchCoinBalance(true) {
                    binding.coinCountText.text = it.toInt().toString()
                }
            }
        }
        // The listener reads the switch's current state. Turning it on enables auto sign at once,
        // while turning it off only asks for confirmation first.
        binding.autoSignSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (binding.autoSignSwitch.isChecked) {
                TaskManager.enableAutoSign(baseActivity!!)
            } else {
                // Ask for confirmation before turning auto sign off
                object : BaseDialog(baseActivity) {
                    override fun layoutId(): Int {
                        return R.layout.fund_dialog_colse_sign
                    }

                    override fun onViewCreated(view: View?) {
                        view?.findViewById<TextView>(R.id.tvCancel)?.setOnClickListener {
                            // Cancel turns the switch back on, which fires this listener again and
                            // takes the enable branch.
                            binding.autoSignSwitch.isChecked = true
                            dismiss()
                        }
                        view?.findViewById<TextView>(R.id.tvOK)?.setOnClickListener {
                            TaskManager.disableAutoSign(baseActivity!!)
                            dismiss()
                        }
                    }
                }.show()
            }
        }

        // Seven columns, so each row of the grid is one week.
        binding.signRecycler.layoutManager = GridLayoutManager(baseActivity, 7)
        signAdapter = object : SignAdapter<SignGetEntity, BaseViewHolder>(
            binding.signRecycler,
            R.layout.fund_item_sign,
            null
        ) {
            override fun convert(
                holder: BaseViewHolder?,
                model: SignGetEntity?,
                pos: Int,
                isScrolling: Boolean
            ) {
                if (holder == null || model == null) return
                val vLeft = holder.getView<View>(R.id.vLeft)
                val vRight = holder.getView<View>(R.id.vRight)
                val ivSignLabel = holder.getView<ImageView>(R.id.ivSignLabel)
                val tvCoinNumber = holder.getView<TextView>(R.id.tvCoinNumber)

                vLeft.visibility = View.VISIBLE
                vRight.visibility = View.VISIBLE
                // Unopened boxes hide their reward
                holder.setText(
                    R.id.tvCoinNumber,
                    if (model.isBox && !model.isSigned) "???" else model.stepReward.toString()
                )
                holder.setText(R.id.tvDate, "${pos + 1}天")

                // splitIndex marks the cell where the highlighted progress bar ends. With
                // signtoDay 3 and day 3 signed it is 3, so cells 0 to 2 are fully highlighted and
                // cell 3 only on its left half. If day 3 is unsigned it is 2, so cells 0 and 1 are
                // full and cell 2 is half.
                val splitIndex = if (pos == signTotal!!.signtoDay - 1 && model.isSigned) {
                    signTotal!!.signtoDay
                } else {
                    signTotal!!.signtoDay - 1
                }
                if (pos == splitIndex) {
                    vLeft.setBackgroundColor(UiUtil.getColor(R.color.yellow_fb534e))
                    vRight.setBackgroundColor(UiUtil.getColor(R.color.yellow_60E5D0A2))
                } else if (pos < splitIndex) {
                    vLeft.setBackgroundColor(UiUtil.getColor(R.color.yellow_fb534e))
                    vRight.setBackgroundColor(UiUtil.getColor(R.color.yellow_fb534e))
                } else {
                    vLeft.setBackgroundColor(UiUtil.getColor(R.color.yellow_60E5D0A2))
                    vRight.setBackgroundColor(UiUtil.getColor(R.color.yellow_60E5D0A2))
                }
                // The "today" label replaces the day number only for the current day's cell, and
                // only when its signType is 0.
                if (pos == signTotal!!.signtoDay - 1 && model.signType == 0) {
                    holder.setVisible(R.id.tvToday, true)
                    holder.setVisible(R.id.tvDate, false)
                } else {
                    holder.setVisible(R.id.tvToday, false)
                    holder.setVisible(R.id.tvDate, true)
                }
                // Hides the left connector in the first column and the right connector in the last
                // column, so the bars do not run off the edges of the grid.
                if (((pos + 1) % 7) == 1) {
                    vLeft.visibility = View.INVISIBLE
                }
                if (((pos + 1) % 7) == 0) {
                    vRight.visibility = View.INVISIBLE
                }
                // The last reward also has no right connector, even when it is not in the seventh
                // column.
                if ((pos + 1) == signTotal!!.latestRewards.size) {
                    vRight.visibility = View.INVISIBLE
                }
                // An unsigned box on or after the current day shows the box icon with a smaller
                // top margin. Every other cell shows the wait, signed or coin icon, in that order
                // of precedence.
                if (!model.isSigned && model.isBox && pos >= signTotal!!.signtoDay - 1) {
                    ivSignLabel.setImageResource(R.mipmap.fund_ic_sign_box)
                    val lp = tvCoinNumber.layoutParams as LinearLayout.LayoutParams
                    lp.topMargin = UiUtil.dp2px(3F)
                    tvCoinNumber.layoutParams = lp
                } else {
                    if (model.isWaitSign) {
                        val lp = tvCoinNumber.layoutParams as LinearLayout.LayoutParams
                        lp.topMargin = UiUtil.dp2px(12F)
                        tvCoinNumber.layoutParams = lp
                        ivSignLabel.setImageResource(R.mipmap.fund_ic_wait_sign)
                    } else if (model.isSigned) {
                        val lp = tvCoinNumber.layoutParams as LinearLayout.LayoutParams
                        lp.topMargin = UiUtil.dp2px(12F)
                        tvCoinNumber.layoutParams = lp
                        ivSignLabel.setImageResource(R.mipmap.fund_ic_signed)
                    } else {
                        val lp = tvCoinNumber.layoutParams as LinearLayout.LayoutParams
                        lp.topMargin = UiUtil.dp2px(12F)
                        tvCoinNumber.layoutParams = lp
                        ivSignLabel.setImageResource(R.mipmap.fund_ic_sign_coin)
                    }
                }
            }
        }
        binding.signRecycler.adapter = signAdapter

        // The filter icon's selected state is the only record of which view is shown, and
        // loadSignTotal reads it again after each reload.
        binding.filterLayout.setOnClickListener {
            binding.filterIcon.isSelected = !binding.filterIcon.isSelected
            signAdapter?.setNewData(if (binding.filterIcon.isSelected) fullSignList else weekSignList)
        }

        binding.totalCoinText.setOnClickListener {
            WithdrawActivity.start(baseActivity!!)
        }

        binding.withdrawView.setOnClickListener {
            WithdrawActivity.start(baseActivity!!)
        }

        binding.coinRecordView.setOnClickListener {
            CoinRecordActivity.start(baseActivity!!)
        }

        binding.coinCountText.setOnClickListener {
            CoinRecordActivity.start(baseActivity!!)
        }

        binding.signButtonText.setOnClickListener {
            // The button is matched by its exact text, so this string must stay identical to the
            // one set in loadSignTotal.
            if (binding.signButtonText.text.toString() == "邀请好友领更多") {
                InviteActivity.start(baseActivity!!)
            } else {
                showLoading()
                FundApi.sign(object :
                    ResultCallback<SimpleResult<SignResultEntity>>() {
                    override fun onResult(result: SimpleResult<SignResultEntity>) {
                        // A null body skips the reward popup, but the sign data is still reloaded
                        // either way.
                        if (result.body != null) {
                            UiUtil.showCoinReward(result.body!!.kcoinCount)
                        }
                        loadSignTotal()
                    }
                })
            }
        }

        binding.rcNewTask.layoutManager = LinearLayoutManager(baseActivity)
        newTaskAdapter = TaskAdapter(binding.rcNewTask, baseActivity!!)
        binding.rcNewTask.adapter = newTaskAdapter

        binding.rcDailyTask.layoutManager = LinearLayoutManager(baseActivity)
        dailyTaskAdapter = TaskAdapter(binding.rcDailyTask, baseActivity!!)
        binding.rcDailyTask.adapter = dailyTaskAdapter
    }

    /**
     * Fetches both task sections and both balances. Each task section waits for the extra-task
     * list before it builds its rows.
     */
    private fun refreshTasks() {
        if (!newTaskEmpty) {
            // The second argument selects the list: true feeds the new-task section here, and
            // false feeds the daily section below.
            TaskManager.fetchTasks(true, true) { list ->
                TaskManager.fetchExtraTasks(true) { extraTasks ->
                    val taskAll = mutableListOf<TaskEntity>()
                    // Only the first extra task of type 4 is used, and it is placed ahead of the
                    // fetched new tasks.
                    val task = extraTasks.filter { it.acTaskTypeId == 4 }.getOrNull(0)
                    if (task != null) {
                        taskAll.add(task)
                    }
                    if (!list.isNullOrEmpty()) {
                        taskAll.addAll(list)
                    }
                    // An empty result hides the section and latches newTaskEmpty, so later
                    // refreshes skip this fetch.
                    if (taskAll.isEmpty()) {
                        binding.llNew.visibility = View.GONE
                        newTaskEmpty = true
                    } else {
                        binding.llNew.visibility = View.VISIBLE
                        newTaskAdapter?.setNewData(taskAll)
                    }
                }
            }
        }
        TaskManager.fetchTasks(true, false) { list ->
            TaskManager.fetchExtraTasks(true) { extraTasks ->
                val taskAll = mutableListOf<TaskEntity>()
                // The first extra task of type 5 goes after the daily tasks.
                val task = extraTasks.filter { it.acTaskTypeId == 5 }.getOrNull(0)
                taskAll.addAll(list)
                if (task != null) {
                    taskAll.add(task)
                }
                dailyTaskAdapter?.setNewData(taskAll)
            }
        }
        // The true balance is shown as a whole number. The false balance at 272 keeps its own
        // toString format.
        TaskManager.fetchCoinBalance(true) {
            binding.coinCountText.text = it.toInt().toString()
        }
        TaskManager.fetchCoinBalance(false) {
            binding.totalCoinText.text = it.toString()
        }
    }

    /**
     * Reloads the sign summary and rebuilds the calendar and the sign button. It is also called
     * after each sign action.
     */
    private fun loadSignTotal() {
        FundApi.getSignTotal(object : ResultCallback<SimpleResult<SignTotal>>() {
            @SuppressLint("SetTextI18n")
            override fun onResult(result: SimpleResult<SignTotal>) {
                // The loading indicator is hidden before any check, so it also goes away when the
                // body is null.
                hideLoading()
                // A null body keeps the previous signTotal and returns without changing any view.
                signTotal = result.body ?: return
                fullSignList = signTotal!!.latestRewards
                // Views are only updated when at least 30 rewards arrive. With fewer, the calendar
                // and button keep their earlier state.
                if ((fullSignList?.size ?: 0) >= 30) {
                    // Show the week that contains the current sign day
                    weekSignList = when {
                        // Picks the week of the current day. signtoDay 10 gives subList(7, 14),
                        // which is days 8 to 14. Any day past 28 shows from index 28 to the end.
                        signTotal!!.signtoDay <= 7 -> fullSignList!!.subList(0, 7)
                        signTotal!!.signtoDay <= 14 -> fullSignList!!.subList(7, 14)
                        signTotal!!.signtoDay <= 21 -> fullSignList!!.subList(14, 21)
                        signTotal!!.signtoDay <= 28 -> fullSignList!!.subList(21, 28)
                        else -> fullSignList!!.subList(28, fullSignList!!.size)
                    }
                    if (binding.filterIcon.isSelected) {
                        signAdapter?.setNewData(fullSignList)
                    } else {
                        signAdapter?.setNewData(weekSignList)
                    }

                    binding.signCountText.text =
                        "${signTotal!!.alreadySign}/${fullSignList!!.size}"

                    // A signtoDay of 0, or one past the list's end, finds no item and leaves the
                    // button text unchanged.
                    val item = fullSignList!!.getOrNull(signTotal!!.signtoDay - 1) ?: return
                    if (item.isSigned) {
                        // Today is signed and no make-up days are left, so the button switches to
                        // the invite text that the click handler checks for.
                        if (signTotal!!.nowCountersignDays <= 0) {
                            binding.signButtonText.text = "邀请好友领更多"
                            return
                        }
                    }
                    binding.signButtonText.text =
                        "一个签到周期内可补签${signTotal!!.totalCountersign}次"
                    // An unsigned today shows the sign label. Otherwise the button shows the
                    // make-up label with its used and total counts.
                    binding.signButtonText.text = if (!item.isSigned) "签到"
                    else "补签(${signTotal!!.usedCountersign}/${signTotal!!.totalCountersign})"
                }
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View {
        binding = FragmentMakeMoneyBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // onResume may run many times, but this block runs only on the first call.
        if (!loaded) {
            loaded = true

            initView()

            refreshTasks()

            // Called with false on the empty view, here and in onShow.
            baseActivity?.showEmpty(binding.vEmpty, false)

            loadSignTotal()
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
    }

    override fun onHide() {
        super.onHide()
        UserModel.setLoggedIn(false)
    }

    override fun onShow() {
        super.onShow()

        // Each time the fragment is shown again, tasks and balances are refreshed, but sign data
        // is not.
        refreshTasks()

        baseActivity?.showEmpty(binding.vEmpty, false)
    }
}
