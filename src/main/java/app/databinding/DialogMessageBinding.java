/*
 * Binds the message dialog layout. bind finds the OK text, back frame, image and message text
 * under a ConstraintLayout root and the constructor stores them in final fields. If a view is
 * missing, bind throws a NullPointerException naming the first missing id.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brivatia.mine.R;

public final class DialogMessageBinding {
  @NonNull
  public final TextView btnOk;

  @NonNull
  public final FrameLayout flBack;

  @NonNull
  public final ImageView ivImg;

  @NonNull
  public final TextView tvMessage;

  public DialogMessageBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnOk,
      @NonNull FrameLayout flBack, @NonNull ImageView ivImg, @NonNull TextView tvMessage) {
    this.btnOk = btnOk;
    this.flBack = flBack;
    this.ivImg = ivImg;
    this.tvMessage = tvMessage;
  }

  @NonNull
  public static DialogMessageBinding bind(@NonNull View rootView) {
    // Lookups run in the order btn_ok, fl_back, iv_img, tv_message, and after a break this holds
    // the failed one; a dialog missing both iv_img and tv_message reports iv_img.
    int id;
    missingId: {
      id = R.id.btn_ok;
      TextView btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.fl_back;
      FrameLayout flBack = rootView.findViewById(id);
      if (flBack == null) {
        break missingId;
      }

      id = R.id.iv_img;
      ImageView ivImg = rootView.findViewById(id);
      if (ivImg == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new DialogMessageBinding((ConstraintLayout) rootView, btnOk, flBack, ivImg, tvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
