/*
 * Finds nine required views of a layout under a root view by id, in a fixed order, and wraps them
 * in a holder. The first id that cannot be found ends the search with a NullPointerException that
 * names it. Unlike the other holders here, it binds no title bar.
 */
package network.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.brivatia.appcommon.widget.EditTextView;
import com.brivatia.module.network.R;

public final class SearchResultBinding {
  /**
   * EditTextView is a project widget, so et_search must be declared with that class or a subclass
   * in the layout; any other class makes the assignment from findViewById throw
   * ClassCastException.
   */
  @NonNull
  public final EditTextView etSearch;

  /**
   * A ConstraintLayout Group applies its visibility to every view it references, so a single call
   * shows or hides them together.
   */
  @NonNull
  public final Group groupResult;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final View viewBarPosition;

  public SearchResultBinding(@NonNull ConstraintLayout rootView, @NonNull EditTextView etSearch,
      @NonNull Group groupResult, @NonNull ImageFilterView imgSearch,
      @NonNull LinearLayout llContent, @NonNull RecyclerView rvContent, @NonNull TextView tvCancel,
      @NonNull TextView tvResult, @NonNull View viewBarPosition, @NonNull View viewSearchBg) {
    this.etSearch = etSearch;
    this.groupResult = groupResult;
    this.rvContent = rvContent;
    this.tvCancel = tvCancel;
    this.viewBarPosition = viewBarPosition;
  }

  @NonNull
  public static SearchResultBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order, so if both tv_cancel and view_bar_position are missing, only
    // tv_cancel is reported.
    missingId: {
      id = R.id.et_search;
      EditTextView etSearch = rootView.findViewById(id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.group_result;
      Group groupResult = rootView.findViewById(id);
      if (groupResult == null) {
        break missingId;
      }

      id = R.id.img_search;
      ImageFilterView imgSearch = rootView.findViewById(id);
      if (imgSearch == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView rvContent = rootView.findViewById(id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_result;
      TextView tvResult = rootView.findViewById(id);
      if (tvResult == null) {
        break missingId;
      }

      id = R.id.view_bar_position;
      View viewBarPosition = rootView.findViewById(id);
      if (viewBarPosition == null) {
        break missingId;
      }

      id = R.id.view_search_bg;
      View viewSearchBg = rootView.findViewById(id);
      if (viewSearchBg == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout, or the cast fails.
      return new SearchResultBinding((ConstraintLayout) rootView, etSearch, groupResult, imgSearch,
          llContent, rvContent, tvCancel, tvResult, viewBarPosition, viewSearchBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
