/*
 * Creates each dependency for an injection component on demand, choosing the object to build from
 * the integer index fixed at construction. get() switches on that index and takes most inputs from
 * the component's other providers, so one request can set off further get() calls on those
 * providers. For example, index 3 asks the component for its API service and DAO, while index 4
 * builds an ApiService from the component's Retrofit provider. The DAO cases read from the
 * component's database provider, and the text and number settings come from app resources. An
 * index with no case throws AssertionError.
 */
package app.di

import android.content.Context
import androidx.room.Room
import app.api2.ApiService
import app.biometric.BiometricAuthenticator
import app.common.AppDi
import app.config2.AppConfigRemoteSource
import app.config2.SwitchingRepository
import app.datastore.dataStore
import kiosks.repository.KiosksDataRepository
import app.login.repository.LoginDependencies
import app.logs.LogsRepository
import app.network.AppInterceptor
import app.prefix.PrefixUtils
import app.profile.sync.ProfileSyncRepository
import app.security.AppHostnameVerifier
import app.tls.TlsContextBuilder
import com.squareup.moshi.Moshi
import dagger.hilt.android.internal.Contexts
import dagger.internal.Preconditions
import dagger.internal.Provider
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import javax.net.ssl.X509TrustManager
import es.valrelor.kioscos.R
import es.valrelor.kioscos.core.data.disk.database.AppDatabase
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Creates the binding selected by [index], resolving its dependencies from [component].
 */
class SwitchingProvider<T : Any>(
    private val component: AppComponent,
    private val index: Int
) : Provider<T> {

    /**
     * Every branch is cast to T without a check, so a wrong T for an index only fails later, where
     * the caller uses the value.
     */
    @Suppress("UNCHECKED_CAST")
    override fun get(): T = when (index) {
        // checkNotNullFromProvides throws NullPointerException if the DAO accessor returns null.
        // The DAO cases 16, 18 and 20 follow the same pattern.
        0 -> Preconditions.checkNotNullFromProvides(component.appDatabase.get().appConfigDao()) as T
        // Every call to get() for this index builds a new Room database object for the same
        // database file name.
        1 -> Room.databaseBuilder(
            Preconditions.checkNotNullFromProvides(component.application.context),
            AppDatabase::class.java,
            "kioscos_database"
        ).build() as T
        2 -> Preconditions.checkNotNullFromProvides(component.application.context).dataStore as T
        3 -> AppConfigRemoteSource(
            component.apiService.get(), component.appConfigDao.get()
        ) as T
        // Retrofit returns a proxy that implements the ApiService interface.
        4 -> component.retrofit.get().create(ApiService::class.java) as T
        // Retrofit's baseUrl throws IllegalArgumentException if the URL cannot be parsed.
        // KotlinJsonAdapterFactory lets Moshi map Kotlin classes by reflection.
        5 -> Retrofit.Builder()
            .baseUrl(component.defaultServerUrl.get())
            .client(component.okHttpClient.get())
            .addConverterFactory(
                MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build())
            )
            .build() as T
        6 -> {
            // The returned value is discarded; this line only makes a null application fail early.
            Preconditions.checkNotNullFromProvides(Contexts.getApplication(component.application.context))
            // The client's connections use the TLS context built from the app's certificates.
            val tls = component.tlsContextBuilder.get()
            val loggingInterceptor = component.loggingInterceptor.get()
            // Both timeouts are whole seconds, so a value of 30 gives a 30-second timeout.
            val connectTimeout = component.connectTimeout.get() as Int
            val readTimeout = component.readTimeout.get() as Int
            // Application interceptors run in the order they are added: logging first, then
            // AppInterceptor(1), then AppInterceptor(2).
            OkHttpClient().newBuilder()
                .connectTimeout(connectTimeout.toLong(), TimeUnit.SECONDS)
                .readTimeout(readTimeout.toLong(), TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor)
                .addInterceptor(AppInterceptor(1))
                .hostnameVerifier(AppHostnameVerifier())
                .addInterceptor(AppInterceptor(2))
                .apply {
                    // Only the first trust manager is used. If it exists but is not an
                    // X509TrustManager, this cast throws ClassCastException.
                    val trustManager = tls.trustManagers?.firstOrNull() as X509TrustManager?
                    if (tls.sslContext != null && trustManager != null) {
                        // Without both an SSL context and a trust manager, the client keeps
                        // OkHttp's default socket factory.
                        sslSocketFactory(tls.sslContext.socketFactory, trustManager)
                    }
                }
                .build() as T
        }

        // The builder is given a one-element list holding the PEM file, plus the cert file and its
        // password.
        7 -> TlsContextBuilder(
            Preconditions.checkNotNullFromProvides(Contexts.getApplication(component.application.context)),
            listOf(component.pemFile.get()),
            component.certFile.get(),
            component.certPassword.get()) as T
        8 -> component.context.get().resources.getString(R.string.default_unicaid_empresa) as T
        9 -> Preconditions.checkNotNullFromProvides(
            Contexts.getApplication(component.application.context)
        ).applicationContext as T
        10 -> Preconditions.checkNotNullFromProvides(
            Contexts.getApplication(component.application.context)
        ).resources.getString(R.string.default_server_url) as T
        11 -> Preconditions.checkNotNullFromProvides(
            Contexts.getApplication(component.application.context)
        ).resources.getString(R.string.switching_url_prod) as T
        // The body detail that gets logged is set by the shared AppDi.LEVEL_LOGS setting.
        12 -> HttpLoggingInterceptor().apply {
            level = AppDi.LEVEL_LOGS
        } as T
        13 -> Preconditions.checkNotNullFromProvides(
            Contexts.getApplication(component.application.context)
        ).resources.getInteger(R.integer.default_connect_timeout) as T
        14 -> Preconditions.checkNotNullFromProvides(
            Contexts.getApplication(component.application.context)
        ).resources.getInteger(R.integer.default_read_timeout) as T
        // The logs repository pairs the API service with the store of unsent logs.
        15 -> LogsRepository(
            component.apiService.get(),
            component.unsentLogDao.get()
        ) as T
        16 -> Preconditions.checkNotNullFromProvides(component.appDatabase.get().unsentLogDao()) as T
        17 -> KiosksDataRepository(component.apiService.get(),component.kioskLocalLoader.get()) as T
        18 -> Preconditions.checkNotNullFromProvides(component.appDatabase.get().kioskDao()) as T
        19 -> ProfileSyncRepository(component.apiService.get(),component.profileDao.get()) as T
        20 -> Preconditions.checkNotNullFromProvides(component.appDatabase.get().profileDao()) as T
        21 -> SwitchingRepository(component.apiService.get(), component.dataStore.get()) as T
        22 -> LoginDependencies(
            component.apiService.get(),
            component.dataStore.get(),
            Preconditions.checkNotNullFromProvides(component.application.context)
        ) as T
        23 -> BiometricAuthenticator(Preconditions.checkNotNullFromProvides(component.application.context)) as T
        // The value from the component's context provider is cast to Context before it is passed
        // in.
        24 -> PrefixUtils(component.context.get()as Context) as T
        else -> throw AssertionError(index)
    }
}
