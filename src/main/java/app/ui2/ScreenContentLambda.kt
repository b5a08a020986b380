/*
 * Supplies three composable content blocks behind one Function3, with kind choosing the block and
 * captured holding that block's input. Kind 0 fills a padded area with the root navigation host,
 * using the captured NavHostController. Kind 1 fills a row with a status label, a gap and a
 * Bluetooth icon, and the label's text, its tint and the icon all follow the captured kiosk's
 * state. Any other kind shows a warning whose wording depends on how many items the captured
 * LiveData's list holds. Each block takes the Composer and change flags from its caller and
 * returns Unit.
 */
package app.ui2

import androidx.navigation.NavHostController
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.PaddingValues
import B.Spacers
import kotlin.jvm.functions.Function3
import androidx.compose.material3.ColorScheme
import N.MaterialColorScheme
import N.MaterialTypography
import N.Texts
import androidx.compose.material3.Typography
import fenvivio.domain.model.KioskStatus
import kiosk.ui.KioskUiModel
import theme.TypographyDefaults
import icons.Icon
import androidx.compose.runtime.Composer
import androidx.lifecycle.MutableLiveData
import androidx.compose.animation.AnimatedVisibilityScope
import resources.ResourceLoaders
import F6.AssistanceScreens
import androidx.compose.ui.unit.dp
import kotlin.collections.List
import app.ui3.NavGraphHost
import app.ui3.NavGraph
import app.nav.screens.NavDestination
import graphs.NavGraphs
import es.valrelor.kioscos.R
import runtime.*
import U.end
import material.*
import N.packedOnPrimary

/**
 * Callers must pair each kind with the matching captured type, because each branch casts captured
 * without checking it.
 */
internal class ScreenContentLambda(
    private val captured: Any?,
    private val kind: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * p1 is the scope or padding given by the host, p2 the Composer and p3 the change bit mask;
     * the casts below fail if other types arrive.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        when (kind) {
            0 -> {
                val padding = p1 as PaddingValues
                val composer = p2 as Composer
                var changed = (p3 as Number).toInt()
                composer
                // When the caller left the padding bits (0x6) blank, they are filled from the
                // composer: 0x4 if the padding differs from the last composition, 0x2 if it is the
                // same.
                if (changed and 0x6 == 0) {
                    changed = changed or if (composer.changed(padding)) 0x4 else 0x2
                }
                // The body is skipped only when the masked flags equal 18 and the composer allows
                // skipping; for example, changed 0x10 with unchanged padding becomes 0x12, and
                // 0x12 masked by 0x13 gives 18, so nothing is redrawn.
                if (changed and 0x13 != 18 || !composer.skipping()) {
                    // The scaffold padding goes in as a modifier so the navigation content sits
                    // inside it, and start fixes the first screen at the splash destination.
                    NavGraphHost(
                        navGraph = NavGraphs.root,
                        modifier = Modifier.padding(padding),
                        start = NavDestination.SplashScreenDestination,
                        engine = null,
                        navController = null,
                        navHostController = captured as NavHostController,
                        dependenciesContainerBuilder = null,
                        provideCustomTypeSerializers = null,
                        composer = composer,
                        changed = NavGraph.stable shl 6,
                    )
                } else {
                    // Skipping keeps the previously emitted group instead of emitting the host
                    // again.
                    composer.skipToGroupEnd()
                }
            }

            1 -> {
                val button = p1 as RowScope
                val composer = p2 as Composer
                var changed = (p3 as Number).toInt()
                composer
                // Same skip rule as kind 0 but with mask 0x11: a flag value of 0x10 means no input
                // asked for recomposition, so a skipping composer jumps to the group end.
                if (changed and 0x11 != 16 || !composer.skipping()) {
                    val kiosk = captured as KioskUiModel
                    val frame = kiosk.estado
                    // Each branch opens a replaceable group with its own key, and the single end
                    // after the if closes whichever one opened, so start and end calls stay
                    // balanced.
                    val contentColor = if (frame == KioskStatus.ACCIONABLE) {
                        composer.startReplaceGroup(915437864)
                        composer.consume(MaterialColorScheme.Local).packedOnPrimary()
                    } else {
                        composer.startReplaceGroup(915439654)
                        composer.consume(MaterialColorScheme.Local).inactiveColor()
                    }
                    composer.end(false)
                    // The group opened here is closed only after the string resource is loaded, so
                    // the resource read belongs to that branch's group.
                    val labelRes = if (frame == KioskStatus.ACCIONABLE) {
                        composer.startReplaceGroup(915442229)
                        R.string.kiosk_screen_action_active
                    } else {
                        composer.startReplaceGroup(915444198)
                        R.string.kiosk_screen_action_inactive
                    }
                    val label = ResourceLoaders.stringResource(labelRes, composer)
                    composer.end(false)
                    Texts.Text(
                        label,
                        null,
                        contentColor,
                        0L,
                        null,
                        0L,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        TypographyDefaults.textStyle06,
                        composer,
                        0,
                        1572864,
                        65530
                    )
                    // The same 8 value sets the spacer width and the icon's start padding, giving
                    // 16dp between the label and the icon drawing.
                    val spacerWidth = 8.0f
                    Spacers.Spacer(composer, Modifier.width(spacerWidth.dp))
                    // The drawable is picked without a group because choosing a resource id reads
                    // nothing from the composer.
                    val iconRes = if (frame == KioskStatus.ACCIONABLE) {
                        R.drawable.ic_bluetooth_connected_bold
                    } else {
                        R.drawable.ic_bluetooth_searching_bold
                    }
                    // Tint follows the same rule as the label colour, on-primary when the kiosk is
                    // actionable and the inactive colour otherwise, with the group closed in also.
                    val iconTint = if (frame == KioskStatus.ACCIONABLE) {
                        composer.startReplaceGroup(915463528)
                        composer.consume(MaterialColorScheme.Local).packedOnPrimary()
                    } else {
                        composer.startReplaceGroup(915465318)
                        composer.consume(MaterialColorScheme.Local).inactiveColor()
                    }.also { composer.end(false) }
                    // Padding comes before size, so the icon draws at 22dp inside an 8dp start
                    // inset.
                    Icon(
                        iconModifier = Modifier.padding(start = spacerWidth.dp).size(22.dp),
                        resId = iconRes,
                        label = null,
                        tint = iconTint,
                        composer = composer,
                        changed = 6,
                        iconBlock = 0x4
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            else -> {
                // This branch has no skip check, so it always emits its text when invoked; the
                // flag argument is cast but not used.
                val column = p1 as AnimatedVisibilityScope
                val composer = p2 as Composer
                (p3 as Number).toInt()
                val providedValues = captured as MutableLiveData<*>
                // Exactly one item picks the single-item string; zero or several use the formatted
                // message, so three items give the multiple string formatted with 3.
                val text = if ((providedValues.value as List<*>).size == 1) {
                    composer
                    composer.startReplaceGroup(1861708019)
                    ResourceLoaders.stringResource(R.string.kiosk_screen_customer_warning_single, composer)
                        .also { composer.end(false) }
                } else {
                    composer
                    composer.startReplaceGroup(1861845783)
                    // Uses the Context from the composition so the item count can be passed as a
                    // format argument.
                    AssistanceScreens.localContext(composer).getString(
                        R.string.kiosk_screen_customer_warning_multiple,
                        (providedValues.value as List<*>).size
                    ).also { composer.end(false) }
                }
                val typography = composer.consume(MaterialTypography.Local)
                Texts.Text(
                    text,
                    Modifier.padding(16.dp, 0.dp),
                    0L,
                    0L,
                    null,
                    0L,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    typography.bodyLarge,
                    composer,
                    0x30,
                    0,
                    0xFFFC
                )
            }
        }
        // Every kind gets its result by emitting UI, so the function itself always returns Unit.
        return Unit
    }
}
