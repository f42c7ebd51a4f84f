/*
 * Holds the join-network form state and decides what the server's reply means. verifyMode starts
 * at 0 and is changed by response codes: 200001 asks for a password (mode 1), and 200002 asks for
 * an answer (mode 2) and supplies the question. Codes 200003 and 200004 bump counters that the UI
 * turns into failure dialogs. joinNetwork reads the form LiveData, checks it against the current
 * mode and sends the request through the model. A later submit therefore carries the password or
 * answer that the previous reply asked for.
 */
package com.brivatia.pgyent.ui.fragment.joinnetwork;

import android.app.Application;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.brivatia.basevpn.mvvm.viewmodel.BaseViewModel;
import com.brivatia.common.utils.MD5;
import com.brivatia.common.utils.NetWorkUtil;
import com.brivatia.pgyent.R;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinNetworkViewModel extends BaseViewModel<JoinNetworkModel> {

    /**
     * Counts 200003 replies; nothing in this class resets it, so it only grows.
     */
    public int firstCount = 0;
    public MutableLiveData<Integer> firstCountLiveData = new MutableLiveData<>();

    /**
     * Counts 200004 replies in the same way as firstCount.
     */
    public int secondCount = 0;
    public MutableLiveData<Integer> secondCountLiveData = new MutableLiveData<>();

    /**
     * Only request failures land here; a reply with an unknown code in its body becomes a toast
     * instead.
     */
    public MutableLiveData<Throwable> errorLiveData = new MutableLiveData<>();

    public MutableLiveData<String> networkIdLiveData = new MutableLiveData<>();

    public MutableLiveData<String> passwordLiveData = new MutableLiveData<>();

    public MutableLiveData<String> answerLiveData = new MutableLiveData<>();

    /**
     * Submit starts enabled and stays enabled when the server asks for a password or an answer.
     */
    public MutableLiveData<Boolean> submitEnabledLiveData = new MutableLiveData<>(true);

    public MutableLiveData<Integer> firstVisibilityLiveData = new MutableLiveData<>(View.GONE);

    public MutableLiveData<Integer> secondVisibilityLiveData = new MutableLiveData<>(View.GONE);

    public MutableLiveData<String> questionLiveData = new MutableLiveData<>();

    /**
     * 0 sends no verification value, 1 sends a password hash and 2 sends an answer. Once a reply
     * sets it, it stays until another reply changes it.
     */
    public int verifyMode = 0;

    public JoinNetworkViewModel(Application application, JoinNetworkModel model) {
        super(application, model);
    }

    /**
     * 回答问题
     *
     * @return 答案
     */
    public MutableLiveData<String> getAnswer() {
        return answerLiveData;
    }

    public MutableLiveData<Integer> getSecondVisibility() {
        return secondVisibilityLiveData;
    }

    public MutableLiveData<Boolean> getSubmitEnabled() {
        return submitEnabledLiveData;
    }

    public MutableLiveData<Integer> getFirstVisibility() {
        return firstVisibilityLiveData;
    }

    public MutableLiveData<String> getNetworkId() {
        return networkIdLiveData;
    }

    public MutableLiveData<String> getPassword() {
        return passwordLiveData;
    }

    public MutableLiveData<String> getQuestion() {
        return questionLiveData;
    }

    /**
     * 加入网络
     */
    public void joinNetwork() {
        // Offline, nothing is sent and no message is posted from here.
        if (!NetWorkUtil.hasActiveNet(getApplication())) {
            return;
        }
        if (TextUtils.isEmpty(networkIdLiveData.getValue())){
            postShowToastEvent(getApplication().getString(R.string.join_network_id_empty));
            return;
        }

        // Worked cases: mode 0 sends null whatever was typed. Mode 1 with password "abc" sends
        // MD5.getMd5("abc"). Mode 2 sends the answer text exactly as typed. An empty value in mode
        // 1 or 2 stops with a toast.
        String pass = null;
        if (verifyMode==1){
            if (TextUtils.isEmpty(passwordLiveData.getValue())) {
                postShowToastEvent(getApplication().getString(R.string.join_network_password_empty));
                return;
            }
            pass = MD5.getMd5(passwordLiveData.getValue());
        }else if (verifyMode ==2){
            pass =answerLiveData.getValue();
            if (TextUtils.isEmpty(pass)) {
                postShowToastEvent(getApplication().getString(R.string.join_network_answer_empty));
                return;
            }
        }

        // Parsed replies go to onJoinResponse, failures go to onJoinError, and the subscription
        // handle is passed to accept.
        accept(mModel.joinNetwork(networkIdLiveData.getValue(), pass)
                .subscribe(this::onJoinResponse, this::onJoinError));
    }

    /**
     * 加入网络成功
     *
     * @param jsonStr json
     * @throws Exception e
     */
    private void onJoinResponse(String jsonStr) throws Exception {
        JSONObject jsonObject = new JSONObject(jsonStr);
        // A body without an int code field makes getInt throw a JSONException out of this
        // callback.
        int code = jsonObject.getInt("code");
        handleResultCode(code, jsonObject);
    }

    /**
     * 加入网络失败
     *
     * @param throwable throw
     * @throws Exception e
     */
    private void onJoinError(Throwable throwable) throws Exception {
        // postValue can be called from any thread. If several throwables arrive before delivery,
        // observers see only the latest.
        errorLiveData.postValue(throwable);
    }

    /**
     * 错误统一处理
     * @param code code
     * @param response rs
     * @throws JSONException e
     */
    public final void handleResultCode(int code, JSONObject response) throws JSONException {
        // The submit and visibility values use setValue, which LiveData allows only on the main
        // thread; the counters and the toast use posts instead.
        switch (code) {
            case 200001:
                submitEnabledLiveData.setValue(true);
                verifyMode = 1;
                firstVisibilityLiveData.setValue(View.VISIBLE);
                break;
            case 200002:
                submitEnabledLiveData.setValue(true);
                verifyMode = 2;
                secondVisibilityLiveData.setValue(View.VISIBLE);
                if (response.has("question")) {
                    String question = response.getString("question");
                    // A question mark is appended; for example, "Your first school" becomes "Your
                    // first school?". Without a question key, the previous question text stays.
                    questionLiveData.setValue(String.format("%s?", question));
                }
                break;
            case 200003:
                // Each repeat posts a new count, so the observer fires and the UI opens the dialog
                // again.
                firstCount += 1;
                firstCountLiveData.postValue(firstCount);
                break;

            case 200004:
                secondCount += 1;
                secondCountLiveData.postValue(secondCount);

                break;
            default:
                postShowToastEvent(getApplication().getString(R.string.join_network_failed));
                break;
        }
    }
}
