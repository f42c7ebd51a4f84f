package app.login.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds the image, title and subtitle of a row. Two further text views and the divider must exist
 * but are not kept.
 */
public final class ImageTextBinding {
  public final ImageView imageView;

  public final TextView subtitleView;

  public final TextView titleView;

  public ImageTextBinding(ConstraintLayout rootView, ImageView ivImage,
      TextView tvSubtitle, TextView tvTitle, TextView textView,
      TextView textView1, View divider) {
    this.imageView = ivImage;
    this.titleView = tvTitle;
    // bind passes its first text lookup as tvSubtitle and its second as tvTitle. Swapping those
    // lookups would swap title and subtitle.
    this.subtitleView = tvSubtitle;
  }

  /**
   * Every lookup must return a view. The first null one ends the chain, and its id is named in the
   * exception.
   */
  public static ImageTextBinding bind(View view) {
    // Id of the view looked up last, reported when it is missing
    int i = 2131231116;
    ImageView imageView0 = (ImageView) view.findViewById(2131231116);
    if(imageView0 != null) {
      i = 2131231736;
      TextView textView0 = (TextView) view.findViewById(2131231736);
      if(textView0 != null) {
        i = 2131231826;
        TextView textView1 = (TextView) view.findViewById(2131231826);
        if(textView1 != null) {
          i = 2131231827;
          TextView textView2 = (TextView) view.findViewById(2131231827);
          if(textView2 != null) {
            i = 2131231828;
            TextView textView3 = (TextView) view.findViewById(2131231828);
            if(textView3 != null) {
              i = 2131231935;
              View divider = view.findViewById(2131231935);
              if(divider != null) {
                return new ImageTextBinding(((ConstraintLayout)view), imageView0, textView0, textView1, textView2, textView3, divider);
              }
            }
          }
        }
      }
    }

    String s = view.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(s));
  }
}
