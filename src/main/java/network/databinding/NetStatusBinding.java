/*
 * Looks up a fixed set of views by id under a root view, without the data binding runtime. bind
 * tries each required id in turn and stops at the first one that is missing. Otherwise it builds
 * an instance whose public fields point at the found views, with the title bar wrapped in its own
 * nested TitleBarBinding. Nothing is cached or refreshed later; callers set text and images on the
 * fields directly.
 */
package network.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.brivatia.module.network.R;

public final class NetStatusBinding {
  @NonNull
  public final ImageView imgLoading;

  @NonNull
  public final ImageView imgResult;

  @NonNull
  public final Group loadingGroup;

  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final TextView tvCheck;

  @NonNull
  public final TextView tvData;

  @NonNull
  public final TextView tvDelay;

  @NonNull
  public final TextView tvLost;

  @NonNull
  public final TextView tvNetStatus;

  @NonNull
  public final TextView tvPercent;

  /**
   * Parameters follow the same order as the lookups in bind, so a new view must be added in both
   * places and at the same position.
   */
  public NetStatusBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgLoading,
      @NonNull ImageView imgResult, @NonNull Group loadingGroup, @NonNull TitleBarBinding titleBar,
      @NonNull TextView tvCheck, @NonNull TextView tvData, @NonNull TextView tvDataTitle,
      @NonNull TextView tvDataUnit, @NonNull TextView tvDelay, @NonNull TextView tvDelayTitle,
      @NonNull TextView tvDelayUnit, @NonNull TextView tvLost, @NonNull TextView tvLostTitle,
      @NonNull TextView tvLostUnit, @NonNull TextView tvNetStatus, @NonNull TextView tvPercent,
      @NonNull TextView tvPercentUnit, @NonNull View viewBottom, @NonNull View viewData,
      @NonNull View viewDelay, @NonNull View viewLost, @NonNull View viewStatusBg) {
    this.imgLoading = imgLoading;
    this.imgResult = imgResult;
    this.loadingGroup = loadingGroup;
    this.titleBar = titleBar;
    this.tvCheck = tvCheck;
    this.tvData = tvData;
    this.tvDelay = tvDelay;
    this.tvLost = tvLost;
    this.tvNetStatus = tvNetStatus;
    this.tvPercent = tvPercent;
  }

  @NonNull
  public static NetStatusBinding bind(@NonNull View rootView) {
    // id always holds the most recent id tried, so after a break it names the view that was not
    // found; it is declared outside the labeled block so the code after the block can still read
    // it.
    int id;
    // Each break leaves this labeled block early, skipping the remaining lookups and the return,
    // and falls through to the exception below. For example, if tv_delay is absent, the eight ids
    // before it succeed, id is set to R.id.tv_delay, the null check fails and the thrown message
    // names tv_delay.
    missingId: {
      id = R.id.img_loading;
      // findViewById searches rootView and all its descendants, so these views may sit at any
      // depth under the root.
      ImageView imgLoading = rootView.findViewById(id);
      if (imgLoading == null) {
        break missingId;
      }

      id = R.id.img_result;
      ImageView imgResult = rootView.findViewById(id);
      if (imgResult == null) {
        break missingId;
      }

      id = R.id.loading_group;
      Group loadingGroup = rootView.findViewById(id);
      if (loadingGroup == null) {
        break missingId;
      }

      id = R.id.title_layout;
      View titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }
      // If the title layout lacks one of its own children, TitleBarBinding.bind throws first,
      // naming that child's id, and the lookups below never run.
      TitleBarBinding titleBar = TitleBarBinding.bind(titleLayout);

      id = R.id.tv_check;
      TextView tvCheck = rootView.findViewById(id);
      if (tvCheck == null) {
        break missingId;
      }

      id = R.id.tv_data;
      TextView tvData = rootView.findViewById(id);
      if (tvData == null) {
        break missingId;
      }

      id = R.id.tv_data_title;
      TextView tvDataTitle = rootView.findViewById(id);
      if (tvDataTitle == null) {
        break missingId;
      }

      id = R.id.tv_data_unit;
      TextView tvDataUnit = rootView.findViewById(id);
      if (tvDataUnit == null) {
        break missingId;
      }

      id = R.id.tv_delay;
      TextView tvDelay = rootView.findViewById(id);
      if (tvDelay == null) {
        break missingId;
      }

      id = R.id.tv_delay_title;
      TextView tvDelayTitle = rootView.findViewById(id);
      if (tvDelayTitle == null) {
        break missingId;
      }

      id = R.id.tv_delay_unit;
      TextView tvDelayUnit = rootView.findViewById(id);
      if (tvDelayUnit == null) {
        break missingId;
      }

      id = R.id.tv_lost;
      TextView tvLost = rootView.findViewById(id);
      if (tvLost == null) {
        break missingId;
      }

      id = R.id.tv_lost_title;
      TextView tvLostTitle = rootView.findViewById(id);
      if (tvLostTitle == null) {
        break missingId;
      }

      id = R.id.tv_lost_unit;
      TextView tvLostUnit = rootView.findViewById(id);
      if (tvLostUnit == null) {
        break missingId;
      }

      id = R.id.tv_net_status;
      TextView tvNetStatus = rootView.findViewById(id);
      if (tvNetStatus == null) {
        break missingId;
      }

      id = R.id.tv_percent;
      TextView tvPercent = rootView.findViewById(id);
      if (tvPercent == null) {
        break missingId;
      }

      id = R.id.tv_percent_unit;
      TextView tvPercentUnit = rootView.findViewById(id);
      if (tvPercentUnit == null) {
        break missingId;
      }

      id = R.id.view_bottom;
      View viewBottom = rootView.findViewById(id);
      if (viewBottom == null) {
        break missingId;
      }

      id = R.id.view_data;
      View viewData = rootView.findViewById(id);
      if (viewData == null) {
        break missingId;
      }

      id = R.id.view_delay;
      View viewDelay = rootView.findViewById(id);
      if (viewDelay == null) {
        break missingId;
      }

      id = R.id.view_lost;
      View viewLost = rootView.findViewById(id);
      if (viewLost == null) {
        break missingId;
      }

      id = R.id.view_status_bg;
      View viewStatusBg = rootView.findViewById(id);
      if (viewStatusBg == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException even though
      // every view was found.
      return new NetStatusBinding((ConstraintLayout) rootView, imgLoading, imgResult, loadingGroup,
          titleBar, tvCheck, tvData, tvDataTitle, tvDataUnit, tvDelay, tvDelayTitle, tvDelayUnit,
          tvLost, tvLostTitle, tvLostUnit, tvNetStatus, tvPercent, tvPercentUnit, viewBottom,
          viewData, viewDelay, viewLost, viewStatusBg);
    }
    // getResourceName returns the full name, in the form package:type/entry, so the message names
    // the missing view readably rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
