// Stand-in for MaterialRefreshListener of the library MaterialRefreshLayout (com.cjj), because no
// package registry reachable here serves that library.
package com.cjj;

/**
 * Told by MaterialRefreshLayout: onRefresh on a pull, onfinish when finishRefresh ends it.
 */
public interface MaterialRefreshListener {
    void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    void onfinish();
}
