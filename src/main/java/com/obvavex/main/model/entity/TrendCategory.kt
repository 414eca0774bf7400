package com.obvavex.main.model.entity

import android.view.View

/**
 * One row of the theater list, of the given type: 1 title, 2 a single compilation with an inline
 * preview, 3 a grid of compilations, 4 an ad banner (view), 5 a recommended strip with a
 * background image. Each type fills only its own fields.
 */
class TrendCategory(val type: Int) {

    var name: String = ""

    var introduce: String = ""

    var backgroundUrl: String? = null

    /**
     * The classification the grid belongs to, reported with its clicks when set.
     */
    var classification: String? = null

    var compilation: Compilation? = null

    var listCompilation: List<Compilation>? = null

    var recommendCompilation: List<Compilation>? = null

    var view: View? = null
}
