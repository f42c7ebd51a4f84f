/*
 * Looks up the views of an account entry form inside a given root view and wraps them in a holder
 * of public final fields. bind() searches for eight views by id in a fixed order and stops at the
 * first one that is absent, throwing an exception that names it. When all eight are found it hands
 * them to the constructor, which keeps five of them.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brivatia.resource.R;

public final class AccountFormBinding {
  @NonNull
  public final EditText accountInput;

  @NonNull
  public final TextView addButton;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final EditText secretInput;

  @NonNull
  public final TextView secretErrorText;

  /**
   * The constructor does no lookups and no checks; it only copies references, so a caller other
   * than bind() must supply views it already knows are present.
   */
  public AccountFormBinding(@NonNull ConstraintLayout rootView, @NonNull EditText accountInput,
      @NonNull EditText secretInput, @NonNull ImageView backButton,
      @NonNull TextView accountText, @NonNull TextView addButton, @NonNull TextView secretText,
      @NonNull TextView secretErrorText, @NonNull TextView titleText) {
    this.accountInput = accountInput;
    this.secretInput = secretInput;
    this.backButton = backButton;
    this.addButton = addButton;
    this.secretErrorText = secretErrorText;
  }

  @NonNull
  public static AccountFormBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup, so after a break out of the labeled block it still holds
    // the id of the view that was not found; views after that one are never searched.
    int id;
    missingId: {
      id = R.id.et_account;
      EditText accountInput = rootView.findViewById(id);
      if (accountInput == null) {
        break missingId;
      }

      id = R.id.et_secret;
      EditText secretInput = rootView.findViewById(id);
      if (secretInput == null) {
        break missingId;
      }

      id = R.id.img_back;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.tv_account;
      TextView accountText = rootView.findViewById(id);
      if (accountText == null) {
        break missingId;
      }

      id = R.id.tv_add;
      TextView addButton = rootView.findViewById(id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.tv_secret;
      TextView secretText = rootView.findViewById(id);
      if (secretText == null) {
        break missingId;
      }

      id = R.id.tv_secret_error;
      TextView secretErrorText = rootView.findViewById(id);
      if (secretErrorText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires the root itself to be a ConstraintLayout; any other root type throws
      // ClassCastException here, even after every lookup has succeeded.
      return new AccountFormBinding((ConstraintLayout) rootView, accountInput, secretInput,
          backButton, accountText, addButton, secretText, secretErrorText, titleText);
    }
    // Example: if et_account is found but et_secret is not, id still holds et_secret's id, and the
    // exception message ends with its full package-qualified resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
