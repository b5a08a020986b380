package navactions

import androidx.navigation.PopUpToBuilder

/** A popUpTo option; kind 21 makes the pop remove the matched entry too. */
class PopUpToActions(val kind: Int) : (PopUpToBuilder) -> Unit {
    override fun invoke(builder: PopUpToBuilder) {
        builder.inclusive = true
    }
}

/** A click that first hands an empty value to [onValue] (clears a field), then runs [action]. */
class CombinedCallback(val onValue: (Any?) -> Any?, val action: () -> Any?, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        onValue("")
        return action()
    }
}
