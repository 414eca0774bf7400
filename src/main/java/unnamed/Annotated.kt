/*
 * Contract for a type that exposes a list of its java.lang annotations.
 */
package unnamed

import java.lang.annotation.Annotation

interface Annotated {
    val annotations: List<Annotation>
}
