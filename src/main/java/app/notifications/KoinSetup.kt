/*
 * Builds the Koin start-up declaration: binds the application as Android context, logs only errors
 * and loads the Defaults.config module.
 */
package app.notifications

import app.setup.Defaults
import es.valrelor.kioscos.core.KioscosApplication
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.logger.Level
import org.koin.dsl.KoinAppDeclaration

fun KoinSetup(application: KioscosApplication): KoinAppDeclaration = {
    androidContext(application)
    androidLogger(Level.ERROR)
    modules(listOf(Defaults.config))
}
