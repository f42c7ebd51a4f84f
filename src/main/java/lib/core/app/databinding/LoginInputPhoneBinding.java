package lib.core.app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brivatia.pgyent.R;

/**
 * Holds the back button of fragment_login_input_phone, the one view LoginInputPhoneUI looks up.
 */
public class LoginInputPhoneBinding extends ViewDataBinding {
  public final ImageView x;

  public LoginInputPhoneBinding(DataBindingComponent component, View root) {
    super(component, root, 0);
    this.x = root.findViewById(R.id.iv_back);
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables, so nothing is stored.
    return false;
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
