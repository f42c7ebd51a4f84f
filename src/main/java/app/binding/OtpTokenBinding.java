/*
 * Looks up a screen's views from a given root view and keeps them in a holder. bind() searches for
 * six views by id in a fixed order and throws on the first missing one with its resource name.
 * Otherwise it passes all six to the constructor, which keeps four of them as public final fields.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.brivatia.resource.R;

public final class OtpTokenBinding {
  @NonNull
  public final ImageView addImage;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final RecyclerView contentList;

  @NonNull
  public final TextView descText;

  public OtpTokenBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView addImage,
      @NonNull ImageView backButton, @NonNull ImageView descImage,
      @NonNull RecyclerView contentList, @NonNull TextView descText, @NonNull TextView titleText) {
    this.addImage = addImage;
    this.backButton = backButton;
    this.contentList = contentList;
    this.descText = descText;
  }

  @NonNull
  public static OtpTokenBinding bind(@NonNull View rootView) {
    // id is set before every lookup, so the failure path after the labeled block reports exactly
    // the view that was missing, and later views are not looked up.
    int id;
    missingId: {
      id = R.id.img_add;
      ImageView addImage = rootView.findViewById(id);
      if (addImage == null) {
        break missingId;
      }

      id = R.id.img_back;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.img_desc;
      ImageView descImage = rootView.findViewById(id);
      if (descImage == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView contentList = rootView.findViewById(id);
      if (contentList == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView descText = rootView.findViewById(id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout; any other root type throws ClassCastException
      // here, after all lookups have passed.
      return new OtpTokenBinding((ConstraintLayout) rootView, addImage, backButton, descImage,
          contentList, descText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
