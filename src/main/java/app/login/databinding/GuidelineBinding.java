/*
 * Binds a 17-slot guide layout: the constructor maps views into fields and wraps one slot in its
 * own nested title bar binding. With no variables or observed fields, executeBindings only clears
 * the dirty flag, and later calls change nothing on screen.
 */
package app.login.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brivatia.pgyent.R;

import network.databinding.TitleBarBinding;

public class GuidelineBinding extends GuidelineBindingBase {
  public static final ViewDataBinding.IncludedLayouts INCLUDES = null;

  /**
   * Layout id to slot index; 16 ids fill slots 1–16 and slot 0 is the root, giving the 17 passed
   * to mapBindings.
   */
  public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

  static {
    VIEWS_WITH_IDS.put(R.id.guest_margin, 1);
    VIEWS_WITH_IDS.put(R.id.image_view, 2);
    VIEWS_WITH_IDS.put(R.id.guide_title, 3);
    VIEWS_WITH_IDS.put(R.id.text_a, 4);
    VIEWS_WITH_IDS.put(R.id.guide_a, 5);
    VIEWS_WITH_IDS.put(R.id.text_b, 6);
    VIEWS_WITH_IDS.put(R.id.text_c, 7);
    VIEWS_WITH_IDS.put(R.id.text_combine, 8);
    VIEWS_WITH_IDS.put(R.id.text_d, 9);
    VIEWS_WITH_IDS.put(R.id.text_e, 10);
    VIEWS_WITH_IDS.put(R.id.guide_b, 11);
    VIEWS_WITH_IDS.put(R.id.switch_guide, 12);
    VIEWS_WITH_IDS.put(R.id.text_f, 13);
    VIEWS_WITH_IDS.put(R.id.add_text, 14);
    VIEWS_WITH_IDS.put(R.id.subtitle_text, 15);
    VIEWS_WITH_IDS.put(R.id.view6, 16);
  }

  // views
  public final ConstraintLayout rootLayout;

  public GuidelineBinding(DataBindingComponent component, View view) {
    this(component, view, mapBindings(component, view, 17, INCLUDES, VIEWS_WITH_IDS));
  }

  public GuidelineBinding(DataBindingComponent component, View root, Object[] bindings) {
    // Slot 1 is handed to TitleBarBinding.bind when present, so the base receives a nested binding
    // or null. Slot 4 is passed as a plain View, and every other slot must match its cast.
    super(component, root, 0
        , (Guideline) bindings[5]
        , (ImageView) bindings[2]
        , bindings[1] != null ? TitleBarBinding.bind((View) bindings[1]) : null
        , (TextView) bindings[7]
        , (TextView) bindings[6]
        , (TextView) bindings[15]
        , (TextView) bindings[3]
        , (TextView) bindings[9]
        , (TextView) bindings[8]
        , (TextView) bindings[16]
        , (TextView) bindings[11]
        , (TextView) bindings[10]
        , (TextView) bindings[14]
        , (TextView) bindings[13]
        , (TextView) bindings[12]
        , (View) bindings[4]
    );
    // root view
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Leaves dirtyFlags at 0x1 and requests a rebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only bit used.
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
    boolean variableSet = true;
    // Returns true for any id but stores nothing, since there is no variable field.
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Zero observed fields, so this always returns false.
    return false;
  }

  @Override
  public void executeBindings() {
    // Clearing the flag is the whole binding pass; no view is touched.
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
  // dirty flag
  public long dirtyFlags = 0xffffffffffffffffL;
}
