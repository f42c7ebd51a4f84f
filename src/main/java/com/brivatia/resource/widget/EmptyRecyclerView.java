/*
 * Shows an external empty view while the attached adapter has no items, and hides it otherwise. An
 * observer registered on whichever adapter is set refreshes the visibility on onChanged, and
 * setmEmptyView refreshes it at once.
 */
package com.brivatia.resource.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyRecyclerView extends RecyclerView {

    public View emptyView;
    /**
     * Only onChanged is overridden, so item range notifications such as notifyItemInserted leave
     * the empty view as it was.
     */
    public AdapterDataObserver adapterObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            updateEmptyView();
        }
    };

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 刷新mEmptyView的可见性
     */
    public final void updateEmptyView() {
        if (emptyView != null && getAdapter() != null) {
            emptyView.setVisibility(getAdapter().getItemCount() > 0 ? View.GONE : VISIBLE);
        }
    }

    /**
     * 初始化，给mAdapter设置观察者
     */
    @Override
    public void setAdapter(Adapter adapter) {
        final Adapter oldAdapter = getAdapter();
        // Unregistering from the old adapter first stops it from changing the empty view after it
        // has been replaced. The new adapter's count is shown only after its next onChanged or a
        // setmEmptyView call.
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(adapterObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterObserver);
        }
    }

    public void setmEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

}
