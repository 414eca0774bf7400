package router

/** The page router under the name the coin record screen uses. */
typealias AppRouter = unnamed.PageRouter
