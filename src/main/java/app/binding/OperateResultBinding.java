/*
 * Plain view holder for an operation result layout. bind finds an ImageFilterView, three TextViews
 * and a View under a ConstraintLayout root and passes them to the constructor. The constructor
 * stores each view under a result-style name and again under one or more aliases. Every name for a
 * view points at the same object, so a change made through one shows through the others. The
 * holder keeps no state beyond these final references.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brivatia.resource.R;

public final class OperateResultBinding {

    public final TextView actionText;

    public final TextView descText;

    public final TextView resultText;

    public final View resultLayout;

    public final ImageFilterView resultIcon;

    public final ConstraintLayout rootLayout;

    // The same views under the names the screens use: statusIcon, progressText and operateLayout
    // (SambaUI, SambaDeviceRootUI), statusLayout (SambaUI), actionButton, messageText and
    // backgroundView (SambaDeviceRootUI).
    public final ImageFilterView statusIcon;

    public final TextView progressText;

    public final ConstraintLayout operateLayout;

    public final View statusLayout;

    public final TextView actionButton;

    public final TextView messageText;

    public final View backgroundView;

    /**
     * bind passes the same ConstraintLayout as rootView and rootLayout. rootView is not stored,
     * and rootLayout is kept as both rootLayout and operateLayout. viewOperateLayout is kept three
     * times, as resultLayout, statusLayout and backgroundView.
     */
    public OperateResultBinding(ConstraintLayout rootView,
            ImageFilterView operateIcon, ConstraintLayout rootLayout,
            TextView tvOperateAction, TextView tvOperateDesc,
            TextView tvOperateResult, View viewOperateLayout) {
        this.resultIcon = operateIcon;
        this.rootLayout = rootLayout;
        this.actionText = tvOperateAction;
        this.descText = tvOperateDesc;
        this.resultText = tvOperateResult;
        this.resultLayout = viewOperateLayout;
        this.statusIcon = operateIcon;
        this.progressText = tvOperateDesc;
        this.operateLayout = rootLayout;
        this.statusLayout = viewOperateLayout;
        this.actionButton = tvOperateAction;
        this.messageText = tvOperateResult;
        this.backgroundView = viewOperateLayout;
    }

    // Looks up every child view; throws naming the first id that is missing.
    public static OperateResultBinding bind(View rootView) {
        // Lookups run in a fixed order: img_operate_result, tv_operate_action, tv_operate_desc,
        // tv_operate_result, then view_operate_layout. id is reassigned before each one, so the
        // error names the first that failed. Once the icon is found, a root that is not a
        // ConstraintLayout throws ClassCastException.
        int id = R.id.img_operate_result;
        ImageFilterView operateIcon = (ImageFilterView) rootView.findViewById(id);
        if (operateIcon != null) {
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;
            id = R.id.tv_operate_action;
            TextView tvOperateAction = (TextView) rootView.findViewById(id);
            if (tvOperateAction != null) {
                id = R.id.tv_operate_desc;
                TextView tvOperateDesc = (TextView) rootView.findViewById(id);
                if (tvOperateDesc != null) {
                    id = R.id.tv_operate_result;
                    TextView tvOperateResult = (TextView) rootView.findViewById(id);
                    if (tvOperateResult != null) {
                        id = R.id.view_operate_layout;
                        View viewOperateLayout = rootView.findViewById(id);
                        if (viewOperateLayout != null) {
                            return new OperateResultBinding(rootLayout, operateIcon, rootLayout,
                                    tvOperateAction, tvOperateDesc, tvOperateResult, viewOperateLayout);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
