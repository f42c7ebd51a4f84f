/*
 * Abstract holder for the title bar's container, back icon and title bar view, which are set once
 * by the subclass constructor.
 */
package app.login.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.brivatia.resource.widget.SwitchIndicatorTitleBarView;

public abstract class TitleBarBindingBase extends ViewDataBinding {
  public final FrameLayout container;

  public final ImageView backIcon;

  public final SwitchIndicatorTitleBarView titleBar;

  /**
   * titleText is accepted but not stored, so callers have no field for that view.
   */
  public TitleBarBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, ImageView backIcon, SwitchIndicatorTitleBarView titleBar,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.backIcon = backIcon;
    this.titleBar = titleBar;
  }
}
