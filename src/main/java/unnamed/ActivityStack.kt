package unnamed

import android.content.Intent
import com.obvavex.base.app.BaseActivity
import com.obvavex.base.util.CommUtil
import java.util.Stack
import kotlin.system.exitProcess

/**
 * Entries keep push order: index 0 is the oldest and the last element is the top.
 */
class ActivityStack {
    private val activities = Stack<BaseActivity>()
    private var enabled = true

    /** Finish all activities above the specified index */
    private fun finishFromIndex(index: Int): Boolean {
        if (index != -1 && activities.size > 0) {
            // Walking down from the top means removals never shift the indices still to visit.
            for (i in activities.size - 1 downTo index + 1) {
                val activity = activities[i]
                // The activity is removed before finish(), so a later removeActivity for it is a
                // no-op.
                removeActivity(activity)
                activity.finish()
            }
        }
        return index != -1
    }

    /** Find the specified class of activity position in the stack */
    private fun indexOfClass(targetClass: Class<out BaseActivity>): Int {
        // The first match from the bottom wins; isInstance also matches subclasses.
        for (i in activities.indices) {
            if (targetClass.isInstance(activities[i])) {
                return i
            }
        }
        return -1
    }

    /** Find the specified class name of activity position in the stack */
    private fun indexOfName(targetClassName: String): Int {
        for (i in activities.indices) {
            if (targetClassName == activities[i].pageClassName) {
                return i
            }
        }
        return -1
    }

    /** Add the activity to the management stack */
    fun pushActivity(activity: BaseActivity): Boolean {
        var result = false
        // Duplicates are ignored, and false is returned when the activity is already present.
        if (!activities.contains(activity)) {
            CommUtil.logDebug("ActivityManager for add", activity.javaClass.canonicalName)
            result = activities.add(activity)
        }
        return result
    }

    /** Whether an activity of the given class is in the stack */
    fun hasActivityOfClass(clazz: Class<out BaseActivity>): Boolean {
        return indexOfClass(clazz) != -1
    }

    /** Whether an activity with the given class name is in the stack */
    fun hasActivityNamed(className: String): Boolean {
        return indexOfName(className) != -1
    }

    /** Finish all activities above the first one of the given class */
    fun finishClassAndAbove(clazz: Class<out BaseActivity>): Boolean {
        // Keeps only the oldest matching activity; any matches above it are finished too.
        val index = indexOfClass(clazz)
        finishFromIndex(index)
        return index != -1
    }

    /** Close all activities in the stack */
    fun finishAll() {
        if (activities.size > 0) {
            for (i in activities.size - 1 downTo 0) {
                val activity = activities[i]
                removeActivity(activity)
                activity.finish()
            }
        }
    }

    /**
     * closes all other activities except the specified activity
     *
     * @param alwaysClose if set to true, closes all other activities when className is not in
     * the Stack of activities
     */
    fun finishAllExcept(className: String, alwaysClose: Boolean = true): Boolean {
        // Every activity with that name is kept, not only the first. With alwaysClose and no
        // match, all activities are finished. The return value reports whether the name was found.
        var targetIndex = -1
        if (activities.size > 0) {
            targetIndex = indexOfName(className)
            if (targetIndex != -1 || alwaysClose) {
                for (i in activities.size - 1 downTo 0) {
                    if (activities[i].pageClassName != className) {
                        val activity = activities[i]
                        removeActivity(activity)
                        activity.finish()
                    }
                }
            }
        }
        return targetIndex != -1
    }

    /** Find activities by class, if not found return null */
    fun findActivityByClass(clazz: Class<out BaseActivity>): BaseActivity? {
        val index = indexOfClass(clazz)
        return if (index != -1) activities[index] else null
    }

    /** Find activity by name, if not found return null */
    fun findActivityByName(className: String): BaseActivity? {
        val index = indexOfName(className)
        return if (index != -1) activities[index] else null
    }

    /** All activities in the stack */
    fun getList(): List<BaseActivity> = activities

    /** Get the last added activity */
    val topActivity: BaseActivity?
        get() = if (activities.size > 0) activities.lastElement() else null

    /** Exit the app, close all activities */
    fun exitApp() {
        // exitProcess(0) ends the process; this only returns if an exception is caught.
        try {
            finishAll()
            exitProcess(0)
        } catch (e: Exception) {
        }
    }

    /**
     * Restart the app: close all activities, open the launcher activity in a new task and end this
     * process, so that what is read once per process (such as the API host after an environment
     * switch) is read again.
     */
    fun restartApp() {
        try {
            val context = AppInitializer.application
            val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
            finishAll()
            if (launch != null) {
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                context.startActivity(launch)
            }
            exitProcess(0)
        } catch (e: Exception) {
        }
    }

    /** Remove the specified activity from the stack */
    fun removeActivity(activity: BaseActivity): Boolean {
        var result = false
        // Removing an activity that is absent returns false and logs nothing.
        if (activities.contains(activity)) {
            CommUtil.logDebug("ActivityManager for remove", activity.javaClass.canonicalName)
            result = activities.remove(activity)
        }
        return result
    }
}
