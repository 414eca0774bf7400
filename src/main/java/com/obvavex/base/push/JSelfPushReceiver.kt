/*
 * Subclasses the JPush message receiver with no overrides, keeping its inherited handling.
 */
package com.obvavex.base.push

import cn.jpush.android.service.JPushMessageReceiver

class JSelfPushReceiver : JPushMessageReceiver()
