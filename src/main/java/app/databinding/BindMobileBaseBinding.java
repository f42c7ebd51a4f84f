/*
 * Shared base for the bind-mobile layout binding. It forwards the binding component, root and
 * observed-field count to ViewDataBinding and holds the phone input, back image, account-login
 * text and an assignable view model.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.brivatia.appcommon.widget.EditTextView;
import com.brivatia.mine.ui.bindmobile.BindMobileViewModel;

/**
 * Base class for the bind-mobile screen. tvPhoneDesc and tvPhoneType are accepted by the
 * constructor, but no field keeps them.
 */
public abstract class BindMobileBaseBinding extends ViewDataBinding {
  @NonNull
  public final EditTextView etPhone;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final TextView tvAccountLogin;

  /**
   * Public and not final, so it can be replaced after construction; it starts as null.
   */
  public BindMobileViewModel viewModel;

  public BindMobileBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditTextView etPhone, ImageView imgBack, TextView tvAccountLogin, TextView tvPhoneDesc,
      TextView tvPhoneType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etPhone = etPhone;
    this.imgBack = imgBack;
    this.tvAccountLogin = tvAccountLogin;
  }
}
