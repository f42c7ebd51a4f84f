/*
 * Base type for layouts with a verification code input. It forwards the binding component, root
 * and observed-field count to ViewDataBinding and holds the code input, back image, and phone
 * description and time texts as final fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.brivatia.pgyent.widget.VerifyCodeInput;

public abstract class VerifyCodeBaseBinding extends ViewDataBinding {
  @NonNull
  public final VerifyCodeInput etInputSms;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final TextView tvPhoneDesc;

  @NonNull
  public final TextView tvPhoneTime;

  public VerifyCodeBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      VerifyCodeInput etInputSms, ImageView imgBack, TextView tvPhoneDesc, TextView tvPhoneTime,
      TextView tvPhoneType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etInputSms = etInputSms;
    this.imgBack = imgBack;
    this.tvPhoneDesc = tvPhoneDesc;
    this.tvPhoneTime = tvPhoneTime;
  }
}
