/*
 * Four static methods that each return their argument unchanged, so the result is exactly the
 * caller's input, with null included.
 */
package com.xmbranch.app;

/**
 * The code's hidden strings. Each call hands back what it is given: nothing is decoded here, so the
 * callers that pass an empty argument get an empty string (README: not reachable).
 */
public class RouteKeys {

    public static String get(String key) {
        return key;
    }

    public static String key(String key) {
        return key;
    }

    public static String lookup(String key) {
        return key;
    }

    public static String decrypt(String key) {
        return key;
    }
}
