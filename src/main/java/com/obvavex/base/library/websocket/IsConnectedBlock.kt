/*
 * Builds an OkHttpClient on the IO dispatcher, discarding both the client and any exception, then
 * passes the scope to ScopeCloser.close.
 */
package com.obvavex.base.library.websocket

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import unnamed.ScopeCloser

suspend fun isConnectedBlock(scope: CoroutineScope) {
    withContext(Dispatchers.IO) {
        try {
            OkHttpClient.Builder()
                .build()
        } catch (e: Exception) {
            // Errors while building the client are ignored
        }
    }
    // Runs only once withContext has returned, whether or not the build threw.
    ScopeCloser.close(scope)
}
