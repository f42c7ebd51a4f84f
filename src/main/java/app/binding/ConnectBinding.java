/*
 * Binds a connection-screen layout through the data-binding library. VIEWS maps 14 child IDs to
 * slots, mapBindings fills a 15-slot array from the root, and the three-argument constructor casts
 * each slot to its widget type for the base class. A single dirty bit records whether a rebind is
 * pending, and no variables or observed fields are bound.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brivatia.resource.R;

public class ConnectBinding extends ConnectBindingBase {
    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Index 0 is absent from this table, and the constructor reads views[0] as the scroll view.
     * The 14 entries here plus that slot give the count of 15 passed to mapBindings.
     */
    public static final SparseIntArray VIEWS = new SparseIntArray();

    static {
        VIEWS.put(R.id.motion_layout, 1);
        VIEWS.put(R.id.view_top_line, 2);
        VIEWS.put(R.id.img_loading_safe, 3);
        VIEWS.put(R.id.tv_name, 4);
        VIEWS.put(R.id.tv_status, 5);
        VIEWS.put(R.id.btn_connect, 6);
        VIEWS.put(R.id.btn_switch, 7);
        VIEWS.put(R.id.tv_time_title, 8);
        VIEWS.put(R.id.tv_time, 9);
        VIEWS.put(R.id.tv_error_msg, 10);
        VIEWS.put(R.id.tv_failure_1, 11);
        VIEWS.put(R.id.tv_failure_time, 12);
        VIEWS.put(R.id.tv_failure_2, 13);
        VIEWS.put(R.id.rv_content, 14);
    }
    /**
     * The value -1 marks every bit dirty from construction; invalidateAll later narrows it to the
     * single bit 0x1.
     */
    public long dirtyFlags = -1;

    public ConnectBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, INCLUDES, VIEWS));
    }

    public ConnectBinding(DataBindingComponent bindingComponent, View root, Object[] views) {
        super(bindingComponent, root, 0, (com.brivatia.resource.widget.ConnectLoadingView) views[6], (android.widget.Switch) views[7], (com.airbnb.lottie.LottieAnimationView) views[3], (androidx.constraintlayout.motion.widget.MotionLayout) views[1], (androidx.core.widget.NestedScrollView) views[0], (androidx.recyclerview.widget.RecyclerView) views[14], (android.widget.TextView) views[10], (android.widget.TextView) views[11], (android.widget.TextView) views[13], (android.widget.TextView) views[12], (android.widget.TextView) views[4], (android.widget.TextView) views[5], (android.widget.TextView) views[9], (android.widget.TextView) views[8], (android.view.View) views[2]);
        // views
        this.scrollView.setTag(null);
        // setRootTag links the root view to this binding, and invalidateAll then schedules the
        // first executeBindings.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Only clears the flag. There are no expressions to evaluate, so a rebind updates no view.
     */
    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0x0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

}
