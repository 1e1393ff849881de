// Stand-in for outside code: the GeTui push service; push is the host's part, so no client id is
// given here.
package com.obraren.stepaward.push.service;

public class GTPushReceiverIntentService {
    public static String clientId = "";
}
