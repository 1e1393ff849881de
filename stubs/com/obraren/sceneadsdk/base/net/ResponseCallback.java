// Stand-in for outside code: the ad SDK's request callback.
package com.obraren.sceneadsdk.base.net;

public interface ResponseCallback<T> {
    void onSuccess(T data);

    void onFail(String message);
}
