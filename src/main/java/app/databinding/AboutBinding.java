/*
 * Finds the about screen's views under a root view and keeps typed references to them. The static
 * bind method looks up each required id in turn, stops at the first one that is absent and throws
 * a NullPointerException naming that id. When every lookup succeeds, it casts the root to
 * ConstraintLayout and hands it with the views to the constructor, which stores the views in
 * public final fields. Nothing is cached or observed, so each bind call repeats all the lookups.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brivatia.mine.R;

/**
 * Instances are plain holders: every field is final and set once in the constructor, so a freshly
 * inflated layout needs a new bind call.
 */
public final class AboutBinding {
  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final LinearLayout llCheckUpdate;

  @NonNull
  public final LinearLayout llConnectUsLayout;

  @NonNull
  public final LinearLayout llDownLayout;

  @NonNull
  public final LinearLayout llFeedbackLayout;

  @NonNull
  public final LinearLayout llPersonInfoLayout;

  @NonNull
  public final LinearLayout llPrivacyAbstractLayout;

  @NonNull
  public final LinearLayout llPrivacyLayout;

  @NonNull
  public final LinearLayout llPrivacySettings;

  @NonNull
  public final LinearLayout llThirdSdk;

  @NonNull
  public final LinearLayout llUpLayout;

  @NonNull
  public final LinearLayout llUserPolicy;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvClear;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRight1;

  @NonNull
  public final TextView tvRight2;

  @NonNull
  public final TextView tvVersion;

  /**
   * Only assigns the views to their fields and does no lookups or null checks, so a caller other
   * than bind is responsible for passing views that really exist.
   */
  public AboutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgBack,
      @NonNull ImageFilterView imgLogo, @NonNull LinearLayout llCheckUpdate,
      @NonNull LinearLayout llConnectUsLayout, @NonNull LinearLayout llDownLayout,
      @NonNull LinearLayout llFeedbackLayout, @NonNull LinearLayout llPersonInfoLayout,
      @NonNull LinearLayout llPrivacyAbstractLayout, @NonNull LinearLayout llPrivacyLayout,
      @NonNull LinearLayout llPrivacySettings, @NonNull LinearLayout llThirdSdk,
      @NonNull LinearLayout llUpLayout, @NonNull LinearLayout llUserPolicy,
      @NonNull TextView tvAddress, @NonNull TextView tvClear, @NonNull TextView tvName,
      @NonNull TextView tvRight1, @NonNull TextView tvRight2, @NonNull TextView tvTitle,
      @NonNull TextView tvVersion) {
    this.imgBack = imgBack;
    this.llCheckUpdate = llCheckUpdate;
    this.llConnectUsLayout = llConnectUsLayout;
    this.llDownLayout = llDownLayout;
    this.llFeedbackLayout = llFeedbackLayout;
    this.llPersonInfoLayout = llPersonInfoLayout;
    this.llPrivacyAbstractLayout = llPrivacyAbstractLayout;
    this.llPrivacyLayout = llPrivacyLayout;
    this.llPrivacySettings = llPrivacySettings;
    this.llThirdSdk = llThirdSdk;
    this.llUpLayout = llUpLayout;
    this.llUserPolicy = llUserPolicy;
    this.tvAddress = tvAddress;
    this.tvClear = tvClear;
    this.tvName = tvName;
    this.tvRight1 = tvRight1;
    this.tvRight2 = tvRight2;
    this.tvVersion = tvVersion;
  }

  /**
   * Ids are checked in a fixed order, so when several views are missing only the first in that
   * order is reported; for example, with img_back present and both img_logo and tv_name absent,
   * the checks break at img_logo and the message names img_logo.
   */
  @NonNull
  public static AboutBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the id whose
    // lookup just failed.
    int id;
    // Any break leaves this block and falls through to the throw below; only the path where every
    // lookup succeeds returns a binding.
    missingId: {
      id = R.id.img_back;
      ImageView imgBack = rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.img_logo;
      ImageFilterView imgLogo = rootView.findViewById(id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.ll_check_update;
      LinearLayout llCheckUpdate = rootView.findViewById(id);
      if (llCheckUpdate == null) {
        break missingId;
      }

      id = R.id.ll_connect_us_layout;
      LinearLayout llConnectUsLayout = rootView.findViewById(id);
      if (llConnectUsLayout == null) {
        break missingId;
      }

      id = R.id.ll_down_layout;
      LinearLayout llDownLayout = rootView.findViewById(id);
      if (llDownLayout == null) {
        break missingId;
      }

      id = R.id.ll_feedback_layout;
      LinearLayout llFeedbackLayout = rootView.findViewById(id);
      if (llFeedbackLayout == null) {
        break missingId;
      }

      id = R.id.ll_person_info_layout;
      LinearLayout llPersonInfoLayout = rootView.findViewById(id);
      if (llPersonInfoLayout == null) {
        break missingId;
      }

      id = R.id.ll_privacy_abstract_layout;
      LinearLayout llPrivacyAbstractLayout = rootView.findViewById(id);
      if (llPrivacyAbstractLayout == null) {
        break missingId;
      }

      id = R.id.ll_privacy_layout;
      LinearLayout llPrivacyLayout = rootView.findViewById(id);
      if (llPrivacyLayout == null) {
        break missingId;
      }

      id = R.id.ll_privacy_settings;
      LinearLayout llPrivacySettings = rootView.findViewById(id);
      if (llPrivacySettings == null) {
        break missingId;
      }

      id = R.id.ll_third_sdk;
      LinearLayout llThirdSdk = rootView.findViewById(id);
      if (llThirdSdk == null) {
        break missingId;
      }

      id = R.id.ll_up_layout;
      LinearLayout llUpLayout = rootView.findViewById(id);
      if (llUpLayout == null) {
        break missingId;
      }

      id = R.id.ll_user_policy;
      LinearLayout llUserPolicy = rootView.findViewById(id);
      if (llUserPolicy == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = rootView.findViewById(id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_clear;
      TextView tvClear = rootView.findViewById(id);
      if (tvClear == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_right_1;
      TextView tvRight1 = rootView.findViewById(id);
      if (tvRight1 == null) {
        break missingId;
      }

      id = R.id.tv_right_2;
      TextView tvRight2 = rootView.findViewById(id);
      if (tvRight2 == null) {
        break missingId;
      }

      // tv_title is required as well: a layout without it fails here even when every earlier
      // lookup passed.
      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; any other root type throws
      // ClassCastException here, after all lookups have passed.
      return new AboutBinding((ConstraintLayout) rootView, imgBack, imgLogo, llCheckUpdate,
          llConnectUsLayout, llDownLayout, llFeedbackLayout, llPersonInfoLayout,
          llPrivacyAbstractLayout, llPrivacyLayout, llPrivacySettings, llThirdSdk, llUpLayout,
          llUserPolicy, tvAddress, tvClear, tvName, tvRight1, tvRight2, tvTitle, tvVersion);
    }
    // Converts the failed numeric id into its package-qualified resource name, so the exception
    // message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
