/*
 * Callback for the end of launch, with an overload that carries a jump protocol string.
 */
package com.quavafen.stepaward.module.lauch;

public interface LaunchCallback {
    void onFinish();

    void onFinish(String jumpProtocol);
}
