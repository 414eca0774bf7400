/*
 * Builds the teen-mode notice in code and fills it on each call: show(hasPassword) picks the text,
 * the button action and whether the second button shows, then displays the dialog. The modeOn flag
 * set there also drives isCancelable, so the mode-on notice leaves only through its caller's
 * dismiss. The button actions reach user pages through the UserService found by ModuleManager;
 * when none is registered the taps open nothing.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.obvavex.base.app.BaseActivity
import com.obvavex.base.module.service.UserService

/**
 * The teen-mode notice on the "me" tab.
 *
 * With a teen-mode password set ([show] with true) the mode is on: the notice cannot be dismissed
 * and its one button opens the password page that turns the mode off (the page then posts
 * [EventTypes.TEENAGER_MODE_CHANGED], on which the caller dismisses this notice). Without one
 * ([show] with false) the mode was chosen but has no password yet: the notice offers the teen-mode
 * setting page, which sets it, or closes.
 */
class TeenagerDialog(private val activity: BaseActivity) : BaseDialog(activity) {

    private var modeOn = false
    private lateinit var messageView: TextView
    private lateinit var primaryButton: TextView
    private lateinit var secondaryButton: TextView

    fun show(hasPassword: Boolean) {
        // Set before anything else, because isCancelable reads it and a reused dialog must not
        // keep the last call's value.
        modeOn = hasPassword
        // The views below are lateinit and assigned only in createView, so the content view has to
        // exist before their texts are set.
        getContentView()
        if (hasPassword) {
            messageView.text = "您已开启青少年模式，部分功能无法使用。如需正常使用，请输入监护密码关闭青少年模式。"
            primaryButton.text = "关闭青少年模式"
            // This button does not dismiss: the notice stays until the caller dismisses it on the
            // mode-change event.
            primaryButton.setOnClickListener { userService()?.openTeenagerPasswordPage(activity, MODE_CLOSE) }
            secondaryButton.visibility = View.GONE
        } else {
            messageView.text = "为呵护未成年人健康成长，青少年模式需设置监护密码后开启。请监护人设置监护密码。"
            primaryButton.text = "去设置"
            primaryButton.setOnClickListener {
                // Here the notice closes first, even when no UserService is found and nothing
                // opens.
                dismiss()
                userService()?.openTeenagerSettingPage(activity)
            }
            secondaryButton.visibility = View.VISIBLE
        }
        show()
    }

    /** Only the button closes the notice while the mode is on. */
    override fun isCancelable(): Boolean = !modeOn

    override fun createView(context: Context): View {
        val density = context.resources.displayMetrics.density
        // Converts dp to pixels and truncates: at density 2.75, dp(22) is 60.5, which becomes 60.
        fun dp(value: Int) = (value * density).toInt()

        val title = TextView(context).apply {
            text = "青少年模式"
            textSize = 17f
            setTextColor(0xFF333333.toInt())
            typeface = Typeface.DEFAULT_BOLD
            gravity = Gravity.CENTER
        }
        messageView = TextView(context).apply {
            textSize = 14f
            setTextColor(0xFF666666.toInt())
            setLineSpacing(dp(4).toFloat(), 1f)
        }
        primaryButton = TextView(context).apply {
            textSize = 16f
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
            background = GradientDrawable().apply {
                cornerRadius = dp(22).toFloat()
                setColor(0xFFFF3403.toInt())
            }
        }
        secondaryButton = TextView(context).apply {
            text = "我知道了"
            textSize = 14f
            setTextColor(0xFF999999.toInt())
            gravity = Gravity.CENTER
            // The second button only closes the notice; it is shown only in the no-password case.
            setOnClickListener { dismiss() }
        }
        // Root column: title, message, the 44 dp primary button and the 40 dp secondary button, on
        // a white card with 12 dp corners.
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp(20), dp(24), dp(20), dp(12))
            background = GradientDrawable().apply {
                cornerRadius = dp(12).toFloat()
                setColor(Color.WHITE)
            }
            addView(title, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            addView(messageView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                topMargin = dp(16)
            })
            addView(primaryButton, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(44)).apply {
                topMargin = dp(24)
            })
            addView(secondaryButton, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(40)).apply {
                topMargin = dp(4)
            })
        }
    }

    /**
     * Null when no UserService is registered under its simple class name; the taps then do nothing
     * but dismiss.
     */
    private fun userService(): UserService? =
        ModuleManager.getService<UserService>(UserService::class.java.simpleName)

    private companion object {
        /** TeenagerPasswordActivity's mode that checks the password and turns teen mode off. */
        const val MODE_CLOSE = 2
    }
}
