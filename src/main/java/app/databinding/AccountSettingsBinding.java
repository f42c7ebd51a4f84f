/*
 * Binds the account settings layout to AbstractAccountSettingsBinding's fields without any data
 * binding variables. The two-argument constructor has ViewDataBinding.mapBindings fill an array of
 * 14 slots: index 0 for the root and indexes 1 to 13 from sViewsWithIds. The array constructor
 * then casts each slot into the base constructor's parameters. Because nothing is observed or
 * bound, dirtyFlags only marks and clears state: invalidateAll sets it, executeBindings zeroes it,
 * and hasPendingBindings reports whether it is nonzero.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brivatia.mine.R;

public class AccountSettingsBinding extends AbstractAccountSettingsBinding {
    /**
     * Null tells mapBindings there are no included layouts to bind.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the bindings array; adding a view here needs a free slot
     * below the count passed to mapBindings.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title_layout, 1);
        sViewsWithIds.put(R.id.ll_content_layout, 2);
        sViewsWithIds.put(R.id.ll_account_layout, 3);
        sViewsWithIds.put(R.id.tv_current_account, 4);
        sViewsWithIds.put(R.id.ll_wechat_layout, 5);
        sViewsWithIds.put(R.id.tv_wechat_name, 6);
        sViewsWithIds.put(R.id.ll_phone_layout, 7);
        sViewsWithIds.put(R.id.tv_phone_state, 8);
        sViewsWithIds.put(R.id.ll_change_pwd_layout, 9);
        sViewsWithIds.put(R.id.ll_device_layout, 10);
        sViewsWithIds.put(R.id.ll_auto_vpn_connect_layout, 11);
        sViewsWithIds.put(R.id.btn_switch, 12);
        sViewsWithIds.put(R.id.tv_logout, 13);
    }
    // views
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * -1 sets every bit; the constructor's invalidateAll then replaces it with 0x1.
     */
    public long dirtyFlags = -1;

    public AccountSettingsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    public AccountSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots feed the parameters in order: slot 12 becomes autoConnectSwitch and slot 3 becomes
        // accountLayout. Slots 11 and 2 go to autoVpnConnectLayout and contentLayout, which the
        // base drops. A null header slot yields a null titleBinding rather than a failed bind.
        super(bindingComponent, root, 0
                , (android.widget.Switch) bindings[12]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.LinearLayout) bindings[11]
                , (android.widget.LinearLayout) bindings[9]
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.LinearLayout) bindings[10]
                , (android.widget.LinearLayout) bindings[7]
                , (android.widget.LinearLayout) bindings[5]
                , bindings[1] != null ? HeaderBarBinding.bind((android.view.View) bindings[1]) : null
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[6]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // setRootTag records this binding on root so it can be retrieved from the view.
        setRootTag(root);
        // Marks the binding dirty and asks for a rebind, so hasPendingBindings is true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Written under the lock so that hasPendingBindings and executeBindings, which also
            // lock, see a consistent value.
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
        // Accepts any variable id and stores nothing.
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
            // Only clears the flag; no view is written.
            this.dirtyFlags = 0;
        }
    }
}
