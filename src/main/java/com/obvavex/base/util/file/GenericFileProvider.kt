/*
 * A FileProvider subclass with a static helper. getUri takes the application context from
 * AppHelper and builds the authority from its package name, so the URI always carries the <package
 * name>.fileprovider authority.
 */
package com.obvavex.base.util.file

import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File
import unnamed.AppHelper

/**
 * The app's file provider, for handing its own files to other apps as content:// URIs, under the
 * authority "<package name>.fileprovider". Serving files needs a provider entry with that
 * authority and its paths resource in the manifest; FileUtil.getUriForFile asks for such URIs
 * only when told to.
 */
class GenericFileProvider : FileProvider() {

    companion object {

        /**
         * A content:// URI for [file] under this provider's authority.
         */
        fun getUri(file: File): Uri {
            val context = AppHelper.getContext()
            // FileProvider.getUriForFile throws IllegalArgumentException when the file lies
            // outside the paths configured for the provider.
            return getUriForFile(context, "${context.packageName}.fileprovider", file)
        }
    }
}
