package ui.node

import A0.S_2
import A0.p_2
import A0.q_2
import A0.w_2
import A0.x_2
import G0.f_2
import G0.m_2
import W.e_2
import h0.o
import m0.l_2
import m0.s_2
import y.f1_2
import y.y0_2

internal suspend fun A0.S_2.awaitPointerLoop(
    node: PointerNode
) {
    // Esperar el primer toque en el pase Initial
    val pointerState: x_2 = f1_2.b(this, true, q_2.Initial)

    // Solo trabajamos con los tipos de puntero 3 y 4
    if (pointerState.i != 3 && pointerState.i != 4) {
        return
    }

    // Determinar si el puntero está dentro de los bounds
    val position = pointerState.c
    // position holds two float bit patterns: x in the high 32 bits, y in the low 32.
    val x = Float.fromBits((position shr 32).toInt())
    val y = Float.fromBits((position and 0xFFFFFFFFL).toInt())

    // The high and low halves of j.H give the exclusive upper bounds for x and y.
    val isInRange = x >= 0.0f && x < (j.H shr 32).toInt() &&
            y >= 0.0f && y < (j.H and 0xFFFFFFFFL).toInt()

    // Elijo el pase basado en el evento
    val currentPass = if (node.focused || isInRange) {
        q_2.Initial
    } else {
        q_2.Main
    }

    var event: p_2 = b(currentPass)
    var dragChange: x_2
    // Only follows the same pointer while it is still pressed. The loop ends early once elapsed
    // time reaches j().b() or y0_2.c(event) holds. It breaks when the distance from the down
    // position exceeds j().c().
    while (true) {
        val change = event.a.firstOrNull { !it.b() && w_2.d(it.a, pointerState.a) && it.d } ?: return
        if (change.b - pointerState.b < j().b() && !y0_2.c(event)) {
            if (n0.b_2.c(n0.b_2.d(change.c, pointerState.c)) > j().c()) {
                dragChange = change
                break
            }
            event = b(currentPass)
        } else {
            return
        }
    }

    // Focus is requested before onDragDetected so the node is focused when it runs.
    if (!node.focused) {
        // Pedir el foco al primer nodo de foco del propio nodo o de sus hijos
        val target = findFocusTarget(node.c)
        if (target != null) {
            if (target.I0().a) {
                s_2.M0(target)
            } else {
                m0.f_2.i(target, 7, l_2.g)
            }
        }
    }
    node.onDragDetected()
    dragChange.a()
    event = b(q_2.Initial)

    // Consumir los cambios del mismo puntero mientras siga pulsado
    while (true) {
        val change = event.a.firstOrNull { !it.b() && w_2.d(it.a, pointerState.a) && it.d } ?: return
        change.a()
        event = b(q_2.Initial)
    }
}

// Busca el primer nodo de foco en el propio nodo o, si no lo hay, en sus hijos
private fun findFocusTarget(self: o): s_2? {
    findInDelegates(self)?.let { return it }

    if (!self.x) {
        D0.a_2.b("visitChildren called on an unattached node")
    }
    // Explicit stack that pops from the end, so the last pushed branch is searched first.
    val branches = e_2(arrayOfNulls<o>(16))
    val child = self.j
    if (child == null) {
        f_2.b(branches, self)
    } else {
        branches.b(child)
    }
    while (branches.f != 0) {
        val branch = branches.k(branches.f - 1) as o
        // 0x400 marca los nodos de foco
        if ((branch.g and 0x400) == 0) {
            f_2.b(branches, branch)
            continue
        }
        // Follow the j chain and search only the first node whose f has 0x400.
        var next: o? = branch
        while (next != null) {
            if ((next.f and 0x400) != 0) {
                findInDelegates(next)?.let { return it }
                break
            }
            next = next.j
        }
    }
    return null
}

// Recorre el nodo y sus delegados buscando un nodo de foco
private fun findInDelegates(start: o): s_2? {
    var current: o? = start
    var stack: e_2? = null
    while (current != null) {
        if (current is s_2) {
            return current
        }
        if ((current.f and 0x400) != 0 && current is m_2) {
            var delegate = current.z
            var matches = 0
            // A single matching delegate is followed inline. From the second match on, the pending
            // node and each match go on the stack.
            while (delegate != null) {
                if ((delegate.f and 0x400) != 0) {
                    matches++
                    if (matches == 1) {
                        current = delegate
                    } else {
                        if (stack == null) {
                            stack = e_2(arrayOfNulls<o>(16))
                        }
                        if (current != null) {
                            stack.b(current)
                            current = null
                        }
                        stack.b(delegate)
                    }
                }
                delegate = delegate.j
            }
            if (matches == 1) {
                continue
            }
        }
        // Nothing inline left: continue with the next stacked node.
        current = f_2.f(stack)
    }
    return null
}
