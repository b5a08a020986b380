/*
 * Saves row offset first, then inline offset, matching the restore order.
 */
package app.scrollstate

import androidx.compose.runtime.saveable.SaverScope

val OffsetSum: SaverScope.(ListScrollState) -> List<Int> = { state ->
    listOf(state.currentOffset.intValue, state.scrollOffset.intValue)
}
