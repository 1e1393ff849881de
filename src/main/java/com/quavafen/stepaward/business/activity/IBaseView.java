/*
 * Callbacks a page implements to show empty or error states and to end refresh and load-more.
 */
package com.quavafen.stepaward.business.activity;

/**
 * 页面视图的通用回调
 */
public interface IBaseView {
    void showEmpty();

    void showError();

    void finishRefresh();

    void finishLoadMore();
}
