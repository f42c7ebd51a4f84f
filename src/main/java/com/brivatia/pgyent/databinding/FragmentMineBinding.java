/*
 * Binding for the mine tab: the constructor finds each view by id once and stores it in a final
 * field for the screen code to use. Nothing is bound from data, so the binding hooks do nothing
 * and report no pending work and no change.
 */
package com.brivatia.pgyent.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brivatia.appcommon.widget.ParallelogramTextView;
import com.brivatia.pgyent.R;

/**
 * Holds the views of the mine tab that MineUI looks up.
 */
public class FragmentMineBinding extends ViewDataBinding {
  public final LinearLayout aboutItem;
  public final ImageView advertImage;
  public final LinearLayout bootItem;
  public final TextView copyIpButton;
  public final LinearLayout helpItem;
  public final TextView ipText;
  public final LinearLayout logoutItem;
  /**
   * Held as a plain View, so without a cast only View methods such as setVisibility apply.
   */
  public final View messageDot;
  public final LinearLayout messageItem;
  public final LinearLayout scanItem;
  /**
   * A custom text view from the shared widget package; the element in the layout must be of this
   * type, or the assignment fails with ClassCastException.
   */
  public final ParallelogramTextView serviceNameText;
  public final LinearLayout settingsItem;
  public final LinearLayout storeItem;
  public final ImageView userIcon;
  public final TextView vpnNameText;

  public FragmentMineBinding(DataBindingComponent component, View root) {
    // 0 observed local fields, consistent with onFieldChange returning false.
    super(component, root, 0);
    // findViewById returns null for an id that is absent from the inflated layout, so a field is
    // null whenever its view is missing.
    this.aboutItem = root.findViewById(R.id.about_item);
    this.advertImage = root.findViewById(R.id.advert_image);
    this.bootItem = root.findViewById(R.id.boot_item);
    this.copyIpButton = root.findViewById(R.id.copy_ip_button);
    this.helpItem = root.findViewById(R.id.help_item);
    this.ipText = root.findViewById(R.id.ip_text);
    this.logoutItem = root.findViewById(R.id.logout_item);
    this.messageDot = root.findViewById(R.id.message_dot);
    this.messageItem = root.findViewById(R.id.message_item);
    this.scanItem = root.findViewById(R.id.scan_item);
    this.serviceNameText = root.findViewById(R.id.service_name_text);
    this.settingsItem = root.findViewById(R.id.settings_item);
    this.storeItem = root.findViewById(R.id.store_item);
    this.userIcon = root.findViewById(R.id.user_icon);
    this.vpnNameText = root.findViewById(R.id.vpn_name_text);
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    // Nothing is pending, since executeBindings has nothing to apply.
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
    return false;
  }
}
