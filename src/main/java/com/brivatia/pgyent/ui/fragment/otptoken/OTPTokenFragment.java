/*
 * Lists the user's OTP tokens and keeps their countdown bars moving while the screen is shown.
 * initView fetches the tokens from OTPManager, sorts them, and wraps each one in an OTPTokenInfo
 * for MyOtpAdapter. It starts the manager's task once a non-empty list arrives; onDestroy stops
 * that task and unregisters the observer. statusObserver rebuilds the list on code 11, and on code
 * 10 writes a progress value straight into the progress bars of the visible rows. The more button
 * opens a popup and an item child click opens a per-token menu. Both are routed to menuListener,
 * which either navigates or asks the manager to pin, relabel or delete the selected token.
 */
package com.brivatia.pgyent.ui.fragment.otptoken;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivatia.basevpn.mvvm.BaseFragment;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.pgy.dynamictoken.OTPManager;
import com.brivatia.pgy.dynamictoken.bean.OtpInfo;
import com.brivatia.pgy.dynamictoken.interfaces.IGetDataCallback;
import com.brivatia.pgycommon.observer.ObserCallback;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.pgyent.adapter.MyOtpAdapter;
import com.brivatia.pgyent.base.BaseEntFragment;
import com.brivatia.pgyent.bean.OTPTokenInfo;
import com.zhouyou.http.exception.ApiException;

import app.shared.core.databinding.OtpTokenListBinding;
import app.shared.core.dialog.DialogUtils;
import app.shared.core.popup.OtpMenuPopup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OTPTokenFragment extends BaseEntFragment {

    private OtpTokenListBinding binding;

    /**
     * Built on tokenInfos itself, so loadTokenList refills that same list and hands it back
     * through setNewData.
     */
    private MyOtpAdapter adapter;

    /**
     * Row models shown by the adapter, with list index equal to adapter position. Both the item
     * click handler and the progress loop rely on that alignment.
     */
    private List<OTPTokenInfo> tokenInfos = new ArrayList<>();

    /**
     * Replaced by the list object delivered to getData, which Collections.sort then reorders in
     * place.
     */
    private List<OtpInfo> otpInfos = new ArrayList<>();

    private OtpMenuPopup popup;

    /**
     * Set by the item child click before the token menu opens. The pin, label and delete actions
     * all read it, so they need a row to have been clicked first.
     */
    private OTPTokenInfo selectedInfo;

    /**
     * Guarantees startTask is called at most once per fragment instance, whichever of getData or
     * status 11 reaches it first.
     */
    private boolean taskStarted = false;

    private ObserCallback statusObserver = new ObserCallback() {
        @Override
        public void onReceiver(Object... args) {
            int statusCode = (int)args[0];
            switch (statusCode){
                case 11:
                    if(adapter != null){
                        // Rebuilds the rows from otpInfos, the list object received in getData,
                        // after sorting it again.
                        Collections.sort(otpInfos);
                        loadTokenList(otpInfos);
                    }
                    // Covers the case where getData delivered an empty list and so skipped
                    // startTask.
                    if(!taskStarted){
                        taskStarted = true;
                        OTPManager.getInstance().startTask();
                    }
                    break;
                case 10:
                    // args[1] must be a Long, and the same value is applied to every row after
                    // narrowing to int. For example, 15000 fills the primary bar with 15000 and
                    // clears the secondary one, while 8000 clears the primary bar and sets the
                    // secondary one to 8000.
                    long progress = (long)args[1];
                    for(int i = 0; i < tokenInfos.size(); i++){
                        OTPTokenInfo otpTokenInfo = tokenInfos.get(i);
                        otpTokenInfo.setProgress((int)progress);
                        // Only rows currently on screen have a view holder. Off-screen rows return
                        // null, so only their model value changes.
                        RecyclerView.ViewHolder viewHolder = binding.recyclerView.findViewHolderForAdapterPosition(i);
                        if(viewHolder != null && (viewHolder instanceof BaseViewHolder)){
                            BaseViewHolder baseViewHolder = (BaseViewHolder)viewHolder;
                            ProgressBar progressBar = baseViewHolder.getView(2131231428);
                            // above 10000 the primary bar is drawn, otherwise the secondary one
                            if(otpTokenInfo.getProgress() > 10000){
                                progressBar.setProgress(otpTokenInfo.getProgress());
                                progressBar.setSecondaryProgress(0);
                            }else{
                                progressBar.setProgress(0);
                                progressBar.setSecondaryProgress(otpTokenInfo.getProgress());
                            }
                        }
                    }
                    break;
                default:
                    break;

            }
        }
    };

    private DialogUtils.OnMenuClickListener menuListener = new DialogUtils.OnMenuClickListener() {
        // Acts only when the clicked view has this id, and any other id does nothing. It flips the
        // pin flag on the model and calls setTopOrTag with true, while the label path passes
        // false.
        private void onTopToggleClick(View view) {
            if(view.getId() == 2131231817){
                selectedInfo.getInfo().setTop(!selectedInfo.getInfo().isTop());
                OTPManager.getInstance().setTopOrTag(selectedInfo.getInfo(), true);
            }
        }

        private void onLabelEditClick(View view) {
            if(view.getId() == 2131231817){
                // The new label arrives as the view's tag and must be a String, or the cast
                // throws.
                String content = (String)view.getTag();
                selectedInfo.getInfo().setLabel(content);
                OTPManager.getInstance().setTopOrTag(selectedInfo.getInfo(), false);
            }
        }

        private void onDeleteClick(View view) {
            if(view.getId() == 2131231817){
                OTPManager.getInstance().deleteInfo(selectedInfo.getInfo());
            }
        }

        @Override
        public void onMenuClick(View view) {
            // The first three ids navigate without touching selectedInfo. The last three act on
            // selectedInfo only after a dialog: a confirm dialog for pin and delete, and an edit
            // dialog for the label.
            switch (view.getId()){
                case 2131231264:
                    navigation(2131230813);
                    break;
                case 2131231277:
                    navigation(2131230814);
                    break;
                case 2131231303:
                    Bundle bundle = new Bundle();
                    bundle.putInt("SCAN_TYPE_KEY", 1);
                    navigation(2131230815, bundle);
                    break;
                case 2131231875:
                    // The dialog title is one of two strings, chosen by whether the token is
                    // already pinned.
                    DialogUtils.showConfirmDialog(mActivity, selectedInfo.getInfo().isTop() ? getString(2131755658)
                                    : getString(2131755659), null,
                            getString(2131755231),
                            getString(2131755237), this::onTopToggleClick);
                    break;
                case 2131231874:
                    DialogUtils.showLabelEditDialog(mActivity, selectedInfo.getInfo().getLabel(), this::onLabelEditClick);
                    break;
                case 2131231873:
                    DialogUtils.showColorConfirmDialog(mActivity,
                            getString(2131755651),
                            getString(2131755650),
                            getString(2131755231),
                            getString(2131755232), getResources().getColor(2131034130),
                            this::onDeleteClick);
                    break;
                default:
                    break;
            }
        }
    };

    private void onBackClick(View view){
        onBackPressed();
    }

    private void onMoreClick(View view){
        showPopup();
    }

    /**
     * Clears and refills the adapter's own backing list, giving every row a starting progress of
     * 30000 until status 10 overwrites it. The parameter shadows the otpInfos field.
     */
    private void loadTokenList(List<OtpInfo> otpInfos){
        if(tokenInfos.size() > 0){
            tokenInfos.clear();
        }
        for(OtpInfo otpInfo : otpInfos){
            OTPTokenInfo tokenInfo = new OTPTokenInfo();
            tokenInfo.setInfo(otpInfo);
            tokenInfo.setProgress(30000);
            tokenInfos.add(tokenInfo);
        }
        adapter.setNewData(tokenInfos);
    }

    private void showPopup(){
        // The popup is created once and then reused. A tap while it is already showing does
        // nothing.
        if(popup == null){
            popup = new OtpMenuPopup(mActivity, menuListener);
        }
        if(popup.isShowing()){
            return;
        }
        popup.showAt(binding.moreButton);
    }

    @Override
    public void initView(View contentView) {
        binding = OtpTokenListBinding.bind(contentView);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)binding.backView.getLayoutParams();
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        binding.backView.setLayoutParams(layoutParams);
        binding.backView.requestLayout();
        String name = getString(2131755652);
        binding.titleText.setText(name);
        LinearLayoutManager indexVertical = new LinearLayoutManager(mActivity);
        indexVertical.setOrientation(RecyclerView.VERTICAL);
        binding.recyclerView.setLayoutManager(indexVertical);
        adapter = new MyOtpAdapter(tokenInfos);
        binding.recyclerView.setAdapter(adapter);
        // The empty layout appears while tokenInfos is empty, including before getData has
        // answered.
        adapter.setEmptyView(2131427413, binding.recyclerView);
        // startTask is skipped for an empty list so that status 11 can start it later. A failure
        // is only logged, leaving the empty view in place.
        OTPManager.getInstance().getData(new IGetDataCallback() {
            @Override
            public void getData(List<OtpInfo> infos) {
                otpInfos = infos;
                Collections.sort(otpInfos);
                loadTokenList(otpInfos);
                if(!taskStarted && infos.size() > 0){
                    taskStarted = true;
                    OTPManager.getInstance().startTask();
                }
            }

            @Override
            public void getDataFailure(ApiException t) {
                LogUtils.e(BaseFragment.TAG, "get otp data failure + msg = " + t.getDisplayMessage());
            }
        });
        // Registered after getData is requested. onDestroy unregisters it and stops the manager's
        // task.
        ObserverManager.registerObserver("BORADCAST_OTP_STATUS_TAG", statusObserver);
        binding.backView.setOnClickListener(this::onBackClick);
        binding.moreButton.setOnClickListener(this::onMoreClick);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes tokenInfos directly, which is correct because the adapter shows
                // exactly that list.
                selectedInfo = tokenInfos.get(position);
                DialogUtils.showTokenMenuDialog(mActivity, selectedInfo.getInfo().isTop(), menuListener);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open popup, and only a later press leaves the screen. No analytics
        // event is sent from this screen.
        if(popup != null && popup.isShowing()){
            popup.dismiss();
        }else{
            super.onBackPressed();
        }

    }

    @Override
    public int onBindLayout() {
        return 2131427453;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ObserverManager.unregisterObserver("BORADCAST_OTP_STATUS_TAG", statusObserver);
        // Pairs with startTask, but is called even when startTask never ran.
        OTPManager.getInstance().stopTask();
    }
}
