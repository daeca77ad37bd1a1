// Stand-in for RongCloud's SDK (kit): told when a SmartRefreshLayout is pulled to refresh.
package io.rong.imkit.widget.refresh.listener;

import io.rong.imkit.widget.refresh.SmartRefreshLayout;

public interface OnRefreshListener {
    void onRefresh(SmartRefreshLayout layout);
}
