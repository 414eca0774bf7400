package unnamed

/**
 * The row provider of a multi-type adapter under its other name.
 */
typealias AdapterItemDelegate<A, VH, T> = BaseItemProvider<A, VH, T>
