/*
 * Plain view holder for an empty-or-failure state layout, built by bind from that layout's root.
 * bind finds five child views in a fixed order and passes them to the constructor. The constructor
 * keeps four of them in final fields: the failure Group, the refresh TextView, the empty TextView
 * and the root ConstraintLayout.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.brivatia.resource.R;

public final class EmptyFailureBinding {

    public final TextView refreshButton;

    public final TextView emptyView;

    public final Group netErrorView;

    public final ConstraintLayout stateLayout;

    /**
     * bind passes the same root object as both rootView and rootLayout; only rootLayout is stored,
     * as stateLayout.
     */
    public EmptyFailureBinding(ConstraintLayout rootView, Group groupEmptyFailure,
            ImageView imgEmptyIcon, ConstraintLayout rootLayout,
            TextView tvEmptyAgain, TextView tvEmptyDesc,
            TextView tvEmptyErrorPre) {
        this.netErrorView = groupEmptyFailure;
        this.stateLayout = rootLayout;
        this.refreshButton = tvEmptyAgain;
        this.emptyView = tvEmptyDesc;
    }

    // Looks up every child view; throws naming the first id that is missing.
    public static EmptyFailureBinding bind(View rootView) {
        // id is reassigned before every lookup, so when a check fails it still holds the id that
        // was not found, and the error message names that id.
        int id = R.id.group_empty_failure;
        Group groupEmptyFailure = (Group) rootView.findViewById(id);
        if (groupEmptyFailure != null) {
            id = R.id.img_empty_icon;
            ImageView imgEmptyIcon = (ImageView) rootView.findViewById(id);
            if (imgEmptyIcon != null) {
                // This cast runs only after the first two lookups succeed. A root that is not a
                // ConstraintLayout throws ClassCastException here instead of the
                // NullPointerException below.
                ConstraintLayout rootLayout = (ConstraintLayout) rootView;
                id = R.id.tv_empty_again;
                TextView tvEmptyAgain = (TextView) rootView.findViewById(id);
                if (tvEmptyAgain != null) {
                    id = R.id.tv_empty_desc;
                    TextView tvEmptyDesc = (TextView) rootView.findViewById(id);
                    if (tvEmptyDesc != null) {
                        id = R.id.tv_empty_error_pre;
                        TextView tvEmptyErrorPre = (TextView) rootView.findViewById(id);
                        if (tvEmptyErrorPre != null) {
                            return new EmptyFailureBinding(rootLayout, groupEmptyFailure, imgEmptyIcon,
                                    rootLayout, tvEmptyAgain, tvEmptyDesc, tvEmptyErrorPre);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
