/*
 * Data-binding implementation for an info layout whose executeBindings writes nothing to any view.
 * A table maps fourteen view ids to slots 1 to 14, and mapBindings fills a fifteen-slot array from
 * the root. The three-argument constructor casts those slots into the parent's parameters and
 * builds the included title bar's binding. The dirty flag is set only by invalidateAll and cleared
 * by executeBindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brivatia.resource.R;

public class StatusInfoBinding extends InfoBaseBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot numbers must match the indices read in the constructor; for example, title_layout
        // is slot 1 and becomes the TitleBarBinding, and guide_mid_line is slot 5 and is cast to
        // Guideline.
        sViewsWithIds.put(R.id.title_layout, 1);
        sViewsWithIds.put(R.id.img_status, 2);
        sViewsWithIds.put(R.id.tv_desc, 3);
        sViewsWithIds.put(R.id.view_info_bg, 4);
        sViewsWithIds.put(R.id.guide_mid_line, 5);
        sViewsWithIds.put(R.id.tv_account_title, 6);
        sViewsWithIds.put(R.id.tv_account, 7);
        sViewsWithIds.put(R.id.tv_device_title, 8);
        sViewsWithIds.put(R.id.tv_device, 9);
        sViewsWithIds.put(R.id.tv_location_title, 10);
        sViewsWithIds.put(R.id.tv_location, 11);
        sViewsWithIds.put(R.id.tv_time_title, 12);
        sViewsWithIds.put(R.id.tv_time, 13);
        sViewsWithIds.put(R.id.tv_exit, 14);
    }

    // views
    @NonNull
    public final ConstraintLayout mboundView0;

    public StatusInfoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the array size: slot 0 for the root plus the highest index in the table, 14.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    public StatusInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // If slot 1 holds no view, the title bar binding passed up is null rather than bound.
        super(bindingComponent, root, 0
            , (Guideline) bindings[5]
            , (ImageView) bindings[2]
            , (bindings[1]!= null) ? TitleBarBinding.bind((View) bindings[1]) : null
            , (TextView) bindings[7]
            , (TextView) bindings[6]
            , (TextView) bindings[3]
            , (TextView) bindings[9]
            , (TextView) bindings[8]
            , (TextView) bindings[14]
            , (TextView) bindings[11]
            , (TextView) bindings[10]
            , (TextView) bindings[13]
            , (TextView) bindings[12]
            , (View) bindings[4]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The field initializer has already run by this point, so invalidateAll replaces the
        // all-ones start value with 1 and requests a rebind; hasPendingBindings then reports true.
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
     * Accepts any variable id and reports it as set without storing the value.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }


    //dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
