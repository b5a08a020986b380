package app.request

import androidx.compose.runtime.Composer

/** compose-ui's stringResource under the name its lowered callers in app.ui2 use. */
object StringResources {
    @JvmStatic
    fun stringResource(id: Int, composer: Composer): String = resources.ResourceLoaders.stringResource(id, composer)
}

