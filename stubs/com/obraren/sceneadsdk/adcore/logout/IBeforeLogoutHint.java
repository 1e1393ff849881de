// Stand-in for outside code: the ad SDK's hook run when the user deregisters the account.
package com.obraren.sceneadsdk.adcore.logout;

public interface IBeforeLogoutHint {
    void run();
}
