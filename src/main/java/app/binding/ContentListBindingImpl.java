/*
 * Concrete ContentListBinding with no variables and no observed fields, so it only finds the views
 * and tracks a single pending bit. The two-argument constructor maps the layout into a slot array
 * and hands it to the three-argument one, which stores the views, tags the root and calls
 * invalidateAll. executeBindings only clears dirtyFlags, and hasPendingBindings reports whether
 * dirtyFlags is non-zero.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brivatia.resource.R;

public class ContentListBindingImpl extends ContentListBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public final ConstraintLayout rootLayout;

    public long dirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // rv_content fills slot 1 and slot 0 holds the root layout, so mapBindings below asks for
        // 2 slots.
        sViewsWithIds.put(R.id.rv_content, 1);
    }

    public ContentListBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public ContentListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[1]
            );
        // Slot 0 must be a ConstraintLayout, or this cast throws ClassCastException.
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
