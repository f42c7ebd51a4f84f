/*
 * Builds a multi-type resource screen with six registered row types: two category cells, an
 * online-status header, a row holding a nested grid of network resources, a footer, and a
 * received-login notice. Row-level taps go through bindItemClick to notifyItemClick, which reports
 * the tapped view and row item with position -1. Taps inside a nested grid go through
 * onInnerItemClick and carry the position within that grid. A nested grid gets its adapter, layout
 * manager and spacing on its first bind, and later binds of that view only swap the data.
 */
package com.brivatia.pgyent.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivatia.common.utils.DisplayUtils;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.bean.NetResourceBean;
import com.brivatia.pgyent.bean.ResourceMultiEnpty;
import com.brivatia.pgyent.interfaces.IOnResourceItemClickListener;
import com.brivatia.pgyent.widget.GridSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceAdapter extends BaseMultiItemQuickAdapter<ResourceMultiEnpty, BaseViewHolder> {
    /**
     * May stay null; both dispatch paths check it before calling it.
     */
    public IOnResourceItemClickListener itemClickListener;
    /**
     * Inner adapter of the most recently bound type 3 row. Each row's nested list gets its own on
     * its first bind, and it is refilled with the bound row's data afterwards.
     */
    public NetResourceAdapter innerAdapter;

    /**
     * Types 0 and 1 share one layout and differ only in the icons and colours set in convert.
     */
    public ResourceAdapter(List<ResourceMultiEnpty> data) {
        super(data);
        addItemType(0, R.layout.layout_all_resource_cell);
        addItemType(1, R.layout.layout_all_resource_cell);
        addItemType(2, R.layout.layout_resource_header_online_item);
        addItemType(3, R.layout.layout_resource_header_inner_item);
        addItemType(4, R.layout.layout_resource_footer_item);
        addItemType(5, R.layout.layout_resource_receive_msg_item);
    }

    public void setOnResourceItemClickListener(IOnResourceItemClickListener onResourceItemClickListener) {
        this.itemClickListener = onResourceItemClickListener;
    }

    @Override
    public void convert(BaseViewHolder helper, ResourceMultiEnpty item) {
        switch (helper.getItemViewType()) {
            case 2:
                helper.setText(R.id.tv_login_time, item.getLoginTime());
                TextView textView = helper.getView(R.id.tv_location);
                // An empty address shows "--" in the unselected colour. A real address is shown in
                // white.
                if (TextUtils.isEmpty(item.getAddress())) {
                    textView.setText("--");
                    textView.setTextColor(mContext.getResources().getColor(R.color.color_table_unselected));
                } else {
                    textView.setText(item.getAddress());
                    textView.setTextColor(mContext.getResources().getColor(R.color.solid_white));
                }

                TextView tvStyle=helper.getView(R.id.tv_secret_style_hearder);
                // An empty secret style falls back to the default secret-transfer string.
                if(TextUtils.isEmpty(item.getSecretStyle())){
                    tvStyle.setText(R.string.secret_transfer);
                }else {
                    tvStyle.setText(item.getSecretStyle());
                }
                bindItemClick(helper.getView(R.id.layout_header_online), item);
                break;
            case 3:
                TextView moreView = helper.getView(R.id.tv_more);
                RecyclerView recyclerView = helper.getView(R.id.recycler_inner);
                TextView emptyView = helper.getView(R.id.tv_resource_empty);

                List<NetResourceBean> data = item.getData();
                // With null or empty data, the row shows only the empty view and hides both the
                // more link and the grid.
                if (data != null && item.getData().size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    // With six resources, for example, the more link appears and the grid gets the
                    // first four. With four or fewer the link stays hidden.
                    moreView.setVisibility(item.getData().size() > 4 ? View.VISIBLE : View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // at most four resources are shown inline
                    List<NetResourceBean> list = new ArrayList<>();
                    if (item.getData().size() > 4) {
                        for (int i = 0; i < 4; i++) {
                            list.add(item.getData().get(i));
                        }
                    } else {
                        list.addAll(item.getData());
                    }
                    // This cast requires the nested RecyclerView to sit directly in a
                    // ConstraintLayout.
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
                    // The grid has two columns, so more than two items need two rows. Three items
                    // give 100dp, and one or two give 44dp.
                    if (list.size()>2){
                        layoutParams.height = DisplayUtils.dp2px(100,mContext);
                    } else{
                        layoutParams.height = DisplayUtils.dp2px(44,mContext);
                    }
                    recyclerView.setLayoutParams(layoutParams);
                    recyclerView.requestLayout();
                    // On a reused view the existing adapter's list is refilled in place, so no
                    // second layout manager or spacing decoration is added.
                    if (recyclerView.getAdapter() != null) {
                        innerAdapter = (NetResourceAdapter) recyclerView.getAdapter();
                        innerAdapter.getData().clear();
                        innerAdapter.getData().addAll(list);
                        innerAdapter.notifyDataSetChanged();
                    } else {
                        // Vertical scrolling is disabled so the nested grid does not scroll inside
                        // the outer list. Its height is fixed above instead.
                        GridLayoutManager manager = new GridLayoutManager(mContext,2){
                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }
                        };
                        manager.setOrientation(RecyclerView.VERTICAL);
                        recyclerView.setLayoutManager(manager);
                        // The inner adapter takes the trimmed list itself, which later binds clear
                        // and refill.
                        innerAdapter = new NetResourceAdapter(list,4);
                        recyclerView.setAdapter(innerAdapter);
                        // The listener captures the holder from this first bind, and that holder's
                        // tv_share view is what onInnerItemClick reports.
                        innerAdapter.setOnItemClickListener((a, v, p) -> onInnerItemClick(helper, a, v, p));
                        // Added only when the adapter is created, so each nested RecyclerView gets
                        // exactly one spacing decoration.
                        recyclerView.addItemDecoration(new GridSpaceItemDecoration(12, mContext));
                    }
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    moreView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                }
                // Bound even when the more link is hidden, so a later bind that shows the link
                // needs no extra step.
                bindItemClick(helper.getView(R.id.tv_more), item);
                break;
            case 1:
                helper.setImageResource(R.id.iv_resource_category, R.drawable.icon_category_web);
                helper.setImageResource(R.id.iv_more, R.drawable.icon_more);
                helper.setTextColor(R.id.tv_category, mContext.getResources().getColor(R.color.solid_white));
                helper.setText(R.id.tv_category, item.getMsgInfoTitle());
                break;

            // Type 0 is the disabled look: shape icon, disabled more icon and disabled text
            // colour.
            case 0:
                helper.setImageResource(R.id.iv_resource_category, R.drawable.icon_category_shape);
                helper.setImageResource(R.id.iv_more, R.drawable.icon_more_disable);
                helper.setTextColor(R.id.tv_category, mContext.getResources().getColor(R.color.color_text_disabled));
                helper.setText(R.id.tv_category, item.getMsgInfoTitle());
                break;

            // Seven footer views all report through the same listener, which tells them apart by
            // the view it receives.
            case 4:
                bindItemClick(helper.getView(R.id.iv_set), item);
                bindItemClick(helper.getView(R.id.layout_category), item);
                bindItemClick(helper.getView(R.id.layout_category_header), item);
                bindItemClick(helper.getView(R.id.iv_footer_more), item);
                bindItemClick(helper.getView(R.id.iv_return_top), item);
                bindItemClick(helper.getView(R.id.tv_network), item);
                bindItemClick(helper.getView(R.id.tv_feedback), item);
                break;
            case 5:
                try {
                    // The platform name comes from the message's JSON content; optString gives an
                    // empty string when the key is absent. If parsing throws, the text is not set
                    // and the row keeps whatever text it had.
                    JSONObject object = new JSONObject(item.getMsgContent());
                    String device = object.optString("platform");
                    helper.setText(R.id.tv_receive_info, device + mContext.getString(R.string.receive_login_msg));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                bindItemClick(helper.getView(R.id.tv_receive_info), item);
                break;
            default:
                break;
        }


    }

    /**
     * Reports the row's tv_share view and the tapped position within the nested grid to the
     * listener.
     */
    private void onInnerItemClick(BaseViewHolder baseViewHolder, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        if (itemClickListener != null) {
            itemClickListener.onResourceItemClickListener(baseViewHolder.getView(R.id.tv_share), getData().get(getData().size() - 1), position);
        }
    }

    /**
     * Position -1 marks a row-level tap, as opposed to a tap on an item inside a nested grid.
     */
    private void notifyItemClick(ResourceMultiEnpty enpty, View view) {
        if (itemClickListener != null) {
            itemClickListener.onResourceItemClickListener(view, enpty, -1);
        }
    }

    /**
     * Setting a new listener replaces the old one on that view, so a recycled view always reports
     * the item from its latest bind.
     */
    public final void bindItemClick(View view, ResourceMultiEnpty resourceMultiEnpty) {
        view.setOnClickListener(v -> {
            notifyItemClick(resourceMultiEnpty, v);
        });
    }

}
