/*
 * Base for a binding of a list screen with a header bar. The constructor takes the RecyclerView
 * but keeps only titleBinding, which is null when InfoListBinding finds no header view.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractInfoListBinding extends ViewDataBinding {
  @Nullable
  public final HeaderBarBinding titleBinding;

  public AbstractInfoListBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 RecyclerView rvInfos, HeaderBarBinding titleBinding) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBinding = titleBinding;
  }
}
