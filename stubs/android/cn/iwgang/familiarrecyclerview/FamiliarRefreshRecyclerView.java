// Stand-in for FamiliarRecyclerView's pull-to-refresh list (not served by the package
// registries): a SwipeRefreshLayout around a FamiliarRecyclerView. Pulling down asks for a
// refresh; scrolling to the last item asks for the next page while loading more is enabled.
package cn.iwgang.familiarrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class FamiliarRefreshRecyclerView extends SwipeRefreshLayout {

    public interface OnPullRefreshListener {
        void onPullRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final FamiliarRecyclerView recyclerView;
    private OnLoadMoreListener onLoadMoreListener;
    private OnPullRefreshListener onPullRefreshListener;
    private boolean loadMoreEnabled = true;
    private boolean loadingMore;

    public FamiliarRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public FamiliarRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new FamiliarRecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
                RecyclerView.Adapter<?> adapter = rv.getAdapter();
                if (dy > 0 && loadMoreEnabled && !loadingMore && onLoadMoreListener != null && adapter != null
                        && lm.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    // Reaching the last item here only sets loadingMore and calls the listener,
                    // and it stays blocked until loadMoreComplete. This stub shows no load-more
                    // footer, which the library's refresh list does while it loads.
                    loadingMore = true;
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    public FamiliarRecyclerView getFamiliarRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setOnItemClickListener(FamiliarRecyclerView.OnItemClickListener listener) {
        recyclerView.setOnItemClickListener(listener);
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        this.onPullRefreshListener = listener;
        setOnRefreshListener(listener::onPullRefresh);
    }

    /** Shows the refresh indicator and asks for a refresh, as a pull would. */
    public void autoRefresh() {
        setRefreshing(true);
        if (onPullRefreshListener != null) {
            onPullRefreshListener.onPullRefresh();
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    public void pullRefreshComplete() {
        setRefreshing(false);
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }
}
