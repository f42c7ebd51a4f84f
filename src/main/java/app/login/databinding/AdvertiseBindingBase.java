/*
 * Abstract holder that keeps five views of the advert layout and the current view model; the
 * subclass constructor supplies the views, and setViewModel in the subclass writes mViewModel.
 */
package app.login.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.brivatia.pgyent.ui.fragment.advertise.AdvertiseViewModel;

public abstract class AdvertiseBindingBase extends ViewDataBinding {
  public final TextView actionText;

  public final LinearLayout clickLayout;

  public final ImageView iconLeft;

  public final ImageView iconRight;

  public final LinearLayout rightLayout;

  /**
   * Null until setViewModel is called; every reader in the subclass checks it for null before use.
   */
  public AdvertiseViewModel mViewModel;

  public AdvertiseBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout clickLayout, ImageView iconLeft, ImageView iconRight,
      LinearLayout rightLayout, TextView actionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clickLayout = clickLayout;
    this.iconLeft = iconLeft;
    this.iconRight = iconRight;
    this.rightLayout = rightLayout;
    this.actionText = actionText;
  }
}
