package app.types

import java.util.ArrayList

/**
 * Base class whose [holder] keeps a value chosen by the constructor used;
 * each member reads it as the type it expects.
 */
abstract class AbstractDescriptorHolder : TypeHolder, X2.c_2, d5.a_2, t5.l_2 {
    /**
     * Each member casts this to the type its constructor stored; a member expecting another type
     * fails with ClassCastException.
     */
    @JvmField
    var holder: Any? = null

    /**
     * Only code 6 stores the string list that R() and m() need.
     */
    constructor(i: Int) {
        when (i) {
            6 -> holder = ArrayList<String>()
            7 -> holder = U.b_2.q(false)
            else -> holder = y4.a_2.c(y4.j_2.NONE, J3.a_2(this, 3))
        }
    }

    constructor(annotations: d5.h_2) {
        holder = annotations
    }

    constructor(receiverType: R5.x_2) {
        holder = receiverType
    }

    constructor(value: K1.g_2?) {
        holder = value
    }

    override fun B(argument: F5.f_2) {
    }

    abstract fun bindNode(node: H1.n_2?)

    // Remembers a V2.a_2 keyed by V() and applies stateBuilder to it.
    open fun rememberState(composer: U.l_2): V2.a_2 {
        val composerImpl = composer as U.p_2
        // The two X calls and the two p(false) calls nest around the remember step; add or remove
        // them in pairs.
        composerImpl.X(-8387979)
        val key = V()
        composerImpl.X(5004770)
        val changed = composerImpl.g(key)
        var remembered = composerImpl.L()
        // A new V2.a_2 is built when g(key) is true or L() returned U.k_2.a; otherwise the stored
        // one is reused.
        if (changed || remembered === U.k_2.a) {
            remembered = V2.a_2(this)
            composerImpl.i0(remembered)
        }
        val state = remembered as V2.a_2
        composerImpl.p(false)
        stateBuilder().invoke(state, composerImpl, 0)
        composerImpl.p(false)
        return state
    }

    open fun debug(msg: String) {
        val level = V6.a_2.DEBUG
        // Logs only when the stored level orders at or before DEBUG.
        if ((holder as V6.a_2).compareTo(level) <= 0) {
            log(level, msg)
        }
    }

    override fun E(classId: A5.b_2): t5.k_2? {
        return null
    }

    abstract fun label(): String

    abstract fun value(): Any?

    abstract fun stateBuilder(): (V2.a_2, U.l_2, Int) -> Unit

    open fun createWrapper(): V2.b_2 {
        val target = c0()
        return V2.b_2(target, 0)
    }

    abstract fun result(): Any?

    open fun isAt(level: V6.a_2): Boolean {
        return (holder as V6.a_2).compareTo(level) <= 0
    }

    /**
     * message is built only when isAt(DEBUG) holds, so a costly string is never built when it
     * would not be logged.
     */
    open fun debugLazy(message: () -> String) {
        val level = V6.a_2.DEBUG
        if (isAt(level)) {
            val msg = message.invoke()
            if ((holder as V6.a_2).compareTo(level) <= 0) {
                log(level, msg)
            }
        }
    }

    abstract fun log(level: V6.a_2, msg: String)

    abstract fun addItem(item: Any?)

    abstract fun bindState(state: v.r0_2?)

    abstract fun submitAll()

    abstract fun submit(values: Array<String>)

    override fun R(value: Any?) {
        // Values that are not String are ignored.
        if (value is String) {
            (holder as ArrayList<String>).add(value)
        }
    }

    override fun W(classId: A5.b_2, name: A5.f_2) {
    }

    override val type: R5.x_2
        get() = holder as R5.x_2

    override fun getAnnotations(): d5.h_2 {
        return holder as d5.h_2
    }

    /**
     * toTypedArray copies, so later R() calls do not change what was submitted.
     */
    override fun m() {
        submit((holder as ArrayList<String>).toTypedArray())
    }

    /**
     * Leaves holder null, so members that cast it fail until it is assigned.
     */
    constructor()
}
