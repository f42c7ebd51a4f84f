/*
 * Looks up a header's views under a root view by id and binds its title bar as a nested
 * TitleBarBinding. It either returns the holder or throws a NullPointerException naming the first
 * id that is missing, checking in the same way as NetStatusBinding.
 */
package network.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.brivatia.module.network.R;

public final class SearchHeaderBinding {
  @NonNull
  public final RecyclerView rvCrumbs;

  @NonNull
  public final RecyclerView rvMultistage;

  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final View viewSearchBg;

  public SearchHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageFilterView imgSearch, @NonNull RecyclerView rvCrumbs,
      @NonNull RecyclerView rvMultistage, @NonNull TitleBarBinding titleBar,
      @NonNull View viewSearchBg) {
    this.rvCrumbs = rvCrumbs;
    this.rvMultistage = rvMultistage;
    this.titleBar = titleBar;
    this.viewSearchBg = viewSearchBg;
  }

  @NonNull
  public static SearchHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.img_search;
      // img_search is checked first, so its absence is reported even when later views are also
      // missing.
      ImageFilterView imgSearch = rootView.findViewById(id);
      if (imgSearch == null) {
        break missingId;
      }

      id = R.id.rv_crumbs;
      RecyclerView rvCrumbs = rootView.findViewById(id);
      if (rvCrumbs == null) {
        break missingId;
      }

      id = R.id.rv_multistage;
      RecyclerView rvMultistage = rootView.findViewById(id);
      if (rvMultistage == null) {
        break missingId;
      }

      id = R.id.title_layout;
      View titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }
      // A missing child of the title layout throws from TitleBarBinding.bind, before
      // view_search_bg is ever checked.
      TitleBarBinding titleBar = TitleBarBinding.bind(titleLayout);

      id = R.id.view_search_bg;
      View viewSearchBg = rootView.findViewById(id);
      if (viewSearchBg == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException.
      return new SearchHeaderBinding((ConstraintLayout) rootView, imgSearch, rvCrumbs,
          rvMultistage, titleBar, viewSearchBg);
    }
    // id holds the last id tried, which is the one that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
