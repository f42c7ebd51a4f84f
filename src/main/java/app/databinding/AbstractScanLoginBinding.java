/*
 * Base for a binding of a scan login confirmation screen, with confirm, cancel and back views and
 * a ScanLoginViewModel slot. The constructor also receives imgCapture, which it does not keep.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.brivatia.mine.ui.scanlogin.ScanLoginViewModel;

public abstract class AbstractScanLoginBinding extends ViewDataBinding {
  /**
   * Public and non-final; the constructor leaves it unset, so it is null until something assigns
   * it.
   */
  public ScanLoginViewModel mViewModel;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final FrameLayout backLayout;

  public AbstractScanLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  TextView confirmText, TextView cancelText, FrameLayout backLayout, ImageView imgCapture
                                  ) {
    // Only the confirm, cancel and back views are kept as non-null fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmText = confirmText;
    this.cancelText = cancelText;
    this.backLayout = backLayout;
  }
}
