package app.setup

import app.api.ApplicationApi
import app.api.UserTokenApi
import com.valrelor.oncenotificationmanager.features.notificationManager.data.NotificationRepositoryImpl
import com.valrelor.oncenotificationmanager.features.notificationManager.domain.repository.NotificationRepository
import es.valrelor.kioscos.R
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The body of the push module [Defaults.config]: the push server's two Retrofit APIs and the
 * repository built on them. The server address is the push_server_url setting.
 */
object DefaultsDeclaration : (Module) -> Unit {
    override fun invoke(module: Module) {
        module.single {
            Retrofit.Builder()
                .baseUrl(androidContext().getString(R.string.push_server_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }
        module.single { get<Retrofit>().create(UserTokenApi::class.java) }
        module.single { get<Retrofit>().create(ApplicationApi::class.java) }
        module.single<NotificationRepository> { NotificationRepositoryImpl(get(), get()) }
    }
}
