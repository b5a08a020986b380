package navactions

import androidx.navigation.PopUpToBuilder

/** A popUpTo block that also pops the route itself (kind names the call site). */
class PopUpToActions(val kind: Int) : (PopUpToBuilder) -> Unit {
    override fun invoke(builder: PopUpToBuilder) {
        builder.inclusive = true
    }
}
