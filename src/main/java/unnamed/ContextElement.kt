package unnamed

import kotlin.coroutines.CoroutineContext

/** 上下文元素基类，实现 Element 并持有其键 */
public abstract class ContextElement(public override val key: CoroutineContext.Key<*>) :
    CoroutineContext.Element
