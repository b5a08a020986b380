/*
 * Builds and holds the app's shared objects for one Application. Each binding made by single is a
 * Provider backed by a lazy SwitchingProvider lookup, so nothing is constructed while this class
 * initializes, and the first get() fixes the instance for later calls. The use-case and TLS
 * providers below are plain lambdas instead: every get() makes a new DispatchHolder around a
 * cached dependency, or reads its string resource again. The application field keeps the
 * application context, not the context passed in.
 */
package app.di

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.api2.ApiService
import app.config2.AppConfigRemoteSource
import app.config2.SwitchingRepository
import app.data.loader.KioskLocalLoader
import app.login.repository.LoginDependencies
import app.logs.LogsRepository
import app.profile.sync.ProfileRepository
import app.profile.sync.ProfileSyncRepository
import app.tls.TlsContextBuilder
import core.data.dao.AppConfigDao
import dagger.internal.Provider
import es.valrelor.kioscos.R
import es.valrelor.kioscos.core.data.disk.database.AppDatabase
import kiosks.repository.KiosksDataRepository
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import storage.LogDatabase

/**
 * The app's singleton wiring, created once by the Application: each binding is built by
 * [SwitchingProvider] on first use and kept.
 */
class AppComponent(context: Context) {
    val application = ApplicationContextModule(context.applicationContext)

    /**
     * The lazy uses Kotlin's default synchronized mode, so two threads calling get() at first use
     * still build one instance. The index tells SwitchingProvider which binding to build.
     */
    private fun <T : Any> single(index: Int): Provider<T> {
        val instance = lazy { SwitchingProvider<T>(this, index).get() }
        return Provider<T> { instance.value }
    }

    /**
     * Declaration order does not matter here, since single only wraps a lazy. A binding that needs
     * another is resolved when its own get() first runs.
     */
    val appConfigDao: Provider<AppConfigDao> = single(0)
    val appDatabase: Provider<AppDatabase> = single(1)
    val dataStore: Provider<DataStore<Preferences>> = single(2)
    val appConfigRemoteSource: Provider<AppConfigRemoteSource> = single(3)
    val apiService: Provider<ApiService> = single(4)
    val retrofit: Provider<Retrofit> = single(5)
    val okHttpClient: Provider<OkHttpClient> = single(6)
    val tlsContextBuilder: Provider<TlsContextBuilder> = single(7)
    /**
     * A separate binding from application.context, built by SwitchingProvider at index 9.
     */
    val context: Provider<Context> = single(9)
    val defaultServerUrl: Provider<String> = single(10)
    val loggingInterceptor: Provider<HttpLoggingInterceptor> = single(12)
    val connectTimeout: Provider<Int> = single(13)
    val readTimeout: Provider<Int> = single(14)
    val logsRepository: Provider<LogsRepository> = single(15)
    val unsentLogDao: Provider<LogDatabase> = single(16)
    val kiosksDataRepository: Provider<KiosksDataRepository> = single(17)
    val kioskLocalLoader: Provider<KioskLocalLoader> = single(18)
    val profileSyncRepository: Provider<ProfileSyncRepository> = single(19)
    val profileDao: Provider<ProfileRepository> = single(20)
    val switchingRepository: Provider<SwitchingRepository> = single(21)
    internal val loginDependencies: Provider<LoginDependencies> = single(22)

    // The view models' use cases (DispatchHolder kinds 20, 21, 22 and 5).
    val appConfigUseCase: Provider<DispatchHolder> = Provider<DispatchHolder> { DispatchHolder(appConfigRemoteSource.get()) }
    /**
     * Not cached: each get() wraps the shared DAO in a new holder of kind 21.
     */
    val storedConfigUseCase: Provider<DispatchHolder> = Provider<DispatchHolder> { DispatchHolder(appConfigDao.get()) }
    val refreshTokenUseCase: Provider<DispatchHolder> = Provider<DispatchHolder> { DispatchHolder(switchingRepository.get()) }
    val kiosksUseCase: Provider<DispatchHolder> = Provider<DispatchHolder> { DispatchHolder(kiosksDataRepository.get()) }

    // The TLS material named by the network settings: pinned server certificate and client key.
    val pemFile: Provider<String> = Provider<String> { application.context.getString(R.string.tls_pinned_certificate_asset) }
    /**
     * Read from the application's resources on each get(), so no value is held here.
     */
    val certFile: Provider<String> = Provider<String> { application.context.getString(R.string.tls_client_certificate_asset) }
    val certPassword: Provider<String> = Provider<String> { application.context.getString(R.string.tls_client_certificate_password) }
}

/** The application's context, as Hilt's ApplicationContextModule holds it. */
class ApplicationContextModule(val context: Context)
