package standin

import com.tellalix.finance.context.AppApplication
import org.koin.core.context.stopKoin

/**
 * The app's Application as the Robolectric host runs it (robolectric.properties names it): before
 * the app's own start it does the host's part: Koin, which a device starts once per process, is
 * stopped after the previous test's application, and ARouter gets the route cache its dex scan
 * would have made.
 */
class TestApp : AppApplication() {
    override fun onCreate() {
        stopKoin()
        Routes.init(this)
        super.onCreate()
    }
}
