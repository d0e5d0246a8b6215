/*
 * Extending this listener calls onLoadMore whenever the last visible row comes within
 * visibleThreshold rows of the adapter's end; the RecyclerView must use a LinearLayoutManager or a
 * subclass of it.
 */
package com.mq.myvtg.listener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    private int visibleThreshold = 2;

    public abstract void onLoadMore();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int totalItemCount = mLayoutManager.getItemCount();
        if (totalItemCount <= (mLayoutManager.findLastVisibleItemPosition() + visibleThreshold)) {
            onLoadMore();
        }
    }
}
