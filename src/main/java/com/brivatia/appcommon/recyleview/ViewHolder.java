/*
 * Wraps a RecyclerView item view and remembers findViewById results per id in a SparseArray, so
 * each child is searched for only once per holder. Every setter helper goes through getView and
 * casts to the view type it needs.
 */
package com.brivatia.appcommon.recyleview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 通用 ViewHolder：按 id 缓存子 View，提供常用的设置方法
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    public final Context context;
    /**
     * Views already looked up in itemView, by id.
     */
    public final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    /**
     * The first call looks the view up and the result is cached. A miss stores null, so an id that
     * is absent from itemView is searched again on every call and the caller gets null. The
     * unchecked cast means a wrong target type fails with ClassCastException where the caller
     * assigns the result.
     */
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the id is
     * not in itemView.
     */
    public void setText2(int viewId, CharSequence text) {
        TextView textView = getView(viewId);
        textView.setText(text);
    }

    public void setImageRes(int viewId, int resId) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(resId);
    }

    public void setImageDrawable2(int viewId, Drawable drawable) {
        ImageView imageView = getView(viewId);
        imageView.setImageDrawable(drawable);
    }

    /**
     * false hides the view with GONE, so it takes no space.
     */
    public void setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBackgroundRes(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
    }

    public void setOnClickListener2(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }
}
