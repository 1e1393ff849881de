/*
 * Process-wide list of callbacks: post hands the same object to each callback registered at the
 * moment of posting, in registration order.
 */
package com.obraren.tool.core.bus;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用内事件总线：what is posted goes to every registered callback (the app posts 11 when it
 * comes to the foreground and 12 when it goes to the background).
 */
public class BusUtils {

    public interface Callback {
        void onEvent(Object busBean);
    }

    private static final List<Callback> CALLBACKS = new ArrayList<>();

    /** @param owner who registers (may be null) */
    public static void register(Object owner, Callback callback) {
        // The owner is not stored, and a callback registered twice gets each event twice.
        CALLBACKS.add(callback);
    }

    public static void unregister(Callback callback) {
        CALLBACKS.remove(callback);
    }

    public static void post(Object busBean) {
        // Iterating a copy lets a callback register or unregister during delivery without a
        // ConcurrentModificationException.
        for (Callback callback : new ArrayList<>(CALLBACKS)) {
            callback.onEvent(busBean);
        }
    }
}
