/*
 * RecyclerView that decides, during each drag, whether its parent may intercept the touch stream,
 * so it can sit inside another scrolling container. It records the down point, then on each move
 * compares the drag against that point. A horizontal drag of more than 1px clears intercepted and
 * lets the parent intercept while this list can still scroll that way, blocking the parent once
 * the list reaches that edge. A vertical drag of more than 100px sets intercepted and releases the
 * parent. The flag persists between events and also decides, on up or cancel, which way the
 * disallow request is left.
 */
package com.obvavex.main.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

class NestedRecyclerView(context: Context, attrs: AttributeSet) : RecyclerView(context, attrs) {

    private var startX: Float = 0f
    private var startY: Float = 0f
    private var intercepted: Boolean = false
    @SuppressLint("ClickableViewAccessibility") // 忽略对performClick的检查
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = event.x
                startY = event.y
            }
            // 减少忽略其他xy轴滑动
            MotionEvent.ACTION_MOVE -> {
                // With one child or none, moves skip all of this and fall through to
                // super.onTouchEvent.
                if (childCount > 1) {
                    val moveX = event.x
                    val moveY = event.y
                    if (startX - moveX > 1) {
                        // 处理向左滑动操作
                        intercepted = false
                        if (canScrollHorizontally(1)) { // 1 表示向右滑动方向有无内容
                            parent.requestDisallowInterceptTouchEvent(false)
                        } else {
                            parent.requestDisallowInterceptTouchEvent(true)
                        }
                    } else if (moveX - startX > 1) {
                        // 处理向右滑动操作
                        intercepted = false
                        if (canScrollHorizontally(-1)) { // -1 表示向左滑动方向有没有内容
                            parent.requestDisallowInterceptTouchEvent(false)
                        } else {
                            parent.requestDisallowInterceptTouchEvent(true)
                        }
                    } else {
                        // Reached only when the horizontal offset is within 1px. For example, a
                        // start y of 500 and a move y of 380 gives 120, which is over 100 and sets
                        // intercepted.
                        if ((startY - moveY) > 100) {
                            intercepted = true
                            parent.requestDisallowInterceptTouchEvent(false)
                        } else if ((moveY - startY) > 100) {
                            intercepted = true
                            parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                    // While intercepted is set, moves are consumed here and never reach
                    // RecyclerView's own scrolling.
                    return if (!intercepted) {
                        super.onTouchEvent(event)
                    } else {
                        true
                    }
                }
            }
            // 重新让父容器滑动
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (intercepted) {
                    parent.requestDisallowInterceptTouchEvent(false)
                } else {
                    parent.requestDisallowInterceptTouchEvent(true)
                }
                return  if (!intercepted) {
                    super.onTouchEvent(event)
                } else {
                    true
                }
            }
        }
        return super.onTouchEvent(event)
    }
}
