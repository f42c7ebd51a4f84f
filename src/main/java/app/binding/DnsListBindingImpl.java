/*
 * Builds a DnsListBinding. mapBindings fills four slots from the ids in sViewsWithIds, with slot 0
 * taken as the root ConstraintLayout. The second constructor wraps slots 1 and 2 with
 * TitleBarBinding.bind and EmptyFailureBinding.bind and casts slot 3 to RecyclerView. There are no
 * variables, so invalidateAll only sets one pending bit and executeBindings only clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brivatia.resource.R;

public class DnsListBindingImpl extends DnsListBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public final ConstraintLayout rootLayout;

    public long dirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_layout, 1);
        sViewsWithIds.put(R.id.empty_layout, 2);
        sViewsWithIds.put(R.id.rv_dns_data, 3);
    }

    public DnsListBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public DnsListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // An empty slot yields a null sub-binding. A present slot that lacks a required child
        // makes bind throw NullPointerException naming the first missing id. Slot 2 must also be a
        // ConstraintLayout for EmptyFailureBinding.bind to succeed.
        super(bindingComponent, root, 0
            , (bindings[2] != null) ? EmptyFailureBinding.bind((android.view.View) bindings[2]) : null
            , (RecyclerView) bindings[3]
            , (bindings[1] != null) ? TitleBarBinding.bind((android.view.View) bindings[1]) : null
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

}
