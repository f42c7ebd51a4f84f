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
   * The constructor does not set this field, so it stays null until assigned.
   */
  public ScanLoginViewModel mViewModel;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView descText;

  @NonNull
  public final FrameLayout container;

  public AbstractScanLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  TextView titleText, TextView descText, FrameLayout container, ImageView imgCapture
                                  ) {
    // Only the title, description and container views are kept as non-null fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.descText = descText;
    this.container = container;
  }
}
