/*
 * Holds the views of an account settings screen for a data binding. AccountSettingsBinding looks
 * the views up in the inflated layout and passes them to the constructor, which stores them in
 * final public fields for the screen code to use. The constructor also takes autoVpnConnectLayout
 * and contentLayout but keeps neither, so no field reaches them. titleBinding is the only field
 * marked nullable, because AccountSettingsBinding passes null when the header view is absent.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractAccountSettingsBinding extends ViewDataBinding {
  @NonNull
  public final Switch autoConnectSwitch;

  @NonNull
  public final LinearLayout accountLayout;

  @NonNull
  public final LinearLayout changePwdLayout;

  @NonNull
  public final LinearLayout deviceLayout;

  @NonNull
  public final LinearLayout phoneLayout;

  @NonNull
  public final LinearLayout wechatLayout;

  @Nullable
  public final HeaderBarBinding titleBinding;

  @NonNull
  public final TextView currentAccountText;

  @NonNull
  public final TextView logoutText;

  @NonNull
  public final TextView phoneStateText;

  @NonNull
  public final TextView wechatNameText;

  /**
   * Parameters arrive in the order AccountSettingsBinding casts its bindings slots, so reordering
   * them here means changing that call too. _localFieldCount goes straight to ViewDataBinding.
   */
  public AbstractAccountSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                        Switch autoConnectSwitch, LinearLayout accountLayout, LinearLayout autoVpnConnectLayout, LinearLayout changePwdLayout,
                                        LinearLayout contentLayout, LinearLayout deviceLayout, LinearLayout phoneLayout, LinearLayout wechatLayout,
                                        HeaderBarBinding titleBinding, TextView currentAccountText, TextView logoutText, TextView phoneStateText,
                                        TextView wechatNameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.autoConnectSwitch = autoConnectSwitch;
    this.accountLayout = accountLayout;
    this.changePwdLayout = changePwdLayout;
    this.deviceLayout = deviceLayout;
    this.phoneLayout = phoneLayout;
    this.wechatLayout = wechatLayout;
    this.titleBinding = titleBinding;
    this.currentAccountText = currentAccountText;
    this.logoutText = logoutText;
    this.phoneStateText = phoneStateText;
    this.wechatNameText = wechatNameText;
  }
}
