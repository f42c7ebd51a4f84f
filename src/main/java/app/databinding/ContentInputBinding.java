/*
 * Looks up the content-input screen's views by id under a given root and fails fast if any is
 * missing. It keeps the two text fields, the commit label and the header bar's own binding.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.brivatia.mine.R;

public final class ContentInputBinding {

  public final EditText etContent;

  public final EditText etPhone;

  public final HeaderBarBinding titleLayout;

  public final TextView tvCommit;

  public ContentInputBinding(ConstraintLayout rootView, EditText etContent,
      EditText etPhone, HeaderBarBinding titleLayout,
      TextView tvCommit, TextView tvDesc1, View viewInputBg) {
    this.etContent = etContent;
    this.etPhone = etPhone;
    this.titleLayout = titleLayout;
    this.tvCommit = tvCommit;
  }

  public static ContentInputBinding bind(View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the first view that
    // was not found, and later views are not searched.
    missingId: {
      id = R.id.et_content;
      EditText etContent = rootView.findViewById(id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.et_phone;
      EditText etPhone = rootView.findViewById(id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.title_layout;
      View titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }
      // The header is bound through its own binding class only after its view is known to be
      // non-null.
      HeaderBarBinding binding_titleLayout = HeaderBarBinding.bind(titleLayout);

      id = R.id.tv_commit;
      TextView tvCommit = rootView.findViewById(id);
      if (tvCommit == null) {
        break missingId;
      }

      id = R.id.tv_desc_1;
      TextView tvDesc1 = rootView.findViewById(id);
      if (tvDesc1 == null) {
        break missingId;
      }

      id = R.id.view_input_bg;
      View viewInputBg = rootView.findViewById(id);
      if (viewInputBg == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, otherwise this cast throws a
      // ClassCastException.
      return new ContentInputBinding((ConstraintLayout) rootView, etContent, etPhone,
          binding_titleLayout, tvCommit, tvDesc1, viewInputBg);
    }
    // Example: with no et_phone view, id still holds R.id.et_phone here, and the message ends with
    // that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
