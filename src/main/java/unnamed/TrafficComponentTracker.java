/*
 * Keeps two public static values that other code sets and reads directly; the coin count only
 * grows and is never reset here.
 */
package unnamed;

/**
 * 流量组件：whether the traffic H5 component is mounted, and how many coin rewards it has reported.
 */
public class TrafficComponentTracker {

    public static boolean mounted;
    public static int receivedCoins;

    public static void setMounted(boolean value) {
        mounted = value;
    }

    public static void onReceiveCoin() {
        receivedCoins++;
    }
}
