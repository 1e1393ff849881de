/*
 * Callback the presenter uses to tell its view that the completion request has ended, whatever its
 * result.
 */
package com.quavafen.stepaward.module.dialog.guide.show;

public interface WatchAdListener {

    void finishWatchAd();
}
