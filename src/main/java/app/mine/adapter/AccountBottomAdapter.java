/*
 * Supplies one vlayout section of mCount identical rows, all inflated from one layout and placed
 * by the LayoutHelper passed in. Binding sets nothing, so each row shows only what the layout
 * itself defines.
 */
package app.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.brivatia.appcommon.recyleview.ViewHolder;
import com.brivatia.appcommon.recyleview.vlayout.DelegateAdapter;
import com.brivatia.mine.R;

import com.alibaba.android.vlayout.LayoutHelper;

public class AccountBottomAdapter extends DelegateAdapter.Adapter<ViewHolder> {

    public final Context mContext;
    public final LayoutHelper mLayoutHelper;
    public final int mCount;
    /**
     * getItemCount returns count unchanged, so a count of 0 leaves the section empty.
     */
    public AccountBottomAdapter(Context context, int count, LayoutHelper layoutHelper) {
        mContext = context;
        mCount = count;
        mLayoutHelper = layoutHelper;
    }

    @Override
    public LayoutHelper getLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.mine_module_item_account_bottom, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return mCount;
    }

    public void setOnItemClickListener(AccountBottomItemClickListener accountBottomItemClickListener) {
    }

    public interface AccountBottomItemClickListener{

    }
}
