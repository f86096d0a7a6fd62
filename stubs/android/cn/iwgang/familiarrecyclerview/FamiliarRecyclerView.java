// Stand-in for FamiliarRecyclerView (not served by the package registries): a vertical
// RecyclerView with header and footer views around its adapter's items, reporting item taps to an
// OnItemClickListener, when one is set, with the item's position in the adapter.
package cn.iwgang.familiarrecyclerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class FamiliarRecyclerView extends RecyclerView {

    public interface OnItemClickListener {
        void onItemClick(FamiliarRecyclerView familiarRecyclerView, View view, int position);
    }

    private OnItemClickListener onItemClickListener;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private final Wrapper wrapper = new Wrapper();

    public FamiliarRecyclerView(Context context) {
        this(context, null);
    }

    public FamiliarRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getLayoutManager() == null) {
            // This stub always falls back to a vertical LinearLayoutManager when the layout set
            // none, whereas the FamiliarRecyclerView library can also build grid and staggered
            // layouts from its XML attributes.
            setLayoutManager(new LinearLayoutManager(context));
        }
        // Item clicks are hooked only on children that attach while a listener is already set, and
        // no long-click listener exists here, which the library offers as well.
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                int position = getChildAdapterPosition(view) - headers.size();
                if (onItemClickListener == null || position < 0 || wrapper.inner == null || position >= wrapper.inner.getItemCount()) {
                    return;
                }
                view.setOnClickListener(v -> {
                    int at = getChildAdapterPosition(v) - headers.size();
                    if (at >= 0) {
                        onItemClickListener.onItemClick(FamiliarRecyclerView.this, v, at);
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapper.setInner(adapter);
        super.setAdapter(wrapper);
    }

    public void addHeaderView(View view, boolean isScrollTo) {
        headers.add(view);
        wrapper.notifyDataSetChanged();
        if (isScrollTo) {
            scrollToPosition(0);
        }
    }

    public void addHeaderView(View view) {
        addHeaderView(view, false);
    }

    public void addFooterView(View view) {
        footers.add(view);
        wrapper.notifyDataSetChanged();
    }

    public void removeFooterView(View view) {
        if (footers.remove(view)) {
            wrapper.notifyDataSetChanged();
        }
    }

    /** Puts the header and footer views around the adapter's items; their view types are negative. */
    private final class Wrapper extends Adapter<ViewHolder> {
        private Adapter inner;
        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyItemRangeChanged(start + headers.size(), count);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyDataSetChanged();
            }
        };

        void setInner(Adapter adapter) {
            if (inner != null) {
                inner.unregisterAdapterDataObserver(observer);
            }
            inner = adapter;
            if (inner != null) {
                inner.registerAdapterDataObserver(observer);
            }
        }

        private int items() {
            return inner == null ? 0 : inner.getItemCount();
        }

        @Override
        public int getItemCount() {
            return headers.size() + items() + footers.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) {
                return -1 - position;
            }
            if (position >= headers.size() + items()) {
                return -1000 - (position - headers.size() - items());
            }
            return inner.getItemViewType(position - headers.size());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType < 0) {
                FrameLayout frame = new FrameLayout(parent.getContext());
                frame.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                return new ViewHolder(frame) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            int type = getItemViewType(position);
            if (type < 0) {
                View view = type > -1000 ? headers.get(-1 - type) : footers.get(-1000 - type);
                FrameLayout frame = (FrameLayout) holder.itemView;
                frame.removeAllViews();
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                frame.addView(view);
                return;
            }
            inner.onBindViewHolder(holder, position - headers.size());
        }
    }
}
