/*
 * View binding for stub_init_loading, whose root must be a LoadingInitView containing a
 * LoadingInitView with id view_init_loading. bind has no labelled block like the other bindings;
 * it throws at once when that child is missing, and otherwise wraps the child with the root.
 */
package com.brivatia.basevpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivatia.basevpn.R;
import com.brivatia.basevpn.widget.LoadingInitView;

public final class StubInitLoadingBinding {
  @NonNull
  private final LoadingInitView rootView;

  @NonNull
  public final LoadingInitView viewInitLoading;

  private StubInitLoadingBinding(@NonNull LoadingInitView rootView,
      @NonNull LoadingInitView viewInitLoading) {
    this.rootView = rootView;
    this.viewInitLoading = viewInitLoading;
  }

  @NonNull
  public LoadingInitView getRoot() {
    return rootView;
  }

  @NonNull
  public static StubInitLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StubInitLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated detached, so attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.stub_init_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StubInitLoadingBinding bind(@NonNull View rootView) {
    // findViewById also checks the root itself, so if the root carries this id both fields hold
    // the same view. A found view of another type throws ClassCastException.
    LoadingInitView viewInitLoading = (LoadingInitView) rootView.findViewById(R.id.view_init_loading);
    if (viewInitLoading == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("viewInitLoading"));
    }

    return new StubInitLoadingBinding((LoadingInitView) rootView, viewInitLoading);
  }
}
