/*
 * Subclasses the JPush common service with no overrides, keeping its inherited behaviour.
 */
package com.obvavex.base.push

import cn.jpush.android.service.JCommonService

class JSelfPushService : JCommonService()
