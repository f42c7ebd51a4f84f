/*
 * Abstract holder keeping the code input, icon and two text views of the verification-code layout;
 * the subclass constructor sets them once.
 */
package app.login.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.brivatia.pgyent.widget.VerifyCodeInput;

public abstract class VerifyCodeBindingBase extends ViewDataBinding {
  public final VerifyCodeInput codeInput;

  public final ImageView iconView;

  public final TextView sendText;

  public final TextView timerText;

  /**
   * textView4 is accepted but not stored, so only four of the five passed views are reachable from
   * this class.
   */
  public VerifyCodeBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      VerifyCodeInput codeInput, ImageView iconView, TextView sendText, TextView timerText,
      TextView textView4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.codeInput = codeInput;
    this.iconView = iconView;
    this.sendText = sendText;
    this.timerText = timerText;
  }
}
