/*
 * View binding for fragment_root, laid out like the activity root: a ConstraintLayout root holding
 * a FrameLayout id view_stub_content and a ViewStub id view_stub_init_loading. bind looks both up
 * and returns them wrapped with the root, or throws NullPointerException naming the first absent
 * one. inflate only builds the tree and defers to bind.
 */
package com.brivatia.basevpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brivatia.basevpn.R;

public final class FragmentRootBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout viewStubContent;

    @NonNull
    public final ViewStub viewStubInitLoading;

    private FragmentRootBinding(@NonNull ConstraintLayout rootView,
                                @NonNull FrameLayout viewStubContent, @NonNull ViewStub viewStubInitLoading) {
        this.rootView = rootView;
        this.viewStubContent = viewStubContent;
        this.viewStubInitLoading = viewStubInitLoading;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRootBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRootBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is applied by an explicit addView after inflating, which needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.fragment_root, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRootBinding bind(@NonNull View rootView) {
        String missingId;
        // The labelled block is left by break only on failure, and it carries the missing field
        // name with it.
        missingId:
        {
            FrameLayout viewStubContent = rootView.findViewById(R.id.view_stub_content);
            if (viewStubContent == null) {
                missingId = "viewStubContent";
                break missingId;
            }

            // Once the stub has been inflated it is gone from the tree, so binding that tree again
            // throws here.
            ViewStub viewStubInitLoading = rootView.findViewById(R.id.view_stub_init_loading);
            if (viewStubInitLoading == null) {
                missingId = "viewStubInitLoading";
                break missingId;
            }

            // Throws ClassCastException when the root is not a ConstraintLayout.
            return new FragmentRootBinding((ConstraintLayout) rootView, viewStubContent,
                    viewStubInitLoading);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
