/*
 * Binds an upload-process layout. VIEWS maps eleven child IDs to slots 1-11, mapBindings collects
 * them together with slot 0 into a 12-slot array, and the constructor casts each slot for
 * SearchBaseBinding while keeping views[0] as rootLayout. The panel at slot 1 is wrapped with
 * OperateResultBinding.bind when it is present. Rebind bookkeeping is a single dirty bit, and no
 * variables are bound.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brivatia.resource.R;

public class UploadProcessBinding extends SearchBaseBinding {
    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    public static final SparseIntArray VIEWS = new SparseIntArray();
    // views
    public final ConstraintLayout rootLayout;

    static {
        VIEWS.put(R.id.view_process_layout, 1);
        VIEWS.put(R.id.img_back, 2);
        VIEWS.put(R.id.tv_title, 3);
        VIEWS.put(R.id.img_add, 4);
        VIEWS.put(R.id.img_upload, 5);
        VIEWS.put(R.id.tv_choose_all, 6);
        VIEWS.put(R.id.tv_cancel, 7);
        VIEWS.put(R.id.title_img_layout, 8);
        VIEWS.put(R.id.edit_layout, 9);
        VIEWS.put(R.id.rv_content, 10);
        VIEWS.put(R.id.tv_upload_point, 11);
    }
    /**
     * -1 sets every bit, so hasPendingBindings() reports pending work even before the constructor calls
     * invalidateAll().
     */
    public long dirtyFlags = -1;

    public UploadProcessBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, INCLUDES, VIEWS));
    }

    public UploadProcessBinding(DataBindingComponent bindingComponent, View root, Object[] views) {
        // Arguments follow SearchBaseBinding's parameter order, not slot order; for example,
        // views[9] goes first and views[4] second. When slot 1 is empty, the ternary passes null
        // instead of calling OperateResultBinding.bind on null.
        super(bindingComponent, root, 0, (androidx.constraintlayout.widget.Group) views[9], (androidx.constraintlayout.utils.widget.ImageFilterView) views[4], (android.widget.ImageView) views[2], (androidx.constraintlayout.utils.widget.ImageFilterView) views[5], (androidx.recyclerview.widget.RecyclerView) views[10], (androidx.constraintlayout.widget.Group) views[8], (android.widget.TextView) views[7], (android.widget.TextView) views[6], (android.widget.TextView) views[3], (android.widget.TextView) views[11], (views[1] != null) ? OperateResultBinding.bind((android.view.View) views[1]) : null);
        this.rootLayout = (ConstraintLayout) views[0];
        // Clears the tag on the root layout. setRootTag then ties the root to this binding, and
        // invalidateAll schedules the first pass.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the flag to the single bit 0x1 and then asks for a rebind. requestRebind runs after the
     * lock is released.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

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
