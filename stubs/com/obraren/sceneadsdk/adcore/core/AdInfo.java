// Stand-in for outside code: the ad SDK's information on a loaded ad (its source and price).
package com.obraren.sceneadsdk.adcore.core;

public class AdInfo {

    private final String sourceId;
    private final double price;

    public AdInfo(String sourceId, double price) {
        this.sourceId = sourceId;
        this.price = price;
    }

    public String getSourceId() {
        return sourceId;
    }

    /** The ad's ecpm. */
    public double getPrice() {
        return price;
    }
}
