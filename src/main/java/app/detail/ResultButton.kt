package app.detail

import B.c0_2
import N.Q1_2
import U.l_2
import U.p_2
import U.*
import es.valrelor.kioscos.R

// Button content: shows a string resource as text, or skips when nothing changed.
object ResultButton : (c0_2, l_2, Int) -> Unit {
    override operator fun invoke(scope: c0_2, composer: l_2, i: Int) {
        // Masking with 17 keeps bits 0 and 4; text is skipped only when just bit 4 is set and B()
        // is true.
        if (i and 17 != 16 || (composer as p_2).B().not()) {
            Q1_2.b(G2.a_2.U(R.string.greeting, composer), null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
        } else {
            (composer as p_2).R()
        }
    }
}
