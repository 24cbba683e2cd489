package standin

import android.app.Application
import com.tellalix.car.api.di.carRemoteModule
import com.tellalix.car.api.di.carRepoModule
import com.tellalix.car.api.di.carViewModelModule
import com.tellalix.common.base.BaseActivity
import com.tellalix.common.network.CustomClient
import com.tellalix.message.api.di.MessageRemoteModule
import com.tellalix.message.api.di.MessageRepoModule
import com.tellalix.message.api.di.MessageViewModelModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment
import standin.server.StandInServer

/**
 * Starts in a test what the app's Application will start (it comes with the finance part): Koin
 * with finance's App_module.allModule (the app's Retrofit and the parts' modules) and ARouter
 * (through Routes); and the server stand-in, which it gives back.
 */
object AppStart {
    fun start(app: Application = RuntimeEnvironment.getApplication()): StandInServer {
        val server = StandInServer.start()
        stopKoin()
        startKoin {
            androidContext(app)
            modules(listOf(
                module { single { CustomClient.getInstance().mRetrofit!! } },
                carRepoModule, carViewModelModule, carRemoteModule,
                MessageRepoModule, MessageViewModelModule, MessageRemoteModule
            ))
        }
        Routes.init(app)
        return server
    }

    /** A plain screen to hold a fragment or a widget of the app, as the app's tab screen will. */
    class Host : BaseActivity() {
        override fun getPageName() = "首页"
        override fun initView() {}
    }
}
