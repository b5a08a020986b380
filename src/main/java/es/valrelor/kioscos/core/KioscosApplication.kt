package es.valrelor.kioscos.core

import android.app.Application
import app.notifications.KoinSetup
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

/**
 * The manifest's Application class: it creates the app's wiring before any screen starts.
 */
class KioscosApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        startKoin(KoinSetup(this))
    }

    // Koin is global to the process: an emulated process (Robolectric) ends each application here.
    override fun onTerminate() {
        stopKoin()
        super.onTerminate()
    }
}
