/*
 * Binds a screen's views through the data binding runtime. A static table maps view ids to array
 * slots, and mapBindings fills that array from the inflated tree. The constructor then passes each
 * slot to InfoBindingBase's constructor or keeps it as one of two root layouts. With no variables
 * or observed fields, mDirtyFlags is the only state: invalidateAll sets it, executeBindings clears
 * it and hasPendingBindings reads it, each under the instance's lock.
 */
package network.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brivatia.module.network.R;

public class DeviceDetailBinding extends InfoBindingBase {

  /**
   * Null because the title bar is not bound as an included layout; it is found by id like the
   * other views and bound with TitleBarBinding.bind.
   */
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Gives each view id its slot, 2 through 37, in the array mapBindings returns; slots 0 and 1
   * have no entry here and are read as the two root layouts.
   */
  @Nullable
  public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    sViewsWithIds.put(R.id.title_layout, 2);
    sViewsWithIds.put(R.id.view_local_bg, 3);
    sViewsWithIds.put(R.id.ll_local_title_layout, 4);
    sViewsWithIds.put(R.id.img_local_plate, 5);
    sViewsWithIds.put(R.id.tv_local_ip, 6);
    sViewsWithIds.put(R.id.img_local_copy, 7);
    sViewsWithIds.put(R.id.tv_self, 8);
    sViewsWithIds.put(R.id.view_local_line, 9);
    sViewsWithIds.put(R.id.ll_local_member_type, 10);
    sViewsWithIds.put(R.id.tv_local_member_type, 11);
    sViewsWithIds.put(R.id.ll_local_member_desc, 12);
    sViewsWithIds.put(R.id.tv_local_member_desc, 13);
    sViewsWithIds.put(R.id.ll_local_translate, 14);
    sViewsWithIds.put(R.id.tv_local_transfer_type, 15);
    sViewsWithIds.put(R.id.ll_local_secret, 16);
    sViewsWithIds.put(R.id.tv_secret_type_1, 17);
    sViewsWithIds.put(R.id.ll_local_ping, 18);
    sViewsWithIds.put(R.id.view_local_bottom, 19);
    sViewsWithIds.put(R.id.view_bg, 20);
    sViewsWithIds.put(R.id.ll_title_layout, 21);
    sViewsWithIds.put(R.id.img_plate, 22);
    sViewsWithIds.put(R.id.tv_ip, 23);
    sViewsWithIds.put(R.id.img_copy, 24);
    sViewsWithIds.put(R.id.tv_mobile_self, 25);
    sViewsWithIds.put(R.id.view_line, 26);
    sViewsWithIds.put(R.id.ll_member_type, 27);
    sViewsWithIds.put(R.id.tv_member_type, 28);
    sViewsWithIds.put(R.id.ll_member_desc, 29);
    sViewsWithIds.put(R.id.tv_member_desc, 30);
    sViewsWithIds.put(R.id.ll_translate, 31);
    sViewsWithIds.put(R.id.tv_transfer_type, 32);
    sViewsWithIds.put(R.id.ll_secret, 33);
    sViewsWithIds.put(R.id.tv_secret_type_2, 34);
    sViewsWithIds.put(R.id.ll_ping, 35);
    sViewsWithIds.put(R.id.view_bottom, 36);
    sViewsWithIds.put(R.id.tv_check_child_device, 37);
  }

  // holder to recalculate flags
  public  long mDirtyFlags = -1;
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  @NonNull
  public final android.widget.LinearLayout linearRoot;

  public DeviceDetailBinding(@NonNull DataBindingComponent component, @NonNull View root) {
    // 38 is the array length, one past the highest slot 37, so adding a view needs both a new
    // table entry and a larger length.
    this(component, root, mapBindings(component, root, 38, sIncludes, sViewsWithIds));
  }
  public DeviceDetailBinding(DataBindingComponent component, View root, Object[] bindings) {
    // Arguments are positional and must follow InfoBindingBase's parameter order. Many share a
    // type, so a swap still compiles but binds the wrong view, while a slot of the wrong type
    // throws ClassCastException here. A view absent from the layout leaves its slot null, and that
    // null passes through unchecked, except that a null title slot skips TitleBarBinding.bind.
    super(component, root, 0
        , (android.widget.ImageView) bindings[24]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.ImageView) bindings[22]
        , (android.widget.LinearLayout) bindings[12]
        , (android.widget.LinearLayout) bindings[10]
        , (android.widget.LinearLayout) bindings[18]
        , (android.widget.LinearLayout) bindings[16]
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.LinearLayout) bindings[14]
        , (android.widget.LinearLayout) bindings[29]
        , (android.widget.LinearLayout) bindings[27]
        , (android.widget.LinearLayout) bindings[35]
        , (android.widget.LinearLayout) bindings[33]
        , (android.widget.LinearLayout) bindings[21]
        , (android.widget.LinearLayout) bindings[31]
        , (network.databinding.TitleBarBinding) (bindings[2] != null ? TitleBarBinding.bind((android.view.View) bindings[2]) : null)
        , (android.widget.TextView) bindings[37]
        , (android.widget.TextView) bindings[23]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[15]
        , (android.widget.TextView) bindings[30]
        , (android.widget.TextView) bindings[28]
        , (android.widget.TextView) bindings[25]
        , (android.widget.TextView) bindings[17]
        , (android.widget.TextView) bindings[34]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[32]
        , (android.view.View) bindings[20]
        , (android.view.View) bindings[36]
        , (android.view.View) bindings[26]
        , (android.view.View) bindings[3]
        , (android.view.View) bindings[19]
        , (android.view.View) bindings[9]
        );

    // Slots 0 and 1 must be filled, since setTag is called on them directly; their tags are reset
    // to null once they have been mapped.
    this.linearRoot = (android.widget.LinearLayout) bindings[0];
    this.linearRoot.setTag(null);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
    this.rootLayout.setTag(null);
    // Stores this binding on the root view so it can be looked up from that view later.
    setRootTag(root);

    // Starts dirty so that hasPendingBindings() reports pending work until executeBindings()
    // clears the flags.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 1 marks the single dirty bit; requestRebind then asks the runtime to run executeBindings,
      // which sets the flags back to 0.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // With no variables there are no views to update, so running the bindings amounts to
      // clearing the dirty state.
      mDirtyFlags = 0x0L;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any non-zero value counts as dirty, so the initial -1 and the 1 set by invalidateAll both
      // return true.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    return variableSet;
  }


}
