package standin

import android.content.ContentProvider
import android.content.pm.PackageManager
import com.tellalix.baidu.BDMapUtils
import com.tellalix.finance.context.AppApplication
import org.greenrobot.eventbus.EventBus
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric

/**
 * The app's Application as the Robolectric host runs it (robolectric.properties names it): before
 * the app's own start it does the host's part: Koin, which a device starts once per process, is
 * stopped after the previous test's application, the manifest's content providers are created (as
 * at a process start), ARouter gets the route cache its dex scan would have made, and Retrofit
 * takes the device's platform (callbacks on the main thread). Each test
 * then starts on an empty default EventBus: no subscriber or sticky event of an earlier test, and
 * without the location client that the app makes once per process (it holds an earlier test's application).
 */
class TestApp : AppApplication() {
    override fun onCreate() {
        stopKoin()
        installProviders()
        Routes.init(this)
        androidRetrofit()
        super.onCreate()
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        BDMapUtils::class.java.getDeclaredField("mLocationClient").apply { isAccessible = true }.set(null, null)
    }

    /** The manifest's content providers, which Android creates at process start, before the Application's onCreate. */
    private fun installProviders() {
        packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA).providers?.forEach {
            Robolectric.buildContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java)).create(it)
        }
    }

    /** Retrofit picks its platform once, by the VM's name: on a device (Dalvik) its callbacks come on the main thread. */
    private fun androidRetrofit() {
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        try {
            retrofit2.Retrofit.Builder()
        } finally {
            System.setProperty("java.vm.name", vm)
        }
    }
}
