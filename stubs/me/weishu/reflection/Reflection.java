/* Stand-in for FreeReflection's Reflection, written for this app's build: lifting the hidden-API
 * limits needs the device's runtime; here it does nothing and reports success (0). */
package me.weishu.reflection;

import android.content.Context;

public class Reflection {
    public static int unseal(Context context) {
        return 0;
    }
}
