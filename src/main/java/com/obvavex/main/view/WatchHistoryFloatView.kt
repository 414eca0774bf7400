/*
 * Shows a draggable floating shortcut to the most recently watched compilation. It stays hidden
 * until loadLatestHistory, for a logged-in user, gets a non-empty first history page; it then
 * stores the first entry, loads its cover, shows itself and after 3 seconds slides 50 dp to the
 * left. Dragging snaps it to the nearer side edge within vertical margins, and a tap hides it and
 * opens that compilation at its last watched episode.
 */
package com.obvavex.main.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.BounceInterpolator
import android.widget.FrameLayout
import com.obvavex.base.library.ScreenHelper
import com.obvavex.base.model.ClickGuard
import com.obvavex.base.model.ResultObserver
import com.obvavex.base.model.UserManager
import com.obvavex.base.model.entity.PageResult
import com.obvavex.base.util.CommUtil
import com.obvavex.main.CompilationActivity
import com.obvavex.main.model.entity.Compilation
import kotlin.math.abs
import repository.CompilationRepository
import databinding.ViewWatchHistoryFloatBinding

class WatchHistoryFloatView(context: Context, attributeSet: AttributeSet?) :
    FrameLayout(context, attributeSet) {
    private val binding: ViewWatchHistoryFloatBinding =
        ViewWatchHistoryFloatBinding.inflate(LayoutInflater.from(context), this)

    private var dragStartRawX = 0f
    private var dragStartRawY = 0f

    private var dragStartX = 0f
    private var dragStartY = 0f

    private var lastRawX = 0f
    private var lastRawY = 0f

    private var targetX = -1f
    private var targetY = -1f

    /**
     * Decided on ACTION_UP: raw travel over 10 px on either axis marks a drag, which blocks the
     * tap.
     */
    private var moved = false

    /**
     * Holds the latest auto-hide runnable posted by postAutoHide.
     */
    private var hideRunnable: Runnable? = null

    /**
     * First entry of the latest history page; null until a load succeeds, and while null a tap
     * only hides the view.
     */
    private var compilation: Compilation? = null

    init {
        // Starts hidden; only a successful history load makes it visible.
        visibility = GONE
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun isClickAllowed(): Boolean {
        if (moved) return false
        // Passes 500 ms to ClickGuard under the same key string NormalTaskFloatView uses.
        return ClickGuard.isAllowed("NewTaskFloatView_Click", 500)
    }

    /**
     * Each call posts a new runnable through CommUtil to run slideOutToEdge after 3000 ms.
     */
    private fun postAutoHide() {
        val view = this
        hideRunnable = Runnable {
            slideOutToEdge(view)
        }
        CommUtil.postDelayed(3000L, hideRunnable!!)
    }

    private fun slideOutToEdge(view: WatchHistoryFloatView) {
        // Changes only translationX, so the dragged x and y stay and the view ends 50 dp left of
        // its snapped position.
        view.animate()
            .translationX(-ScreenHelper.dp(50f))
            .start()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                dragStartRawX = event.rawX
                dragStartRawY = event.rawY
                dragStartX = x
                dragStartY = y
            }

            MotionEvent.ACTION_MOVE -> {
                lastRawX = event.rawX
                lastRawY = event.rawY
                x = dragStartX + lastRawX - dragStartRawX
                y = dragStartY + lastRawY - dragStartRawY
            }

            MotionEvent.ACTION_UP -> {
                val parent = parent as View
                val thicknessMargin = ScreenHelper.dp(12f)
                val heightMargin = ScreenHelper.dp(15f)
                targetX = when {
                    // Same edge snap as the task float: left when x is below half the parent width
                    // minus half the view width, else flush right.
                    x < parent.width / 2 - width / 2 -> 0f
                    else -> parent.width.toFloat() - width
                }
                targetY = y
                // Clamped below the status bar plus 12 dp and above the bottom minus 15 dp.
                if (y < ScreenHelper.statusBarHeight()) {
                    targetY = ScreenHelper.statusBarHeight() + thicknessMargin
                } else if (y > parent.height - height - heightMargin) {
                    targetY = parent.height - height - heightMargin
                }


                val moveX: Float = abs(event.rawX - dragStartRawX)
                val moveY: Float = abs(event.rawY - dragStartRawY)
                moved = moveX > 10 || moveY > 10


                animate().x(targetX).y(targetY)
                    .setDuration(250)
                    .setInterpolator(BounceInterpolator())
                    .start()
                // A tap hides the view and, with an activity and a compilation present, opens it
                // at episodeIndex watchNum - 1, so watchNum 5 opens index 4.
                if (isClickAllowed()) {
                    visibility = GONE
                    if (ScreenHelper.currentActivity() != null && compilation != null) {
                        CompilationActivity.launch(
                            activity = ScreenHelper.currentActivity()!!,
                            fakeId = compilation!!.fakeId,
                            episodeIndex = compilation!!.watchNum - 1
                        )
                    }
                }

            }
        }

        return true
    }

    fun loadLatestHistory() {
        // Logged-out users trigger no request, so the view keeps its current state.
        if (!UserManager.isLogin()) return
        CompilationRepository.loadHistory(
            pageNum = 1,
            object : ResultObserver<PageResult<Compilation>>() {
                override fun onSuccess(result: PageResult<Compilation>) {
                    // An empty page or no current activity leaves the view hidden and schedules no
                    // auto-hide.
                    if (result.notEmpty && ScreenHelper.currentActivity() != null) {
                        visibility = VISIBLE
                        compilation = result.body!![0]
                        ScreenHelper.currentActivity()?.imageLoader?.load(compilation?.coverImgUrl)?.into(binding.ivCover)
                        postAutoHide()
                    }

                }
            }
        )
    }
}
