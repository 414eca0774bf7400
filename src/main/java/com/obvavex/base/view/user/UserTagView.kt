/*
 * A horizontal row of user tags: name, sex and age, level, and a VIP level icon. Each part is
 * switched on or off by XML attributes, which are read once in init and never change afterwards.
 * The init block inflates the layout, reads the flags, the name size and boldness, and hides the
 * views whose flags are off. setData passes 0 to bindData, which starts by clearing every tag
 * through resetViews. setName and setNameWhiteColor change the name's text and colour directly.
 */
package com.obvavex.base.view.user

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.obvavex.base.R
import com.obvavex.base.library.ScreenHelper
import com.obvavex.base.model.entity.UserInfoEntity

class UserTagView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val showLevel: Boolean
    private val showName: Boolean
    private val showAge: Boolean
    private val showGrade: Boolean
    private val showVip: Boolean
    private val showNameVip: Boolean
    private val showSex: Boolean
    private val nameColor: Int
    /**
     * Looks the name TextView up again on every call instead of caching it.
     */
    fun getNameText() = findViewById<TextView>(R.id.tvTagName)

    fun setData(entity: UserInfoEntity?) {
        bindData(entity, 0)
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        inflate(context, R.layout.view_usr_tag_view, this)
        // The TypedArray is recycled only at the end of this block, after every attribute has been
        // read.
        val a = context.obtainStyledAttributes(attrs, R.styleable.UserTagView)
        showLevel = a.getBoolean(R.styleable.UserTagView_usrShowLevel, true)
        showName = a.getBoolean(R.styleable.UserTagView_usrShowName, true)
        showAge = a.getBoolean(R.styleable.UserTagView_usrShowAge, true)
        showGrade = a.getBoolean(R.styleable.UserTagView_usrShowGrade, true)
        showVip = a.getBoolean(R.styleable.UserTagView_usrShowVip, true)
        showNameVip = a.getBoolean(R.styleable.UserTagView_usrShowNameVip, true)
        showSex = a.getBoolean(R.styleable.UserTagView_usrShowSex, true)
        val showBoldName = a.getBoolean(R.styleable.UserTagView_usrNameBold, false)
        nameColor =
            a.getColor(R.styleable.UserTagView_usrNameColor, ScreenHelper.getColor(R.color.gray_22))
        // The size is read in pixels, with a 14sp default converted by ScreenHelper, so it is
        // applied as COMPLEX_UNIT_PX and not scaled again.
        val textSize = a.getDimensionPixelOffset(
            R.styleable.UserTagView_usrNameSize, ScreenHelper.sp2px(14f)
        )
        findViewById<TextView>(R.id.tvTagName).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        // Turning off the level also hides the VIP level icon. tvTagLevel is hidden if either
        // showLevel or showGrade is false.
        if (!showLevel) {
            findViewById<TextView>(R.id.tvTagLevel).visibility = GONE
            findViewById<ImageView>(R.id.ivTagVipLevel).visibility = GONE
        }
        // The sex-and-age container is hidden only when both flags are off; with just one off, it
        // stays visible.
        if (!showAge && !showSex) {
            findViewById<LinearLayout>(R.id.llTagSexAndAge).visibility = GONE
        }
        if (!showGrade) {
            findViewById<TextView>(R.id.tvTagLevel).visibility = GONE
        }
        if (!showName) {
            findViewById<TextView>(R.id.tvTagName).visibility = GONE
        } else {
            // Bold is applied only when the name is shown.
            if (showBoldName) {
                findViewById<TextView>(R.id.tvTagName).setTypeface(null, Typeface.BOLD)
            }
        }
        a.recycle()
    }

    fun setName(title: CharSequence) {
        findViewById<TextView>(R.id.tvTagName).text = title
    }

    /**
     * The name turns white only when useRedVip is false; true gives the red_vip colour.
     */
    fun setNameWhiteColor(useRedVip: Boolean) {
        val whiteColor = ScreenHelper.getColor(R.color.white)
        findViewById<TextView>(R.id.tvTagName).setTextColor(
            if (useRedVip) ScreenHelper.getColor(R.color.red_vip) else whiteColor
        )
    }

    /**
     * Blanks the age, level and name texts and sets the icons and labels to GONE without checking
     * the show flags, so anything shown afterwards must be made visible explicitly.
     */
    fun resetViews() {
        findViewById<TextView>(R.id.tvTagName).text = ""
        findViewById<ImageView>(R.id.ivTagSex).visibility = View.GONE
        findViewById<View>(R.id.vTagSexEmpty).visibility = View.GONE
        findViewById<TextView>(R.id.tvTagAge).visibility = View.GONE
        findViewById<TextView>(R.id.tvTagAge).text = ""
        findViewById<TextView>(R.id.tvTagLevel).visibility = View.GONE
        findViewById<TextView>(R.id.tvTagLevel).text = ""
        findViewById<ImageView>(R.id.ivTagVipLevel).visibility = View.GONE
    }

    /**
     * Clearing comes first so that nothing from a previously bound user stays on screen.
     */
    fun bindData(entity: UserInfoEntity?, drawableName: Long) {
        resetViews()

    }

}
