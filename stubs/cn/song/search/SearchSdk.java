// Stand-in for outside code: the search SDK's switch.
package cn.song.search;

public class SearchSdk {

    private static volatile boolean sEnabled = true;

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static boolean isEnabled() {
        return sEnabled;
    }
}
