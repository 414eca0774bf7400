/*
 * Describes the runtime type List<elementType>: java.util.List is the raw type, the given class is
 * the only type argument, and there is no owner type.
 */
package unnamed

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.List

internal class ListParameterizedType(private val elementType: Class<*>) : ParameterizedType {
    override fun getActualTypeArguments(): Array<Type> = arrayOf(elementType)

    override fun getOwnerType(): Type? = null

    override fun getRawType(): Type = List::class.java
}
