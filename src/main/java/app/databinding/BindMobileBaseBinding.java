package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.brivatia.appcommon.widget.EditTextView;
import com.brivatia.mine.ui.bindmobile.BindMobileViewModel;

/**
 * Base class for the bind-mobile screen. tvExtra1 and tvExtra2 are accepted by the constructor,
 * but no field keeps them.
 */
public abstract class BindMobileBaseBinding extends ViewDataBinding {
  @NonNull
  public final EditTextView etPhone;

  @NonNull
  public final ImageView imgClear;

  @NonNull
  public final TextView tvTitle;

  /**
   * Starts null and is assigned by subclasses.
   */
  public BindMobileViewModel viewModel;

  public BindMobileBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditTextView etPhone, ImageView imgClear, TextView tvTitle, TextView tvExtra1,
      TextView tvExtra2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etPhone = etPhone;
    this.imgClear = imgClear;
    this.tvTitle = tvTitle;
  }
}
