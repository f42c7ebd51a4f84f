/*
 * Holds the two views of a title-plus-list screen, a RecyclerView and a title bar binding, and
 * passes the root and observed-field count up to ViewDataBinding.
 */
package network.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListBindingBase extends ViewDataBinding {
  public final RecyclerView rvContent;

  public final TitleBarBinding titleBar;

  public ListBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvContent, TitleBarBinding titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvContent = rvContent;
    this.titleBar = titleBar;
  }
}
