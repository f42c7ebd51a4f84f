/*
 * Shows the user's message list and lets them clear it. initView wires the title bar and a
 * RecyclerView backed by MessageAdapter over the messages list, then asks MessageViewModel to
 * load. Results arrive through the observed messages LiveData and replace the list contents in
 * place. The clear action opens a confirm dialog; on confirmation, clearCallback is sent through
 * the view model, and the list empties on success or on a 204 error. An auth-expired event from
 * the view model opens the expiry dialog.
 */
package com.brivatia.pgyent.ui.fragment.message;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.adapter.MessageAdapter;
import com.brivatia.pgyent.base.BaseEntMvvmFragment;
import com.brivatia.pgyent.bean.Message;
import com.brivatia.pgyent.databinding.MessageInfoBinding;
import com.brivatia.pgyent.dialog.DialogUtils;
import com.brivatia.pgyent.utils.AppViewModelFactory;
import com.brivatia.pgyent.utils.SensorDataAnalytics;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心界面
 */
public class MessageInfoUI extends BaseEntMvvmFragment<MessageInfoBinding, MessageViewModel> {

    public RecyclerView recyclerView;
    /**
     * This is the same list instance given to the adapter, so it is changed in place and followed
     * by notifyDataSetChanged instead of being reassigned.
     */
    public List<Message> messages;
    public MessageAdapter adapter;
    public CallBack<String> clearCallback = new CallBack<String>() {
        @Override
        public void onSuccess(String response) {
            SensorDataAnalytics.sendSensorEvent("我的", "我的_我的消息_清空");
            messages.clear();
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(ApiException e) {
            // A 204 code gets the same handling as success: the analytics event is sent and the
            // list emptied. Any other code only shows a toast.
            if (e.getCode() == 204) {
                SensorDataAnalytics.sendSensorEvent("我的", "我的_我的消息_清空");
                messages.clear();
                adapter.notifyDataSetChanged();
            } else {
                showToast(getString(2131755534));
            }
        }
    };

    @Override
    public int onBindLayout() {
        return 2131427446;
    }

    @Override
    public int onBindVariableId() {
        return 0;
    }

    @Override
    public void initView(View view) {
        //状态栏高度设置
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) mBinding.includeTitle.layoutTitle.getLayoutParams();
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        mBinding.includeTitle.layoutTitle.setLayoutParams(layoutParams);
        mBinding.includeTitle.layoutTitle.requestLayout();
        ((TextView) mView.findViewById(R.id.txt_title)).setText(2131755582);
        TextView txtActionBar = mView.findViewById(R.id.txt_action_bar);
        txtActionBar.setVisibility(View.VISIBLE);
        // The clear button is txtActionBar. actionView stays hidden until updateMessages finds at
        // least one message.
        mBinding.includeTitle.actionView.setVisibility(View.GONE);
        txtActionBar.setOnClickListener(this::onClearClicked);
        recyclerView = mView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mView.findViewById(R.id.icon_back).setOnClickListener(this::onBackClicked);
        messages = new ArrayList<>();
        adapter = new MessageAdapter(2131427513, messages);
        // The adapter shows this view whenever messages is empty.
        View emptyView = View.inflate(mActivity, 2131427411, null);
        TextView tvEmpty = emptyView.findViewById(R.id.tv_empty);
        tvEmpty.setText(2131755615);
        adapter.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);
        // Loading starts before the observers are registered. Results reach updateMessages and
        // auth failures reach handleAuthExpired.
        mViewModel.loadMessages();
        mViewModel.getMessagesLiveData().observe(this, this::updateMessages);
        mViewModel.getAuthExpiredEvent().observe(this, this::handleAuthExpired);
    }

    private void onBackClicked(View v) {
        navigationBack();
    }

    private void onClearClicked(View view) {
        showClearDialog();
    }

    /**
     * 显示清空dialog
     */
    public final void showClearDialog() {
        DialogUtils.showConfirmDialog(mActivity, getString(2131755248),
                getString(2131755247), getString(2131755231), getString(2131755246),
                this::onClearConfirmed);
    }

    private void onClearConfirmed(View v) {
        // The dialog callback receives the clicked view; only txt_sure starts the clear, and any
        // other button does nothing here.
        if (v.getId() == R.id.txt_sure) {
            mViewModel.clearAllMessages(clearCallback);
        }
    }

    private void updateMessages(List<Message> roomList) {
        // Both branches leave messages holding exactly roomList's items. Clearing first keeps a
        // reload from duplicating old entries.
        if (messages.size() == 0) {
            messages.addAll(roomList);
        } else {
            messages.clear();
            messages.addAll(roomList);
        }
        // The action view is visible only while at least one message is listed.
        mBinding.includeTitle.actionView.setVisibility(messages.size() == 0 ? View.GONE : View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    private void handleAuthExpired(Boolean event) {
        // Only a true value opens the expiry dialog; false is ignored.
        if (event) {
            DialogUtils.onAuthExpired(this);
        }
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(mActivity, Color.WHITE, 0);
    }

    @Override
    public Class<MessageViewModel> onBindViewModel() {
        return MessageViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        return AppViewModelFactory.getInstance().build(MessageViewModel.class, MessageModel.class);
    }
}
