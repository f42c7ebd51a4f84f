/*
 * Resolves the views of an upload search screen from a root view, including an included result
 * layout that gets its own binding. bind() looks up eleven ids in a fixed order and builds an
 * OperateResultBinding from view_process_layout as soon as that view is found. It throws a
 * NullPointerException naming the first id that is absent. When all are present, the views go
 * positionally to the constructor, which keeps nine of them.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.brivatia.appcommon.widget.EditTextView;
import com.brivatia.resource.R;

public final class UploadSearchBinding {
  @NonNull
  public final ImageFilterView uploadButton;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final ImageFilterView clearButton;

  @NonNull
  public final RecyclerView contentList;

  @NonNull
  public final OperateResultBinding processLayout;

  @NonNull
  public final EditTextView searchInput;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView uploadPointText;

  /**
   * rootView, addIcon and searchBgView are accepted but not stored; searchButton is kept as
   * clearButton.
   */
  public UploadSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditTextView searchInput, @NonNull ImageFilterView addIcon,
      @NonNull ImageView backButton, @NonNull ImageFilterView searchButton,
      @NonNull ImageFilterView uploadButton, @NonNull RecyclerView contentList,
      @NonNull TextView cancelText, @NonNull TextView titleText,
      @NonNull TextView uploadPointText, @NonNull OperateResultBinding processLayout,
      @NonNull View searchBgView) {
    this.searchInput = searchInput;
    this.backButton = backButton;
    this.uploadButton = uploadButton;
    this.contentList = contentList;
    this.cancelText = cancelText;
    this.clearButton = searchButton;
    this.titleText = titleText;
    this.uploadPointText = uploadPointText;
    this.processLayout = processLayout;
  }

  @NonNull
  public static UploadSearchBinding bind(@NonNull View rootView) {
    // id tracks the current lookup, so the failure path reports the first missing view, and views
    // after it are never searched.
    int id;
    missingId: {
      id = R.id.et_search;
      EditTextView searchInput = rootView.findViewById(id);
      if (searchInput == null) {
        break missingId;
      }

      // This is img_add, read into addIcon. The uploadButton field is bound to img_upload further
      // down.
      id = R.id.img_add;
      ImageFilterView addIcon = rootView.findViewById(id);
      if (addIcon == null) {
        break missingId;
      }

      id = R.id.img_back;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      // img_add, img_search and img_upload are all read as ImageFilterView, so the layout must
      // hold that type at each of these ids or the assignment throws ClassCastException.
      id = R.id.img_search;
      ImageFilterView searchButton = rootView.findViewById(id);
      if (searchButton == null) {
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

      id = R.id.tv_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_upload_point;
      TextView uploadPointText = rootView.findViewById(id);
      if (uploadPointText == null) {
        break missingId;
      }

      id = R.id.view_process_layout;
      View processLayout = rootView.findViewById(id);
      if (processLayout == null) {
        break missingId;
      }
      // This nested bind runs before view_search_bg is looked up, so its result is already built
      // even on the path where view_search_bg then turns out to be missing and the exception is
      // thrown.
      OperateResultBinding binding_processLayout = OperateResultBinding.bind(processLayout);

      id = R.id.view_search_bg;
      View searchBgView = rootView.findViewById(id);
      if (searchBgView == null) {
        break missingId;
      }

      // Arguments follow the lookup order, and the nested binding is passed instead of the raw
      // view_process_layout view; if the root is not a ConstraintLayout, the cast throws
      // ClassCastException.
      return new UploadSearchBinding((ConstraintLayout) rootView, searchInput, addIcon, backButton,
          searchButton, uploadButton, contentList, cancelText, titleText, uploadPointText,
          binding_processLayout, searchBgView);
    }
    // Example: with every view present except tv_upload_point, the break leaves id at
    // tv_upload_point, view_process_layout is never reached, and the message ends with
    // tv_upload_point's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
