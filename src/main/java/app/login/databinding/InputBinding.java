package app.login.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.brivatia.appcommon.widget.EditTextView;
import com.brivatia.pgyent.R;

/**
 * Holds the input field, its label and the back icon. The two trailing text views must be
 * present but are not kept.
 */
public final class InputBinding {
  public final EditTextView inputView;

  public final TextView labelView;

  public final ImageView iconView;

  public InputBinding(ConstraintLayout rootView, EditTextView etAccount,
      ImageView imageView, TextView labelView,
      TextView textView, TextView textView1) {
    this.inputView = etAccount;
    this.iconView = imageView;
    this.labelView = labelView;
  }

  /**
   * Throws NullPointerException naming the first missing id, checked in the order below. The root
   * must be a ConstraintLayout.
   */
  public static InputBinding bind(View view) {
    // Id of the view looked up last, reported when it is missing
    int i = R.id.et_address;
    EditTextView editTextView0 = (EditTextView) view.findViewById(R.id.et_address);
    if(editTextView0 != null) {
      i = R.id.img_back;
      ImageView imageView0 = (ImageView) view.findViewById(R.id.img_back);
      if(imageView0 != null) {
        i = R.id.tv_account_login;
        TextView textView0 = (TextView) view.findViewById(R.id.tv_account_login);
        if(textView0 != null) {
          i = R.id.tv_private_desc;
          TextView textView1 = (TextView) view.findViewById(R.id.tv_private_desc);
          if(textView1 != null) {
            i = R.id.tv_private_title;
            TextView textView2 = (TextView) view.findViewById(R.id.tv_private_title);
            if(textView2 != null) {
              // Argument order decides the fields: the image becomes iconView and the
              // first text view becomes labelView.
              return new InputBinding(((ConstraintLayout)view), editTextView0, imageView0, textView0, textView1, textView2);
            }
          }
        }
      }
    }

    String s = view.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(s));
  }
}
