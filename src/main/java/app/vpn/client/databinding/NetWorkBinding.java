/*
 * Looks up the network tab's name and id texts, status area, reconnect countdown texts, retry
 * controls, loading view and list once, in the constructor, and keeps them as public final fields.
 * The layout declares no variables or observable fields, so every data-binding hook does nothing
 * and nothing is ever rebound after construction.
 */
package app.vpn.client.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brivatia.appcommon.widget.DiagnoseLoadingView;
import com.brivatia.pgyent.R;

/**
 * Holds the views of the network tab that NetWorkUI looks up.
 */
public class NetWorkBinding extends ViewDataBinding {
  public final TextView allowPeer;
  public final DiagnoseLoadingView loadingView;
  public final TextView networkId;
  public final TextView networkName;
  public final TextView reconnectPrefix;
  public final TextView reconnectSuffix;
  public final TextView reconnectTime;
  public final RecyclerView recyclerView;
  public final TextView retry;
  public final ImageView statusImage;
  public final LinearLayout statusLayout;
  public final TextView statusText;
  public final TextView textTryAgain;

  public NetWorkBinding(DataBindingComponent component, View root) {
    // The trailing 0 tells the base class that there are no observable local fields to track.
    super(component, root, 0);
    // An id that is not in the inflated layout leaves its field null without any error, so every
    // field can be null.
    this.allowPeer = root.findViewById(R.id.allowpeer);
    this.loadingView = root.findViewById(R.id.loading_view);
    this.networkId = root.findViewById(R.id.network_id);
    this.networkName = root.findViewById(R.id.network_name);
    this.reconnectPrefix = root.findViewById(R.id.reconnect_prefix);
    this.reconnectSuffix = root.findViewById(R.id.reconnect_suffix);
    this.reconnectTime = root.findViewById(R.id.reconnect_time);
    this.recyclerView = root.findViewById(R.id.recycler_view);
    this.retry = root.findViewById(R.id.retry);
    this.statusImage = root.findViewById(R.id.status_image);
    this.statusLayout = root.findViewById(R.id.status_layout);
    this.statusText = root.findViewById(R.id.status_text);
    this.textTryAgain = root.findViewById(R.id.text_tryagain);
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    // Always false, because there is never pending binding work.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables, so nothing is stored.
    return false;
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returning false means that no field change can schedule a rebind.
    return false;
  }
}
