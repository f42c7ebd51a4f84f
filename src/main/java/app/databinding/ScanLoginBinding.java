/*
 * Data binding for the scan-login layout that turns taps on the confirm and cancel texts into
 * calls on ScanLoginViewModel. The constructor maps five view slots, passes four of them to
 * AbstractScanLoginBinding and creates one PositionClickListener per text. executeBindings
 * attaches those listeners on a full refresh. The view model is read at click time rather than
 * during binding, and no LiveData is observed.
 */
package app.databinding;

import android.view.View;

import com.brivatia.basevpn.BR;
import com.brivatia.mine.R;
import com.brivatia.mine.ui.scanlogin.ScanLoginViewModel;

public class ScanLoginBinding extends AbstractScanLoginBinding implements app.click.PositionClickListener.Callback {

    @androidx.annotation.Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views at slots 3 and 4 are found by id. Slots 0–2 (container, cancel text, confirm text) are
        // found by their layout tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fl_back, 3);
        sViewsWithIds.put(R.id.iv_logo, 4);
    }
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout llContainer;
    public final android.view.View.OnClickListener mCallback2;
    public final android.view.View.OnClickListener mCallback1;

    public ScanLoginBinding(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // 5 is the slot array size, one more than the highest index used, 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public ScanLoginBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields, so onFieldChange never reports a change.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.ImageView) bindings[4]
            );
        // cancelText and confirmText are inherited fields that the base constructor has already
        // set; their layout tags are cleared here.
        this.cancelText.setTag(null);
        this.confirmText.setTag(null);
        this.llContainer = (android.widget.LinearLayout) bindings[0];
        this.llContainer.setTag(null);
        setRootTag(root);
        // The second argument is the sourceId seen by onPositionClick: 1 for confirmText, 2 for
        // cancelText.
        mCallback2 = new app.click.PositionClickListener(this, 2);
        mCallback1 = new app.click.PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks the full refresh that attaches the click listeners; it replaces any
                // earlier bits.
                mDirtyFlags = 0x2L;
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
        // Any other id returns false; a value of the wrong type for this id throws
        // ClassCastException in the cast.
        if (BR.scanLoginViewModel == variableId) {
            setViewModel((ScanLoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@androidx.annotation.Nullable ScanLoginViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 triggers a rebind, but executeBindings tests only 0x2, so replacing the view
            // model changes no views; clicks still reach the new model because onPositionClick
            // reads mViewModel each time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.scanLoginViewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void onPositionClick(int sourceId, android.view.View callbackArg_0) {
        // Source ids other than 1 and 2 fall through the switch and do nothing, and a null view
        // model also makes a click do nothing.
        switch (sourceId) {
            case 1: {
                // click on confirmText
                com.brivatia.mine.ui.scanlogin.ScanLoginViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onConfirmClick();
                }
                break;
            }
            case 2: {
                // click on cancelText
                com.brivatia.mine.ui.scanlogin.ScanLoginViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onCancelClick();
                }
                break;
            }
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copied and cleared under the lock, so bits set while the listeners are being
            // attached wait for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        if ((dirtyFlags & 0x2L) != 0) {
            this.cancelText.setOnClickListener(mCallback2);
            this.confirmText.setOnClickListener(mCallback1);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
