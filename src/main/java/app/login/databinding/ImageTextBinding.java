/*
 * Binds an inflated layout to typed view references. bind looks up six views by id and throws on
 * the first one that is missing; if all six are found, it passes them to the constructor, which
 * keeps only the image and two of the text views.
 */
package app.login.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.brivatia.pgyent.R;

public final class ImageTextBinding {
  public final ImageView imageView;

  public final TextView subtitleView;

  public final TextView titleView;

  /**
   * Only three arguments are stored, and the root, the other text views and the divider are
   * dropped. Fields follow argument position, not id, so when called from bind, tvSubtitle
   * receives the tv_hand_next view and tvTitle the tv_scan_next view.
   */
  public ImageTextBinding(ConstraintLayout rootView, ImageView ivImage,
      TextView tvSubtitle, TextView tvTitle, TextView textView,
      TextView textView1, View divider) {
    this.imageView = ivImage;
    this.titleView = tvTitle;
    this.subtitleView = tvSubtitle;
  }

  public static ImageTextBinding bind(View view) {
    // Id of the view looked up last, reported when it is missing
    int i = R.id.img_qr_code;
    // Each step sets i before its lookup, so the chain falls through with i on the first absent
    // id. For example, if tv_scan_tip is missing, i is R.id.tv_scan_tip.
    ImageView imageView0 = (ImageView) view.findViewById(R.id.img_qr_code);
    if(imageView0 != null) {
      i = R.id.tv_hand_next;
      TextView textView0 = (TextView) view.findViewById(R.id.tv_hand_next);
      if(textView0 != null) {
        i = R.id.tv_scan_next;
        TextView textView1 = (TextView) view.findViewById(R.id.tv_scan_next);
        if(textView1 != null) {
          i = R.id.tv_scan_tip;
          TextView textView2 = (TextView) view.findViewById(R.id.tv_scan_tip);
          if(textView2 != null) {
            i = R.id.tv_scan_title;
            TextView textView3 = (TextView) view.findViewById(R.id.tv_scan_title);
            if(textView3 != null) {
              i = R.id.view_qr_line;
              View divider = view.findViewById(R.id.view_qr_line);
              if(divider != null) {
                // The root is cast to ConstraintLayout, so a root of another type throws
                // ClassCastException here instead of the missing-view error.
                return new ImageTextBinding(((ConstraintLayout)view), imageView0, textView0, textView1, textView2, textView3, divider);
              }
            }
          }
        }
      }
    }

    // This is reached from any failed check, and the message carries the full resource name of
    // that id.
    String s = view.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(s));
  }
}
