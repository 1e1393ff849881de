/*
 * Every event carries the ad id, and only onAdLoaded also reports the ecpm value.
 */
package unnamed;

/**
 * 获取 ecpm 的视频广告回调：what the ecpm screen tells the host about its video ad.
 */
public interface EcpmAdCallback {

    void onAdLoaded(String adId, double ecpm);

    void onAdClicked(String adId);

    void onAdClosed(String adId);

    void onVideoFinish(String adId);
}
