/*
 * Abstract base for the connection-screen binding. The subclass passes in every typed widget, and
 * this class forwards the binding component, root and local field count to ViewDataBinding. Only
 * scrollView is exposed as a field.
 */
package app.binding;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.brivatia.resource.widget.ConnectLoadingView;

public abstract class ConnectBindingBase extends ViewDataBinding {
  public final NestedScrollView scrollView;

  public ConnectBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ConnectLoadingView btnConnect, Switch btnSwitch, LottieAnimationView imgLoadingSafe,
      MotionLayout motionLayout, NestedScrollView scrollView, RecyclerView rvContent,
      TextView tvErrorMsg, TextView tvFailure1, TextView tvFailure2, TextView tvFailureTime,
      TextView tvName, TextView tvStatus, TextView tvTime, TextView tvTimeTitle,
      View viewTopLine) {
    // _localFieldCount is the number of observable fields the subclass watches; ConnectBinding
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.scrollView = scrollView;
  }
}
