/*
 * Looks up the password-reset layout's eight views by id under a given root and keeps the two
 * password fields, the back image, the account-login label and the phone label. If any of the
 * eight is missing, bind throws instead of returning a partial binding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.brivatia.appcommon.widget.EditTextView;
import com.brivatia.mine.R;

public final class PasswordLayoutBinding {

  public final EditTextView etPass;

  public final EditTextView etPassAgain;

  public final ImageView imgBack;

  public final TextView tvAccountLogin;

  public final TextView tvPhone;

  public PasswordLayoutBinding(ConstraintLayout rootView, EditTextView etPass,
      EditTextView etPassAgain, ImageView imgBack,
      TextView tvAccountLogin, TextView tvPhone, TextView tvPhoneDesc,
      TextView tvPhoneType, TextView tvPrivateTitle) {
    this.etPass = etPass;
    this.etPassAgain = etPassAgain;
    this.imgBack = imgBack;
    this.tvAccountLogin = tvAccountLogin;
    this.tvPhone = tvPhone;
  }

  public static PasswordLayoutBinding bind(View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it at the first missing view; the checks run
    // in the order shown and stop at that view.
    missingId: {
      id = R.id.et_pass;
      EditTextView etPass = rootView.findViewById(id);
      if (etPass == null) {
        break missingId;
      }

      id = R.id.et_pass_again;
      EditTextView etPassAgain = rootView.findViewById(id);
      if (etPassAgain == null) {
        break missingId;
      }

      id = R.id.img_back;
      ImageView imgBack = rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.tv_account_login;
      TextView tvAccountLogin = rootView.findViewById(id);
      if (tvAccountLogin == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = rootView.findViewById(id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_phone_desc;
      TextView tvPhoneDesc = rootView.findViewById(id);
      if (tvPhoneDesc == null) {
        break missingId;
      }

      id = R.id.tv_phone_type;
      TextView tvPhoneType = rootView.findViewById(id);
      if (tvPhoneType == null) {
        break missingId;
      }

      id = R.id.tv_private_title;
      TextView tvPrivateTitle = rootView.findViewById(id);
      if (tvPrivateTitle == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the cast needs the root itself to be a
      // ConstraintLayout.
      return new PasswordLayoutBinding((ConstraintLayout) rootView, etPass, etPassAgain, imgBack,
          tvAccountLogin, tvPhone, tvPhoneDesc, tvPhoneType, tvPrivateTitle);
    }
    // getResourceName turns the numeric id into its full resource name for the message, so a
    // missing tv_phone is reported by R.id.tv_phone's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
