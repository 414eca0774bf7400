package unnamed

/**
 * Represents a function with four arguments.
 *
 * @param P1 [p1] function argument.
 * @param P2 [p2] function argument.
 * @param P3 [p3] function argument.
 * @param P4 [p4] function argument.
 * @param R function result.
 */
public fun interface QuadFunction<in P1, in P2, in P3, in P4, out R> : FunctionBase<R> {
    /**
     * Invokes the function with the specified argument.
     * @return function result.
     */
                public operator fun invoke(
        p1: P1, p2: P2,
        p3: P3, p4: P4
    ): R
}
