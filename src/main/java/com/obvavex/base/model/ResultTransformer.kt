package com.obvavex.base.model

import unnamed.SchedulersTransformer

/**
 * The thread switch of BaseApi's requests: network and parsing on io, results on the main thread.
 */
typealias ResultTransformer<T> = SchedulersTransformer<T>
