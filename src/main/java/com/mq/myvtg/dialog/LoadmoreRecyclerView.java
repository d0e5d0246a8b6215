/*
 * A RecyclerView that installs a vertical LinearLayoutManager in every constructor and watches
 * scrolling to call an OnLoadMoreListener. A call needs a listener, a scroll that is not upward,
 * the final adapter position on screen, and the loading, pendingLoad and
 * currentPage-versus-maxPage checks all passing. Scrolling up clears pendingLoad.
 */
package com.mq.myvtg.dialog;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * use this class like normal recyclerview
 */

public class LoadmoreRecyclerView extends RecyclerView {
    private int currentPage = 0;
    private int maxPage = 0;
    private boolean loading = false;
    private boolean pendingLoad = false;
    /**
     * Cached in the constructor; the scroll checks keep using this manager even if another one is
     * set later.
     */
    private LinearLayoutManager layoutManager;
    private OnLoadMoreListener loadMoreListener;
    private int totalItemCount = 0;
    private int lastVisiblePosition = 0;

    public LoadmoreRecyclerView(Context context) {
        super(context);
        setDefaultLayoutManager(context);
        initScrollListener();
    }

    public LoadmoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDefaultLayoutManager(context);
        initScrollListener();
    }

    public LoadmoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setDefaultLayoutManager(context);
        initScrollListener();
    }

    private void setDefaultLayoutManager(Context context) {
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        layoutManager = (LinearLayoutManager) getLayoutManager();
    }

    private void initScrollListener() {

        this.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Cleared before the listener check, so scrolling up resets it even while no
                // listener is set.
                if (dy < 0) {
                    pendingLoad = false;
                }

                if (loadMoreListener == null) {
                    return;
                }

                // A dy of zero passes, so a scroll event without vertical movement is still
                // checked.
                if (dy < 0) {
                    return;
                }

                totalItemCount = layoutManager.getItemCount();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                if (totalItemCount <= 0) {
                    return;
                }

                // Only the very last row being on screen lets this through: with 20 items,
                // position 19 must be visible. With no visible row the position is -1, so it
                // returns here too.
                if (lastVisiblePosition < totalItemCount - 1) {
                    return;
                }

                if (loading) {
                    return;
                }

                if (currentPage >= maxPage) {
                    return;
                }

                if (pendingLoad) {
                    return;
                }

                loadMoreListener.onLoadMore();

            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }


}
