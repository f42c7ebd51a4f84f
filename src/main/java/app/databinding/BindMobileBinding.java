/*
 * Keeps the bind-mobile screen's phone field in two-way sync with the view model's phone number
 * LiveData. Setting the view model, a LiveData change or invalidateAll each raise a bit in
 * mDirtyFlags and request a rebind. executeBindings then takes and clears those bits, registers
 * the LiveData as observed slot 0, pushes its value into etPhone and, on the first pass only,
 * attaches phoneCallback as the text watcher that writes edits back. onFieldChange turns LiveData
 * notifications into the dirty bit that starts the next pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.brivatia.mine.R;
import com.brivatia.mine.ui.bindmobile.BindMobileViewModel;

import com.brivatia.basevpn.BR;

public class BindMobileBinding extends BindMobileBaseBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Values are indices into the bindings array for views found by id; slot 0 is the root and
     * slot 1, etPhone, has no entry here, so these numbers must stay in step with the
     * constructor's casts.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.img_back, 2);
        sViewsWithIds.put(R.id.tv_phone_type, 3);
        sViewsWithIds.put(R.id.tv_phone_desc, 4);
        sViewsWithIds.put(R.id.tv_account_login, 5);
    }
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // Writes the text typed into etPhone back into the view model's phone number
    public InverseBindingListener phoneCallback= new InverseBindingListener(){
        @Override
        public void onChange(){
            java.lang.String oldViewModelPhoneNumberGet = TextViewBindingAdapter.getTextString(etPhone);
            BindMobileViewModel viewModel = BindMobileBinding.this.viewModel;
            // With no view model bound, or no LiveData returned by it, the typed text is dropped
            // instead of stored.
            boolean viewModelPhonePhoneNumber = (viewModel != null);
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPhoneNumber = null;
            if (viewModelPhonePhoneNumber) {
                viewModelPhoneNumber = viewModel.getPhoneNumber();


                boolean viewModelPhoneNumberGetNotNull = (viewModelPhoneNumber != null);
                if (viewModelPhoneNumberGetNotNull) {
                    viewModelPhoneNumber.setValue((java.lang.String) oldViewModelPhoneNumberGet);
                }
            }
        }
    };

    // Dirty bits: 0x1 phone number LiveData, 0x2 view model, 0x4 one-time listener setup
    public  long mDirtyFlags = -1L;
    public BindMobileBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a 6-slot array, indices 0 to 5, which the next constructor casts from.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public BindMobileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.brivatia.appcommon.widget.EditTextView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.etPhone.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The -1 from the field initializer is replaced by 0x4 here, so the first pass both loads
        // the phone number and installs the text watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 alone meets both 0x7 checks in executeBindings, so assigning it redoes
                // every binding and reattaches the watcher.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            if (BR.bindMobileViewModel == variableId) {
                setViewModel((BindMobileViewModel) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    public void setViewModel(BindMobileViewModel ViewModel) {
        // Example: a new view model sets 0x2, so the next pass fetches its phone LiveData, moves
        // observed slot 0 from the old LiveData to it and refreshes etPhone, without reattaching
        // the watcher.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.bindMobileViewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the phone LiveData registered in executeBindings; it is the
                // only slot, since the constructor reserves one.
                return onChangePhone((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangePhone(androidx.lifecycle.MutableLiveData<java.lang.String> phoneNumber, int fieldId) {
        // LiveData changes arrive as BR._all; any other field id is ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change that lands while a pass runs
            // raises new bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String bindMobileViewModelPhoneNumberGet = null;
        androidx.lifecycle.LiveData<java.lang.String> bindMobileViewModelPhoneNumber = null;
        com.brivatia.mine.ui.bindmobile.BindMobileViewModel bindMobileViewModel = viewModel;

        if ((dirtyFlags & 0x7L) != 0) {



                if (bindMobileViewModel != null) {
                    bindMobileViewModelPhoneNumber = bindMobileViewModel.getPhoneNumber();
                }
                // Called even with null, so a removed or replaced view model's LiveData stops
                // being observed.
                updateLiveDataRegistration(0, bindMobileViewModelPhoneNumber);


                if (bindMobileViewModelPhoneNumber != null) {
                    bindMobileViewModelPhoneNumberGet = bindMobileViewModelPhoneNumber.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // TextViewBindingAdapter.setText leaves the view alone when its text already matches,
            // which stops an edit that returns through the LiveData from looping between watcher
            // and view.
            TextViewBindingAdapter.setText(this.etPhone, bindMobileViewModelPhoneNumberGet);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Attached only on passes that carry bit 0x4; the watcher then runs phoneCallback on
            // every text change.
            TextViewBindingAdapter.setTextWatcher(this.etPhone, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, phoneCallback);
        }
    }
}
