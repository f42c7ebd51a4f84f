/*
 * Abstract holder for the Wi-Fi detail views. The subclass passes the views and a title-bar
 * binding positionally. The constructor forwards the binding component, root and field count to
 * ViewDataBinding and keeps references to the views that callers read as public final fields.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public abstract class WifiInfoBindingBase extends ViewDataBinding {
  public final Group emptyGroup;

  public final ImageView imgCopyAccount;

  public final ImageView imgCopyPass;

  public final ImageView imgEmptyIcon;

  public final ImageView imgWifiMore;

  public final ImageView imgWifiPassState;

  public final ImageView imgWifiStatus;

  /**
   * Holds a binding object rather than a View. It is null when the subclass found nothing at slot
   * 1.
   */
  public final TitleBarBinding titleLayout;

  public final TextView tvConnectingPre;

  public final TextView tvConnectingPuff;

  public final TextView tvEmptyDesc;

  public final TextView tvOperate;

  public final TextView tvWifiAccount;

  public final TextView tvWifiName;

  public final TextView tvWifiPass;

  /**
   * The parameter order must match the positional casts in WifiDetailBinding's constructor.
   * Swapping two parameters of the same type, such as two TextViews, would still compile but would
   * bind the wrong views.
   */
  public WifiInfoBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomView, Group emptyGroup, Guideline guideMidLine, ImageView imgCopyAccount,
      ImageView imgCopyPass, ImageView imgEmptyIcon, ImageView imgWifiMore,
      ImageView imgWifiPassState, ImageView imgWifiStatus, TitleBarBinding titleLayout,
      TextView tvConnectingPre, TextView tvConnectingPuff, TextView tvEmptyDesc,
      TextView tvOperate, TextView tvWifiAccount, TextView tvWifiAccountTitle,
      TextView tvWifiName, TextView tvWifiNameDesc, TextView tvWifiPass,
      TextView tvWifiPassTitle, View viewBg1, View viewBg2, View viewEmptyBg) {
    super(_bindingComponent, _root, _localFieldCount);
    // Each field is final, so it is assigned exactly once here and can never be replaced later.
    this.emptyGroup = emptyGroup;
    this.imgCopyAccount = imgCopyAccount;
    this.imgCopyPass = imgCopyPass;
    this.imgEmptyIcon = imgEmptyIcon;
    this.imgWifiMore = imgWifiMore;
    this.imgWifiPassState = imgWifiPassState;
    this.imgWifiStatus = imgWifiStatus;
    this.titleLayout = titleLayout;
    this.tvConnectingPre = tvConnectingPre;
    this.tvConnectingPuff = tvConnectingPuff;
    this.tvEmptyDesc = tvEmptyDesc;
    this.tvOperate = tvOperate;
    this.tvWifiAccount = tvWifiAccount;
    this.tvWifiName = tvWifiName;
    this.tvWifiPass = tvWifiPass;
  }
}
