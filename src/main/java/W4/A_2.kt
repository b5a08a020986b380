package W4

import app.dispatch.DispatchLambda

internal abstract class A_2(
    kind: C_2
) {
    /**
     * moduleData comes from s0_2.k, with kind passed to DispatchLambda.
     */
    val moduleData by s0_2.k(null, DispatchLambda(kind, 15))
}
