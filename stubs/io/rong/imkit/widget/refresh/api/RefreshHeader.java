// Stand-in for RongCloud's SDK (kit): the header a SmartRefreshLayout shows while it refreshes.
package io.rong.imkit.widget.refresh.api;

import android.view.View;

public interface RefreshHeader {
    View getView();
}
