/*
 * Routes the user from a notification. If no activity named MainActivity is on the activity stack,
 * it starts the splash screen and finishes every tracked activity. Otherwise it opens the main
 * page and finishes every activity except MainActivity. It never sets a layout, and any exception
 * during this is caught and ignored.
 */
package com.obvavex.base.activity

import android.os.Bundle
import com.obvavex.base.app.BaseActivity
import unnamed.AppHelper
import unnamed.AppInitializer
import unnamed.PageRouter

class NotifyActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            savedInstanceState?.clear()

            val main = "com.obvavex.main.MainActivity"
            val instance = AppInitializer
            // The check uses the full class name string, so it only matches while MainActivity
            // keeps this exact package and name.
            if(!instance.activityStack.hasActivityNamed(main))
            {
                SplashActivity.start(context, 0)
                instance.activityStack.finishAll()
            }
            else
            {
                // The main page is opened with the application context rather than this activity,
                // since this activity is about to be torn down with the rest of the stack.
                PageRouter.instance.openMainPage(AppHelper.getContext())
                instance.activityStack.finishAllExcept(main)
            }
        }catch (e: Exception)
        {

        }
    }
}
