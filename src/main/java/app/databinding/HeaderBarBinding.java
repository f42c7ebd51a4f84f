/*
 * Binds a reusable header bar. bind finds the back image, clear text and title text under a
 * ConstraintLayout root, and the constructor stores each under its own name plus the alias names
 * some screens use. If a view is missing, bind throws a NullPointerException naming the first
 * missing id.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brivatia.mine.R;

public final class HeaderBarBinding {
  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final TextView tvClear;

  @NonNull
  public final TextView tvTitle;

  // The same views under the names the screens use: ivBack (FeedbackUI, FollowSystemUI),
  // backButton and titleText (DeviceManagerUI), titleLayout (the root) and clearButton
  // (MessageInfoUI).
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final TextView clearButton;

  /**
   * Each alias is assigned the same object as its original field, not a copy, so a listener or
   * text set through ivBack also applies to imgBack.
   */
  public HeaderBarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgBack,
      @NonNull TextView tvClear, @NonNull TextView tvTitle) {
    this.imgBack = imgBack;
    this.tvClear = tvClear;
    this.tvTitle = tvTitle;
    this.ivBack = imgBack;
    this.backButton = imgBack;
    this.titleText = tvTitle;
    // The root is kept only under this name; bind supplies it by casting, which throws if the root
    // is not a ConstraintLayout.
    this.titleLayout = rootView;
    this.clearButton = tvClear;
  }

  @NonNull
  public static HeaderBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.img_back;
      ImageView imgBack = rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.tv_clear;
      TextView tvClear = rootView.findViewById(id);
      if (tvClear == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new HeaderBarBinding((ConstraintLayout) rootView, imgBack, tvClear, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
