package standin;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Does the host's part of ARouter.init: on a device ARouter scans the dex for its generated route
 * indexes (com.alibaba.android.arouter.routes.ARouter$$Root$$..., $$Providers$$..., ...); the JVM
 * has no dex, so this lists them from the class path into the cache ARouter keeps after its scan
 * (SharedPreferences SP_AROUTER_CACHE, for this app version), then calls ARouter.init, which loads
 * them from there.
 */
public final class Routes {

    private static final String PACKAGE = "com/alibaba/android/arouter/routes";

    /** Screens for routes whose part is not built yet (see standIn). */
    private static final Class<?>[] STAND_INS = {
            Screen0.class, Screen1.class, Screen2.class, Screen3.class,
            Screen4.class, Screen5.class, Screen6.class, Screen7.class,
    };
    private static int used;

    private Routes() {
    }

    /** Seeds ARouter's route cache and starts ARouter for this application (again for each test). */
    public static void init(Application app) {
        try {
            ARouter.getInstance().destroy();
        } catch (InitException notStarted) {
            // first start in this class loader
        }
        used = 0;
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            SharedPreferences cache = app.getSharedPreferences("SP_AROUTER_CACHE", 0);
            cache.edit()
                    .putStringSet("ROUTER_MAP", indexes())
                    .putString("LAST_VERSION_NAME", info.versionName)
                    .putInt("LAST_VERSION_CODE", info.versionCode)
                    .commit();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        ARouter.init(app);
    }

    /** The class a route leads to, or null when no route has that path. */
    public static String target(String path) {
        try {
            Postcard postcard = ARouter.getInstance().build(path);
            LogisticsCenter.completion(postcard);
            return postcard.getDestination().getName();
        } catch (NoRouteFoundException e) {
            return null;
        }
    }

    /**
     * Gives each path that has no route yet (its part is not built) an empty screen of its own,
     * so that a test can see the app navigate there: target(path) names it.
     */
    public static void standIn(String... paths) {
        for (String path : paths) {
            if (target(path) == null) {
                Class<?> screen = STAND_INS[used++];
                String group = path.substring(1, path.indexOf('/', 1));
                ARouter.getInstance().addRouteGroup(atlas -> atlas.put(path,
                        RouteMeta.build(RouteType.ACTIVITY, screen, path, group, -1, Integer.MIN_VALUE)));
            }
        }
    }

    private static Set<String> indexes() throws IOException {
        Set<String> names = new LinkedHashSet<>();
        ClassLoader loader = Routes.class.getClassLoader();
        // the class folders and jars that list the package, and ARouter's own jar (which has no
        // folder entries to list)
        List<URL> places = Collections.list(loader.getResources(PACKAGE));
        places.add(loader.getResource(ARouter.class.getName().replace('.', '/') + ".class"));
        for (URL place : places) {
            if ("file".equals(place.getProtocol())) {
                String[] files = new File(place.getPath()).list();
                for (String file : files == null ? new String[0] : files) {
                    add(names, PACKAGE + "/" + file);
                }
            } else if ("jar".equals(place.getProtocol())) {
                try (JarFile jar = ((JarURLConnection) place.openConnection()).getJarFile()) {
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        add(names, e.nextElement().getName());
                    }
                }
            }
        }
        return names;
    }

    private static void add(Set<String> names, String entry) {
        if (entry.startsWith(PACKAGE + "/") && entry.endsWith(".class") && entry.indexOf('/', PACKAGE.length() + 1) < 0) {
            names.add(entry.substring(0, entry.length() - ".class".length()).replace('/', '.'));
        }
    }

    public static class Screen0 extends Activity {
    }

    public static class Screen1 extends Activity {
    }

    public static class Screen2 extends Activity {
    }

    public static class Screen3 extends Activity {
    }

    public static class Screen4 extends Activity {
    }

    public static class Screen5 extends Activity {
    }

    public static class Screen6 extends Activity {
    }

    public static class Screen7 extends Activity {
    }
}
