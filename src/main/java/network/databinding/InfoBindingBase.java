/*
 * Holds public final references to the views of one screen, arranged in two matching groups:
 * fields with a local prefix and fields without. A subclass finds the views and passes them to the
 * single constructor in a fixed order. The constructor hands the root and observed-field count to
 * ViewDataBinding and then assigns its fields. Nothing here reads or changes the references
 * afterwards.
 */
package network.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class InfoBindingBase extends ViewDataBinding {
  /**
   * Copy and plate images come in pairs: in DeviceDetailBinding, copyImage is filled from img_copy
   * and localCopyImage from img_local_copy, and plateImage and localPlateImage follow the same
   * pattern.
   */
  public final ImageView copyImage;

  public final ImageView localCopyImage;

  public final ImageView localPlateImage;

  public final ImageView plateImage;

  public final LinearLayout localMemberDescLayout;

  public final LinearLayout localPingLayout;

  public final LinearLayout localSecretLayout;

  public final LinearLayout localTranslateLayout;

  public final LinearLayout memberDescLayout;

  public final LinearLayout memberTypeLayout;

  public final LinearLayout pingLayout;

  public final LinearLayout secretLayout;

  public final LinearLayout titleRow;

  public final LinearLayout translateLayout;

  /**
   * A separate binding for the title bar's own children rather than a raw view; it is null when
   * the subclass found no title_layout.
   */
  public final TitleBarBinding titleBar;

  public final TextView checkChildDeviceText;

  public final TextView ipText;

  public final TextView localIpText;

  public final TextView localMemberDescText;

  public final TextView localMemberTypeText;

  public final TextView localTransferTypeText;

  public final TextView memberDescText;

  public final TextView memberTypeText;

  /**
   * Numbered instead of prefixed: DeviceDetailBinding fills secretTypeText1 from tv_secret_type_1,
   * among the local views, and secretTypeText2 from tv_secret_type_2, among the others.
   */
  public final TextView secretTypeText1;

  public final TextView secretTypeText2;

  /**
   * Filled from tv_self in DeviceDetailBinding, whose slot sits among the local group's views even
   * though this field has no local prefix.
   */
  public final TextView selfText;

  public final TextView transferTypeText;

  public final View bgView;

  public final View bottomView;

  public final View lineView;

  /**
   * Every argument is matched by position only, and many neighbours share a type, so callers must
   * keep this exact order; a swapped pair of TextViews compiles and quietly binds the wrong views.
   * No argument is checked for null.
   */
  public InfoBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView copyImage, ImageView localCopyImage, ImageView localPlateImage,
      ImageView plateImage, LinearLayout localMemberDescLayout,
      LinearLayout localMemberTypeLayout, LinearLayout localPingLayout,
      LinearLayout localSecretLayout, LinearLayout localTitleRow,
      LinearLayout localTranslateLayout, LinearLayout memberDescLayout,
      LinearLayout memberTypeLayout, LinearLayout pingLayout, LinearLayout secretLayout,
      LinearLayout titleRow, LinearLayout translateLayout, TitleBarBinding titleBar,
      TextView checkChildDeviceText, TextView ipText, TextView localIpText,
      TextView localMemberDescText, TextView localMemberTypeText, TextView localTransferTypeText,
      TextView memberDescText, TextView memberTypeText, TextView mobileSelfText, TextView secretTypeText1,
      TextView secretTypeText2, TextView selfText, TextView transferTypeText, View bgView,
      View bottomView, View lineView, View localBgView, View localBottomView,
      View localLineView) {
    // Java requires the ViewDataBinding constructor to run before any field is assigned; it
    // receives the root and the number of observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.copyImage = copyImage;
    this.localCopyImage = localCopyImage;
    this.localPlateImage = localPlateImage;
    this.plateImage = plateImage;
    this.localMemberDescLayout = localMemberDescLayout;
    this.localPingLayout = localPingLayout;
    this.localSecretLayout = localSecretLayout;
    this.localTranslateLayout = localTranslateLayout;
    this.memberDescLayout = memberDescLayout;
    this.memberTypeLayout = memberTypeLayout;
    this.pingLayout = pingLayout;
    this.secretLayout = secretLayout;
    this.titleRow = titleRow;
    this.translateLayout = translateLayout;
    this.titleBar = titleBar;
    this.checkChildDeviceText = checkChildDeviceText;
    this.ipText = ipText;
    this.localIpText = localIpText;
    this.localMemberDescText = localMemberDescText;
    this.localMemberTypeText = localMemberTypeText;
    this.localTransferTypeText = localTransferTypeText;
    this.memberDescText = memberDescText;
    this.memberTypeText = memberTypeText;
    this.secretTypeText1 = secretTypeText1;
    this.secretTypeText2 = secretTypeText2;
    this.selfText = selfText;
    this.transferTypeText = transferTypeText;
    this.bgView = bgView;
    this.bottomView = bottomView;
    this.lineView = lineView;
  }
}
