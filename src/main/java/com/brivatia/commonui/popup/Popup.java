/*
 * PopupWindow base that inflates a layout, sets it as content with a size, then calls the
 * onInitView hook so subclasses can wire up views. show places the popup at the top-left of the
 * parent's window.
 */
package com.brivatia.commonui.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class Popup extends PopupWindow {
	private Context mContext;
	private View mViewContent;

	public Popup(Context context) {
		super(context);
		setBackgroundDrawable(null);//默认弹窗显示封堵背后的点击事件
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * Null when the popup was built with the context-only constructor.
	 */
	public View getRootView() {
		return mViewContent != null ? mViewContent : null;
	}

	public void show(View parent) {
		showAtLocation(parent, Gravity.TOP | Gravity.LEFT, 0, 0);
	}

	public Popup(Context context, int viewId) {
		this(context);
		mViewContent = LayoutInflater.from(context).inflate(viewId, null);

		setContentView(mViewContent);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		onInitView(mViewContent);
	}

	public Popup(Context context, int viewId, int width, int height) {
		this(context);
		mViewContent = LayoutInflater.from(context).inflate(viewId, null);

		setContentView(mViewContent);
		setWidth(width);
		setHeight(height);
		onInitView(mViewContent);
	}

	/**
	 * Called from the constructor, before any subclass field initializers run, so overrides must
	 * not rely on subclass fields being set yet.
	 */
	public void onInitView(View viewContent) {

	}


}
