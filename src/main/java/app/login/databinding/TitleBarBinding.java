/*
 * Binds a small five-slot title bar layout: the constructor maps four views plus the root into
 * fields, with no variables or observed data. executeBindings only clears the flag.
 */
package app.login.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brivatia.pgyent.R;
import com.brivatia.resource.widget.SwitchIndicatorTitleBarView;

public class TitleBarBinding extends TitleBarBindingBase {
  public static final ViewDataBinding.IncludedLayouts INCLUDES = null;

  /**
   * Layout id to slot; four ids fill slots 1–4 and slot 0 is the root.
   */
  public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

  static {
    VIEWS_WITH_IDS.put(R.id.icon_view, 1);
    VIEWS_WITH_IDS.put(R.id.title_text, 2);
    VIEWS_WITH_IDS.put(R.id.title_bar, 3);
    VIEWS_WITH_IDS.put(R.id.container, 4);
  }

  // views
  public final ConstraintLayout rootLayout;

  public TitleBarBinding(DataBindingComponent component, View view) {
    this(component, view, mapBindings(component, view, 5, INCLUDES, VIEWS_WITH_IDS));
  }

  public TitleBarBinding(DataBindingComponent component, View root, Object[] bindings) {
    // Casts must match the views in slots 4, 1, 3 and 2, or construction throws; 0 means no
    // observed fields.
    super(component, root, 0
        , (FrameLayout) bindings[4]
        , (ImageView) bindings[1]
        , (SwitchIndicatorTitleBarView) bindings[3]
        , (TextView) bindings[2]
    );
    // root view
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Sets 0x1 and schedules the single empty binding pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    // Returns true for any id without storing anything.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Always false, since nothing is observed.
    return false;
  }

  @Override
  public void executeBindings() {
    // The pass consists only of clearing the flag.
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
  // dirty flag
  public long dirtyFlags = 0xffffffffffffffffL;
}
