/*
 * Binds an inflated page layout. bind finds nine views by id in a fixed order and throws on the
 * first one missing. If all are found, it passes them to the constructor, which keeps three of the
 * text views as title, subtitle and action.
 */
package app.login.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.brivatia.pgyent.R;

public final class PageBinding {
  public final TextView actionView;

  public final TextView subtitleView;

  public final TextView titleView;

  /**
   * Parameters are filled by position from bind. As a result, titleView holds the tv_hand_next
   * view, subtitleView the tv_hand_key_value view and actionView the tv_hand_action view. The root
   * and the other six views are accepted but not kept.
   */
  public PageBinding(ConstraintLayout rootView, TextView actionModem,
      TextView actionNetwork, TextView actionNext, TextView actionSkip,
      TextView subtitleView, TextView titleView, TextView btnAction,
      View indicatorLine, View indicatorLine1) {
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.actionView = actionNetwork;
  }

  public static PageBinding bind(View view) {
    // Id of the view looked up last, reported when it is missing
    int i = R.id.tv_hand_account_title;
    // Ids are checked in the order listed, and later views are never looked up once one fails. For
    // example, with tv_hand_desc absent, i is R.id.tv_hand_desc when the chain falls through.
    TextView textView0 = (TextView) view.findViewById(R.id.tv_hand_account_title);
    if(textView0 != null) {
      i = R.id.tv_hand_action;
      TextView textView1 = (TextView) view.findViewById(R.id.tv_hand_action);
      if(textView1 != null) {
        i = R.id.tv_hand_desc;
        TextView textView2 = (TextView) view.findViewById(R.id.tv_hand_desc);
        if(textView2 != null) {
          i = R.id.tv_hand_key_title;
          TextView textView3 = (TextView) view.findViewById(R.id.tv_hand_key_title);
          if(textView3 != null) {
            i = R.id.tv_hand_key_value;
            TextView textView4 = (TextView) view.findViewById(R.id.tv_hand_key_value);
            if(textView4 != null) {
              i = R.id.tv_hand_next;
              TextView textView5 = (TextView) view.findViewById(R.id.tv_hand_next);
              if(textView5 != null) {
                i = R.id.tv_hand_tip;
                TextView textView6 = (TextView) view.findViewById(R.id.tv_hand_tip);
                if(textView6 != null) {
                  i = R.id.view_info_bg;
                  // These two lookups are kept as plain Views, so any view type satisfies them.
                  // Only the text views are cast, and those casts throw ClassCastException on a
                  // type mismatch.
                  View lineView0 = view.findViewById(R.id.view_info_bg);
                  if(lineView0 != null) {
                    i = R.id.view_info_line;
                    View lineView1 = view.findViewById(R.id.view_info_line);
                    if(lineView1 != null) {
                      // A root that is not a ConstraintLayout throws ClassCastException here
                      // instead of the missing-view error.
                      return new PageBinding(((ConstraintLayout)view), textView0, textView1, textView2, textView3, textView4, textView5, textView6, lineView0, lineView1);
                    }
                  }
                }
              }
            }
          }
        }
      }
    }

    // The message uses the full resource name of the last id tried, which is the one that was
    // missing.
    String resourceName = view.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
