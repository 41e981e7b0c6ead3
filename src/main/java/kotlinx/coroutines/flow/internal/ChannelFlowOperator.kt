/*
 * Hands the collector to this operator's g.
 */
package kotlinx.coroutines.flow.internal

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun ChannelFlowOperator<*, *>.collectWithContextUndispatched(collector: FlowCollector<Any?>) {
    g(collector)
}
