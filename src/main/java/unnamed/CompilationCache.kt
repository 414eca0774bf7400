package unnamed

/**
 * The key-value store under the name the theater page keeps its first page and sound setting in.
 */
typealias CompilationCache = BatchStore
