package es.valrelor.kioscos.core

import android.app.Application
import app.di.AppComponent
import app.notifications.KoinSetup
import app.profile.ProfileKeyRetriever
import com.google.firebase.FirebaseApp
import com.oblevex.justinmobile.sdk.hce.JustinHceService
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

/**
 * The manifest's Application class: it creates the app's wiring before any screen starts.
 */
class KioscosApplication : Application() {
    lateinit var appComponent: AppComponent

    override fun onCreate() {
        super.onCreate()
        appComponent = AppComponent(this)
        startKoin(KoinSetup(this))
        // Firebase with the app's options (google_app_id...), when FirebaseInitProvider did not already
        FirebaseApp.initializeApp(this)
        // An NFC reader's lock opens with the stored profile's key.
        JustinHceService.keyRetriever = ProfileKeyRetriever(appComponent.profileDao)
    }

    // Koin and Firebase are global to the process: an emulated process (Robolectric) ends each
    // application here.
    override fun onTerminate() {
        stopKoin()
        FirebaseApp.getApps(this).forEach { it.delete() }
        super.onTerminate()
    }
}
