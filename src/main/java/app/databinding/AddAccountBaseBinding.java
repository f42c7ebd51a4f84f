/*
 * Base type for the add-account layout binding. It passes the binding component, root and count of
 * observed fields to ViewDataBinding and keeps the views the screen works with as final fields.
 * The view model field is left for a subclass to set and read.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.brivatia.appcommon.widget.EditTextView;
import com.brivatia.mine.ui.addaccount.AddAccountViewModel;

public abstract class AddAccountBaseBinding extends ViewDataBinding {
  @NonNull
  public final EditTextView etAccount;

  @NonNull
  public final EditTextView etPassword;

  @NonNull
  public final ImageView imgAccountIcon;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final TextView tvAccountFunctionDesc;

  @NonNull
  public final TextView tvSubmit;

  /**
   * Mutable and possibly null; the subclass's setViewModel writes it, and the subclass's click and
   * text-change handlers read it on each event.
   */
  public AddAccountViewModel viewModel;

  @NonNull
  public final TextView tvForgetPass;

  public AddAccountBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditTextView etAccount, EditTextView etPassword, FrameLayout flPullDown,
      ImageView imgAccountIcon, ImageView imgClose, ImageView ivPullDown, LinearLayout llLogin,
      TextView tvAccountFunctionDesc, TextView tvSubmit, TextView tvAccountWelcome,
      TextView tvForgetPass) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etAccount = etAccount;
    this.etPassword = etPassword;
    this.imgAccountIcon = imgAccountIcon;
    this.imgClose = imgClose;
    this.tvAccountFunctionDesc = tvAccountFunctionDesc;
    this.tvSubmit = tvSubmit;
    this.tvForgetPass = tvForgetPass;
  }
}
