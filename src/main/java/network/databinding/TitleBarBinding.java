/*
 * Finds the back image and two text views of a title bar under a root view by id, and throws
 * naming the first id that is missing. The other holders call bind on their title_layout view.
 */
package network.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brivatia.module.network.R;

public final class TitleBarBinding {
  @NonNull
  public final ImageView backImage;

  @NonNull
  public final TextView titleText;

  public TitleBarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backImage,
      @NonNull TextView clearText, @NonNull TextView titleText) {
    this.backImage = backImage;
    this.titleText = titleText;
  }

  @NonNull
  public static TitleBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.img_back;
      ImageView backImage = rootView.findViewById(id);
      if (backImage == null) {
        break missingId;
      }

      // tv_clear must be present, or bind throws before tv_title is checked.
      id = R.id.tv_clear;
      TextView clearText = rootView.findViewById(id);
      if (clearText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The root passed in must be a ConstraintLayout for this cast to succeed.
      return new TitleBarBinding((ConstraintLayout) rootView, backImage, clearText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
