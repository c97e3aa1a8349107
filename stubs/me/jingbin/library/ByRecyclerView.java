/*
 * Stand-in for ByRecyclerView (me.jingbin.library, youlookwhat/ByRecyclerView on JitPack; not served by any registry
 * here): a RecyclerView with pull-to-refresh and load-more callbacks and a state view. Only the members the app calls.
 * setRefreshing(true) starts a refresh as a pull-down would; scrolling to the end starts loading the next page.
 */
package me.jingbin.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ByRecyclerView extends RecyclerView {
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean loadMoreFailed;
    private View stateView;

    public ByRecyclerView(Context context) {
        this(context, null);
    }

    public ByRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && !canScrollVertically(1)) {
                    startLoadMore();
                }
            }
        });
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        boolean start = refreshing && !this.refreshing;
        this.refreshing = refreshing;
        if (start && onRefreshListener != null) {
            loadMoreFailed = false;
            onRefreshListener.onRefresh();
        }
    }

    /** Asks for the next page, as reaching the end of the list does. */
    public void startLoadMore() {
        if (!loadingMore && !refreshing && onLoadMoreListener != null) {
            loadingMore = true;
            loadMoreFailed = false;
            onLoadMoreListener.onLoadMore();
        }
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    public void loadMoreFail() {
        if (loadingMore) {
            loadingMore = false;
            loadMoreFailed = true;
        }
    }

    public boolean isLoadMoreFailed() {
        return loadMoreFailed;
    }

    public void setStateView(View view) {
        stateView = view;
    }

    public View getStateView() {
        return stateView;
    }
}
