/*
 * Base for flow operators that sit on an upstream flow and may need a channel. When no buffer is
 * requested and the context is unchanged, collect calls collectUpstream directly; when only
 * non-dispatcher elements differ, upstream runs in the new context without dispatching. Otherwise
 * ChannelFlow.collect runs a producer whose collectTo feeds upstream values into the channel
 * through SendingCollector, and subclasses supply only collectUpstream.
 */
package kotlinx.coroutines.flow.internal

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.newCoroutineContext

/**
 * A channel flow that is built on top of an [upstream] flow.
 */
abstract class ChannelFlowOperator<S, T>(
    @JvmField protected val upstream: Flow<S>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {

    override suspend fun collect(collector: FlowCollector<T>) {
        // fast-path: optimize the most common default case
        if (capacity == Channel.OPTIONAL_CHANNEL) {
            val collectContext = kotlin.coroutines.coroutineContext
            val newContext = collectContext.newCoroutineContext(context)
            // Equal contexts mean the operator adds nothing, so upstream can emit straight into
            // the collector.
            if (newContext == collectContext) {
                return collectUpstream(collector)
            }
            // A matching interceptor means no thread switch is needed, so swapping the context in
            // place is enough and no channel is created.
            if (newContext[ContinuationInterceptor] == collectContext[ContinuationInterceptor]) {
                return collectWithContextUndispatched(collector, newContext)
            }
        }
        // slow-path: create the new collector and execute as usual
        return super.collect(collector)
    }

    protected abstract suspend fun collectUpstream(collector: FlowCollector<T>)

    // Executes in the scope of ProducerScope
    override suspend fun collectTo(scope: ProducerScope<T>) = collectUpstream(SendingCollector(scope))

    private suspend fun collectWithContextUndispatched(
        collector: FlowCollector<T>,
        newContext: CoroutineContext
    ) {
        withContextUndispatched(
            newContext,
            collector.withUndispatchedContextCollector(kotlin.coroutines.coroutineContext),
            block = {
                collectUpstream(it)
            })
    }

    override fun toString(): String = "$upstream -> ${super.toString()}"
}
