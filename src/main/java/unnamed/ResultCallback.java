/*
 * Single-method callback that hands one result back; Kotlin code can implement it as a lambda.
 */
package unnamed;

/**
 * Hands one result back to the caller. Written in Java so that its parameter keeps platform
 * nullability: callers pass null (for example onResult(null) on a ResultCallback&lt;Void&gt;) and
 * others take the argument in a lambda as non-null.
 */
public interface ResultCallback<T> {

    void onResult(T result);
}
