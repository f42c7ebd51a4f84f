/*
 * Base binding for the forget-password screen that exposes its views as final fields and keeps the
 * ForgetPassViewModel that the subclass binds against. ForgetPassBinding resolves the views,
 * passes them to the constructor in parameter order and drives all updates; this class only stores
 * the references.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import com.brivatia.appcommon.widget.EditTextView;
import com.brivatia.mine.ui.forgetpass.ForgetPassViewModel;

public abstract class AbstractForgetPassBinding extends ViewDataBinding {
  public final EditTextView etPhone;

  public final EditText etSmsCode;

  public final Group groupCheckSms;

  public final Group groupInputUid;

  public final ImageView imgBack;

  public final TextView tvAccountLogin;

  public final TextView tvUidHint;

  public final TextView tvPwdHint;

  public final TextView tvSmsHint;

  public final TextView tvPhoneDesc;

  public final TextView tvPhoneTime;

  public final TextView tvPhoneType;

  /**
   * Null until ForgetPassBinding's setter stores a view model; while it is null, that class's text
   * callbacks and click handlers do nothing.
   */
  public ForgetPassViewModel mForgetPassViewModel;

  /**
   * _localFieldCount tells the base class how many observable slots to reserve; ForgetPassBinding
   * passes 4, one for each LiveData field it registers.
   */
  public AbstractForgetPassBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditTextView etPhone, EditText etSmsCode, Group groupCheckSms, Group groupInputUid,
      ImageView imgBack, TextView tvAccountLogin, TextView tvUidHint, TextView tvPwdHint,
      TextView tvSmsHint, TextView tvPhoneDesc, TextView tvPhoneTime, TextView tvPhoneType,
      TextView tvPrivateTitle, View viewSmsBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etPhone = etPhone;
    this.etSmsCode = etSmsCode;
    this.groupCheckSms = groupCheckSms;
    this.groupInputUid = groupInputUid;
    this.imgBack = imgBack;
    this.tvAccountLogin = tvAccountLogin;
    this.tvUidHint = tvUidHint;
    this.tvPwdHint = tvPwdHint;
    this.tvSmsHint = tvSmsHint;
    this.tvPhoneDesc = tvPhoneDesc;
    this.tvPhoneTime = tvPhoneTime;
    this.tvPhoneType = tvPhoneType;
  }
}
