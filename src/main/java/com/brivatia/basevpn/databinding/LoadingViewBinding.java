/*
 * View binding for loading_view, whose root must be a RelativeLayout containing an ImageView id
 * iv_loading and a RelativeLayout id root_view. bind finds both in that order and throws for the
 * first one missing.
 */
package com.brivatia.basevpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivatia.basevpn.R;

public final class LoadingViewBinding {
  /**
   * The inflated top view returned by getRoot, which is distinct from the public rootView field.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final ImageView ivLoading;

  /**
   * The RelativeLayout found by id root_view; if the top view itself carries that id, both fields
   * hold the same view.
   */
  @NonNull
  public final RelativeLayout rootView;

  private LoadingViewBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageView ivLoading,
      @NonNull RelativeLayout rootView) {
    this.rootLayout = rootLayout;
    this.ivLoading = ivLoading;
    this.rootView = rootView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent is needed when attachToParent is true, since the add is done by hand.
    View root = inflater.inflate(R.layout.loading_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingViewBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      ImageView ivLoading = rootView.findViewById(R.id.iv_loading);
      if (ivLoading == null) {
        missingId = "ivLoading";
        break missingId;
      }

      RelativeLayout rootViewLayout = rootView.findViewById(R.id.root_view);
      if (rootViewLayout == null) {
        missingId = "rootView";
        break missingId;
      }

      return new LoadingViewBinding((RelativeLayout) rootView, ivLoading, rootViewLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
