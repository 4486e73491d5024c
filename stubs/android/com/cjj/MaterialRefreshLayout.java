// Stand-in for MaterialRefreshLayout of the library MaterialRefreshLayout (com.cjj), because no
// package registry reachable here serves that library. It hands on to androidx SwipeRefreshLayout.
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull to refresh: a pull calls the listener's onRefresh(this); finishRefresh() stops the spinner
 * and calls its onfinish().
 */
public class MaterialRefreshLayout extends SwipeRefreshLayout {

    private MaterialRefreshListener materialRefreshListener;

    public MaterialRefreshLayout(Context context) {
        super(context);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        materialRefreshListener = listener;
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                materialRefreshListener.onRefresh(MaterialRefreshLayout.this);
            }
        });
    }

    public void finishRefresh() {
        setRefreshing(false);
        if (materialRefreshListener != null) {
            materialRefreshListener.onfinish();
        }
    }
}
