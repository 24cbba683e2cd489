package standin

import android.app.Application
import com.tellalix.common.base.BaseActivity
import org.robolectric.RuntimeEnvironment
import standin.server.StandInServer

/**
 * Starts what a test needs beside the app's own Application (standin.TestApp): the server
 * stand-in, which it gives back, and ARouter's routes.
 */
object AppStart {
    /** The server stand-in, started afresh, and ARouter's routes for this test. */
    fun start(app: Application = RuntimeEnvironment.getApplication()): StandInServer {
        val server = StandInServer.start()
        Routes.init(app)
        return server
    }

    /** A six-digit code other than the one that was sent (a user's typo). */
    fun wrongCode(sent: String) = if (sent == "000000") "111111" else "000000"

    /** A plain screen to hold a fragment or a widget of the app, as the app's tab screen will. */
    class Host : BaseActivity() {
        override fun getPageName() = "首页"
        override fun initView() {}
    }
}
