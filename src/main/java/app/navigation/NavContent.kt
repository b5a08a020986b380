package app.navigation

import androidx.compose.foundation.layout.RowScope
import B3.ItemClick
import androidx.compose.material3.ColorScheme
import N.MaterialColorScheme
import N.NavigationBarItems
import Y2.NoArgDestination
import o0.GraphicsShapes
import N.*
import U.*
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import androidx.compose.runtime.Composer

// kind selects which of the two composable bodies this instance runs
class NavContent(
    val first: Any?,
    val second: Any?,
    val lambda: Function<*>,
    val kind: Int
) : (Any?, Any?, Any?) -> Any? {

    /**
     * kind 0 expects (RowScope row scope, composer, Number flags); the library's dialog content of any
     * other kind is not part of the app. Wrong argument types fail at the casts.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            0 -> {
                val rowScope = p1 as RowScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // If bits 1..2 of changed are both clear, the row scope's state is worked out
                // here: 4 if impl.changed(rowScope) is true, else 2. For example, changed=0 gives dirty
                // 4 or 2.
                val dirty = if ((changed and 6) == 0) changed or (if (composer.changed(rowScope)) 4 else 2) else changed
                // The item loop is skipped and only skipToGroupEnd() runs when the 0x13 bits of dirty equal 18
                // and skipping is true.
                if ((dirty and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    for (item in first as List<O3.BottomBarItem>) {
                        val route = item.destination
                        // Selection compares by reference, so a route that is equal but a distinct
                        // object is not highlighted.
                        val selected = (second as TypedDestinationSpec<*>) === route
                        val impl = composer as Composer
                        val background: Long
                        if (selected) {
                            // Each branch opens its own replace group, and the end(false) after the branch
                            // closes it. Keep one startReplaceGroup per branch paired with exactly one end(false).
                            impl.startReplaceGroup(-1022675249)
                            background = impl.consume(MaterialColorScheme.Local).packedPrimary()
                        } else {
                            impl.startReplaceGroup(-1022674158)
                            background = impl.consume(MaterialColorScheme.Local).packedSurface()
                        }
                        impl.end(false)
                        val contentColor: Long
                        if (selected) {
                            impl.startReplaceGroup(-1022671183)
                            contentColor = impl.consume(MaterialColorScheme.Local).packedOnPrimary()
                        } else {
                            impl.startReplaceGroup(-1022670028)
                            contentColor = impl.consume(MaterialColorScheme.Local).packedOnSurface()
                        }
                        impl.end(false)
                        val itemModifier = androidx.compose.foundation.layout.PaddingModifiers.padding(
                            androidx.compose.foundation.FoundationModifiers.background(h0.Modifiers.Empty, background, GraphicsShapes.Rectangle),
                            0.0f, 4f, 0.0f, 0.0f, 13
                        )
                        val colors = MaterialColorScheme.Local
                        val selectedColor = impl.consume(colors).packedOnPrimary()
                        val unselectedColor = impl.consume(colors).packedOnSurface()
                        impl.startReplaceGroup(-1633490746)
                        val onItemClick = lambda as (Any?) -> Any?
                        val invalid = impl.changed(onItemClick) or impl.changed(item)
                        var onClick = impl.rememberedValue()
                        if (invalid || onClick === Composer.Empty) {
                            onClick = ItemClick(8, onItemClick, item)
                            impl.updateRememberedValue(onClick)
                        }
                        impl.end(false)
                        // The 0xe bits of dirty are passed on with fixed flags. For example,
                        // dirty=4 gives 0x180c04.
                        NavigationBarItems.NavigationBarItem(
                            rowScope, selected, onClick as () -> Unit,
                            c0.ComposableLambdas.rememberComposableLambda(-257998169, BottomItemContent(item, contentColor, 0), impl),
                            itemModifier, false,
                            c0.ComposableLambdas.rememberComposableLambda(-610908476, BottomItemContent(item, contentColor, 1), impl),
                            false, selectedColor, unselectedColor, impl,
                            (dirty and 0xe) or 0x180c00
                        )
                    }
                }
                return Unit
            }
            else -> {
                return Unit
            }
        }
    }
}
