/*
 * Loads and resets ARouter's static routing state so route navigation works in JVM tests.
 * routeTableClasses scans the routes package folders on the test class path, and
 * registerLikeThePlugin passes each class found to LogisticsCenter's private register method.
 * reset clears the init flags and the Warehouse tables, which would otherwise carry over between
 * tests that share one class loader.
 */
package com.quavafen.stepaward.testing;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Enumeration;
import java.util.TreeSet;

/** Test helpers: how ARouter's route tables can be loaded on the JVM (no dex files to scan). */
public final class ARouterJvm {
    static final String ROUTES_PACKAGE = "com.alibaba.android.arouter.routes";

    /** Names of ARouter$$Root$$*, ARouter$$Providers$$*, ARouter$$Interceptors$$* classes on the class path. */
    public static TreeSet<String> routeTableClasses() throws Exception {
        TreeSet<String> names = new TreeSet<>();
        // Each class path root that holds the package adds its own URL, so classes from several
        // output folders are merged.
        Enumeration<URL> dirs = ARouterJvm.class.getClassLoader().getResources(ROUTES_PACKAGE.replace('.', '/'));
        while (dirs.hasMoreElements()) {
            URL url = dirs.nextElement();
            // Only folders on disk are listed; route classes inside jar files are skipped.
            if (!"file".equals(url.getProtocol())) continue;
            File[] files = new File(url.toURI()).listFiles();
            if (files == null) continue;
            for (File f : files) {
                String n = f.getName();
                // The three table kinds named above are kept and group tables are left out.
                if (n.endsWith(".class") && !n.contains("$$Group$$")) {
                    // For example, ARouter$$Root$$app.class becomes
                    // com.alibaba.android.arouter.routes.ARouter$$Root$$app; the TreeSet sorts the
                    // names and drops duplicates.
                    names.add(ROUTES_PACKAGE + "." + n.substring(0, n.length() - ".class".length()));
                }
            }
        }
        return names;
    }


    /** What the arouter-register Gradle plugin injects into LogisticsCenter.loadRouterMap(). */
    public static void registerLikeThePlugin() throws Exception {
        // register is private and static, hence setAccessible and the null receiver below.
        Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
        register.setAccessible(true);
        for (String name : routeTableClasses()) {
            register.invoke(null, name);
        }
    }

    /** ARouter keeps static state; Robolectric reuses its class loader across tests: reset it. */
    public static void reset() throws Exception {
        setStatic(ARouter.class, "hasInit", false);
        Class<?> internal = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
        setStatic(internal, "hasInit", false);
        setStatic(internal, "debuggable", false);
        setStatic(internal, "interceptorService", null);
        // Cleared together with the init flags because register sets it to true.
        setStatic(LogisticsCenter.class, "registerByPlugin", false);
        Class<?> warehouse = Class.forName("com.alibaba.android.arouter.core.Warehouse");
        Method clear = warehouse.getDeclaredMethod("clear");
        clear.setAccessible(true);
        // Empties the route tables loaded by earlier tests.
        clear.invoke(null);
    }

    private static void setStatic(Class<?> c, String field, Object value) throws Exception {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    private ARouterJvm() { }
}
