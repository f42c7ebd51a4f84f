/*
 * View binding for activity_main, whose root must be a FrameLayout holding a FrameLayout with id
 * main. inflate builds the tree and passes it to bind, which finds the child and wraps both, or
 * throws naming the missing id.
 */
package com.brivatia.basevpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivatia.basevpn.R;

public final class ActivityMainBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout main;

    private ActivityMainBinding(@NonNull FrameLayout rootView,
                                @NonNull FrameLayout main) {
        this.rootView = rootView;
        this.main = main;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // The tree is inflated unattached and added by hand, so parent must be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        String missingId;
        // A failed lookup breaks out of this block to the throw, carrying the field name; a
        // complete set returns from inside the block.
        missingId:
        {
            FrameLayout main = rootView.findViewById(R.id.main);
            if (main == null) {
                missingId = "main";
                break missingId;
            }

            // A root of any other type throws ClassCastException here.
            return new ActivityMainBinding((FrameLayout) rootView, main);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
