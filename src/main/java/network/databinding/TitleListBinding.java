/*
 * Binds a layout with a title bar and a RecyclerView through the data binding runtime. mapBindings
 * fills a three-slot array, and the constructor casts the slots into ListBindingBase's fields and
 * its own root layout. With no variables, mDirtyFlags is the only state: invalidateAll sets it,
 * executeBindings clears it and hasPendingBindings reads it, each under the instance's lock.
 */
package network.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brivatia.module.network.R;

public class TitleListBinding extends ListBindingBase {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slot 1 holds the title layout and slot 2 the RecyclerView. Slot 0 is left for the root, which
   * is read as rootLayout, and the length 3 passed to mapBindings is one past the highest slot.
   */
  @Nullable
  public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    sViewsWithIds.put(R.id.title_layout, 1);
    sViewsWithIds.put(R.id.rv_content, 2);
  }

  // holder to recalculate flags
  public  long mDirtyFlags = -1;
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  public TitleListBinding(@NonNull DataBindingComponent component, @NonNull View root) {
    this(component, root, mapBindings(component, root, 3, sIncludes, sViewsWithIds));
  }
  public TitleListBinding(DataBindingComponent component, View root, Object[] bindings) {
    super(component, root, 0
        , (androidx.recyclerview.widget.RecyclerView) bindings[2]
        , (network.databinding.TitleBarBinding) (bindings[1] != null ? TitleBarBinding.bind((android.view.View) bindings[1]) : null)
        );

    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);

    // Starts dirty so that hasPendingBindings() reports pending work until executeBindings()
    // clears the flags.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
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
