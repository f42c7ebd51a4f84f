/*
 * Looks up the connect header views and the resource list of an inflated layout once, in the
 * constructor, and keeps them as public final fields. Every data-binding hook does nothing: there
 * are no variables, no pending bindings and no observed fields, so the ViewDataBinding base never
 * has work to run.
 */
package app.core.client.databinding;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.brivatia.resource.R;
import com.brivatia.resource.widget.ConnectLoadingView;

/**
 * Holds the views of fragment_resource_ui that ResourceUI looks up: the connect header (button,
 * switch, animation, status texts) and the resource list.
 */
public class FragmentResourceBinding extends ViewDataBinding {
  public final NestedScrollView scrollView;
  public final MotionLayout motionLayout;
  public final LottieAnimationView vpnAnimView;
  public final TextView tvVpnId;
  public final TextView tvVpnStatus;
  public final ConnectLoadingView connectButton;
  public final Switch swvpn;
  public final TextView tvConnectTime;
  public final TextView tvVpnDesc;
  public final TextView tvReconnectTip1;
  public final TextView tvReconnectTime;
  public final TextView tvReconnectTip2;
  public final RecyclerView recyclerView;

  public FragmentResourceBinding(DataBindingComponent component, View root) {
    // The trailing 0 tells the base class that there are no observable local fields to track.
    super(component, root, 0);
    // findViewById returns null for an id that is not in this layout, and the field then stays
    // null with no error. Callers must be ready for that whenever a view is absent.
    this.scrollView = root.findViewById(R.id.scrollView);
    this.motionLayout = root.findViewById(R.id.motionLayout);
    this.vpnAnimView = root.findViewById(R.id.vpnAnimView);
    this.tvVpnId = root.findViewById(R.id.tvVpnId);
    this.tvVpnStatus = root.findViewById(R.id.tvVpnStatus);
    this.connectButton = root.findViewById(R.id.connectButton);
    this.swvpn = root.findViewById(R.id.swvpn);
    this.tvConnectTime = root.findViewById(R.id.tvConnectTime);
    this.tvVpnDesc = root.findViewById(R.id.tvVpnDesc);
    this.tvReconnectTip1 = root.findViewById(R.id.tvReconnectTip1);
    this.tvReconnectTime = root.findViewById(R.id.tvReconnectTime);
    this.tvReconnectTip2 = root.findViewById(R.id.tvReconnectTip2);
    this.recyclerView = root.findViewById(R.id.recyclerView);
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    // Always false, so a caller that checks for pending work before reading views never waits.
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
    // Returning false means that no observed change can trigger a rebind.
    return false;
  }
}
