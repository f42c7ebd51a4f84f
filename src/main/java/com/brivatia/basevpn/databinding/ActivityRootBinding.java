/*
 * View binding for activity_root, whose root must be a ConstraintLayout with a FrameLayout id
 * view_stub_content and a ViewStub id view_stub_init_loading. inflate builds the tree and hands it
 * to bind. bind checks the two children in that order and wraps them with the root, or throws for
 * the first one missing.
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

public final class ActivityRootBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout viewStubContent;

    @NonNull
    public final ViewStub viewStubInitLoading;

    private ActivityRootBinding(@NonNull ConstraintLayout rootView,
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
    public static ActivityRootBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRootBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // The tree is inflated detached and added afterwards, so attachToParent true with a null
        // parent fails at addView.
        View root = inflater.inflate(R.layout.activity_root, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRootBinding bind(@NonNull View rootView) {
        String missingId;
        // Lookups run content first, then the stub, and a break carries the field name of the
        // first missing view to the throw.
        missingId:
        {
            FrameLayout viewStubContent = rootView.findViewById(R.id.view_stub_content);
            if (viewStubContent == null) {
                missingId = "viewStubContent";
                break missingId;
            }

            // A ViewStub replaces itself in the tree when inflated, so binding an already inflated
            // tree fails here.
            ViewStub viewStubInitLoading = rootView.findViewById(R.id.view_stub_init_loading);
            if (viewStubInitLoading == null) {
                missingId = "viewStubInitLoading";
                break missingId;
            }

            // Casting the root throws ClassCastException if the layout root is not a
            // ConstraintLayout.
            return new ActivityRootBinding((ConstraintLayout) rootView, viewStubContent,
                    viewStubInitLoading);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
