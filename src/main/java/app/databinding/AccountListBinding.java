/*
 * Binds the account list screen: bind looks up the add image, back image and account RecyclerView
 * under a ConstraintLayout root and stores them in final fields, or throws a NullPointerException
 * naming the first missing id.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.brivatia.mine.R;

public final class AccountListBinding {
  @NonNull
  public final ImageView imgAdd;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final RecyclerView rvAccounts;

  public AccountListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgAdd,
      @NonNull ImageView imgBack, @NonNull RecyclerView rvAccounts) {
    this.imgAdd = imgAdd;
    this.imgBack = imgBack;
    this.rvAccounts = rvAccounts;
  }

  @NonNull
  public static AccountListBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that was not
    // found; with rv_accounts absent, the message names rv_accounts.
    int id;
    missingId: {
      id = R.id.img_add;
      ImageView imgAdd = rootView.findViewById(id);
      if (imgAdd == null) {
        break missingId;
      }

      id = R.id.img_back;
      ImageView imgBack = rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.rv_accounts;
      RecyclerView rvAccounts = rootView.findViewById(id);
      if (rvAccounts == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new AccountListBinding((ConstraintLayout) rootView, imgAdd, imgBack, rvAccounts);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
