/*
 * Maps the same five-id, six-slot verification-code layout as VerifyCodeBinding, but its base
 * keeps none of the views. That leaves rootLayout as the only reachable view. With no variables or
 * observed data, executeBindings only clears the flag.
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

public class VerifyCodeSimpleBinding extends VerifyCodeSimpleBindingBase {
  public static final ViewDataBinding.IncludedLayouts INCLUDES = null;

  /**
   * Layout id to slot; slot 0 is the root and slots 1–5 come from these ids.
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

  public VerifyCodeSimpleBinding(DataBindingComponent component, View view) {
    this(component, view, mapBindings(component, view, 6, INCLUDES, VIEWS_WITH_IDS));
  }

  public VerifyCodeSimpleBinding(DataBindingComponent component, View root, Object[] bindings) {
    // The views are cast and passed up, but the base discards them. A wrong cast still throws
    // here.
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
    // Sets 0x1 so one empty binding pass follows.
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
    // Returns true for any id while storing nothing.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Always false, because nothing is observed.
    return false;
  }

  @Override
  public void executeBindings() {
    // Only clears the flag; no view is updated.
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
  // dirty flag
  public long dirtyFlags = 0xffffffffffffffffL;
}
