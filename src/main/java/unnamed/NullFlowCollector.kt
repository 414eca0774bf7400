/*
 * ContinuationFactory over Collector values that adds no members of its own.
 */
package unnamed

public class NullFlowCollector : ContinuationFactory<Collector<Any?>> {

}
