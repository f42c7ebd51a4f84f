/*
 * Binds a Wi-Fi detail layout. VIEWS assigns 23 child IDs to slots 1-23, mapBindings fills a
 * 24-slot array, and views[0] is kept as rootLayout. The constructor casts the slots into
 * WifiInfoBindingBase's parameter order, which differs from slot order, and wraps the title bar at
 * slot 1 with TitleBarBinding.bind. dirtyFlags has every bit set at construction, one bit after
 * invalidateAll, and zero after executeBindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brivatia.resource.R;

public class WifiDetailBinding extends WifiInfoBindingBase {
    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * The largest index here is 23, so mapBindings needs an array of 24 entries. Adding a view
     * means assigning a new index and raising that count.
     */
    public static final SparseIntArray VIEWS = new SparseIntArray();
    // views
    public final ConstraintLayout rootLayout;

    static {
        VIEWS.put(R.id.title_layout, 1);
        VIEWS.put(R.id.img_wifi_status, 2);
        VIEWS.put(R.id.tv_wifi_name, 3);
        VIEWS.put(R.id.img_wifi_more, 4);
        VIEWS.put(R.id.tv_wifi_name_desc, 5);
        VIEWS.put(R.id.guide_mid_line, 6);
        VIEWS.put(R.id.view_bg_1, 7);
        VIEWS.put(R.id.tv_wifi_account_title, 8);
        VIEWS.put(R.id.tv_wifi_account, 9);
        VIEWS.put(R.id.img_copy_account, 10);
        VIEWS.put(R.id.view_bg_2, 11);
        VIEWS.put(R.id.tv_wifi_pass_title, 12);
        VIEWS.put(R.id.tv_wifi_pass, 13);
        VIEWS.put(R.id.img_copy_pass, 14);
        VIEWS.put(R.id.img_wifi_pass_state, 15);
        VIEWS.put(R.id.tv_operate, 16);
        VIEWS.put(R.id.tv_connecting_pre, 17);
        VIEWS.put(R.id.tv_connecting_puff, 18);
        VIEWS.put(R.id.bottom_view, 19);
        VIEWS.put(R.id.view_empty_bg, 20);
        VIEWS.put(R.id.img_empty_icon, 21);
        VIEWS.put(R.id.tv_empty_desc, 22);
        VIEWS.put(R.id.group_empty, 23);
    }
    public long dirtyFlags = -1;

    public WifiDetailBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, INCLUDES, VIEWS));
    }

    public WifiDetailBinding(DataBindingComponent bindingComponent, View root, Object[] views) {
        // Arguments are passed by position, for example views[19] (bottom_view) first and
        // views[23] (group_empty) second. A change to this list or to the base constructor must
        // keep every index paired with the right parameter.
        super(bindingComponent, root, 0, (android.view.View) views[19], (androidx.constraintlayout.widget.Group) views[23], (androidx.constraintlayout.widget.Guideline) views[6], (android.widget.ImageView) views[10], (android.widget.ImageView) views[14], (android.widget.ImageView) views[21], (android.widget.ImageView) views[4], (android.widget.ImageView) views[15], (android.widget.ImageView) views[2], (views[1] != null) ? TitleBarBinding.bind((android.view.View) views[1]) : null, (android.widget.TextView) views[17], (android.widget.TextView) views[18], (android.widget.TextView) views[22], (android.widget.TextView) views[16], (android.widget.TextView) views[9], (android.widget.TextView) views[8], (android.widget.TextView) views[3], (android.widget.TextView) views[5], (android.widget.TextView) views[13], (android.widget.TextView) views[12], (android.view.View) views[7], (android.view.View) views[11], (android.view.View) views[20]);
        this.rootLayout = (ConstraintLayout) views[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs last, after every field is assigned, so the rebind it requests sees a fully built
        // object.
        invalidateAll();
    }

    public void invalidateAll() {
        // dirtyFlags is read and written only under this object's lock, in invalidateAll(),
        // executeBindings() and hasPendingBindings().
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        // requestRebind is called after the lock is released.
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
