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
            // Without the main page in the stack, restart from splash and close everything;
            // otherwise bring main forward and close every other page.
            if(!instance.appStore.hasActivityNamed(main))
            {
                SplashActivity.start(context, 0)
                instance.appStore.finishAll()
            }
            else
            {
                PageRouter.instance.openMainPage(AppHelper.getContext())
                instance.appStore.finishAllExcept(main)
            }
        }catch (e: Exception)
        {

        }
    }
}
