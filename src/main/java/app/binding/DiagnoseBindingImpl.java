/*
 * Builds a DiagnoseBinding from a laid-out view. mapBindings looks up the 23 ids listed in
 * sViewsWithIds into a 24-slot array, and the second constructor passes those slots, reordered, to
 * DiagnoseBinding's constructor, wrapping slot 1 with TitleBarBinding.bind instead of casting it.
 * Once the views are stored, the constructor clears the root's tag, tags the root and calls
 * invalidateAll, which sets one pending bit that executeBindings clears.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brivatia.appcommon.widget.DiagnoseLoadingView;
import com.brivatia.resource.R;

/**
 * Binding with no variables and no observed fields. It only collects views, and
 * executeBindings() has nothing to write.
 */
public class DiagnoseBindingImpl extends DiagnoseBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public final ConstraintLayout rootLayout;

    /**
     * invalidateAll in the constructor overwrites this with 0x1.
     */
    public long dirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id gets its own slot from 1 to 23, and slot 0 is left for the root, hence 24 in
        // mapBindings below. Changing a number here means changing the matching index in the
        // constructor.
        sViewsWithIds.put(R.id.title_layout, 1);
        sViewsWithIds.put(R.id.view_top_bg, 2);
        sViewsWithIds.put(R.id.img_result, 3);
        sViewsWithIds.put(R.id.img_loading, 4);
        sViewsWithIds.put(R.id.tv_state, 5);
        sViewsWithIds.put(R.id.img_api, 6);
        sViewsWithIds.put(R.id.tv_api_title, 7);
        sViewsWithIds.put(R.id.tv_api_status, 8);
        sViewsWithIds.put(R.id.img_compose, 9);
        sViewsWithIds.put(R.id.tv_compose_title, 10);
        sViewsWithIds.put(R.id.tv_compose_status, 11);
        sViewsWithIds.put(R.id.img_redirect, 12);
        sViewsWithIds.put(R.id.tv_redirect_title, 13);
        sViewsWithIds.put(R.id.tv_redirect_status, 14);
        sViewsWithIds.put(R.id.img_ip, 15);
        sViewsWithIds.put(R.id.tv_ip_title, 16);
        sViewsWithIds.put(R.id.tv_ip_status, 17);
        sViewsWithIds.put(R.id.api_layout, 18);
        sViewsWithIds.put(R.id.compose_layout, 19);
        sViewsWithIds.put(R.id.redirect_layout, 20);
        sViewsWithIds.put(R.id.ip_layout, 21);
        sViewsWithIds.put(R.id.tv_help, 22);
        sViewsWithIds.put(R.id.tv_diagnose, 23);
    }

    public DiagnoseBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    public DiagnoseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow DiagnoseBinding's parameter order, not the numbering above: for example
        // slot 18 (api_layout) becomes apiLayout and slot 4 (img_loading) becomes progressImage.
        // An empty slot 1 gives a null titleBar, while a present one with a missing child makes
        // TitleBarBinding.bind throw NullPointerException.
        super(bindingComponent, root, 0
            , (Group) bindings[18]
            , (Group) bindings[19]
            , (DiagnoseLoadingView) bindings[6]
            , (DiagnoseLoadingView) bindings[9]
            , (DiagnoseLoadingView) bindings[15]
            , (ImageFilterView) bindings[4]
            , (DiagnoseLoadingView) bindings[12]
            , (ImageFilterView) bindings[3]
            , (Group) bindings[21]
            , (Group) bindings[20]
            , (bindings[1] != null) ? TitleBarBinding.bind((android.view.View) bindings[1]) : null
            , (TextView) bindings[8]
            , (TextView) bindings[7]
            , (TextView) bindings[11]
            , (TextView) bindings[10]
            , (TextView) bindings[23]
            , (TextView) bindings[22]
            , (TextView) bindings[17]
            , (TextView) bindings[16]
            , (TextView) bindings[14]
            , (TextView) bindings[13]
            , (TextView) bindings[5]
            , (View) bindings[2]
            );
        // Slot 0 must be a ConstraintLayout, or this cast throws ClassCastException.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Called only after every field is set, because it schedules the pass that would read
        // them.
        invalidateAll();
    }

    /**
     * Assigns 0x1 instead of OR-ing it in. With no variables, one bit is enough to mark a pass as
     * pending.
     */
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
