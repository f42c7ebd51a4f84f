package app.login.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds the title, subtitle and one action text of a page. The other views must exist for bind to
 * succeed but are not stored.
 */
public final class PageBinding {
  public final TextView actionView;

  public final TextView subtitleView;

  public final TextView titleView;

  public PageBinding(ConstraintLayout rootView, TextView actionModem,
      TextView actionNetwork, TextView actionNext, TextView actionSkip,
      TextView subtitleView, TextView titleView, TextView btnAction,
      View indicatorLine, View indicatorLine1) {
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    // actionView gets the actionNetwork argument, which bind fills with the second text view it
    // looks up. Reordering the lookups changes which view this is.
    this.actionView = actionNetwork;
  }

  /**
   * Looks up each required child in a fixed order and stops at the first null. The root must be a
   * ConstraintLayout, or the cast on return throws ClassCastException.
   */
  public static PageBinding bind(View view) {
    // Id of the view looked up last, reported when it is missing
    int i = 2131231730;
    TextView textView0 = (TextView) view.findViewById(2131231730);
    if(textView0 != null) {
      i = 2131231731;
      TextView textView1 = (TextView) view.findViewById(2131231731);
      if(textView1 != null) {
        i = 2131231733;
        TextView textView2 = (TextView) view.findViewById(2131231733);
        if(textView2 != null) {
          i = 2131231734;
          TextView textView3 = (TextView) view.findViewById(2131231734);
          if(textView3 != null) {
            i = 2131231735;
            TextView textView4 = (TextView) view.findViewById(2131231735);
            if(textView4 != null) {
              i = 2131231736;
              TextView textView5 = (TextView) view.findViewById(2131231736);
              if(textView5 != null) {
                i = 2131231737;
                TextView textView6 = (TextView) view.findViewById(2131231737);
                if(textView6 != null) {
                  i = 2131231913;
                  View lineView0 = view.findViewById(2131231913);
                  if(lineView0 != null) {
                    i = 2131231914;
                    View lineView1 = view.findViewById(2131231914);
                    if(lineView1 != null) {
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

    // i still holds the id of the lookup that returned null, so the message names the first
    // missing view only.
    String resourceName = view.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
