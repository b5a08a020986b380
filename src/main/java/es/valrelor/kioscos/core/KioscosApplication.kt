package es.valrelor.kioscos.core

import android.app.Application
import app.di.AppComponent

/**
 * The manifest's Application class: it creates the app's wiring before any screen starts.
 */
class KioscosApplication : Application() {
    lateinit var appComponent: AppComponent

    override fun onCreate() {
        super.onCreate()
        appComponent = AppComponent(this)
    }
}
