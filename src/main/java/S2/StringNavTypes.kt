package S2

import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType

/* Bridge: compose-destinations' String nav type for the lowered code in package S2. */

object StringNavTypes {
    /** DestinationsStringNavType */
    @JvmField val StringNavType = DestinationsStringNavType

    /** serializeValue(argName, value): a String argument's route segment */
    @JvmStatic
    fun serializeValue(argName: String, value: String?): String = DestinationsStringNavType.serializeValue(argName, value)
}
