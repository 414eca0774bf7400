package com.obvavex.base.components

/** The app's event centre and its event ids, the same type as [unnamed.EventTypes]. */
typealias EventCenter = unnamed.EventTypes
