/*
 * Data-binding implementation for a pager layout that binds no variables. Seven view ids are
 * mapped to slots 1 to 7, and mapBindings fills an eight-slot array from the root. The
 * three-argument constructor casts slots 1 to 7 into the parent constructor's view parameters and
 * slot 0 into the root layout field. executeBindings only clears the dirty flag that invalidateAll
 * sets.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.brivatia.resource.R;
import com.brivatia.resource.widget.SwitchIndicatorTitleBarView;

public class SwitchPagerBinding extends MainPagerBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.img_back, 1);
        sViewsWithIds.put(R.id.tv_binding_title, 2);
        sViewsWithIds.put(R.id.tv_choose_all, 3);
        sViewsWithIds.put(R.id.tv_cancel, 4);
        sViewsWithIds.put(R.id.sw_title_bar, 5);
        sViewsWithIds.put(R.id.fl_container, 6);
        sViewsWithIds.put(R.id.view_pager, 7);
    }

    // views
    @NonNull
    public final ConstraintLayout mboundView0;

    public SwitchPagerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is one more than the highest slot, 7, because slot 0 holds the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public SwitchPagerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are in the parent's parameter order, not slot order: slot 6 (fl_container)
        // comes first, and the three TextViews take slots 2, 4 and 3 in that order.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[6]
            , (ImageView) bindings[1]
            , (SwitchIndicatorTitleBarView) bindings[5]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (ViewPager) bindings[7]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flag with 1, so hasPendingBindings reports true until
        // executeBindings sets it back to 0.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }


    //dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
