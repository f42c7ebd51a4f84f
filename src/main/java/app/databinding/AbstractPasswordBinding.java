/*
 * Holds the views of a password entry screen: two password fields, an account line, a back button
 * and a submit button. The constructor also receives descText and titleText but stores neither, so
 * PasswordChangeBinding's slots 3 and 2 can only be reached through the root view.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.brivatia.appcommon.widget.EditTextView;

public abstract class AbstractPasswordBinding extends ViewDataBinding {
  @NonNull
  public final EditTextView passwordField;

  @NonNull
  public final EditTextView passwordAgainField;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView accountText;

  @NonNull
  public final TextView submitText;

  /**
   * Parameter order must match the casts in PasswordChangeBinding.
   */
  public AbstractPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 EditTextView passwordField, EditTextView passwordAgainField, ImageView backButton,
                                 TextView accountText, TextView descText, TextView titleText, TextView submitText
                                 ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.passwordField = passwordField;
    this.passwordAgainField = passwordAgainField;
    this.backButton = backButton;
    this.accountText = accountText;
    this.submitText = submitText;
  }
}
