/*
 * Configures Glide for the app by handing the builder a GlideBuilderOption made from the context,
 * and stops Glide from reading modules from the manifest.
 */
package com.obvavex.base

import android.content.Context
import com.bumptech.glide.GlideBuilder
import unnamed.BaseGlideModule
import unnamed.GlideBuilderOption

class MyAppGlideModule : BaseGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        builder.ʼ(GlideBuilderOption(context))
    }

    // 禁用清单文件解析
    override fun isManifestParsingEnabled(): Boolean {
        return false
    }
}
