/*
 * Resolves the views of a screen from a root view and keeps them in a holder. bind() searches for
 * eleven views by id in a fixed order and throws with the resource name of the first missing one.
 * When all are found it passes them to the constructor, which keeps six as public final fields.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brivatia.resource.R;

public final class ServiceInfoBinding {
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView checkText;

  @NonNull
  public final TextView serviceTime1Text;

  @NonNull
  public final TextView serviceTime2Text;

  @NonNull
  public final TextView systemTime1Text;

  @NonNull
  public final TextView systemTime2Text;

  /**
   * After backButton and tipsImage, the parameters are nine TextViews in alphabetical id order, so
   * two swapped arguments still compile and fill the wrong fields; the constructor itself looks up
   * nothing.
   */
  public ServiceInfoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton,
      @NonNull ImageView tipsImage, @NonNull TextView checkText, @NonNull TextView descText,
      @NonNull TextView serviceTime1Text, @NonNull TextView serviceTime2Text,
      @NonNull TextView serviceTitleText, @NonNull TextView systemTime1Text,
      @NonNull TextView systemTime2Text, @NonNull TextView systemTitleText,
      @NonNull TextView titleText) {
    this.backButton = backButton;
    this.checkText = checkText;
    this.serviceTime1Text = serviceTime1Text;
    this.serviceTime2Text = serviceTime2Text;
    this.systemTime1Text = systemTime1Text;
    this.systemTime2Text = systemTime2Text;
  }

  @NonNull
  public static ServiceInfoBinding bind(@NonNull View rootView) {
    // id is set before every lookup, so after a break the code below the block reads the id of the
    // first view that was absent.
    int id;
    missingId: {
      id = R.id.img_back;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.img_tips;
      ImageView tipsImage = rootView.findViewById(id);
      if (tipsImage == null) {
        break missingId;
      }

      id = R.id.tv_check;
      TextView checkText = rootView.findViewById(id);
      if (checkText == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView descText = rootView.findViewById(id);
      if (descText == null) {
        break missingId;
      }

      // tv_ser_time_1 and tv_ser_time_2 feed serviceTime1Text and serviceTime2Text, and
      // tv_sys_time_1 and tv_sys_time_2 further down feed systemTime1Text and systemTime2Text;
      // swapping two of these ids would swap which view each field holds.
      id = R.id.tv_ser_time_1;
      TextView serviceTime1Text = rootView.findViewById(id);
      if (serviceTime1Text == null) {
        break missingId;
      }

      id = R.id.tv_ser_time_2;
      TextView serviceTime2Text = rootView.findViewById(id);
      if (serviceTime2Text == null) {
        break missingId;
      }

      id = R.id.tv_ser_title;
      TextView serviceTitleText = rootView.findViewById(id);
      if (serviceTitleText == null) {
        break missingId;
      }

      id = R.id.tv_sys_time_1;
      TextView systemTime1Text = rootView.findViewById(id);
      if (systemTime1Text == null) {
        break missingId;
      }

      id = R.id.tv_sys_time_2;
      TextView systemTime2Text = rootView.findViewById(id);
      if (systemTime2Text == null) {
        break missingId;
      }

      id = R.id.tv_sys_title;
      TextView systemTitleText = rootView.findViewById(id);
      if (systemTitleText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, even after all eleven
      // lookups have succeeded.
      return new ServiceInfoBinding((ConstraintLayout) rootView, backButton, tipsImage, checkText,
          descText, serviceTime1Text, serviceTime2Text, serviceTitleText, systemTime1Text,
          systemTime2Text, systemTitleText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
