/*
 * Checks that a notice screen's root holds five required views and keeps only the back image. bind
 * looks up each id in order, recording it in tableId first, and builds the binding once all are
 * found; otherwise it throws with the name of the first missing id.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brivatia.mine.R;

public final class NoticeBinding {
  @NonNull
  public final ImageView backImage;

  /**
   * Receives the root and all five views but stores only imgBack, as backImage; the others are
   * checked by bind and then dropped.
   */
  public NoticeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgBack,
      @NonNull ImageView imgNotice, @NonNull TextView tvDesc, @NonNull TextView tvTitle,
      @NonNull View viewBg) {
    this.backImage = imgBack;
  }

  @NonNull
  public static NoticeBinding bind(@NonNull View view) {
    // Holds the id being looked up, so a missing view can be named in the error.
    int tableId = R.id.img_back;
    ImageView imgBack = view.findViewById(R.id.img_back);
    if (imgBack != null) {
      tableId = R.id.img_notice;
      ImageView imgNotice = view.findViewById(R.id.img_notice);
      if (imgNotice != null) {
        tableId = R.id.tv_desc;
        TextView tvDesc = view.findViewById(R.id.tv_desc);
        if (tvDesc != null) {
          tableId = R.id.tv_title;
          TextView tvTitle = view.findViewById(R.id.tv_title);
          if (tvTitle != null) {
            tableId = R.id.view_bg;
            View viewBg = view.findViewById(R.id.view_bg);
            if (viewBg != null) {
              return new NoticeBinding((ConstraintLayout) view, imgBack, imgNotice, tvDesc, tvTitle,
                  viewBg);
            }
          }
        }
      }
    }
    // If img_notice is missing, tableId still holds R.id.img_notice and the message names it.
    String missingId = view.getResources().getResourceName(tableId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
