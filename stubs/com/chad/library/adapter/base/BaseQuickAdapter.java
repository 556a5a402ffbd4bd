// Stand-in for BaseRecyclerViewAdapterHelper 2.x, written for this project.
package com.chad.library.adapter.base;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int DATA = 0, HEADER = 1, FOOTER = 2, EMPTY = 3, LOADING = 4;
    private static final int MATCH = -1, WRAP = -2;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    private final int layoutResId;
    private List<T> data;
    private ViewGroup headerLayout, footerLayout, emptyLayout;
    private LoadMoreView loadMoreView;
    private boolean loadMoreEnabled;
    private RequestLoadMoreListener loadMoreListener;
    private OnItemClickListener itemClickListener;
    private int animationType;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        if (loadMoreView != null) loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        data.addAll(newData);
        notifyDataSetChanged();
    }

    public List<T> getData() { return data; }

    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public void addHeaderView(View view) {
        headerLayout = addTo(headerLayout, view, WRAP);
    }

    public void addFooterView(View view) {
        footerLayout = addTo(footerLayout, view, WRAP);
    }

    public void setEmptyView(View view) {
        if (emptyLayout != null) emptyLayout.removeAllViews();
        emptyLayout = addTo(emptyLayout, view, MATCH);
    }

    private ViewGroup addTo(ViewGroup layout, View view, int height) {
        if (layout == null) {
            LinearLayout ll = new LinearLayout(view.getContext());
            ll.setOrientation(LinearLayout.VERTICAL);
            ll.setLayoutParams(new RecyclerView.LayoutParams(MATCH, height));
            layout = ll;
        }
        layout.addView(view);
        notifyDataSetChanged();
        return layout;
    }

    private static int count(ViewGroup layout) {
        return layout != null && layout.getChildCount() > 0 ? 1 : 0;
    }

    public int getHeaderLayoutCount() { return count(headerLayout); }

    /**
     * The type is only stored and no item animation ever runs, whereas the library's
     * openLoadAnimation turns on an animation for items as they are attached.
     */
    public void openLoadAnimation(int animationType) { this.animationType = animationType; }

    public void setLoadMoreView(LoadMoreView loadMoreView) { this.loadMoreView = loadMoreView; }

    public void setEnableLoadMore(boolean enable) {
        loadMoreEnabled = enable;
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        loadMoreListener = listener;
        setEnableLoadMore(true);
    }

    /**
     * The RecyclerView argument is ignored here, while the library keeps it as the adapter's list
     * when none is set yet.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        setOnLoadMoreListener(listener);
    }

    public void loadMoreComplete() { setStatus(LoadMoreView.STATUS_DEFAULT); }

    public void loadMoreEnd() { setStatus(LoadMoreView.STATUS_END); }

    public void loadMoreFail() { setStatus(LoadMoreView.STATUS_FAIL); }

    private void setStatus(int status) {
        loadMoreView.setLoadMoreStatus(status);
        if (loadMoreCount() > 0) notifyItemChanged(getItemCount() - 1);
    }

    private int loadMoreCount() {
        return loadMoreEnabled && loadMoreListener != null && loadMoreView != null && !data.isEmpty() ? 1 : 0;
    }

    private boolean showEmpty() { return data.isEmpty() && emptyLayout != null; }

    public void setOnItemClickListener(OnItemClickListener listener) { itemClickListener = listener; }

    @Override
    public int getItemCount() {
        if (showEmpty()) return 1;
        return getHeaderLayoutCount() + data.size() + count(footerLayout) + loadMoreCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (showEmpty()) return EMPTY;
        int p = position - getHeaderLayoutCount();
        if (p < 0) return HEADER;
        if (p < data.size()) return DATA;
        return p - data.size() < count(footerLayout) ? FOOTER : LOADING;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = viewType == HEADER ? headerLayout : viewType == FOOTER ? footerLayout
                : viewType == EMPTY ? emptyLayout : null;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        int id = viewType == LOADING ? loadMoreView.getLayoutId() : layoutResId;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(id, parent, false);
        }
        final K holder = (K) new BaseViewHolder(view);
        if (viewType == LOADING) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_FAIL) setStatus(LoadMoreView.STATUS_DEFAULT);
                }
            });
        }
        if (viewType == DATA) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getBindingAdapterPosition();
                    if (itemClickListener != null && pos != RecyclerView.NO_POSITION) {
                        itemClickListener.onItemClick(BaseQuickAdapter.this, v, pos - getHeaderLayoutCount());
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int type = holder.getItemViewType();
        if (type == DATA) convert(holder, getItem(position - getHeaderLayoutCount()));
        if (type != LOADING) return;
        if (loadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_DEFAULT) {
            loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (loadMoreListener != null) loadMoreListener.onLoadMoreRequested();
                }
            });
        }
        loadMoreView.convert(holder);
    }
}
