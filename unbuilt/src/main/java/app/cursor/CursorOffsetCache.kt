/*
 * Keeps one float value under an int key, and the constructor picks between two modes. One mode
 * wraps a layout and memoizes the horizontal position of a text offset. The other wraps a callable
 * and adds its results into value. Only one key-value pair is held, so a new cached lookup
 * replaces the previous one.
 */
package app.cursor

import N0.e_2
import S0.h_2
import S0.k_2

class CursorOffsetCache {
    var value: Float = 0f
    var key: Int
    val source: Any

    constructor(key: Int, block: e_2) {
        this.key = key
        source = block
    }

    constructor(layout: k_2) {
        source = layout
        // For offsets of zero or more, -1 never equals a computed key, so the first lookup always
        // computes.
        key = -1
    }

    /**
     * Example: offset 5, not primary and not at a line edge gives variant 3 and key 23. atLineEdge
     * can only be true when upstream is set.
     */
    fun horizontalPosition(offset: Int, upstream: Boolean, cache: Boolean, primary: Boolean): Float {
        var variant = 1
        val layout = source as k_2
        val atLineEdge: Boolean
        if (upstream) {
            val line = h_2.d(layout.f, offset, upstream)
            val lineStart = layout.f.getLineStart(line)
            val lineEnd = layout.f(line)
            atLineEdge = offset == lineStart || offset == lineEnd
        } else {
            atLineEdge = false
        }
        // Every offset owns four cache slots, one per position variant.
        val base = offset * 4
        if (primary) {
            if (atLineEdge) {
                variant = 0
            }
        } else {
            variant = if (atLineEdge) 2 else 3
        }
        val cacheKey = base + variant
        if (key == cacheKey) {
            return value
        }
        val position = if (primary) {
            layout.h(offset, upstream)
        } else {
            layout.i(offset, upstream)
        }
        if (cache) {
            key = cacheKey
            value = position
        }
        return position
    }

    suspend fun accumulate(delta: Float) {
        // Valid only for the block constructor; on a layout-backed instance the cast throws.
        val result = (source as e_2).invoke(delta)
        value += (result as Number).toFloat()
    }
}
