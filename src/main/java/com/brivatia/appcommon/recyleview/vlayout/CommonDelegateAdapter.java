package com.brivatia.appcommon.recyleview.vlayout;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.brivatia.appcommon.recyleview.ViewHolder;

import java.util.List;

/**
 * Child adapter of a DelegateAdapter over a list of items, laid out by one LayoutHelper.
 * Subclasses create and bind the rows.
 */
public abstract class CommonDelegateAdapter<T> extends DelegateAdapter.Adapter<ViewHolder> {

    public final Context context;
    /**
     * The caller's list itself, not a copy: changes the caller makes show after notifyDataSetChanged.
     */
    public final List<T> items;
    public final LayoutHelper layoutHelper;

    public CommonDelegateAdapter(Context context, List<T> items, LayoutHelper layoutHelper) {
        this.context = context;
        this.items = items;
        this.layoutHelper = layoutHelper;
    }

    @Override
    public LayoutHelper getLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Refills the held list in place with the given items, so the caller's list stays the data.
     */
    public void replaceItems(List<T> list) {
        if (list != items) {
            items.clear();
            items.addAll(list);
        }
        notifyDataSetChanged();
    }
}
