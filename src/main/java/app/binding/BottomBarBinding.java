/*
 * Looks up the child views of a bottom-bar layout by resource ID and gathers them into one holder
 * whose references never change. bind() searches for each required view in a fixed order and stops
 * at the first one it cannot find. When all are found it passes them to the constructor, and it
 * wraps the nested title area with TitleBarBinding.bind. Callers then reach the views through the
 * public final fields.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.brivatia.resource.R;

public final class BottomBarBinding {
  public final Group bottomView;

  public final RecyclerView rvContent;

  public final TitleBarBinding titleLayout;

  public final TextView tvCreate;

  public final TextView tvOperate;

  public final TextView tvPath;

  /**
   * Stores the references exactly as given and does no lookups or null checks, so the non-null
   * guarantee comes only from going through bind().
   */
  public BottomBarBinding(ConstraintLayout rootView, Group bottomView,
      RecyclerView rvContent, TitleBarBinding titleLayout,
      TextView tvCreate, TextView tvOperate, TextView tvPath,
      View viewBottomBg, View viewLine) {
    this.bottomView = bottomView;
    this.rvContent = rvContent;
    this.titleLayout = titleLayout;
    this.tvCreate = tvCreate;
    this.tvOperate = tvOperate;
    this.tvPath = tvPath;
  }

  /**
   * Searches the descendants of view for eight IDs. Any null result breaks out of the labelled
   * block to the error path, so a partly found set never reaches the constructor. view itself must
   * be a ConstraintLayout, or the cast in the return statement throws ClassCastException.
   */
  public static BottomBarBinding bind(View view) {
      // id always holds the last looked-up ID, so a missing view can be reported by name
      int id;
      missingId: {
        id = R.id.bottom_view;
        Group bottomView = (Group) view.findViewById(id);
        if (bottomView == null) {
          break missingId;
        }

        id = R.id.rv_content;
        RecyclerView rvContent = (RecyclerView) view.findViewById(id);
        if (rvContent == null) {
          break missingId;
        }

        id = R.id.title_layout;
        View titleLayout = view.findViewById(id);
        if (titleLayout == null) {
          break missingId;
        }
        // The title area is wrapped only after its View is confirmed non-null; anything missing
        // inside it is the concern of TitleBarBinding.bind.
        TitleBarBinding binding_titleLayout = TitleBarBinding.bind(titleLayout);

        id = R.id.tv_create;
        TextView tvCreate = (TextView) view.findViewById(id);
        if (tvCreate == null) {
          break missingId;
        }

        id = R.id.tv_operate;
        TextView tvOperate = (TextView) view.findViewById(id);
        if (tvOperate == null) {
          break missingId;
        }

        id = R.id.tv_path;
        TextView tvPath = (TextView) view.findViewById(id);
        if (tvPath == null) {
          break missingId;
        }

        id = R.id.view_bottom_bg;
        View viewBottomBg = view.findViewById(id);
        if (viewBottomBg == null) {
          break missingId;
        }

        id = R.id.view_line;
        View viewLine = view.findViewById(id);
        if (viewLine == null) {
          break missingId;
        }

        return new BottomBarBinding((ConstraintLayout) view, bottomView, rvContent,
            binding_titleLayout, tvCreate, tvOperate, tvPath, viewBottomBg, viewLine);
      }
      // This line is reached only through a break. getResourceName turns the numeric ID into its
      // full resource name, so a missing tv_path is reported by that name rather than by an
      // integer.
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
