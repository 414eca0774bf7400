/*
 * Video view built on the player library's BaseVideoView, typed with OooO00o, with JvmOverloads
 * generating the one-, two- and three-argument view constructors.
 */
package com.obvavex.main.view

import android.content.Context
import android.util.AttributeSet

import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.OooO00o

class MyVideoView : BaseVideoView<OooO00o> {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle)

    override fun ᵢ() {
        super.ᵢ()

    }

}
