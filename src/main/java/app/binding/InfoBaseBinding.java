/*
 * Holds the views shared by info screens as public final fields for subclasses of the data binding
 * base class. A subclass resolves the views from its own layout and passes them up. The binding
 * component, root view and local field count go unchanged to ViewDataBinding.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

/**
 * Base for info layouts. Fourteen views are passed in but only ten are kept: the guideline, the
 * location and time title texts and the background view are dropped.
 */
public abstract class InfoBaseBinding extends ViewDataBinding {

    // views
    @NonNull
    public final TextView accountText;
    @NonNull
    public final TextView accountTitleText;
    @NonNull
    public final TextView descText;
    @NonNull
    public final TextView deviceText;
    @NonNull
    public final TextView deviceTitleText;
    @NonNull
    public final TextView exitText;
    @NonNull
    public final TextView locationText;
    @NonNull
    public final ImageView statusImage;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TitleBarBinding toolbarBinding;

    /**
     * Arguments are positional and do not follow field order: the TitleBarBinding comes third and
     * ten TextViews follow in a row, so swapping two of them still compiles and stores the wrong
     * view.
     */
    public InfoBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Guideline guideMidLine
        , ImageView statusImage
        , TitleBarBinding toolbarBinding
        , TextView accountText
        , TextView accountTitleText
        , TextView descText
        , TextView deviceText
        , TextView deviceTitleText
        , TextView exitText
        , TextView locationText
        , TextView locationTitleText
        , TextView timeText
        , TextView timeTitleText
        , View viewInfoBg
        ) {
        // Nothing after this call checks for null, so whatever a subclass passes is stored as is.
        super(_bindingComponent, _root, _localFieldCount);
        this.statusImage = statusImage;
        this.toolbarBinding = toolbarBinding;
        this.accountText = accountText;
        this.accountTitleText = accountTitleText;
        this.descText = descText;
        this.deviceText = deviceText;
        this.deviceTitleText = deviceTitleText;
        this.exitText = exitText;
        this.locationText = locationText;
        this.timeText = timeText;
    }
}
