/*
 * Bottom popup listing the user's OTP tokens with countdown bars, from which a token can be
 * picked, added or the popup closed. The constructor builds the list over tokenInfos and starts an
 * asynchronous fetch whose callback sizes the window, fills the list and sets dataLoaded.
 * showPopup waits in an RxJava map step until that flag is set, then registers progressObserver,
 * dims the activity and shows the window. While it is shown, broadcasts on the OTP status tag
 * update the bars or rebuild the list. dismiss unregisters the observer and restores full
 * brightness after a delay.
 */
package app.otp.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivatia.appcommon.utils.SubscribeUtils;
import com.brivatia.common.utils.DisplayUtils;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.pgy.dynamictoken.OTPManager;
import com.brivatia.pgy.dynamictoken.bean.OtpInfo;
import com.brivatia.pgy.dynamictoken.interfaces.IGetDataCallback;
import com.brivatia.pgycommon.observer.ObserCallback;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.adapter.MyOtpPopAdapter;
import com.brivatia.resource.bean.OTPTokenInfo;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OtpPopupWindow extends PopupWindow {
    public static final String TAG = OtpPopupWindow.class.getSimpleName();
    public Activity activity;
    public Handler handler;
    /**
     * Written by the fetch callbacks and polled by waitForDataLoaded, hence volatile so the loop
     * sees the write; once true it is never reset.
     */
    public volatile boolean dataLoaded;
    public List<OtpInfo> otpInfos = new ArrayList<>();
    public OtpPopupListener listener;
    public MyOtpPopAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * The same list instance is handed to the adapter and rebuilt in place by refreshTokens, so
     * item-click positions index it directly.
     */
    public List<OTPTokenInfo> tokenInfos = new ArrayList<>();

    public OtpPopupWindow(Activity activity, OtpPopupListener listener) {
        super(activity);
        this.dataLoaded = false;
        this.listener = listener;
        this.activity = activity;
        handler = new Handler();
        View mainView = LayoutInflater.from(this.activity).inflate(R.layout.resource_module_popupwindow_for_otp_choose, null);
        mainView.findViewById(R.id.img_close).setOnClickListener(this::onCloseClick);
        recyclerView = mainView.findViewById(R.id.rv_content);
        LinearLayoutManager llm = new LinearLayoutManager(this.activity);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        adapter = new MyOtpPopAdapter(tokenInfos);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(R.layout.resource_module_empty_view_for_otp_choose, this.recyclerView);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        // The add button calls onCancelClick, which dismisses and then reports onAddClick.
        mainView.findViewById(R.id.img_add).setOnClickListener(this::onCancelClick);
        OTPManager.getInstance().getData(new IGetDataCallback() {
            @Override
            public void getData(List<OtpInfo> infos) {
                // Height grows with the item count. More than 5 items give 720 dp; otherwise it is
                // max(390, 60 + 132 n) dp, so 2 items get 390, 3 get 456 and 5 get 720.
                setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                int standardHeight = DisplayUtils.dp2px(390, activity);
                if (infos.size() > 5) {
                    setHeight(DisplayUtils.dp2px(720, activity));
                } else {
                    setHeight(DisplayUtils.dp2px(Math.max(390, 60 + (infos.size() * 132)), activity));
                }
                // otpInfos aliases the list passed in, so the sort reorders the caller's list in
                // place by OtpInfo's own ordering.
                otpInfos = infos;
                Collections.sort(otpInfos);
                refreshTokens(otpInfos);
                if (infos.size() > 0) {
                    // The token task starts only when there is at least one token.
                    OTPManager.getInstance().startTask();
                }
                dataLoaded = true;
            }

            @Override
            public void getDataFailure(ApiException e) {
                LogUtils.e(TAG, "get otp data failure + msg = " + e.getDisplayMessage());
                // On failure the list stays empty and dataLoaded is still set, so a waiting
                // showPopup goes on and shows the empty view.
                setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                dataLoaded = true;
            }
        });
        setContentView(mainView);
        setAnimationStyle(R.style.resource_module_otp_pop_animation);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(false);
    }

    private void resetWindow() {
        setWindowAlpha(false);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        dismiss();
        // dismiss leaves tokenInfos intact, so the position is still valid when it is read
        // afterwards.
        String s = tokenInfos.get(position).getInfo().getToken();
        if (listener != null) {
            listener.onTokenSelected(s);
        }
    }

    private void onCancelClick(View view) {
        dismiss();
        if (listener != null) {
            listener.onAddClick();
        }
    }

    private void onCloseClick(View view) {
        dismiss();
        if (listener != null) {
            listener.onCloseClick();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        ObserverManager.unregisterObserver("BORADCAST_OTP_STATUS_TAG", progressObserver);
        // Brightness returns to full 200 ms after dismissal. This runs on the handler's looper,
        // which belongs to the thread that built the popup.
        handler.postDelayed(this::resetWindow, 200);
    }

    public final void refreshTokens(List<OtpInfo> infos) {
        if (tokenInfos.size() > 0) {
            tokenInfos.clear();
        }
        for (OtpInfo info : infos) {
            OTPTokenInfo tokenInfo = new OTPTokenInfo();
            tokenInfo.setInfo(info);
            // Each rebuilt token starts at 30 * 1000 = 30000 until the next progress broadcast.
            tokenInfo.setProgress(30 * 1000);
            tokenInfos.add(tokenInfo);
        }
        adapter.setNewData(tokenInfos);
    }

    public final void setWindowAlpha(boolean isDarker) {
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = isDarker ? 0.4f : 1.0f;
        // The dim flag is added in both cases; only alpha separates darker (0.4) from normal
        // (1.0).
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    public void showPopup(View view) {
        // Emits one value whose map step blocks until the data has loaded; where that wait runs
        // depends on the schedulers applied by SubscribeUtils. An interruption reaches the error
        // handler, which only logs and leaves the popup hidden.
        Observable.just(1)
                .map(new OtpShowMapper(this))
                .compose(SubscribeUtils.applyObservableSchedulers())
                .subscribe((result) -> showAfterLoaded(view, result), (err) -> {
                    LogUtils.e(TAG, "otp popupwindow show error msg = " + err.getMessage());
                });
    }

    public ObserCallback progressObserver = new ObserCallback() {
        @Override
        public void onReceiver(Object... objects) {
            // objects[0] must be an Integer mode and, for mode 10, objects[1] must be a Long, or
            // the casts throw ClassCastException. Modes other than 10 and 11 are ignored.
            int mode = (int) objects[0];
            switch (mode) {
                case 10:
                    long progress = (long) objects[1];
                    // Every item gets the same progress value, but only bars whose view holder is
                    // currently laid out are redrawn.
                    for (int i = 0; i < tokenInfos.size(); i++) {
                        OTPTokenInfo item = tokenInfos.get(i);
                        item.setProgress((int) progress);
                        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                        if (viewHolder != null && viewHolder instanceof BaseViewHolder) {
                            ProgressBar progressBar = ((BaseViewHolder)viewHolder).getView(R.id.pb_time);
                            // Above 10000 the primary bar shows the progress; at or below it the
                            // secondary bar does. For example, 25000 fills the primary bar and
                            // 8000 the secondary one.
                            if(item.getProgress() > 10 * 1000){
                                progressBar.setProgress(item.getProgress());
                                progressBar.setSecondaryProgress(0);
                            }else{
                                progressBar.setProgress(0);
                                progressBar.setSecondaryProgress(item.getProgress());
                            }
                        }
                    }
                    break;
                case 11:
                    if(adapter != null){
                        // Re-sorts and rebuilds every item, which resets each progress to 30000.
                        Collections.sort(otpInfos);
                        refreshTokens(otpInfos);
                    }
                    break;
            }
        }
    };

    private Integer waitForDataLoaded(Integer result) throws Exception {
        // Polls every 200 ms with no timeout; if neither fetch callback ever runs, the wait never
        // ends.
        while (!this.dataLoaded) {
            Thread.sleep(200);
        }
        return result;
    }

    private void showAfterLoaded(View view, Integer result) throws Exception {
        // Registering here rather than in the constructor pairs with the unregister in dismiss.
        ObserverManager.registerObserver("BORADCAST_OTP_STATUS_TAG", progressObserver);
        setWindowAlpha(true);
        this.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    public Integer onDataLoaded(Integer result) {
        try {
            waitForDataLoaded(result);
        } catch (Throwable exception) {
            // sneakyThrow never returns; the throw keyword only satisfies the compiler.
            throw sneakyThrow(exception);
        }
        return result;
    }

    // rethrows a checked exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public interface OtpPopupListener {
        void onTokenSelected(String token);

        void onAddClick();

        void onCloseClick();
    }
}
