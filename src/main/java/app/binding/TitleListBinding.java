/*
 * Data-binding implementation for a layout holding an included title bar and a list, with no bound
 * variables. The table puts title_layout in slot 1 and rv_content in slot 2, and mapBindings fills
 * a three-slot array. The constructor passes the list and a TitleBarBinding built from slot 1 to
 * the parent and keeps slot 0 as the root layout.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brivatia.resource.R;

public class TitleListBinding extends ListBaseBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title_layout, 1);
        sViewsWithIds.put(R.id.rv_content, 2);
    }

    // views
    @NonNull
    public final ConstraintLayout mboundView0;

    public TitleListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is slot 0 for the root plus slots 1 and 2 from the table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public TitleListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // TitleBarBinding.bind runs only when slot 1 holds a view; otherwise the parent receives
        // null for the toolbar binding.
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[2]
            , (bindings[1] != null) ? TitleBarBinding.bind((View) bindings[1]) : null
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }


    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    /**
     * Any variable id is accepted and reported as set; the value is not kept.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }


    //dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
