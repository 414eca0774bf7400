package navigation

/** The page router under the name the money record list uses. */
typealias Navigator = unnamed.PageRouter
