/*
 * Sends the auth string to the binding request and republishes the outcome as one of two events:
 * the raw response string on success, or the Throwable on failure, both observed by
 * BandingSecureUI.
 */
package com.brivatia.pgyent.ui.fragment.bindingotp;

import android.app.Application;

import com.brivatia.basevpn.event.SingleLiveEvent;
import com.brivatia.basevpn.mvvm.viewmodel.BaseViewModel;

public class BandingSecureViewModel extends BaseViewModel<BandingSecureModel> {

    public SingleLiveEvent<String> successEvent;
    public SingleLiveEvent<Throwable> errorEvent;

    public BandingSecureViewModel(Application application, BandingSecureModel model) {
        super(application, model);
    }

    /**
     * The current field is passed to createLiveData and the result is stored back; the fields
     * start null, so read the events through these getters.
     */
    public SingleLiveEvent<String> getSuccessEvent() {
        return successEvent = createLiveData(successEvent);
    }

    public SingleLiveEvent<Throwable> getErrorEvent() {
        return errorEvent = createLiveData(errorEvent);
    }

    public void bindSecure(String identifier) {
        accept(
                mModel.bindSecureCode(identifier)
                        .subscribe(this::onBindSuccess, this::onBindError)
        );
    }

    private void onBindSuccess(String response) throws Exception {
        getSuccessEvent().setValue(response);
    }

    private void onBindError(Throwable throwable) throws Exception {
        getErrorEvent().setValue(throwable);
    }
}
