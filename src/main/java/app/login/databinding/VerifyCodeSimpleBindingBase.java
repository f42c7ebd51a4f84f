/*
 * Abstract base that forwards only the component, root and local field count to ViewDataBinding;
 * the five views it is given are dropped.
 */
package app.login.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.brivatia.pgyent.widget.VerifyCodeInput;

public abstract class VerifyCodeSimpleBindingBase extends ViewDataBinding {
  public VerifyCodeSimpleBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      VerifyCodeInput codeInput, ImageView iconView, TextView sendText, TextView timerText,
      TextView textView4) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
