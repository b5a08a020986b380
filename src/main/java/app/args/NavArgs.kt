package app.args

import android.os.Bundle
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType

/* Bridge: compose-destinations' navArgument and String nav type under the names used in package app.args. */

object ArgumentFactory {
    /** navArgument(name, builder) */
    fun argument(name: String, builder: NavArgumentBuilder.() -> Unit): NamedNavArgument = navArgument(name, builder)
}

object NavArgReaders {
    /** DestinationsStringNavType, read with read(bundle, key) */
    val string = StringNavType
}

object StringNavType : NavType<String?>(true) {
    fun read(bundle: Bundle, key: String): String? = get(bundle, key)

    override fun get(bundle: Bundle, key: String): String? = DestinationsStringNavType.get(bundle, key)

    override fun put(bundle: Bundle, key: String, value: String?) = DestinationsStringNavType.put(bundle, key, value)

    override fun parseValue(value: String): String? = DestinationsStringNavType.parseValue(value)

    override fun serializeAsValue(value: String?): String = DestinationsStringNavType.serializeValue(value)
}
