// Stand-in for outside code: SmartRefreshLayout 1.x (served by no registry).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh(boolean success);
}
