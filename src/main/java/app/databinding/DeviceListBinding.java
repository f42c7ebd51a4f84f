/*
 * Data binding for the device list layout that only resolves views: it maps the header and the
 * RecyclerView by id and binds the header through its own class. It has no variables or observed
 * fields, so each binding pass merely clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brivatia.mine.R;

public class DeviceListBinding extends AbstractDeviceListBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.title_layout, 1);
        // Values are slots in the 3-entry bindings array; slot 0 holds the root.
        sViewsWithIds.put(R.id.rv_devices, 2);
    }
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    public  long mDirtyFlags = -1L;

    public DeviceListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public DeviceListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , bindings[1] != null ? app.databinding.HeaderBarBinding.bind((android.view.View) bindings[1]) : null
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag used; it only marks the binding as pending until
                // executeBindings clears it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        // No view is written; clearing the flag is all that makes hasPendingBindings report false
        // again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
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
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
