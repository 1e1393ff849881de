/*
 * Constant web page paths, written without a leading slash.
 */
package com.quavafen.stepaward.business.consts;

/**
 * 网页路径（相对服务器地址）
 */
public interface IWebRouteConsts {
    String INVITE_PAGE = "huyi_frontend_service/invite/index.html?from=app";
}
