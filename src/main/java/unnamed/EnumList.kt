/*
 * A list of one enum type that also carries EnumMarker.
 */
package unnamed

public interface EnumList<E : Enum<E>> : List<E>, EnumMarker
