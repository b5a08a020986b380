package app.scrollstate

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.structuralEqualityPolicy
import kotlin.math.max

/**
 * Scroll state for lazy lists with forward/backward movement tracking.
 *
 * @param initialRow Initial position to restore.
 * @param initialInLine Secondary (inline) offset to restore.
 */
class ListScrollState(
    initialRow: Int = 0,
    initialInLine: Int = 0
) : ScrollableState {

    /** Scroll distance received but not yet consumed. */
    var pendingScrollDelta = 0f

    /** Main cursor position (row). */
    var currentOffset = mutableIntStateOf(initialRow)

    /** Inline offset. */
    var scrollOffset = mutableIntStateOf(initialInLine)

    /** Rows near the initial row: a 30-row window widened by 100 rows on each side. */
    private val range = mutableStateOf(
        max(initialRow / 30 * 30 - 100, 0) until (initialRow / 30 * 30 + 130),
        structuralEqualityPolicy()
    )

    /** Latest layout information; every write notifies observers. */
    private val layoutInfoState = mutableStateOf(EmptyLayoutInfo, neverEqualPolicy())

    /** Scrolling transitions are delegated to this state. */
    private val scrollableState = ScrollableState { delta ->
        pendingScrollDelta += delta
        // The whole delta is reported as consumed, even though it is only added to
        // pendingScrollDelta here.
        delta
    }

    val isEnabled = true

    /** Scroll operations wait for the first layout pass. */
    private val firstLayoutWaiter = FirstLayoutWaiter()

    /** Observe whether we can scroll backward/forward similar to ScrollableState. */
    private val canScrollBackwardState = mutableStateOf(false)
    private val canScrollForwardState = mutableStateOf(false)

    /* ---------------- ScrollableState implementation ---------------- */

    override val isScrollInProgress: Boolean
        get() = scrollableState.isScrollInProgress

    /**
     * Reads go through snapshot state, so composables reading this update when it changes.
     */
    override val canScrollBackward: Boolean
        get() = canScrollBackwardState.value

    override val canScrollForward: Boolean
        get() = canScrollForwardState.value

    override suspend fun scroll(
        scrollPriority: MutatePriority,
        block: suspend ScrollScope.() -> Unit
    ) {
        // Scroll blocks suspend until the first layout pass, so a scroll requested before layout
        // is not lost.
        firstLayoutWaiter.waitForFirstLayout()
        scrollableState.scroll(scrollPriority, block)
    }

    /**
     * This bypasses the first-layout wait, so deltas can arrive before any layout.
     */
    override fun dispatchRawDelta(delta: Float): Float {
        return scrollableState.dispatchRawDelta(delta)
    }

    /**
     * The restore expects a two-element list: the row first, then the inline offset.
     */
    companion object {
        /** Saves the row and inline offsets and restores a state from them. */
        val Saver: Saver<ListScrollState, *> = listSaver(
            save = OffsetSum,
            restore = { ListScrollState(it[0], it[1]) }
        )
    }
}
