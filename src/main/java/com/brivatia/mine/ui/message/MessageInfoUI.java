/*
 * Shows the current user's locally stored messages in a list and lets the user read or clear them.
 * initView sets up the title bar, list and adapter, loads messages, observes the ViewModel's state
 * and registers an observer under "activity". loadMessages, onDeleteDone and that observer all
 * reload the same way: they query the message database by the user's VPN id and refill the shared
 * messages list in place. Tapping an item marks it read and opens a dialog whose button opens the
 * message URL. onDestroy unregisters the observer and closes any open dialog.
 */
package com.brivatia.mine.ui.message;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.lifecycle.ViewModelProvider;

import com.obrario.router.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brivatia.appcommon.base.BaseEntMvvmFragment;
import com.brivatia.appcommon.bean.Message;
import com.brivatia.appcommon.database.localmsg.MessageDateBase;
import com.brivatia.appcommon.dialog.DialogUtils;
import com.brivatia.appcommon.utils.AppViewModelFactory;
import com.brivatia.appcommon.utils.SensorDataAnalytics;
import com.brivatia.appcommon.utils.SubscribeUtils;
import com.brivatia.appcommon.utils.ThreadPoolManager;
import com.brivatia.appcommon.utils.WebViewUtils;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.mine.R;
import com.brivatia.mine.adapter.MessageAdapter;
import com.brivatia.pgycommon.observer.ObserCallback;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.pgycommon.utils.SPUtils;

import app.databinding.AbstractInfoListBinding;
import app.dialog.MessageDialogs;
import app.session.UserInfoController;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息列表界面
 */

@Route(destinationText = "mine_module_message_fragment")
public class MessageInfoUI extends BaseEntMvvmFragment<AbstractInfoListBinding, MessageViewModel> {

    public static final String TAG = MessageInfoUI.class.getSimpleName();
    public RecyclerView recyclerView;
    public MessageAdapter adapter;
    /**
     * Shared with the adapter by reference, so showMessages must clear and refill this list rather
     * than replace it, or the adapter would keep showing old data.
     */
    public List<Message> messages;
    /**
     * Holds only the most recently opened message dialog, which onDestroy dismisses.
     */
    public AlertDialog dialog;

    /**
     * Any notification posted under the "activity" key reloads the list from the database; it is
     * registered in initView and removed in onDestroy.
     */
    public ObserCallback observer = new ObserCallback() {
        @Override
        public void onReceiver(Object... args) {
            onMessageNotify(MessageInfoUI.this);
        }
    };

    public static void onMessageNotify(MessageInfoUI ui) {
        ui.loadMessages();
    }


    @Override
    public int onBindLayout() {
        return R.layout.mine_module_fragment_for_message_info;
    }

    @Override
    public int onBindVariableId() {
        return 0;
    }

    @Override
    public Class<MessageViewModel> onBindViewModel() {
        return MessageViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        // Registers the MessageViewModel-to-MessageModel pairing on the shared factory instance
        // each time a factory is requested.
        AppViewModelFactory factory = AppViewModelFactory.getInstance();
        factory.register(MessageViewModel.class, MessageModel.class);
        return factory;
    }

    @Override
    public void initView(View view) {
        //修改toolbar的topmargin
        ConstraintLayout.LayoutParams layout = (ConstraintLayout.LayoutParams) mBinding.titleBinding.titleLayout.getLayoutParams();
        // Moving the title bar down by the status bar height keeps it from sitting under the
        // status bar.
        layout.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        mBinding.titleBinding.titleLayout.setLayoutParams(layout);
        mBinding.titleBinding.titleLayout.requestLayout();
        // Opening this screen clears the unread red-point flag, which is stored under a key built
        // from the user id.
        SPUtils.putBoolean("KEY_SHOW_MSG_INFO_RED_POINT" + UserInfoController.getInstance().getUserInfo().getUserId(), false);
        ((TextView) mView.findViewById(R.id.tv_title)).setText(R.string.mine_module_my_message);
        TextView tvClear = mView.findViewById(R.id.tv_clear);
        tvClear.setVisibility(View.VISIBLE);
        // The visible clear action is tvClear; clearButton starts hidden, and only showMessages
        // toggles it, depending on whether the list is empty.
        mBinding.titleBinding.clearButton.setVisibility(View.GONE);
        tvClear.setOnClickListener(v -> onClearClick(v));
        recyclerView = mView.findViewById(R.id.rv_infos);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mView.findViewById(R.id.img_back).setOnClickListener(v -> onBackClick(v));
        //设置adapter
        messages = new ArrayList<>();
        adapter = new MessageAdapter(R.layout.mine_module_item_network_message, messages);
        View emptyView = View.inflate(mActivity, R.layout.mine_module_empty_view, null);
        ((TextView) emptyView.findViewById(R.id.tv_empty_msg)).setText(R.string.mine_module_no_message);
        // The adapter shows this view whenever messages is empty, for example before the first
        // load finishes or after clearing.
        adapter.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);
        //列表点击事件
        adapter.setOnItemClickListener((adapter, itemView, position) -> onItemClick(adapter, itemView, position));
        //获取数据，显示到界面
        loadMessages();
        mViewModel.getStateLiveData().observe(this, aBoolean -> onStateChanged(aBoolean));
        ObserverManager.registerObserver("activity", observer);
    }

    private void onClearClick(View v) {
        showClearDialog();
    }

    private void onBackClick(View v) {
        navigationBack();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads from the adapter's data, which is the messages list, so position indexes the same
        // items that are shown.
        Message message = (Message) this.adapter.getData().get(position);
        //更新消息已读
        if (!message.isRead()) {
            // The flag is set in memory first so the item counts as read at once; the database
            // write is handed to ThreadPoolManager to run serially.
            message.setRead(true);
            ThreadPoolManager.getInstance().executeSerially(() -> markRead(message));
        }
        //弹窗显示消息内容
        dialog = MessageDialogs.showMessageDialog(mActivity, message.getTitle(), message.getContent(), message.getBtnDesc(), v -> openMessageUrl(message, v));
    }

    private void onStateChanged(Boolean aBoolean) {
        // Only true opens the re-login dialog; false does nothing.
        if (aBoolean) DialogUtils.showReloginDialog(this);
    }

    /**
     * 标识消息为已读
     */
    private void markRead(Message message) {
        MessageDateBase.getInstance(mActivity)
                .getMessageDao()
                .update(message);
    }

    private void openMessageUrl(Message message, View v) {
        // For messages without a URL, the dialog button does nothing.
        if (!TextUtils.isEmpty(message.getUrl())) {
            WebViewUtils.navigateToWebView(message.getUrl(), mView);
        }
    }

    /**
     * 显示清空消息对话框
     */
    public final void showClearDialog() {
        SensorDataAnalytics.trackEvent("\u6211\u7684", "\u6211\u7684_\u6211\u7684\u6d88\u606f_\u6e05\u7a7a");
        DialogUtils.showDoubleDialogOptionalContent(mActivity,
                getString(R.string.mine_module_dialog_info_clear_title),
                getString(R.string.mine_module_dialog_info_clear_content),
                getString(R.string.dialog_desc_cancel),
                getString(R.string.mine_module_dialog_info_clear),
                v -> onClearConfirm(v));
    }

    private void onClearConfirm(View v) {
        // The callback fires for both dialog buttons, so only the tv_ok button deletes.
        if (v.getId() == R.id.tv_ok) {
            // just(1) only starts the chain; its value is ignored and deleteAllMessages does the
            // work inside map. A failure is only logged and leaves the list as it was.
            Observable.just(1)
                    .map(integer -> deleteAllMessages(integer))
                    .compose(SubscribeUtils.applySchedulers())
                    .subscribe(result -> onDeleteDone(result), error -> LogUtils.e(TAG, "delete all message failure"));
        }
    }

    private Boolean deleteAllMessages(Integer integer) throws Exception {
        // Deletion is scoped to the current user's VPN id (the member the MQTT side stores). The
        // returned true only signals completion to the subscriber.
        MessageDateBase.getInstance(mActivity)
                .getMessageDao()
                .deleteByUserId(UserInfoController.getInstance().getUserInfo().getVpnId());
        return true;
    }

    private void onDeleteDone(Boolean result) throws Exception {
        loadMessages();
    }

    /**
     * 从数据库查询消息，然后展示列表
     */
    public final void loadMessages() {
        Observable.just(1)
                .map(integer -> queryMessages(integer))
                .compose(SubscribeUtils.applySchedulers())
                .subscribe(result -> showMessages(result), error -> LogUtils.e(TAG, "query message failure"));
    }

    private List queryMessages(Integer integer) throws Exception {
        // Queries by VPN id, the same key deleteAllMessages deletes by, so clearing removes
        // exactly what this list shows.
        return MessageDateBase.getInstance(mActivity)
                .getMessageDao()
                .queryByUserId(UserInfoController.getInstance().getUserInfo().getVpnId());
    }

    private void showMessages(List result) throws Exception {
        // Clearing and then adding keeps the list instance the adapter was built with; for
        // example, 3 old messages and 2 queried ones leave exactly 2.
        if (messages.size() > 0) messages.clear();
        messages.addAll(result);
        mBinding.titleBinding.clearButton.setVisibility(messages.size() == 0 ? View.GONE : View.VISIBLE);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView, so no later notification reloads this fragment
        // after it is destroyed.
        ObserverManager.unregisterObserver("activity", observer);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        // Applied after the base status bar setup, so the status bar ends up white.
        StatusBarUtil.setColor(mActivity, Color.WHITE, 0);
    }
}
