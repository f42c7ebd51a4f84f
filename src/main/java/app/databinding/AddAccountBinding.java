/*
 * Two-way data binding between the add-account layout and AddAccountViewModel. The account and
 * password fields show the view model's LiveData strings, user edits go back through inverse
 * listeners, and a click on the submit text calls addAccount. Changes are recorded as bits in
 * mDirtyFlags under a lock: 0x1 means the password changed, 0x2 the account changed, 0x4 the view
 * model was replaced and 0x8 asks for a full refresh. executeBindings applies them, updating only
 * the views whose bits are set.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.brivatia.basevpn.BR;
import com.brivatia.mine.R;
import com.brivatia.mine.ui.addaccount.AddAccountViewModel;

public class AddAccountBinding extends AddAccountBaseBinding implements app.click.PositionClickListener.Callback {

    @androidx.annotation.Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 4 to 11 are found by id. Slots 0 to 3 (root, account field, password field and
        // submit text) are not listed here; they are reached through their layout tags, which the
        // constructor then clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.img_close, 4);
        sViewsWithIds.put(R.id.tv_account_welcome, 5);
        sViewsWithIds.put(R.id.tv_account_function_desc, 6);
        sViewsWithIds.put(R.id.img_account_icon, 7);
        sViewsWithIds.put(R.id.ll_login, 8);
        sViewsWithIds.put(R.id.fl_pull_down, 9);
        sViewsWithIds.put(R.id.iv_pull_down, 10);
        sViewsWithIds.put(R.id.tv_forget_pass, 11);
    }
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout llRoot;
    public final android.view.View.OnClickListener mCallback3;
    // writes the edited account text back into viewModel.accountNameData
    public InverseBindingListener etAccountListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(AddAccountBinding.this.etAccount);
            AddAccountViewModel viewModel = AddAccountBinding.this.viewModel;
            // Skips the write when either the view model or its LiveData is null, so edits made
            // before a view model is set are not stored anywhere.
            if (viewModel != null) {
                MutableLiveData<String> accountNameData = viewModel.getAccountNameData();
                if (accountNameData != null) {
                    accountNameData.setValue(text);
                }
            }
        }
    };
    // writes the edited password text back into viewModel.passwordData
    public InverseBindingListener etPasswordListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(AddAccountBinding.this.etPassword);
            AddAccountViewModel viewModel = AddAccountBinding.this.viewModel;
            if (viewModel != null) {
                MutableLiveData<String> passwordData = viewModel.getPasswordData();
                if (passwordData != null) {
                    passwordData.setValue(text);
                }
            }
        }
    };

    public AddAccountBinding(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // 12 is the size of the slot array and must be larger than 11, the highest slot index used
        // in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    public AddAccountBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of LiveData slots observed: slot 0 for passwordData and slot 1 for
        // accountNameData, matching onFieldChange and the updateLiveDataRegistration calls.
        super(bindingComponent, root, 2
            , (com.brivatia.appcommon.widget.EditTextView) bindings[1]
            , (com.brivatia.appcommon.widget.EditTextView) bindings[2]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[11]
            );
        this.etAccount.setTag(null);
        this.etPassword.setTag(null);
        this.llRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.llRoot.setTag(null);
        this.tvSubmit.setTag(null);
        setRootTag(root);
        // A single listener with source id 1 serves the submit text; onPositionClick ignores the
        // id.
        mCallback3 = new app.click.PositionClickListener(this, 1);
        // Runs last so the first rebind finds every view already in place; the field initializer's
        // all-ones value is replaced here by 0x8.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x8 is part of both masks, 0xd and 0xe, used in
                // executeBindings, so this single bit makes the next pass refresh both fields and
                // wire the listeners.
                mDirtyFlags = 0x8L;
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
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false; a value of the wrong type for this id fails the cast with
        // ClassCastException.
        if (BR.addAccountViewModel == variableId) {
            setViewModel((AddAccountViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@androidx.annotation.Nullable AddAccountViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 is in both 0xd and 0xe, so a new view model makes the next pass re-read both
            // LiveData values and move the observers to the new objects.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.addAccountViewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration; any id other than 0 or 1
        // is ignored.
        switch (localFieldId) {
        case 0 :
            return onChangePassword((MutableLiveData<String>) object, fieldId);
        case 1 :
            return onChangeAccount((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeAccount(MutableLiveData<String> LiveData, int fieldId) {
        // Only a whole-value change (BR._all) sets the account bit 0x2; any other field id reports
        // no change.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangePassword(MutableLiveData<String> LiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onPositionClick(int sourceId, android.view.View callbackArg_0) {
        com.brivatia.mine.ui.addaccount.AddAccountViewModel viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);
        // With no view model set, a click does nothing.
        if (viewModelJavaLangObjectNull) {
            viewModel.addAccount();
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a change that arrives while the views
        // are being updated sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.brivatia.mine.ui.addaccount.AddAccountViewModel viewModel = this.viewModel;
        // viewModel.passwordData
        androidx.lifecycle.LiveData<java.lang.String> viewModelPasswordData = null;
        boolean viewModelPasswordDataJavaLangObjectNull = false;
        java.lang.String viewModelPasswordDataGetValue = null;
        // viewModel.accountNameData
        androidx.lifecycle.LiveData<java.lang.String> viewModelAccountNameData = null;
        boolean viewModelAccountNameDataJavaLangObjectNull = false;
        java.lang.String viewModelAccountNameDataGetValue = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // Example: after passwordData changes, only bit 0x1 is set. 0x1 & 0xd is nonzero, so
            // this branch re-reads the password, while 0x1 & 0xe is zero and the account field is
            // left alone.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        viewModelPasswordData = viewModel.getPasswordData();
                    }
                    // Called even with a null LiveData, so the observer in slot 0 is dropped from
                    // any LiveData of a previous view model.
                    updateLiveDataRegistration(0, viewModelPasswordData);


                    viewModelPasswordDataJavaLangObjectNull = (viewModelPasswordData) != (null);
                if (viewModelPasswordDataJavaLangObjectNull) {


                    viewModelPasswordDataGetValue = viewModelPasswordData.getValue();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        viewModelAccountNameData = viewModel.getAccountNameData();
                    }
                    updateLiveDataRegistration(1, viewModelAccountNameData);


                    viewModelAccountNameDataJavaLangObjectNull = (viewModelAccountNameData) != (null);
                if (viewModelAccountNameDataJavaLangObjectNull) {


                    viewModelAccountNameDataGetValue = viewModelAccountNameData.getValue();
                }
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.etAccount, viewModelAccountNameDataGetValue);
        }
        // Text watchers and the click listener are attached only on a full refresh, which follows
        // invalidateAll.
        if ((dirtyFlags & 0x8L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.etAccount, null, null, null, etAccountListener);
            TextViewBindingAdapter.setTextWatcher(this.etPassword, null, null, null, etPasswordListener);
            this.tvSubmit.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.etPassword, viewModelPasswordDataGetValue);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
