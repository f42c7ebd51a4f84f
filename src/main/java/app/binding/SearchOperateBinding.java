/*
 * Looks up the views of a search screen, including its selection, snackbar and operation-result
 * parts, in a given root view and holds them for callers. bind() resolves each view by id in a
 * fixed sequence, from et_search to view_search_bg. The first id that yields no view ends the
 * sequence with a NullPointerException naming that resource. When every lookup succeeds, the views
 * are passed positionally to the constructor, whose field assignments are then the only link
 * between each id and its public field.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.brivatia.appcommon.widget.EditTextView;
import com.brivatia.resource.R;

/**
 * View holder for the search layout. bind() requires all 22 views, and 21 of them are kept as
 * fields.
 */
public final class SearchOperateBinding {
  @NonNull
  public final ImageFilterView addButton;

  @NonNull
  public final ImageView backButton;

  /**
   * A ConstraintLayout Group; changing its visibility applies to every view it references, not
   * just to one view.
   */
  @NonNull
  public final Group commonGroup;

  @NonNull
  public final TextView cancelSnackbarText;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView chooseAllText;

  @NonNull
  public final TextView chooseNumText;

  /**
   * The RecyclerView found at rv_content; this holder only exposes it and sets no adapter or
   * layout manager.
   */
  @NonNull
  public final RecyclerView contentList;

  @NonNull
  public final TextView operateActionText;

  @NonNull
  public final TextView operateDescText;

  @NonNull
  public final View operateLayout;

  @NonNull
  public final ImageFilterView operateResultImage;

  @NonNull
  public final TextView operateResultText;

  @NonNull
  public final TextView pathText;

  @NonNull
  public final TextView redPointText;

  /**
   * The lookup of et_search is assigned to EditTextView, so the view at that id must be of that
   * type, or bind() throws ClassCastException instead of NullPointerException.
   */
  @NonNull
  public final EditTextView searchInput;

  @NonNull
  public final ImageFilterView searchButton;

  @NonNull
  public final ImageFilterView uploadButton;

  /**
   * Like commonGroup, a Group whose visibility governs the views it references; it is resolved
   * from its own id, group_snackbar.
   */
  @NonNull
  public final Group snackbarGroup;

  @NonNull
  public final ImageFilterView sortButton;

  @NonNull
  public final TextView titleText;

  /**
   * Parameter order differs from field order. rootView and searchBgView are accepted but not
   * stored. Ten parameters are TextViews and five are ImageFilterViews, so two swapped
   * arguments still compile and land in the wrong fields.
   */
  public SearchOperateBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditTextView searchInput, @NonNull Group commonGroup, @NonNull Group snackbarGroup,
      @NonNull ImageFilterView addButton, @NonNull ImageView backButton,
      @NonNull ImageFilterView operateResultImage, @NonNull ImageFilterView searchButton,
      @NonNull ImageFilterView sortButton, @NonNull ImageFilterView uploadButton,
      @NonNull RecyclerView contentList,
      @NonNull TextView cancelText, @NonNull TextView cancelSnackbarText,
      @NonNull TextView chooseAllText, @NonNull TextView chooseNumText,
      @NonNull TextView operateActionText, @NonNull TextView operateDescText,
      @NonNull TextView operateResultText, @NonNull TextView pathText,
      @NonNull TextView redPointText, @NonNull TextView titleText, @NonNull View operateLayout,
      @NonNull View searchBgView) {
    this.searchInput = searchInput;
    this.searchButton = searchButton;
    this.commonGroup = commonGroup;
    this.snackbarGroup = snackbarGroup;
    this.addButton = addButton;
    this.backButton = backButton;
    this.operateResultImage = operateResultImage;
    this.sortButton = sortButton;
    this.uploadButton = uploadButton;
    this.contentList = contentList;
    this.cancelText = cancelText;
    this.cancelSnackbarText = cancelSnackbarText;
    this.chooseAllText = chooseAllText;
    this.chooseNumText = chooseNumText;
    this.operateActionText = operateActionText;
    this.operateDescText = operateDescText;
    this.operateResultText = operateResultText;
    this.pathText = pathText;
    this.redPointText = redPointText;
    this.titleText = titleText;
    this.operateLayout = operateLayout;
  }

  /**
   * Static factory and the only place where the lookups happen; it must be given the root of the
   * inflated layout, because the final cast needs that root to be a ConstraintLayout.
   */
  @NonNull
  public static SearchOperateBinding bind(@NonNull View rootView) {
    // id always holds the id of the latest lookup, and every failure breaks right after its own
    // lookup, so the failure path reports the first missing view and the rest are never searched.
    int id;
    missingId: {
      id = R.id.et_search;
      EditTextView searchInput = rootView.findViewById(id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.group_common;
      Group commonGroup = rootView.findViewById(id);
      if (commonGroup == null) {
        break missingId;
      }

      id = R.id.group_snackbar;
      Group snackbarGroup = rootView.findViewById(id);
      if (snackbarGroup == null) {
        break missingId;
      }

      // img_add, img_operate_result, img_search, img_sort and img_upload are read as
      // ImageFilterView while img_back is read as a plain ImageView, so the layout must hold
      // assignable types at those ids.
      id = R.id.img_add;
      ImageFilterView addButton = rootView.findViewById(id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.img_back;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.img_operate_result;
      ImageFilterView operateResultImage = rootView.findViewById(id);
      if (operateResultImage == null) {
        break missingId;
      }

      id = R.id.img_search;
      ImageFilterView searchButton = rootView.findViewById(id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.img_sort;
      ImageFilterView sortButton = rootView.findViewById(id);
      if (sortButton == null) {
        break missingId;
      }

      id = R.id.img_upload;
      ImageFilterView uploadButton = rootView.findViewById(id);
      if (uploadButton == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView contentList = rootView.findViewById(id);
      if (contentList == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView cancelText = rootView.findViewById(id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.tv_cancel_snackbar;
      TextView cancelSnackbarText = rootView.findViewById(id);
      if (cancelSnackbarText == null) {
        break missingId;
      }

      id = R.id.tv_choose_all;
      TextView chooseAllText = rootView.findViewById(id);
      if (chooseAllText == null) {
        break missingId;
      }

      id = R.id.tv_choose_num;
      TextView chooseNumText = rootView.findViewById(id);
      if (chooseNumText == null) {
        break missingId;
      }

      id = R.id.tv_operate_action;
      TextView operateActionText = rootView.findViewById(id);
      if (operateActionText == null) {
        break missingId;
      }

      id = R.id.tv_operate_desc;
      TextView operateDescText = rootView.findViewById(id);
      if (operateDescText == null) {
        break missingId;
      }

      id = R.id.tv_operate_result;
      TextView operateResultText = rootView.findViewById(id);
      if (operateResultText == null) {
        break missingId;
      }

      id = R.id.tv_path;
      TextView pathText = rootView.findViewById(id);
      if (pathText == null) {
        break missingId;
      }

      id = R.id.tv_red_point;
      TextView redPointText = rootView.findViewById(id);
      if (redPointText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // view_operate_layout and view_search_bg are looked up as plain Views, so any widget type at
      // those ids passes; only their presence is checked.
      id = R.id.view_operate_layout;
      View operateLayout = rootView.findViewById(id);
      if (operateLayout == null) {
        break missingId;
      }

      id = R.id.view_search_bg;
      View searchBgView = rootView.findViewById(id);
      if (searchBgView == null) {
        break missingId;
      }

      // Arguments follow the lookup order, not the field order; a root that is not a
      // ConstraintLayout throws ClassCastException at this cast.
      return new SearchOperateBinding((ConstraintLayout) rootView, searchInput, commonGroup,
          snackbarGroup, addButton, backButton, operateResultImage, searchButton, sortButton,
          uploadButton, contentList, cancelText, cancelSnackbarText, chooseAllText, chooseNumText,
          operateActionText, operateDescText, operateResultText, pathText, redPointText, titleText,
          operateLayout, searchBgView);
    }
    // Example: with et_search, group_common and group_snackbar present but img_add absent, the
    // break leaves id at img_add's id, and the message ends with its full package-qualified
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
