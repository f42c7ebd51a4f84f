/*
 * Looks up four views of the bind-code layout once from the given root and exposes them as final
 * fields. The layout has no binding variables or observable fields, so every binding hook does
 * nothing and reports nothing pending or handled.
 */
package lib.core.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brivatia.pgyent.R;

/**
 * Holds the views of the bind-code page that AccountBandingTokenUI looks up.
 */
public class AccountBandingTokenBinding extends ViewDataBinding {
  public final EditText w;
  public final ImageView x;
  public final Button y;
  public final TextView z;

  public AccountBandingTokenBinding(DataBindingComponent component, View root) {
    // The 0 tells ViewDataBinding there are no observable local fields to track, which matches
    // onFieldChange returning false.
    super(component, root, 0);
    this.w = root.findViewById(R.id.et_token);
    this.x = root.findViewById(R.id.iv_back);
    this.y = root.findViewById(R.id.btn_next);
    this.z = root.findViewById(R.id.tv_tips);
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
