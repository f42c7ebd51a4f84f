package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.brivatia.resource.R;

/**
 * Back icon, clear action and title of a shared title bar layout, bound from an included view.
 */
public final class TitleBarBinding {

    public final ImageView backIcon;

    public final TextView clearText;

    public final TextView titleText;

    /**
     * rootView only fixes the argument type; it is not stored.
     */
    public TitleBarBinding(ConstraintLayout rootView, ImageView imgBack,
            TextView tvClear, TextView tvTitle) {
        this.backIcon = imgBack;
        this.clearText = tvClear;
        this.titleText = tvTitle;
    }

    // Looks up every child view; throws naming the first id that is missing.
    public static TitleBarBinding bind(View rootView) {
        int id = R.id.img_back;
        ImageView imgBack = (ImageView) rootView.findViewById(id);
        if (imgBack != null) {
            id = R.id.tv_clear;
            TextView tvClear = (TextView) rootView.findViewById(id);
            if (tvClear != null) {
                id = R.id.tv_title;
                TextView tvTitle = (TextView) rootView.findViewById(id);
                if (tvTitle != null) {
                    // rootView must be a ConstraintLayout. Otherwise this cast throws even after
                    // all three children were found.
                    return new TitleBarBinding((ConstraintLayout) rootView, imgBack, tvClear, tvTitle);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
