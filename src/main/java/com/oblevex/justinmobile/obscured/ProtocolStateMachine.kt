package com.oblevex.justinmobile.obscured

import com.oblevex.justinmobile.sdk.util.commons.util.logger.LoggerFactory

/**
 * A state of a [ProtocolStateMachine].
 */
interface NamedState {
    val label: String
}

/**
 * A [NamedState] whose label is declared as the function label() or as [stateName]; an
 * implementation declares one of the two.
 */
interface SspState : NamedState {
    fun label(): String = stateName

    val stateName: String
        get() = label()

    override val label: String
        get() = label()
}

/**
 * An event of a [ProtocolStateMachine].
 */
interface SessionEventType

/**
 * A context run by a [ProtocolStateMachine]: it holds the current state. Events are handled
 * synchronously, so the new state can be read right after [trigger] returns, and a context can be
 * started again for a new run.
 */
open class JustinOperationBase {
    lateinit var state: NamedState
    lateinit var stateMachine: ProtocolStateMachine

    /**
     * Throws [ProtocolRuntimeError] when the current state has no transition for the event.
     */
    fun trigger(event: SessionEventType) {
        stateMachine.trigger(event, false, this)
    }
}

/**
 * Called with the context on entering a state, on leaving one or on an event. The machine calls
 * [handle]; a handler implements whichever of [handle], [execute] or [onComplete] it names.
 */
interface ResultCallback<C : JustinOperationBase> {
    fun handle(context: C) {
        execute(context)
    }

    fun execute(context: C) {
        onComplete(context)
    }

    fun onComplete(context: C?) {}
}

class ProtocolRuntimeError(message: String) : RuntimeException(message)

/**
 * A transition on [event] to [state]; [transitions] are the ones allowed from [state].
 */
class Transition(val event: SessionEventType, val state: NamedState, var isFinal: Boolean = false) {
    val transitions = ArrayList<Transition>()

    fun addTransitions(vararg next: Transition): Transition {
        transitions.addAll(next)
        return this
    }

    fun followedBy(next: Array<Transition>) = addTransitions(*next)

    fun finish(): Transition {
        isFinal = true
        return this
    }
}

object StateMachineBuilder {
    fun from(initialState: NamedState) = InitialState(initialState)

    fun on(event: SessionEventType) = EventHolder(event)

    class EventHolder(val event: SessionEventType) {
        fun to(state: NamedState) = Transition(event, state)
    }

    class InitialState(private val initialState: NamedState) {
        fun build(vararg transitions: Transition) = ProtocolStateMachine(initialState, transitions.asList())
    }
}

/**
 * Handlers run on an event in a state, or on leaving a state; a null state or event matches any.
 * Registering again for the same kind, state and event replaces the handler.
 */
class EventDispatcher {
    enum class Kind { EVENT_TRIGGER, STATE_LEAVE }

    private data class Key(val type: Kind, val state: NamedState?, val event: SessionEventType?)

    private val handlers = LinkedHashMap<Key, ResultCallback<*>>()

    fun register(type: Kind, state: NamedState?, event: SessionEventType?, handler: ResultCallback<*>) {
        handlers[Key(type, state, event)] = handler
    }

    fun dispatch(type: Kind, state: NamedState, event: SessionEventType?, context: JustinOperationBase) {
        for ((key, handler) in handlers.entries.toList()) {
            if (key.type == type && (key.state == null || key.state == state)
                && (key.event == null || key.event == event)) {
                ProtocolStateMachine.call(handler, context)
            }
        }
    }
}

class TransitionLogger {
    private val logger = LoggerFactory.getLogger(TransitionLogger::class.java)

    fun onTransition(from: NamedState, event: SessionEventType, to: NamedState) {
        logger.debug("$from --$event--> $to")
    }
}

/**
 * Runs the graph built by [StateMachineBuilder]: leave and event handlers run in the old state,
 * then the state changes and its enter handler runs, all on the caller's thread.
 */
class ProtocolStateMachine(private val initialState: NamedState, transitions: List<Transition>) {
    private val graph = HashMap<NamedState, HashMap<SessionEventType, Transition>>()
    private val enterHandlers = HashMap<NamedState, ResultCallback<*>>()
    val dispatcher = EventDispatcher()
    var transitionLogger: TransitionLogger? = null

    init {
        addAll(initialState, transitions)
    }

    private fun addAll(from: NamedState, transitions: List<Transition>) {
        for (transition in transitions) {
            graph.getOrPut(from) { HashMap() }.putIfAbsent(transition.event, transition)
            addAll(transition.state, transition.transitions)
        }
    }

    fun onEnter(state: NamedState, handler: ResultCallback<*>) {
        enterHandlers[state] = handler
    }

    fun start(enterInitialState: Boolean, context: JustinOperationBase) {
        context.stateMachine = this
        context.state = initialState
        if (enterInitialState) enterHandlers[initialState]?.let { call(it, context) }
    }

    /**
     * Returns false, or throws [ProtocolRuntimeError] unless [safe], when the context's state has
     * no transition for [event].
     */
    fun trigger(event: SessionEventType, safe: Boolean, context: JustinOperationBase): Boolean {
        val from = context.state
        val transition = graph[from]?.get(event)
        if (transition == null) {
            if (safe) return false
            throw ProtocolRuntimeError("No transition on $event from $from")
        }
        dispatcher.dispatch(EventDispatcher.Kind.STATE_LEAVE, from, null, context)
        dispatcher.dispatch(EventDispatcher.Kind.EVENT_TRIGGER, from, event, context)
        transitionLogger?.onTransition(from, event, transition.state)
        context.state = transition.state
        enterHandlers[transition.state]?.let { call(it, context) }
        return true
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun call(handler: ResultCallback<*>, context: JustinOperationBase) {
            (handler as ResultCallback<JustinOperationBase>).handle(context)
        }
    }
}

/**
 * Handler that only logs the state it is run in.
 */
internal class ReadNonceHandler(private val kind: Int) : ResultCallback<JustinOperationBase> {
    private val logger = LoggerFactory.getLogger(ReadNonceHandler::class.java)

    override fun handle(context: JustinOperationBase) {
        logger.debug("State ${context.state} ($kind)")
    }
}
