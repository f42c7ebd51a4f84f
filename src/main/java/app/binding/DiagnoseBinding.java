/*
 * Abstract data-binding holder for a screen with four check rows, api, compose, redirect and ip,
 * each made of a Group, a DiagnoseLoadingView icon and a status TextView. It also holds a result
 * icon, a progress image, state, diagnose and help texts, a top background view and an included
 * title bar. The constructor receives 23 arguments after _localFieldCount and stores 19 of them in
 * final fields; DiagnoseBindingImpl calls it with the views it found in the layout.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import com.brivatia.appcommon.widget.DiagnoseLoadingView;

public abstract class DiagnoseBinding extends ViewDataBinding {

    public final DiagnoseLoadingView apiIcon;

    public final Group apiLayout;

    public final TextView apiStatusText;

    public final DiagnoseLoadingView composeIcon;

    public final Group composeLayout;

    public final TextView composeStatusText;

    public final TextView diagnoseText;

    public final TextView helpText;

    public final DiagnoseLoadingView ipIcon;

    public final Group ipLayout;

    public final TextView ipStatusText;

    public final ImageFilterView progressImage;

    public final DiagnoseLoadingView redirectIcon;

    public final Group redirectLayout;

    public final TextView redirectStatusText;

    public final ImageFilterView resultIcon;

    public final TextView stateText;

    public final TitleBarBinding titleBar;

    public final View topBackground;

    /**
     * apiTitleText, composeTitleText, ipTitleText and redirectTitleText are accepted but not kept.
     * titleBar is null when DiagnoseBindingImpl finds no title layout.
     */
    public DiagnoseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Group apiLayout, Group composeLayout, DiagnoseLoadingView apiIcon,
            DiagnoseLoadingView composeIcon, DiagnoseLoadingView ipIcon,
            ImageFilterView progressImage, DiagnoseLoadingView redirectIcon,
            ImageFilterView resultIcon, Group ipLayout, Group redirectLayout,
            TitleBarBinding titleBar, TextView apiStatusText, TextView apiTitleText,
            TextView composeStatusText, TextView composeTitleText, TextView diagnoseText,
            TextView helpText, TextView ipStatusText, TextView ipTitleText,
            TextView redirectStatusText, TextView redirectTitleText, TextView stateText,
            View topBackground) {
        super(_bindingComponent, _root, _localFieldCount);
        this.apiLayout = apiLayout;
        this.composeLayout = composeLayout;
        this.apiIcon = apiIcon;
        this.composeIcon = composeIcon;
        this.ipIcon = ipIcon;
        this.progressImage = progressImage;
        this.redirectIcon = redirectIcon;
        this.resultIcon = resultIcon;
        this.ipLayout = ipLayout;
        this.redirectLayout = redirectLayout;
        this.titleBar = titleBar;
        this.apiStatusText = apiStatusText;
        this.composeStatusText = composeStatusText;
        this.diagnoseText = diagnoseText;
        this.helpText = helpText;
        this.ipStatusText = ipStatusText;
        this.redirectStatusText = redirectStatusText;
        this.stateText = stateText;
        this.topBackground = topBackground;
    }

}
