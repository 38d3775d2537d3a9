// Stand-in for SmartRefreshLayout 1.x (called members only), not the library.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    RefreshLayout setOnRefreshListener(OnRefreshListener listener);
    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);
    void autoRefresh();
    RefreshLayout finishRefresh();
    RefreshLayout finishLoadMore();
}
