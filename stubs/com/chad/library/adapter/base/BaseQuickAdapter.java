// Stand-in for BaseRecyclerViewAdapterHelper 2.x com.chad.library.adapter.base.BaseQuickAdapter (2.x is not
// served): a RecyclerView adapter over a list that inflates layoutResId per row and calls convert(holder, item),
// with item / child / long click listeners, an empty view shown while the list is empty, and load-more
// (asks for more when the last row is bound, until loadMoreComplete or loadMoreFail).
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public static final int EMPTY_VIEW = 0x00000555;
    protected static final String TAG = BaseQuickAdapter.class.getSimpleName();

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private FrameLayout mEmptyLayout;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private RequestLoadMoreListener mRequestLoadMoreListener;
    private RecyclerView mRecyclerView;
    private boolean mLoadMoreEnable;
    private boolean mLoading;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<>() : data;
        if (layoutResId != 0) {
            this.mLayoutResId = layoutResId;
        }
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<>() : data;
        mLoading = false;
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
        if (mData.isEmpty() && mEmptyLayout != null) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeChanged(position, mData.size() - position);
        }
    }

    public void setEmptyView(int layoutResId, ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutResId, viewGroup, false);
        setEmptyView(view);
    }

    public void setEmptyView(View emptyView) {
        boolean insert = false;
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
            ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
            if (lp != null) {
                layoutParams.width = lp.width;
                layoutParams.height = lp.height;
            }
            mEmptyLayout.setLayoutParams(layoutParams);
            insert = true;
        }
        mEmptyLayout.removeAllViews();
        if (emptyView.getParent() instanceof ViewGroup) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        mEmptyLayout.addView(emptyView);
        if (insert && mData.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    public View getEmptyView() {
        return mEmptyLayout;
    }

    private boolean showsEmptyView() {
        return mEmptyLayout != null && mEmptyLayout.getChildCount() > 0 && mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        return showsEmptyView() ? 1 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (showsEmptyView()) {
            return EMPTY_VIEW;
        }
        return getDefItemViewType(position);
    }

    protected int getDefItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        this.mContext = parent.getContext();
        this.mLayoutInflater = LayoutInflater.from(mContext);
        if (viewType == EMPTY_VIEW) {
            if (mEmptyLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) mEmptyLayout.getParent()).removeView(mEmptyLayout);
            }
            return createBaseViewHolder(mEmptyLayout);
        }
        K holder = onCreateDefViewHolder(parent, viewType);
        holder.setAdapter(this);
        // Every row gets click and long-click listeners, which check the adapter's listener at
        // click time and use getAdapterPosition; the library attaches them only when a listener is
        // already set when the holder is created, and it uses the layout position.
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(this, v, position);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition();
            return mOnItemLongClickListener != null && position != RecyclerView.NO_POSITION
                    && mOnItemLongClickListener.onItemLongClick(this, v, position);
        });
        return holder;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    /** A holder of the adapter's K type (found from the subclass's type arguments), else a BaseViewHolder. */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        for (Class<?> z = getClass(); z != null; z = z.getSuperclass()) {
            Type type = z.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type argument : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (argument instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) argument)) {
                        try {
                            // A non-static inner holder class has no (View) constructor, so it
                            // falls back to a plain BaseViewHolder here; the library passes the
                            // adapter as the outer instance.
                            Constructor<?> constructor = ((Class<?>) argument).getDeclaredConstructor(View.class);
                            constructor.setAccessible(true);
                            return (K) constructor.newInstance(view);
                        } catch (ReflectiveOperationException e) {
                            return (K) new BaseViewHolder(view);
                        }
                    }
                }
            }
        }
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        if (holder.getItemViewType() == EMPTY_VIEW) {
            return;
        }
        convert(holder, getItem(position));
        // Load-more fires when the last data row is bound, and no footer row is ever added; the
        // library adds its own load-more footer row and fires when that row is bound.
        if (position == mData.size() - 1) {
            autoLoadMore();
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    private void autoLoadMore() {
        if (!mLoadMoreEnable || mLoading || mRequestLoadMoreListener == null) {
            return;
        }
        mLoading = true;
        if (mRecyclerView != null) {
            mRecyclerView.post(() -> mRequestLoadMoreListener.onLoadMoreRequested());
        } else {
            mRequestLoadMoreListener.onLoadMoreRequested();
        }
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener, RecyclerView recyclerView) {
        this.mRequestLoadMoreListener = requestLoadMoreListener;
        this.mLoadMoreEnable = true;
        this.mLoading = false;
        if (mRecyclerView == null) {
            this.mRecyclerView = recyclerView;
        }
    }

    public void setEnableLoadMore(boolean enable) {
        // Only the flag changes here; the library also inserts or removes its load-more footer row
        // and notifies the RecyclerView.
        this.mLoadMoreEnable = enable;
    }

    public void loadMoreComplete() {
        this.mLoading = false;
    }

    public void loadMoreFail() {
        // This does the same as loadMoreComplete here, so binding the last row again asks for
        // more; the library marks a failure and waits for a tap on its retry footer.
        this.mLoading = false;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.mOnItemChildClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public final OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
