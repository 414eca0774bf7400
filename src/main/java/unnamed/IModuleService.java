/*
 * Declares the hooks ModuleManager calls on each registered module. Only onInit and onLogChanged
 * are abstract. The other hooks default to doing nothing or to declining with false or null, so a
 * module overrides just the events it handles.
 */
package unnamed;

import android.view.ViewGroup;

import com.obvavex.base.components.anim.BasePlayerView;

import java.util.Map;

/**
 * A module's service, registered with {@link ModuleManager} under a name and called by it for the
 * app-wide events (init, home shown or left, a web page's scheme). Also known as ModuleService.
 * <p>
 * Written in Java so that its parameters and results keep platform nullability: the modules
 * override these hooks with Map&lt;String, Any&gt;, Map&lt;String, Any?&gt; or MutableMap&lt;String, *&gt;,
 * and with a nullable or a non-null BasePlayerView, and each of those overrides compiles against
 * one declaration.
 */
public interface IModuleService {

    /** The app's init after privacy consent (ModuleManager.dispatchInit). */
    void onInit();

    /** Called by the module once, before it registers the service. */
    default void onLoad() {
    }

    /** The user logged in (true) or out (false). */
    void onLogChanged(boolean isLogin);

    /** The main page came to the front (true) or left it (false). */
    default void onHomeChanged(boolean isHome) {
    }

    /**
     * A message for all modules.
     *
     * @return true when this module handled it; a module that does not know the message returns
     * false.
     */
    default boolean handleGlobalMessage(int type, Map<String, Object> params) {
        // With this default, a module that does not override the method never reports a message as
        // handled.
        return false;
    }

    /**
     * Asks the module for the view that plays a global animation of the given type inside parent.
     *
     * @return the view, or null when this module has no animation for that type
     */
    default BasePlayerView handleGlobalAnimation(ViewGroup parent, MessageType type) {
        // Null is the decline answer, so a module without animations need not override this.
        return null;
    }

    /**
     * A web page asked for host with its query parameters (WebViewActivity, through
     * ModuleManager.dispatchWebScheme).
     *
     * @return true when this module handled the host, which stops the dispatch; false otherwise
     */
    default boolean parseWebScheme(String host, Map<String, String> params) {
        // False by default, so a module that does not override this never ends the dispatch of a
        // scheme.
        return false;
    }
}
