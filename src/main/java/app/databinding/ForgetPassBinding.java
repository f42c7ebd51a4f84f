/*
 * Binds the forget-password screen to a ForgetPassViewModel in both directions: four LiveData
 * values (account, SMS code, regain text and tip) fill etPhone, etSmsCode, tvPwdHint and
 * tvSmsHint, and text watchers on those same four views write edits back. Setting the view model,
 * a LiveData change or invalidateAll raise bits in mDirtyFlags and request a rebind.
 * executeBindings takes the bits, registers each affected LiveData in observed slot 0 to 3, writes
 * the fresh values and, on the first pass, attaches the watchers and both click listeners. Clicks
 * reach sendSmsCode or verifySmsCode through onPositionClick.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.brivatia.mine.R;
import com.brivatia.mine.ui.forgetpass.ForgetPassViewModel;

import com.brivatia.basevpn.BR;
import app.click.PositionClickListener;

/**
 * Two-way binds four view model LiveData values and routes two clicks through
 * onPositionClick by source id.
 */
public class ForgetPassBinding extends AbstractForgetPassBinding implements PositionClickListener.Callback {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 5 (etPhone, tvSmsHint, etSmsCode, tvPwdHint, tvUidHint) are not listed; the
     * values here are indices into the bindings array and must match the constructor casts.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.img_back, 6);
        sViewsWithIds.put(R.id.tv_private_title, 7);
        sViewsWithIds.put(R.id.tv_phone_type, 8);
        sViewsWithIds.put(R.id.tv_phone_desc, 9);
        sViewsWithIds.put(R.id.tv_phone_time, 10);
        sViewsWithIds.put(R.id.tv_account_login, 11);
        sViewsWithIds.put(R.id.gp_input_uid_layout, 12);
        sViewsWithIds.put(R.id.gp_check_sms_layout, 13);
        // Slot 14 is the highest index, which is why mapBindings is asked for 15 slots.
        sViewsWithIds.put(R.id.view_sms_bg, 14);
    }
    /**
     * Slot 0 of the bindings array, cast to ConstraintLayout, so the layout's root must be one.
     */
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // Click source 1, set on tvPwdHint
    public final android.view.View.OnClickListener sendSmsClickListener;
    // Click source 2, set on tvUidHint
    public final android.view.View.OnClickListener verifyClickListener;
    // Each listener writes the edited text back into the matching view model LiveData
    public InverseBindingListener phoneCallback= new InverseBindingListener(){
        @Override
        public void onChange(){
            // etPhone's text goes to getAccountLive, the same LiveData that executeBindings shows
            // in etPhone, so one field carries both directions.
            java.lang.String oldViewModelAccountGet = TextViewBindingAdapter.getTextString(etPhone);
            // The field is read at each change, so a view model set later is the one that receives
            // the edit.
            ForgetPassViewModel viewModel = mForgetPassViewModel;
            boolean viewModelAccountAccount = (viewModel != null);
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelAccount = null;
            if (viewModelAccountAccount) {
                viewModelAccount = viewModel.getAccountLive();


                boolean viewModelAccountGetNotNull = (viewModelAccount != null);
                if (viewModelAccountGetNotNull) {
                    // MutableLiveData.setValue must run on the main thread, where text watcher
                    // callbacks are delivered.
                    viewModelAccount.setValue((java.lang.String) oldViewModelAccountGet);
                }
            }
        }
    };
    public InverseBindingListener smsCodeCallback= new InverseBindingListener(){
        @Override
        public void onChange(){
            // etSmsCode's text goes to getSmsCodeLive.
            java.lang.String oldViewModelSmsCodeGet = TextViewBindingAdapter.getTextString(etSmsCode);
            ForgetPassViewModel viewModel = mForgetPassViewModel;
            boolean viewModelSmsCodeSmsCode = (viewModel != null);
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelSmsCode = null;
            if (viewModelSmsCodeSmsCode) {
                viewModelSmsCode = viewModel.getSmsCodeLive();


                boolean viewModelSmsCodeGetNotNull = (viewModelSmsCode != null);
                if (viewModelSmsCodeGetNotNull) {
                    viewModelSmsCode.setValue((java.lang.String) oldViewModelSmsCodeGet);
                }
            }
        }
    };
    public InverseBindingListener pwdHintCallback= new InverseBindingListener(){
        @Override
        public void onChange(){
            // tvPwdHint is a plain TextView that also takes the send-SMS click; whatever text it
            // ends up with, typed or set by a pass, is copied into getRegainTextLive.
            java.lang.String oldViewModelPwdTextHintGet = TextViewBindingAdapter.getTextString(tvPwdHint);
            ForgetPassViewModel viewModel = mForgetPassViewModel;
            boolean viewModelPwdTextHintPwdTextHint = (viewModel != null);
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPwdTextHint = null;
            if (viewModelPwdTextHintPwdTextHint) {
                viewModelPwdTextHint = viewModel.getRegainTextLive();


                boolean viewModelPwdTextHintGetNotNull = (viewModelPwdTextHint != null);
                if (viewModelPwdTextHintGetNotNull) {
                    viewModelPwdTextHint.setValue((java.lang.String) oldViewModelPwdTextHintGet);
                }
            }
        }
    };
    public InverseBindingListener smsHintCallback= new InverseBindingListener(){
        @Override
        public void onChange(){
            // tvSmsHint's text goes to getTipLive; with no view model or LiveData the change is
            // dropped.
            java.lang.String oldViewModelSmsTextHintGet = TextViewBindingAdapter.getTextString(tvSmsHint);
            ForgetPassViewModel viewModel = mForgetPassViewModel;
            boolean viewModelSmsTextHintSmsTextHint = (viewModel != null);
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelSmsTextHint = null;
            if (viewModelSmsTextHintSmsTextHint) {
                viewModelSmsTextHint = viewModel.getTipLive();


                boolean viewModelSmsTextHintGetNotNull = (viewModelSmsTextHint != null);
                if (viewModelSmsTextHintGetNotNull) {
                    viewModelSmsTextHint.setValue((java.lang.String) oldViewModelSmsTextHintGet);
                }
            }
        }
    };

    // Dirty bits: 0x1-0x8 the four LiveData fields, 0x10 view model, 0x20 one-time listener setup
    public  long mDirtyFlags = -1L;
    public ForgetPassBinding(DataBindingComponent bindingComponent, View root) {
        // Fifteen slots, indices 0 to 14, cover the root, the five views located without ids and
        // the nine ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    public ForgetPassBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 reserves observed slots 0 to 3 for the four LiveData fields; the casts below must keep
        // the parameter order of AbstractForgetPassBinding's constructor.
        super(bindingComponent, root, 4
            , (com.brivatia.appcommon.widget.EditTextView) bindings[1]
            , (android.widget.EditText) bindings[3]
            , (androidx.constraintlayout.widget.Group) bindings[13]
            , (androidx.constraintlayout.widget.Group) bindings[12]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[14]
            );
        // Tags are reset on exactly the views that have no id entry, slots 0 to 5.
        this.etPhone.setTag(null);
        this.etSmsCode.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvUidHint.setTag(null);
        this.tvPwdHint.setTag(null);
        this.tvSmsHint.setTag(null);
        // Tags the root with this binding so it can be retrieved from the view later.
        setRootTag(root);
        // Source ids 1 and 2 must match the cases in onPositionClick.
        sendSmsClickListener = new PositionClickListener(this, 1);
        verifyClickListener = new PositionClickListener(this, 2);
        // Runs after both listeners exist, because the pass it requests with bit 0x20 attaches
        // them to the views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 alone is enough for a full pass, since it is part of every mask checked in
                // executeBindings.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until a pass clears the flags, and again after any setter
            // call or LiveData change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Only BR.forgetPassViewModel is accepted; any other id returns false and leaves the
        // binding unchanged.
        boolean variableSet = true;
            if (BR.forgetPassViewModel == variableId) {
                setForgetPassViewModel((ForgetPassViewModel) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    public void setForgetPassViewModel(ForgetPassViewModel ForgetPassViewModel) {
        this.mForgetPassViewModel = ForgetPassViewModel;
        synchronized(this) {
            // Bit 0x10 is in all four masks 0x31, 0x32, 0x34 and 0x38, so a new view model makes
            // the next pass fetch, register and rewrite all four LiveData values, but it does not
            // reattach the listeners.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.forgetPassViewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids are the slots passed to updateLiveDataRegistration: 0 account, 1 regain
        // text, 2 SMS code, 3 tip; each handler raises the matching bit 0x1, 0x2, 0x4 or 0x8.
        switch (localFieldId) {
            case 0 :
                return onChangePhone((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangePwdHint((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeSmsCode((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeSmsHint((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        // An unknown slot id reports no change, so no rebind follows.
        return false;
    }
    public final boolean onChangePhone(androidx.lifecycle.MutableLiveData<java.lang.String> account, int fieldId) {
        // All four handlers react only to BR._all, the id LiveData changes arrive with.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangePwdHint(androidx.lifecycle.MutableLiveData<java.lang.String> regainText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeSmsCode(androidx.lifecycle.MutableLiveData<java.lang.String> smsCode, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeSmsHint(androidx.lifecycle.MutableLiveData<java.lang.String> tip, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means bits raised while this pass runs start a
            // new pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.String> forgetPassViewModelAccount = null;
        java.lang.String forgetPassViewModelAccountLive = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> forgetPassViewModelRegainText = null;
        java.lang.String forgetPassViewModelRegainTextLive = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> forgetPassViewModelSmsCode = null;
        java.lang.String forgetPassViewModelSmsCodeLive = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> forgetPassViewModelTip = null;
        java.lang.String forgetPassViewModelTipLive = null;
        // Read once, so all four lookups in this pass use the same view model even if the field is
        // replaced meanwhile.
        com.brivatia.mine.ui.forgetpass.ForgetPassViewModel forgetPassViewModel = mForgetPassViewModel;

        // 0x3f covers every defined bit; with none of them set, nothing below runs.
        if ((dirtyFlags & 0x3fL) != 0) {


            // Example: flags 0x21 (first pass plus an account change) match 0x31, so
            // getAccountLive is fetched; 0x21 also matches 0x32, 0x34 and 0x38 through bit 0x20,
            // so on that pass all four values are read.
            if ((dirtyFlags & 0x31L) != 0) {


                    if (forgetPassViewModel != null) {
                        forgetPassViewModelAccount = forgetPassViewModel.getAccountLive();
                    }
                    // Registering null when there is no view model or LiveData stops observation
                    // of whatever slot 0 held before.
                    updateLiveDataRegistration(0, forgetPassViewModelAccount);


                    if (forgetPassViewModelAccount != null) {
                        forgetPassViewModelAccountLive = forgetPassViewModelAccount.getValue();
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {


                    if (forgetPassViewModel != null) {
                        forgetPassViewModelRegainText = forgetPassViewModel.getRegainTextLive();
                    }
                    updateLiveDataRegistration(1, forgetPassViewModelRegainText);


                    if (forgetPassViewModelRegainText != null) {
                        forgetPassViewModelRegainTextLive = forgetPassViewModelRegainText.getValue();
                    }
            }
            if ((dirtyFlags & 0x34L) != 0) {


                    if (forgetPassViewModel != null) {
                        forgetPassViewModelSmsCode = forgetPassViewModel.getSmsCodeLive();
                    }
                    // Each slot holds at most one LiveData, so registering here swaps out the SMS
                    // code LiveData of a previous view model.
                    updateLiveDataRegistration(2, forgetPassViewModelSmsCode);


                    if (forgetPassViewModelSmsCode != null) {
                        forgetPassViewModelSmsCodeLive = forgetPassViewModelSmsCode.getValue();
                    }
            }
            if ((dirtyFlags & 0x38L) != 0) {


                    if (forgetPassViewModel != null) {
                        forgetPassViewModelTip = forgetPassViewModel.getTipLive();
                    }
                    updateLiveDataRegistration(3, forgetPassViewModelTip);


                    if (forgetPassViewModelTip != null) {
                        forgetPassViewModelTipLive = forgetPassViewModelTip.getValue();
                    }
            }
        }
        // Only fields whose bits are set are written. For example, flags 0x4 alone update
        // etSmsCode and nothing else.
        if ((dirtyFlags & 0x31L) != 0) {

            TextViewBindingAdapter.setText(this.etPhone, forgetPassViewModelAccountLive);
        }
        // Bit 0x20 is set only by invalidateAll, so watchers and click listeners are attached once
        // per full invalidation instead of on each change.
        if ((dirtyFlags & 0x20L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.etPhone, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, phoneCallback);
            TextViewBindingAdapter.setTextWatcher(this.etSmsCode, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, smsCodeCallback);
            this.tvUidHint.setOnClickListener(verifyClickListener);
            this.tvPwdHint.setOnClickListener(sendSmsClickListener);
            TextViewBindingAdapter.setTextWatcher(this.tvPwdHint, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, pwdHintCallback);
            TextViewBindingAdapter.setTextWatcher(this.tvSmsHint, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, smsHintCallback);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // An edit typed into etSmsCode leaves through smsCodeCallback and returns here as bit
            // 0x4; the text then already matches, so TextViewBindingAdapter.setText leaves it as
            // is.
            TextViewBindingAdapter.setText(this.etSmsCode, forgetPassViewModelSmsCodeLive);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // Setting tvPwdHint here fires pwdHintCallback, which stores the same string back into
            // getRegainTextLive; the next pass finds the text unchanged and setText skips it, so
            // the cycle ends.
            TextViewBindingAdapter.setText(this.tvPwdHint, forgetPassViewModelRegainTextLive);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // Same round trip as tvPwdHint, through smsHintCallback and getTipLive.
            TextViewBindingAdapter.setText(this.tvSmsHint, forgetPassViewModelTipLive);
        }
    }

    @Override
    public final void onPositionClick(int sourceId , android.view.View callbackArg_0) {
        // Source ids other than 1 and 2 match no case and do nothing.
        switch(sourceId) {
            case 1: {
                com.brivatia.mine.ui.forgetpass.ForgetPassViewModel viewModel = mForgetPassViewModel;
                boolean viewModelGetNotNull = (viewModel != null);
                // A click before any view model is set is ignored.
                if (viewModelGetNotNull) {
                    viewModel.sendSmsCode();
                }
                break;
            }
            case 2: {
                com.brivatia.mine.ui.forgetpass.ForgetPassViewModel viewModel = mForgetPassViewModel;
                boolean viewModelGetNotNull = (viewModel != null);
                if (viewModelGetNotNull) {
                    viewModel.verifySmsCode();
                }
                break;
            }
        }
    }
}
