/*
 * Binds a six-slot verification-code layout: the constructor maps five views plus the root into
 * the base's fields. There are no variables or observed data, so executeBindings only clears the
 * dirty flag.
 */
package app.login.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brivatia.pgyent.R;
import com.brivatia.pgyent.widget.VerifyCodeInput;

public class VerifyCodeBinding extends VerifyCodeBindingBase {
  public static final ViewDataBinding.IncludedLayouts INCLUDES = null;

  /**
   * Layout id to slot; five ids fill slots 1–5, and with slot 0 as the root that gives the 6
   * passed to mapBindings.
   */
  public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

  static {
    VIEWS_WITH_IDS.put(R.id.icon_view, 1);
    VIEWS_WITH_IDS.put(R.id.timer_text, 2);
    VIEWS_WITH_IDS.put(R.id.send_text, 3);
    VIEWS_WITH_IDS.put(R.id.timer_group, 4);
    VIEWS_WITH_IDS.put(R.id.code_input, 5);
  }

  // views
  public final ConstraintLayout rootLayout;

  public VerifyCodeBinding(DataBindingComponent component, View view) {
    this(component, view, mapBindings(component, view, 6, INCLUDES, VIEWS_WITH_IDS));
  }

  public VerifyCodeBinding(DataBindingComponent component, View root, Object[] bindings) {
    // Each cast must match its slot or construction throws; 0 means no observed fields.
    super(component, root, 0
        , (VerifyCodeInput) bindings[5]
        , (ImageView) bindings[1]
        , (TextView) bindings[3]
        , (TextView) bindings[4]
        , (TextView) bindings[2]
    );
    // root view
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Sets 0x1 and schedules the first pass.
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
    // Returns true for any id without storing the value.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Always false, since no field is observed.
    return false;
  }

  @Override
  public void executeBindings() {
    // Clearing the flag is the only work done.
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
  // dirty flag
  public long dirtyFlags = 0xffffffffffffffffL;
}
