/*
 * Binds a 23-slot form layout: the constructor pulls views out of the bindings array into fields,
 * and then nothing further is bound. There are no variables or observed fields. executeBindings
 * only clears the flags, so the class gives view access and little else.
 */
package app.login.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brivatia.pgyent.R;
import com.brivatia.pgyent.widget.VerifyCodeInput;

public class FormBinding extends FormBindingBase {
  public static final ViewDataBinding.IncludedLayouts INCLUDES = null;

  /**
   * Layout id to slot index. The 22 ids fill slots 1–22, and slot 0 is the root, which is why
   * mapBindings is asked for 23.
   */
  public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

  static {
    VIEWS_WITH_IDS.put(R.id.icon_view, 1);
    VIEWS_WITH_IDS.put(R.id.text_error, 2);
    VIEWS_WITH_IDS.put(R.id.timer_text, 3);
    VIEWS_WITH_IDS.put(R.id.text_send, 4);
    VIEWS_WITH_IDS.put(R.id.send_text, 5);
    VIEWS_WITH_IDS.put(R.id.code_input, 6);
    VIEWS_WITH_IDS.put(R.id.layout_phone, 7);
    VIEWS_WITH_IDS.put(R.id.text_title, 8);
    VIEWS_WITH_IDS.put(R.id.text_second_title, 9);
    VIEWS_WITH_IDS.put(R.id.text_third_title, 10);
    VIEWS_WITH_IDS.put(R.id.layout_code, 11);
    VIEWS_WITH_IDS.put(R.id.group_phone, 12);
    VIEWS_WITH_IDS.put(R.id.layout_content, 13);
    VIEWS_WITH_IDS.put(R.id.layout_notice, 14);
    VIEWS_WITH_IDS.put(R.id.flex_footer, 15);
    VIEWS_WITH_IDS.put(R.id.text_footer, 16);
    VIEWS_WITH_IDS.put(R.id.layout_submit, 17);
    VIEWS_WITH_IDS.put(R.id.layout_cancel, 18);
    VIEWS_WITH_IDS.put(R.id.group_email, 19);
    VIEWS_WITH_IDS.put(R.id.text_hint, 20);
    VIEWS_WITH_IDS.put(R.id.input_edit, 21);
    VIEWS_WITH_IDS.put(R.id.group_code, 22);
  }

  // views
  public final ConstraintLayout rootLayout;

  public FormBinding(DataBindingComponent component, View view) {
    this(component, view, mapBindings(component, view, 23, INCLUDES, VIEWS_WITH_IDS));
  }

  public FormBinding(DataBindingComponent component, View root, Object[] bindings) {
    // Each cast must match the view found in that slot, or construction fails with a
    // ClassCastException. The 0 means no observed fields.
    super(component, root, 0
        , (LinearLayout) bindings[21]
        , (EditText) bindings[13]
        , (VerifyCodeInput) bindings[6]
        , (Group) bindings[17]
        , (Group) bindings[18]
        , (Group) bindings[16]
        , (ImageView) bindings[1]
        , (LinearLayout) bindings[7]
        , (LinearLayout) bindings[12]
        , (LinearLayout) bindings[10]
        , (LinearLayout) bindings[19]
        , (LinearLayout) bindings[20]
        , (TextView) bindings[15]
        , (TextView) bindings[2]
        , (TextView) bindings[8]
        , (TextView) bindings[14]
        , (TextView) bindings[22]
        , (TextView) bindings[5]
        , (TextView) bindings[11]
        , (TextView) bindings[3]
        , (TextView) bindings[9]
        , (TextView) bindings[4]
    );
    // root view
    this.rootLayout = (ConstraintLayout) bindings[0];
    // Clears the root's tag once the root has been captured.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Sets 0x1, so hasPendingBindings is true until the first executeBindings.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only bit this class uses.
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
    // Returns true for any id without storing the value, since there is no variable field to hold
    // it.
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With zero observed fields nothing can change, so this always reports false.
    return false;
  }

  @Override
  public void executeBindings() {
    // There is nothing to write to the views; clearing the flags is what makes hasPendingBindings
    // return false afterwards.
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
  // dirty flag
  public long dirtyFlags = 0xffffffffffffffffL;
}
