// Stand-in for SmartRefreshLayout 2.x (io.github.scwang90): the served jars are built on the old support library and cannot load here.
package com.scwang.smart.refresh.layout.api;

public interface RefreshLayout {

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
