package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brivatia.resource.R;

/**
 * No variables or observed fields; only the root and the list are collected.
 */
public class ContentListBindingImpl extends ContentListBinding  {

    public static final ViewDataBinding.g_2 sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public final ConstraintLayout rootLayout;

    public long dirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rv_content, 1);
    }

    public ContentListBindingImpl(c.k.d_2 bindingComponent, View root) {
        // 2 slots: the root at 0 and the list at 1 from sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.u(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public ContentListBindingImpl(c.k.d_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        B(root);
        markAllDirty();
    }

    public void markAllDirty() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        z();
    }

    @Override public boolean r() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override public boolean v(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * Nothing is written; only the flags are cleared.
     */
    @Override
    public void k() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

    /**
     * Returns true for every id without storing anything.
     */
    @Override
    public boolean C(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

}
