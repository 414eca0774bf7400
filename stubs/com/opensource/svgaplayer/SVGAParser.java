/* Stand-in for the SVGAPlayer library's SVGAParser, written for this app's build: the app only
 * initialises the shared parser and reads nothing from it. */
package com.opensource.svgaplayer;

import android.content.Context;

public class SVGAParser {
    private static final SVGAParser SHARED = new SVGAParser();

    public static SVGAParser shareParser() {
        return SHARED;
    }

    public void init(Context context) {
    }
}
