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

    // The same views under the names the screens use: backButton (DiagnoseNetUI, NetResourceUI),
    // backView (DNSSettingsUI), backLayout and saveText (AddSambaUI), ivBack, tvTitle and tvRight
    // (TargetCatalogueUI).
    public final ImageView backButton;

    public final ImageView backView;

    public final ImageView backLayout;

    public final ImageView ivBack;

    public final TextView tvTitle;

    public final TextView saveText;

    public final TextView tvRight;

    // The included layout's root (PCOnlineUI).
    public final ConstraintLayout root;

    /**
     * rootView is the included layout's root.
     */
    public TitleBarBinding(ConstraintLayout rootView, ImageView imgBack,
            TextView tvClear, TextView tvTitle) {
        this.backIcon = imgBack;
        this.clearText = tvClear;
        this.titleText = tvTitle;
        this.backButton = imgBack;
        this.backView = imgBack;
        this.backLayout = imgBack;
        this.ivBack = imgBack;
        this.tvTitle = tvTitle;
        this.saveText = tvClear;
        this.tvRight = tvClear;
        this.root = rootView;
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
