/*
 * Two-way binds four EditTexts to four MutableLiveData<String> on an AddSambaViewModel.
 * setViewModel and LiveData changes set bits in dirtyFlags and lead to a rebind. executeBindings
 * takes the bits, re-reads and re-registers only the LiveData whose masks they hit, and pushes
 * those values into the EditTexts. In the other direction, four InverseBindingListener watchers,
 * attached on the first pass, copy typed text back with setValue. The constructor must build the
 * watchers before invalidateAll, and the watchers read mViewModel each time they fire instead of
 * holding a model.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.brivatia.resource.R;
import com.brivatia.resource.ui.samba.add.AddSambaViewModel;

import com.brivatia.basevpn.BR;

public class SambaAddBindingImpl extends SambaAddBinding {

    /**
     * No layout is included through the library; the title bar in slot 5 is bound by hand with
     * TitleBarBinding.bind.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public final ConstraintLayout rootLayout;

    /**
     * Built in the constructor and handed to setTextWatcher only when bit 0x20 is set, which only
     * invalidateAll sets. Each one fires on every text change in its EditText.
     */
    public InverseBindingListener hostWatcher;

    public InverseBindingListener nickWatcher;

    public InverseBindingListener passwordWatcher;

    public InverseBindingListener usernameWatcher;

    /**
     * Dirty bits: 0x1 user name, 0x2 password, 0x4 Host, 0x8 Remark, 0x10 view model replaced,
     * 0x20 first pass. invalidateAll in the constructor overwrites the -1 start value.
     */
    public long dirtyFlags = -1L;

    static {
        // Only the title bar and the four labels are listed. The EditTexts in slots 1 to 4 are
        // not, so mapBindings locates them by their view tags, which the constructor clears
        // afterwards.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_layout, 5);
        sViewsWithIds.put(R.id.tv_nick, 6);
        sViewsWithIds.put(R.id.tv_host, 7);
        sViewsWithIds.put(R.id.tv_username, 8);
        sViewsWithIds.put(R.id.tv_pass, 9);
    }

    /**
     * This assigns rather than ORs, so earlier bits are dropped. 0x20 alone lies inside every mask
     * in executeBindings() (0x31, 0x32, 0x34, 0x38), so all four fields are read and the watchers
     * are attached.
     */
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    /**
     * True while any change is still waiting for executeBindings().
     */
    @Override public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    /**
     * Judged by the bits executeBindings() tests, case 0 (0x1) belongs to getUserName(), 1 (0x2)
     * to getPassword(), 2 (0x4) to getHost() and 3 (0x8) to getRemark(). Any other id returns
     * false.
     */
    @Override public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
            return onUserNameChanged((MutableLiveData<String>) object, fieldId);
        case 1 :
            return onPasswordChanged((MutableLiveData<String>) object, fieldId);
        case 2 :
            return onHostChanged((MutableLiveData<String>) object, fieldId);
        case 3 :
            return onRemarkChanged((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    /**
     * Reached through onFieldChange case 0 when the registered user-name LiveData emits. Only
     * fieldId BR._all sets bit 0x1, and the true result makes the caller schedule a rebind. Bit
     * 0x1 falls only in mask 0x31 (and 0x3f), so the next pass re-reads and rewrites just
     * usernameInput.
     */
    public final boolean onUserNameChanged(MutableLiveData<String> userName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern with bit 0x2. Only mask 0x32 contains that bit, so only passwordInput is
     * rewritten.
     */
    public final boolean onPasswordChanged(MutableLiveData<String> password, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 hits only mask 0x34, so only hostInput is rewritten.
     */
    public final boolean onHostChanged(MutableLiveData<String> host, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 hits only mask 0x38, so only nickInput is rewritten.
     */
    public final boolean onRemarkChanged(MutableLiveData<String> remark, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // dirtyFlags is copied and cleared under the lock before any reads. A LiveData change that
        // lands during this pass therefore sets a fresh bit and schedules another pass instead of
        // being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String MViewModelUserNameGet = null;
        java.lang.String MViewModelPasswordGet = null;
        MutableLiveData<String> MViewModelUserName = null;
        java.lang.String MViewModelHostGet = null;
        MutableLiveData<String> MViewModelPassword = null;
        java.lang.String MViewModelRemarkGet = null;
        MutableLiveData<String> MViewModelHost = null;
        MutableLiveData<String> MViewModelRemark = null;
        // mViewModel is read once, so all four fields in one pass come from the same model even if
        // setViewModel runs in the meantime.
        AddSambaViewModel viewModel = this.mViewModel;

        if ((dirtyFlags & 0x3fL) != 0) {


            // Example: setViewModel leaves 0x10 and invalidateAll leaves 0x20, and both fall in
            // 0x31, 0x32, 0x34 and 0x38, so all four blocks run. A user-name change leaves only
            // 0x1, so only this block runs. The other three locals stay null, but they are not
            // written below either.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getUserName()
                        MViewModelUserName = viewModel.getUserName();
                    }
                    // Runs even when the LiveData is null, so slot 0 follows the current model's
                    // LiveData. This registration is what routes its later changes to
                    // onFieldChange case 0.
                    updateLiveDataRegistration(0, MViewModelUserName);


                    // A null model or null LiveData leaves this local null, and usernameInput is
                    // then given null text below.
                    if (MViewModelUserName != null) {
                        // read viewModel.getUserName().getValue()
                        MViewModelUserNameGet = MViewModelUserName.getValue();
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getPassword()
                        MViewModelPassword = viewModel.getPassword();
                    }
                    // Slot 1 pairs with onFieldChange case 1. The slot number must match that
                    // switch, or changes would set the wrong bit.
                    updateLiveDataRegistration(1, MViewModelPassword);


                    if (MViewModelPassword != null) {
                        // read viewModel.getPassword().getValue()
                        MViewModelPasswordGet = MViewModelPassword.getValue();
                    }
            }
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getHost()
                        MViewModelHost = viewModel.getHost();
                    }
                    // Slot 2 pairs with case 2 (host), and slot 3 below with case 3 (remark).
                    updateLiveDataRegistration(2, MViewModelHost);


                    if (MViewModelHost != null) {
                        // read viewModel.getHost().getValue()
                        MViewModelHostGet = MViewModelHost.getValue();
                    }
            }
            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getRemark()
                        MViewModelRemark = viewModel.getRemark();
                    }
                    updateLiveDataRegistration(3, MViewModelRemark);


                    if (MViewModelRemark != null) {
                        // read viewModel.getRemark().getValue()
                        MViewModelRemarkGet = MViewModelRemark.getValue();
                    }
            }
        }
        // The writes run outside the lock. TextViewBindingAdapter.setText returns without touching
        // the view when the text is unchanged, so a value a watcher just copied from the field
        // causes no further text change.
        if ((dirtyFlags & 0x34L) != 0) {

            TextViewBindingAdapter.setText(this.hostInput, MViewModelHostGet);
        }
        // True only on the pass after invalidateAll. On that pass hostInput has already received
        // its text above. nickInput, passwordInput and usernameInput are written after their
        // watchers are attached, so if that write changes their text, the watcher copies the same
        // value back into the model.
        if ((dirtyFlags & 0x20L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.hostInput, null, null, null, hostWatcher);
            TextViewBindingAdapter.setTextWatcher(this.nickInput, null, null, null, nickWatcher);
            TextViewBindingAdapter.setTextWatcher(this.passwordInput, null, null, null, passwordWatcher);
            TextViewBindingAdapter.setTextWatcher(this.usernameInput, null, null, null, usernameWatcher);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            TextViewBindingAdapter.setText(this.nickInput, MViewModelRemarkGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            TextViewBindingAdapter.setText(this.passwordInput, MViewModelPasswordGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            TextViewBindingAdapter.setText(this.usernameInput, MViewModelUserNameGet);
        }
    }

    public SambaAddBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public SambaAddBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 local fields match slots 0 to 3 in executeBindings() and v(). Index map: 1 nick, 2 host, 3 user
        // name, 4 password, 5 title bar, 6 to 9 labels. The title bar is bound only when slot 5 is
        // non-null.
        super(bindingComponent, root, 4
            , (EditText) bindings[2]
            , (EditText) bindings[1]
            , (EditText) bindings[4]
            , (EditText) bindings[3]
            , (bindings[5] != null) ? TitleBarBinding.bind((android.view.View) bindings[5]) : null
            , (TextView) bindings[7]
            , (TextView) bindings[6]
            , (TextView) bindings[9]
            , (TextView) bindings[8]
            );
        // Created before invalidateAll, so the watchers exist when the first pass attaches them.
        // Each reads mViewModel at the moment of the change, so after setViewModel typed text goes
        // to the new model without attaching anything again.
        hostWatcher = new InverseBindingListener() {

            @Override
            public void onChange() {
                // copies the text of hostInput into viewModel.getHost()
                java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(hostInput);
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.brivatia.resource.ui.samba.add.AddSambaViewModel viewModel = mViewModel;
                // viewModel.getHost()
                MutableLiveData<java.lang.String> viewModelHost2 = null;
                // viewModel.getHost() != null
                boolean viewModelHost2JavaLangObjectNull = false;



                // If the model or its host LiveData is null, the typed text is dropped and nothing
                // else happens.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModelHost2 = viewModel.getHost();

                    viewModelHost2JavaLangObjectNull = (viewModelHost2) != (null);
                    if (viewModelHost2JavaLangObjectNull) {




                        // If the LiveData is observed through slot 2, setValue leads back to
                        // onHostChanged and to a pass that finds hostInput's text already equal.
                        viewModelHost2.setValue(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        };
        nickWatcher = new InverseBindingListener() {

            @Override
            public void onChange() {
                // copies the text of nickInput into viewModel.getRemark()
                java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(nickInput);
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // text to store in viewModel.getRemark()
                java.lang.String viewModelRemarkCallbackArg_0 = null;
                // viewModel.getRemark()
                MutableLiveData<java.lang.String> viewModelRemark = null;
                // viewModel.getRemark() != null
                boolean viewModelRemarkJavaLangObjectNull = false;
                // viewModel
                com.brivatia.resource.ui.samba.add.AddSambaViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {






                    viewModelRemarkCallbackArg_0 = callbackArg_0;
                    viewModelRemark = viewModel.getRemark();

                    viewModelRemarkJavaLangObjectNull = (viewModelRemark) != (null);
                    if (viewModelRemarkJavaLangObjectNull) {




                        viewModelRemark.setValue(((java.lang.String) (viewModelRemarkCallbackArg_0)));
                    }
                }
            }
        };
        passwordWatcher = new InverseBindingListener() {

            @Override
            public void onChange() {
                // copies the text of passwordInput into viewModel.getPassword()
                java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(passwordInput);
                // text to store in viewModel.getPassword()
                java.lang.String viewModelPasswordCallbackArg_0 = null;
                // viewModel.getPassword()
                MutableLiveData<java.lang.String> viewModelPassword = null;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.brivatia.resource.ui.samba.add.AddSambaViewModel viewModel = mViewModel;
                // viewModel.getPassword() != null
                boolean viewModelPasswordJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {






                    viewModelPasswordCallbackArg_0 = callbackArg_0;
                    viewModelPassword = viewModel.getPassword();

                    viewModelPasswordJavaLangObjectNull = (viewModelPassword) != (null);
                    if (viewModelPasswordJavaLangObjectNull) {




                        viewModelPassword.setValue(((java.lang.String) (viewModelPasswordCallbackArg_0)));
                    }
                }
            }
        };
        usernameWatcher = new InverseBindingListener() {

            @Override
            public void onChange() {
                // copies the text of usernameInput into viewModel.getUserName()
                java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(usernameInput);
                // viewModel
                com.brivatia.resource.ui.samba.add.AddSambaViewModel viewModel = mViewModel;
                // viewModel.getUserName() != null
                boolean viewModelUserNameJavaLangObjectNull = false;
                // viewModel.getUserName()
                MutableLiveData<java.lang.String> viewModelUserName = null;
                // text to store in viewModel.getUserName()
                java.lang.String viewModelUserNameCallbackArg_0 = null;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModelUserName = viewModel.getUserName();

                    viewModelUserNameJavaLangObjectNull = (viewModelUserName) != (null);
                    if (viewModelUserNameJavaLangObjectNull) {




                        viewModelUserNameCallbackArg_0 = callbackArg_0;

                        viewModelUserName.setValue(((java.lang.String) (viewModelUserNameCallbackArg_0)));
                    }
                }
            }
        };
        this.hostInput.setTag(null);
        this.nickInput.setTag(null);
        this.passwordInput.setTag(null);
        this.usernameInput.setTag(null);
        // Slot 0 must be a ConstraintLayout, or this cast throws ClassCastException.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Called last, after every field and watcher is set, because it schedules the pass that
        // reads them.
        invalidateAll();
    }

    /**
     * Only BR.addSambaViewModel is accepted. Any other id returns false and changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = false;
            if (BR.addSambaViewModel == variableId) {
                setViewModel((AddSambaViewModel) variable);
                variableSet= true;
            }
        return variableSet;
    }

    /**
     * The field is written before the bit, so the scheduled pass reads the new model. Bit 0x10
     * lies in all four masks, so that pass re-reads every LiveData and re-registers slots 0 to 3,
     * replacing the old model's LiveData. Passing null sets every EditText to null text.
     */
    public void setViewModel(AddSambaViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        // notifyPropertyChanged tells listeners on this binding that addSambaViewModel changed,
        // and requestRebind schedules executeBindings.
        notifyPropertyChanged(BR.addSambaViewModel);
        super.requestRebind();
    }

}
