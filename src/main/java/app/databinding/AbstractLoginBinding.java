/*
 * Base binding for the login screen that stores references to its password and SMS inputs, their
 * switch labels, the eye toggle and the two constraint groups around them. It holds no variables
 * or observable state; LoginBinding looks the views up and passes them in, in the order this
 * constructor lists them.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractLoginBinding extends ViewDataBinding {
  public final TextView changeToPhone;

  public final EditText etPwd;

  public final EditText etSms;

  public final Group groupPwdLayout;

  public final Group groupSmsLayout;

  public final ImageView imgBack;

  public final ImageView imgPwdEye;

  public final TextView tvAccount;

  public final TextView tvChangePwd;

  public final TextView tvChangeSms;

  public final TextView tvChangeToPwd;

  public final TextView tvGetSms;

  public final TextView tvPhone;

  /**
   * LoginBinding casts each argument from a slot of its bindings array, so reordering these
   * parameters without changing those casts puts views in the wrong fields or fails with a
   * ClassCastException.
   */
  public AbstractLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView changeToPhone, EditText etPwd, EditText etSms, Group groupPwdLayout,
      Group groupSmsLayout, ImageView imgBack, ImageView imgPwdEye, LinearLayout llPwdLayout,
      LinearLayout llSmsLayout, TextView tvAccount, TextView tvChangePwd, TextView tvChangeSms,
      TextView tvChangeToPwd, TextView tvGetSms, TextView tvPhone, TextView tvPhoneDesc,
      TextView tvPhoneType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.changeToPhone = changeToPhone;
    this.etPwd = etPwd;
    this.etSms = etSms;
    this.groupPwdLayout = groupPwdLayout;
    this.groupSmsLayout = groupSmsLayout;
    this.imgBack = imgBack;
    this.imgPwdEye = imgPwdEye;
    this.tvAccount = tvAccount;
    this.tvChangePwd = tvChangePwd;
    this.tvChangeSms = tvChangeSms;
    this.tvChangeToPwd = tvChangeToPwd;
    this.tvGetSms = tvGetSms;
    this.tvPhone = tvPhone;
  }

}
