/*
 * Holds a fixed table, filled once in the static initializer, that maps keys to class names.
 * getClassName reads a value by key, and isOA checks whether an activity's runtime class name
 * appears among the values. getProxy loads a class by name through reflection and builds it with
 * its no-argument constructor, returning it as an IActivityLifecycle. Names returned by
 * getClassName can be passed to it. After class initialization the map is only read.
 */
package org.oa.core;

import android.app.Activity;

import cn.song.search.IActivityLifecycle;

import com.xmbranch.app.RouteKeys;

import java.util.HashMap;

/**
 * 管理OA类以及处理相关的逻辑
 */
public class OAUtils {
    private static HashMap<String, String> classNameMap = new HashMap<>();

    static {
        // Each entry's key and value both come from RouteKeys.get; a repeated key replaces the
        // earlier entry, so the map may hold fewer entries than there are lines.
        classNameMap.put(RouteKeys.get(""), RouteKeys.get(""));
        classNameMap.put(RouteKeys.get(""), RouteKeys.get(""));
        classNameMap.put(RouteKeys.get(""), RouteKeys.get(""));
        classNameMap.put(RouteKeys.get(""), RouteKeys.get(""));
        classNameMap.put(RouteKeys.get(""), RouteKeys.get(""));
        classNameMap.put(RouteKeys.get(""), RouteKeys.get(""));
        classNameMap.put(RouteKeys.get(""), RouteKeys.get(""));
        classNameMap.put(RouteKeys.get(""), RouteKeys.get(""));
        classNameMap.put(RouteKeys.get(""), RouteKeys.get(""));
        classNameMap.put(RouteKeys.get(""), RouteKeys.get(""));
        classNameMap.put(RouteKeys.get(""), RouteKeys.get(""));
        classNameMap.put(RouteKeys.get(""), RouteKeys.get(""));
        classNameMap.put(RouteKeys.get(""), RouteKeys.get(""));
        classNameMap.put(RouteKeys.get(""), RouteKeys.get(""));
        classNameMap.put(RouteKeys.get(""), RouteKeys.get(""));
        classNameMap.put(RouteKeys.get(""), RouteKeys.get(""));
        classNameMap.put(RouteKeys.get(""), RouteKeys.get(""));
        classNameMap.put(RouteKeys.get(""), RouteKeys.get(""));
        classNameMap.put(RouteKeys.get(""), RouteKeys.get(""));
        classNameMap.put(RouteKeys.get(""), RouteKeys.get(""));
    }

    public static String getClassName(String key) {
        // Returns null for a key not in the table.
        return classNameMap.get(key);
    }

    /**
     * 根据实现类的类名实例化类
     *
     * @param className 实现类的类名
     */
    public static IActivityLifecycle getProxy(String className) {
        try {
            Class<?> proxyCls = Class.forName(className);
            // newInstance needs an accessible no-argument constructor; a loaded class that does
            // not implement IActivityLifecycle throws ClassCastException, which none of the
            // catches below handles.
            return (IActivityLifecycle) proxyCls.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        // Reached when the class is missing, inaccessible or cannot be instantiated; the stack
        // trace is printed and callers get null.
        return null;
    }

    /**
     * 判断一个Activity是否是使用OA的类
     */
    public static boolean isOA(Activity activity) {
        // containsValue scans every value and ignores keys; getName gives the full binary name,
        // which must match a stored value exactly.
        return classNameMap.containsValue(activity.getClass().getName());
    }
}
