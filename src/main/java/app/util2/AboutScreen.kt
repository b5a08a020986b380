@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util2

import N.a
import N.i
import U.*
import android.content.Context
import android.content.res.Configuration
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import callbacks.HandlerAction
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

/**
 * The about screen (moved out of the merged AppConfigRepository): a top bar whose back icon goes
 * up, the header text, the app's version name, the build version given, and the logo.
 */
object AboutScreen {
    @JvmStatic
    fun showVersionInfo(
        buildVersion: String,
        handler: DestinationsNavigator,
        composer: Composer,
        changed: Int
    ) {
        val composerImpl = composer as Composer
        composerImpl.Z(-2116868099)
        // Bit 4 or 2 marks buildVersion as changed or unchanged, and 32 or 16 does the same
        // for handler.
        val dirtyMask: Int = changed or
            (if (composerImpl.g(buildVersion)) 4 else 2) or
            (if (composerImpl.g(handler)) 32 else 16)
        // The whole body is skipped only when both arguments are unchanged and the composer
        // allows skipping.
        if ((dirtyMask and 0x13) == 18 && composerImpl.B()) {
            composerImpl.R()
        } else {
            val modifier = h0.m_2.a
            val fillMaxSize = androidx.compose.foundation.layout.c_2.c
            val verticalArrangement = B.k_2.b
            val horizontalAlignment = h0.c_2.w

            val columnPolicy = B.s_2.a(verticalArrangement, horizontalAlignment, composerImpl, 0)
            val columnKeyHash = composerImpl.P
            val columnLocals = composerImpl.m()
            val columnModifier = h0.a_2.c(composerImpl, fillMaxSize)
            val constructor = G0.i_2.b
            // Each layout node opens here and is closed by a later p(true). The four nested
            // nodes are column, weighted box, scrolling column and row, and the pairing must
            // stay balanced.
            composerImpl.b0()
            if (composerImpl.O) {
                composerImpl.l(constructor)
            } else {
                composerImpl.l0()
            }
            val setMeasurePolicy = G0.i_2.e
            U.b_2.u(setMeasurePolicy, composerImpl, columnPolicy)
            val setLocals = G0.i_2.d
            U.b_2.u(setLocals, composerImpl, columnLocals)
            val setKeyHash = G0.i_2.f
            if (composerImpl.O || composerImpl.L() != columnKeyHash) {
                s.D_2.m(columnKeyHash, composerImpl, columnKeyHash, setKeyHash)
            }
            val setModifier = G0.i_2.c
            U.b_2.u(setModifier, composerImpl, columnModifier)

            if (!(1.0f > 0.0)) {
                C.a_2.a("invalid weight; must be greater than zero")
            }
            val weight = LayoutWeightElement(1.0f, true)
            val boxPolicy = B.o.d(h0.c_2.c, false)
            val boxKeyHash = composerImpl.P
            val boxLocals = composerImpl.m()
            val boxModifier = h0.a_2.c(composerImpl, weight)
            composerImpl.b0()
            if (composerImpl.O) {
                composerImpl.l(constructor)
            } else {
                composerImpl.l0()
            }
            U.b_2.u(setMeasurePolicy, composerImpl, boxPolicy)
            U.b_2.u(setLocals, composerImpl, boxLocals)
            if (composerImpl.O || composerImpl.L() != boxKeyHash) {
                s.D_2.m(boxKeyHash, composerImpl, boxKeyHash, setKeyHash)
            }
            U.b_2.u(setModifier, composerImpl, boxModifier)

            val scrollModifier = androidx.compose.foundation.a_2.j(
                androidx.compose.foundation.layout.b_2.f(fillMaxSize, 16f),
                androidx.compose.foundation.a_2.i(composerImpl),
                14
            )
            val scrollPolicy = B.s_2.a(verticalArrangement, horizontalAlignment, composerImpl, 0)
            val scrollKeyHash = composerImpl.P
            val scrollLocals = composerImpl.m()
            val scrollMaterialized = h0.a_2.c(composerImpl, scrollModifier)
            composerImpl.b0()
            if (composerImpl.O) {
                composerImpl.l(constructor)
            } else {
                composerImpl.l0()
            }
            U.b_2.u(setMeasurePolicy, composerImpl, scrollPolicy)
            U.b_2.u(setLocals, composerImpl, scrollLocals)
            if (composerImpl.O || composerImpl.L() != scrollKeyHash) {
                s.D_2.m(scrollKeyHash, composerImpl, scrollKeyHash, setKeyHash)
            }
            U.b_2.u(setModifier, composerImpl, scrollMaterialized)

            val rowModifier = androidx.compose.foundation.layout.c_2.c(modifier, 1.0f)
            val rowPolicy = B.Z_2.a(B.k_2.d, h0.c_2.u, composerImpl, 54)
            val rowKeyHash = composerImpl.P
            val rowLocals = composerImpl.m()
            val rowMaterialized = h0.a_2.c(composerImpl, rowModifier)
            composerImpl.b0()
            if (composerImpl.O) {
                composerImpl.l(constructor)
            } else {
                composerImpl.l0()
            }
            U.b_2.u(setMeasurePolicy, composerImpl, rowPolicy)
            U.b_2.u(setLocals, composerImpl, rowLocals)
            if (composerImpl.O || composerImpl.L() != rowKeyHash) {
                s.D_2.m(rowKeyHash, composerImpl, rowKeyHash, setKeyHash)
            }
            U.b_2.u(setModifier, composerImpl, rowMaterialized)

            val title = G2.a_2.U(2131820694, composerImpl)
            val icon: Int? = 2131230881
            composerImpl.X(5004770)
            // The click action is remembered and rebuilt only when handler changed or nothing
            // is stored yet.
            val handlerChanged = (dirtyMask and 0x70) == 32
            var onClick = composerImpl.L()
            if (handlerChanged || onClick === U.k_2.a) {
                onClick = HandlerAction(handler, 4)
                composerImpl.i0(onClick)
            }
            composerImpl.p(false)
            a.a_2.d(title, 0L, false, 0L, null, 0L, icon, false, onClick as () -> Unit, composerImpl, 0, 446)
            composerImpl.p(true)

            val spacing = 32f
            B.c_2.a(composerImpl, androidx.compose.foundation.layout.c_2.e(modifier, spacing))
            N.Q1_2.b(
                G2.a_2.U(2131821026, composerImpl), null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null,
                (composerImpl.k(N.S1_2.b) as Typography).a, composerImpl, 0, 0, 65534
            )
            B.c_2.a(composerImpl, androidx.compose.foundation.layout.c_2.e(modifier, spacing))

            // "N/A" is shown when the package info lookup throws or returns a null version
            // name.
            var versionName = "N/A"
            composerImpl.X(36928999)
            val context = composerImpl.k(LocalContext) as Context
            try {
                val packageVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName
                if (packageVersion != null) {
                    versionName = packageVersion
                }
            } catch (e: Exception) {
                // Keeps "N/A" when the package info is unavailable.
            }
            composerImpl.p(false)
            N.Q1_2.b(
                F6.l_2.V(composerImpl).getString(2131821030, versionName), null, 0L, 0L, null, 0L, 0L, 0,
                false, 0, 0, null, (composerImpl.k(N.S1_2.b) as Typography).i, composerImpl, 0, 0, 65534
            )
            B.c_2.a(composerImpl, androidx.compose.foundation.layout.c_2.e(modifier, spacing))
            F6.l_2.g(buildVersion, null, composerImpl, dirtyMask and 0xe)
            composerImpl.p(true)
            composerImpl.p(true)
            h.c_2.D(
                F6.d_2.H(2131230877, composerImpl, 0),
                null,
                androidx.compose.foundation.layout.c_2.i(
                    androidx.compose.foundation.layout.c_2.c(modifier, 1.0f),
                    (composerImpl.k(LocalConfiguration) as Configuration).screenWidthDp.toFloat()
                ),
                null,
                E0.i_2.b,
                0.0f,
                composerImpl,
                24624,
                104
            )
            composerImpl.p(true)
        }
        val endRestartGroup = composerImpl.t()
        if (endRestartGroup != null) {
            // Recomposition reruns this function with bit 1 forced into changed.
            endRestartGroup.d = { nextComposer: Composer, _: Int ->
                showVersionInfo(buildVersion, handler, nextComposer, changed or 1)
            }
        }
    }
}
