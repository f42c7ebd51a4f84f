/*
 * Data binding for the bind-mobile SMS check layout that only maps views. It fills the
 * VerifyCodeBaseBinding fields from the slot array and keeps the root, but it observes no LiveData
 * and writes nothing to the views. Dirty flags are still tracked for hasPendingBindings, yet a
 * rebind only clears them.
 */
package app.databinding;

import android.view.View;

import com.brivatia.basevpn.BR;
import com.brivatia.mine.R;
import com.brivatia.mine.ui.bindmobile.checksms.BindMobileCheckSmsViewModel;

public class BindMobileCheckSmsBinding extends VerifyCodeBaseBinding {

    @androidx.annotation.Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 5 are found by id; slot 0, the root, is not listed here and is reached
        // through its tag, which the constructor clears.
        sViewsWithIds.put(R.id.img_back, 1);
        sViewsWithIds.put(R.id.tv_phone_type, 2);
        sViewsWithIds.put(R.id.tv_phone_desc, 3);
        sViewsWithIds.put(R.id.tv_phone_time, 4);
        sViewsWithIds.put(R.id.et_input_sms, 5);
    }
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout llRoot;

    public BindMobileCheckSmsBinding(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public BindMobileCheckSmsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields, so onFieldChange always returns false. Slots are passed to the base
        // in this order: 5 code input, 1 back image, 3 description, 4 time, 2 type.
        super(bindingComponent, root, 0
            , (com.brivatia.pgyent.widget.VerifyCodeInput) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        this.llRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.llRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only flag ever set, and executeBindings does not test it.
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
        // Returns true for this id even though setViewModel keeps nothing; any other id returns
        // false.
        if (BR.bindMobileCheckSMSViewModel == variableId) {
            setViewModel((BindMobileCheckSmsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    // the layout binds nothing from the view model
    public void setViewModel(@androidx.annotation.Nullable BindMobileCheckSmsViewModel ViewModel) {
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Only clears the flags, so hasPendingBindings reports false until the next invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
