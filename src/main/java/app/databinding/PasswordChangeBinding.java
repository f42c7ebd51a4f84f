/*
 * Binds the password change layout to AbstractPasswordBinding without any data binding variables.
 * mapBindings fills 8 slots: slot 0 for the root ConstraintLayout and slots 1 to 7 from
 * sViewsWithIds. The array constructor casts them into the base constructor in its parameter
 * order. invalidateAll marks dirtyFlags, hasPendingBindings reports it and executeBindings clears
 * it, with no views updated.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brivatia.mine.R;

public class PasswordChangeBinding extends AbstractPasswordBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Slot numbers here are indexes into the bindings array and must stay below the count of 8
     * passed to mapBindings.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.img_back, 1);
        sViewsWithIds.put(R.id.tv_phone_type, 2);
        sViewsWithIds.put(R.id.tv_phone_desc, 3);
        sViewsWithIds.put(R.id.tv_account, 4);
        sViewsWithIds.put(R.id.et_pass, 5);
        sViewsWithIds.put(R.id.et_pass_again, 6);
        sViewsWithIds.put(R.id.tv_pwd_change, 7);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public long dirtyFlags = -1;

    public PasswordChangeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    public PasswordChangeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the base parameters, not the slot numbers. Slots 5 and 6 become the two
        // password fields, slot 1 the back button and slot 4 the account text. Slots 3 and 2
        // become descText and titleText, which are not kept, and slot 7 becomes submitText.
        super(bindingComponent, root, 0
                , (com.brivatia.appcommon.widget.EditTextView) bindings[5]
                , (com.brivatia.appcommon.widget.EditTextView) bindings[6]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[7]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
