package standin

import android.app.Application
import com.tellalix.car.api.di.carRemoteModule
import com.tellalix.car.api.di.carRepoModule
import com.tellalix.car.api.di.carViewModelModule
import com.tellalix.common.network.CustomClient
import com.tellalix.message.api.di.MessageRemoteModule
import com.tellalix.message.api.di.MessageRepoModule
import com.tellalix.message.api.di.MessageViewModelModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

/**
 * Starts Koin in a test the way the app's Application will (finance's App_module.allModule: the
 * app's Retrofit and the parts' modules), until that Application is built.
 */
object AppKoin {
    fun start(app: Application) {
        stopKoin()
        startKoin {
            androidContext(app)
            modules(listOf(
                module { single { CustomClient.getInstance().mRetrofit!! } },
                carRepoModule, carViewModelModule, carRemoteModule,
                MessageRepoModule, MessageViewModelModule, MessageRemoteModule
            ))
        }
    }
}
