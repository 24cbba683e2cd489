package standin

import android.content.ContentProvider
import android.content.pm.PackageManager
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.tellalix.baidu.BDMapUtils
import com.tellalix.common.network.observer.RequestObserver
import com.tellalix.common.network.observer.RestfulObserver
import com.tellalix.finance.context.AppApplication
import io.reactivex.disposables.Disposable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import java.util.Collections
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.atomic.AtomicReference

/**
 * The app's Application as the Robolectric host runs it (robolectric.properties names it): before
 * the app's own start it does the host's part: Koin, which a device starts once per process, is
 * stopped after the previous test's application, the manifest's content providers are created (as
 * at a process start), ARouter gets the route cache its dex scan would have made, and Retrofit
 * takes the device's platform (callbacks on the main thread). Each test
 * then starts on an empty default EventBus: no subscriber or sticky event of an earlier test, and
 * without the location client that the app makes once per process (it holds an earlier test's application);
 * utilcode's Utils, which keeps the process's application once it is first asked for it, is given this one.
 */
class TestApp : AppApplication() {
    /** The app's server requests of this test, each answered through its RequestObserver or RestfulObserver. */
    private val requests = Collections.synchronizedList(ArrayList<AtomicReference<*>>())

    override fun onCreate() {
        Schedulers.computation().start()
        RxJavaPlugins.setOnObservableSubscribe { _, observer ->
            if (observer is RequestObserver<*, *> || observer is RestfulObserver<*>) requests.add(observer as AtomicReference<*>)
            observer
        }
        stopKoin()
        installProviders()
        Routes.init(this)
        androidRetrofit()
        super.onCreate()
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        BDMapUtils::class.java.getDeclaredField("mLocationClient").apply { isAccessible = true }.set(null, null)
        Utils.init(this)
    }

    /**
     * Robolectric calls this when the test ends, which on a device is the end of the app's process,
     * and of its threads. The main looper serves the next test too, so what the test started ends
     * here: the answers to the app's requests and Glide's loads are awaited (and handled in this
     * test), and RxJava's timer threads are shut down (a countdown stops ticking; onCreate starts
     * them again).
     */
    override fun onTerminate() {
        super.onTerminate()
        // answered: the observer is done, or it dropped its upstream when its callback failed
        Await.until { synchronized(requests) { requests.all { (it as Disposable).isDisposed || (it.get() as Disposable?)?.isDisposed == true } } &&
            glideThreads().all { it.activeCount == 0 && it.queue.isEmpty() } }
        Schedulers.computation().shutdown()
    }

    /** The threads of Glide's engine (disk cache, source, animation); none before Glide is first used. */
    private fun glideThreads(): List<ThreadPoolExecutor> {
        fun Any.field(name: String): Any? = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)
        val glide = Glide::class.java.getDeclaredField("glide").apply { isAccessible = true }.get(null) ?: return emptyList()
        val jobs = glide.field("engine")!!.field("engineJobFactory")!!
        return listOf("diskCacheExecutor", "sourceExecutor", "sourceUnlimitedExecutor", "animationExecutor")
            .map { jobs.field(it)!!.field("delegate") as ThreadPoolExecutor }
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
