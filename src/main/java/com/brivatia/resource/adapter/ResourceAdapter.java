/*
 * Drives a multi-section list: message rows (types 0 and 1), a last-login card (2), a nested
 * two-column grid of up to four network resources (3), a block of seven clickable layouts (4) and
 * a notice built from a JSON message (5). Clicks on section views go through bindItemClick to one
 * EmptyItemClickListener with position -1. Clicks inside the nested grid go through
 * onNetResourceItemClick with the nested index. The listener is read only when a click happens, so
 * it can be set after binding.
 */
package com.brivatia.resource.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.EmptyItemClickListener;
import app.ui.decor.OffsetDecoration;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivatia.appcommon.helper.AppInstance;
import com.brivatia.common.utils.DisplayUtils;
import com.brivatia.resource.R;
import com.brivatia.resource.bean.NetResourceBean;
import com.brivatia.resource.bean.ResourceMultiEnpty;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceAdapter extends BaseMultiItemQuickAdapter<ResourceMultiEnpty, BaseViewHolder> {

    /**
     * Created on the first bind of a type 3 grid and reused for that grid. Its data list is replaced in
     * place rather than swapped.
     */
    public NetResourceAdapter netResourceAdapter;

    /**
     * While this is null, every click is ignored.
     */
    public EmptyItemClickListener onResourceItemClickListener;

    /**
     * The type 4 layout is chosen once here from AppInstance.isCustom, so a later change of that
     * flag does not affect an existing adapter.
     */
    public ResourceAdapter(List<ResourceMultiEnpty> data) {
        super(data);
        // Types 0 and 1 share one layout and differ only in the icons and text color set in
        // convert.
        addItemType(0, R.layout.resource_module_item_for_important_info);
        addItemType(1, R.layout.resource_module_item_for_important_info);
        addItemType(2, R.layout.resource_module_item_for_resource_page_login);
        addItemType(3, R.layout.resource_module_item_for_resource_page_resource);
        if (AppInstance.getInstance().isCustom()) {
            addItemType(4, R.layout.resource_module_item_for_resource_page_common_functions_custom);
        }else {
            addItemType(4, R.layout.resource_module_item_for_resource_page_common_functions);
        }
        addItemType(5, R.layout.resource_module_item_for_show_pc_online_layout);
    }

    @Override
    public void convert(BaseViewHolder helper, ResourceMultiEnpty item) {
        // Despite its name, this holds the view type, which also decides the layout inflated for
        // the holder.
        int position = helper.getItemViewType();
        switch (position) {
            case 0:
                helper.setImageResource(R.id.img_info, R.drawable.resource_module_item_important_info_icon);
                helper.setImageResource(R.id.img_more, R.drawable.resource_module_item_important_info_more_icon);
                helper.setTextColor(R.id.tv_info, mContext.getResources().getColor(R.color.EA6731));
                helper.setText(R.id.tv_info, item.getMsgInfoTitle());
                break;
            case 1:
                helper.setImageResource(R.id.img_info, R.drawable.resource_module_item_normal_info_icon);
                helper.setImageResource(R.id.img_more, R.drawable.resource_module_item_normal_info_more_icon);
                helper.setTextColor(R.id.tv_info, mContext.getResources().getColor(R.color.N333333));
                helper.setText(R.id.tv_info, item.getMsgInfoTitle());
                break;
            case 2:
                helper.setText(R.id.tv_last_login_time, item.getLoginTime());
                TextView address = helper.getView(R.id.tv_address);
                // An empty address shows "--" in CCCCCC. Both branches set text and color, so a
                // reused holder is fully overwritten.
                if (TextUtils.isEmpty(item.getAddress())){
                    address.setText("--");
                    address.setTextColor(mContext.getResources().getColor(R.color.CCCCCC));
                }else {
                    address.setText(item.getAddress());
                    address.setTextColor(mContext.getResources().getColor(R.color.N333333));
                }
                TextView secret = helper.getView(R.id.tv_secret);
                if (TextUtils.isEmpty(item.getSecretStyle())){
                    secret.setText(R.string.resource_module_home_page_secret_style_standard);
                }else {
                    secret.setText(item.getSecretStyle());
                }
                bindItemClick(helper.getView(R.id.login_bg), item);
                break;
            case 3:
                TextView tvNetMore = helper.getView(R.id.tv_net_more);
                RecyclerView recyclerView = helper.getView(R.id.rv_resources);
                TextView emptyview = helper.getView(R.id.tv_empty);
                // A null or empty list shows only the empty view; tv_net_more is hidden even
                // though its click binding below still runs.
                if (item.getData() == null || item.getData().size() <= 0) {
                    emptyview.setVisibility(View.VISIBLE);
                    tvNetMore.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    emptyview.setVisibility(View.GONE);
                    if (item.getData().size() > 4) {
                        tvNetMore.setVisibility(View.VISIBLE);
                    } else {
                        tvNetMore.setVisibility(View.GONE);
                    }
                    recyclerView.setVisibility(View.VISIBLE);
                    // Show at most four resources on the home page
                    List<NetResourceBean> items = new ArrayList<>();
                    if (item.getData().size() > 4) {
                        for (int i = 0; i < 4; i++) {
                            items.add(item.getData().get(i));
                        }
                    } else {
                        items.addAll(item.getData());
                    }
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
                    // In a two-column grid, three or four items take two rows and get 100dp, while
                    // one or two items fit in one row and get 44dp. The grid cannot scroll, so
                    // this height alone decides what is visible.
                    if (items.size() > 2) {
                        layoutParams.height = DisplayUtils.dp2px(100, mContext);
                    }else {
                        layoutParams.height = DisplayUtils.dp2px(44, mContext);
                    }
                    recyclerView.setLayoutParams(layoutParams);
                    recyclerView.requestLayout();
                    // Later binds reuse the grid's adapter. Only the first bind sets the layout
                    // manager, click handler and offset decoration, so decorations do not pile up
                    // across rebinds.
                    if (recyclerView.getAdapter() instanceof NetResourceAdapter)  {
                        netResourceAdapter = (NetResourceAdapter) recyclerView.getAdapter();
                        netResourceAdapter.getData().clear();
                        netResourceAdapter.getData().addAll(items);
                        netResourceAdapter.notifyDataSetChanged();
                    }else {
                        // Vertical scrolling is turned off so the nested grid does not scroll
                        // inside the outer list.
                        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2) {
                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }
                        };
                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        recyclerView.setLayoutManager(layoutManager);
                        netResourceAdapter = new NetResourceAdapter(items, 4);
                        recyclerView.setAdapter(netResourceAdapter);
                        // The lambda captures the holder from this first bind, and later rebinds
                        // keep that listener instead of installing a new one.
                        netResourceAdapter.setOnItemClickListener((adapter, view, pos) -> onNetResourceItemClick(helper, adapter, view, pos));
                        recyclerView.addItemDecoration(new OffsetDecoration(12, mContext));
                    }

                }
                // Bound on every type 3 bind, including the empty case where the view is gone.
                bindItemClick(helper.getView(R.id.tv_net_more), item);
                break;
            case 4:
                // All seven views report the same item, so the listener has to tell them apart by
                // the clicked View.
                bindItemClick(helper.getView(R.id.samba_layout), item);
                bindItemClick(helper.getView(R.id.diagnose_layout), item);
                bindItemClick(helper.getView(R.id.dns_layout), item);
                bindItemClick(helper.getView(R.id.log_layout), item);
                bindItemClick(helper.getView(R.id.otp_layout), item);
                bindItemClick(helper.getView(R.id.scan_layout), item);
                bindItemClick(helper.getView(R.id.wifi_layout), item);
                break;
            case 5:
                try {
                    // msgContent is parsed as JSON, and its platform value (an empty string if
                    // absent) is put in front of the description. On a parse error only the stack
                    // trace is printed, and tv_pc_online keeps whatever text it had.
                    JSONObject object = new JSONObject(item.getMsgContent());
                    String text = object.optString("platform") + mContext.getString(R.string.resource_module_resource_pc_online_desc);
                    helper.setText(R.id.tv_pc_online, text);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                bindItemClick(helper.getView(R.id.tv_pc_online), item);
                break;
            default:
                break;
        }
    }

    // Reports a click on a nested resource item against the last entry of the list
    private void onNetResourceItemClick(BaseViewHolder helper, BaseQuickAdapter adapter, View view, int pos) {
        // pos indexes the nested grid, which holds the first four resources in order, so it is
        // also a valid index into the bean's full resource list. The view passed is the row's
        // resource_container.
        if (onResourceItemClickListener != null) {
            onResourceItemClickListener.onItemClick(helper.getView(R.id.resource_container),
                    getData().get(getData().size() - 1), pos);
        }
    }

    public void setOnResourceItemClickListener(EmptyItemClickListener onResourceItemClickListener) {
        this.onResourceItemClickListener = onResourceItemClickListener;
    }

    /**
     * setOnClickListener replaces any earlier listener on the view, so rebinding a holder never
     * stacks handlers.
     */
    public final void bindItemClick(View view, ResourceMultiEnpty item) {
        view.setOnClickListener((v) -> dispatchItemClick(item, v));
    }

    /**
     * The position -1 sets direct section clicks apart from nested grid clicks, which carry their
     * index.
     */
    private void dispatchItemClick(ResourceMultiEnpty item, View v) {
        if (onResourceItemClickListener != null) {
            onResourceItemClickListener.onItemClick(v, item, -1);
        }
    }

}
