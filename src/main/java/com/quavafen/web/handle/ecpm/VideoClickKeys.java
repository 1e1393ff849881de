/*
 * Holds the two channel-name constants used as keys for reporting ecpm video clicks; the class has
 * no behaviour.
 */
package com.quavafen.web.handle.ecpm;

/**
 * The channel keys whose ecpm-video clicks are reported to the ad SDK (behaviour 1015): the two
 * store channels the app treats apart elsewhere.
 */
public class VideoClickKeys {

    public static final String CHANNEL_OPPO = "Oppo";
    public static final String CHANNEL_VIVO = "Vivo";
}
