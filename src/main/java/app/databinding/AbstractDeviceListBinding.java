/*
 * Holds the device list screen's views for data binding: a RecyclerView and the included header
 * bar's own binding, both handed in by a subclass constructor and kept as final fields.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractDeviceListBinding extends ViewDataBinding {
  public final RecyclerView rvDevices;

  public final HeaderBarBinding titleLayout;

  public AbstractDeviceListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvDevices, HeaderBarBinding titleLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvDevices = rvDevices;
    this.titleLayout = titleLayout;
  }
}
