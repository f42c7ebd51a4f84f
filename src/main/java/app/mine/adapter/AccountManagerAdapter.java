/*
 * Lists saved accounts in a vlayout section, one swipe-menu row per UserInfo2. Binding picks
 * rounded backgrounds and the divider by row position, shows getVpnId, and marks the currently
 * logged-in account. It also wires two clicks: the row body reports its position to the item
 * listener, and the right-hand area closes the swipe menu and passes the account to the
 * right-click listener. Either listener may be left unset.
 */
package app.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivatia.appcommon.recyleview.ViewHolder;
import com.brivatia.appcommon.recyleview.vlayout.CommonDelegateAdapter;
import com.brivatia.commonui.widget.SwipeMenuLayout;
import com.brivatia.mine.R;

import app.session.UserInfo2;
import com.alibaba.android.vlayout.LayoutHelper;

import java.util.List;

public class AccountManagerAdapter extends CommonDelegateAdapter<UserInfo2> {

    public AccountRightClickListener rightClickListener;
    public AccountManagerItemClickListener clickListener;

    public AccountManagerAdapter(Context context, List<UserInfo2> list, LayoutHelper layoutHelper) {
        super(context, list, layoutHelper);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(context, LayoutInflater.from(context).inflate(R.layout.mine_module_item_account_manager, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        int rightBgRes = R.drawable.mine_module_shape_for_account_delete_normal_bg;
        int contentBgRes = R.drawable.mine_module_shape_account_content_bg;
        // The divider is reset to visible first because holders are reused; a holder last bound as
        // the final row would otherwise keep its divider hidden.
        holder.setVisible(R.id.view_bottom_line, true);
        // 如果只有一个账号，则全圆角
        if (items.size() == 1) {
            rightBgRes = R.drawable.mine_module_shape_for_account_delete_only_one_item_bg;
            contentBgRes = R.drawable.mine_module_shape_edit_normal;
            // 则没有底部分割线
            holder.setVisible(R.id.view_bottom_line, false);
        } else if (position == 0) {// 第一个item上面有圆角
            rightBgRes = R.drawable.mine_module_shape_for_account_delete_top_bg;
            contentBgRes = R.drawable.mine_module_shape_account_top_bg;
        } else if (position == items.size() - 1) {// 最后一个item有底部圆角
            // 最后一个无底部分割线
            holder.setVisible(R.id.view_bottom_line, false);
            rightBgRes = R.drawable.mine_module_shape_for_account_delete_bottom_bg;
            contentBgRes = R.drawable.mine_module_shape_account_bottom_bg;
        }
        holder.setBackgroundRes(R.id.content, contentBgRes);
        holder.setBackgroundRes(R.id.right, rightBgRes);
        UserInfo2 UserInfo2 = items.get(position);
        // The check mark appears only when getCurrentLogin() returns exactly 1; any other value
        // hides it.
        holder.setText2(R.id.tv_account, UserInfo2.getVpnId());
        // 是否为当前登录用户
        holder.setVisible(R.id.fl_check, UserInfo2.getCurrentLogin() == 1);
        // 点击事件
        holder.setOnClickListener2(R.id.content, v -> dispatchItemClick(position, v));
        // The lambdas capture this bind's position and account, so a click reports the values from
        // the latest bind of that holder.
        holder.setOnClickListener2(R.id.right, v -> dispatchRightClick(holder, UserInfo2, v));
    }

    public void setOnItemClickListener(AccountManagerItemClickListener accountManagerItemClickListener) {
        clickListener = accountManagerItemClickListener;
    }

    public void setOnItemRightClickListener(AccountRightClickListener accountRightClickListener) {
        rightClickListener = accountRightClickListener;
    }

    /**
     * The null check turns clicks made before setOnItemClickListener into no-ops.
     */
    private void dispatchItemClick(int position, View v) {
        if (clickListener != null) {
            clickListener.onItemClick(position);
        }
    }

    /**
     * The row's root view is cast to SwipeMenuLayout, so the item layout's root must be one. The
     * menu closes before the listener is consulted, even when no listener is set.
     */
    private void dispatchRightClick(ViewHolder holder, UserInfo2 UserInfo2Param, View v) {
        ((SwipeMenuLayout) holder.itemView).quickClose();
        if (rightClickListener != null) {
            rightClickListener.onRightClick(UserInfo2Param);
        }
    }

    public interface AccountManagerItemClickListener{
        public void onItemClick(int position);
    }

    public interface AccountRightClickListener{
        public void onRightClick(UserInfo2 UserInfo2);
    }
}
