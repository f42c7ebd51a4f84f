/*
 * Holds eleven views of a search-style layout as public final fields for data-binding subclasses.
 * A subclass resolves them from its layout and passes them up. The constructor stores each
 * parameter in the field of the same name and forwards the binding component, root and field count
 * to ViewDataBinding.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SearchBaseBinding extends ViewDataBinding {

    // views
    @NonNull
    public final ImageFilterView addButton;
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final Group editGroup;
    @NonNull
    public final RecyclerView contentList;
    @NonNull
    public final ImageFilterView uploadButton;
    @NonNull
    public final Group titleIconGroup;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final OperateResultBinding processLayout;
    @NonNull
    public final TextView cancelText;
    @NonNull
    public final TextView chooseAllText;
    @NonNull
    public final TextView uploadPointText;

    /**
     * Arguments are positional: addButton and uploadButton are both ImageFilterViews and four
     * TextViews sit side by side, so a subclass that swaps two of them still compiles but fills
     * the wrong fields. processLayout must already be an OperateResultBinding, not a raw View,
     * before this constructor is called.
     */
    public SearchBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , Group editGroup
            , ImageFilterView addButton
            , ImageView backButton
            , ImageFilterView uploadButton
            , RecyclerView contentList
            , Group titleIconGroup
            , TextView cancelText
            , TextView chooseAllText
            , TextView titleText
            , TextView uploadPointText
            , OperateResultBinding processLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editGroup = editGroup;
        this.addButton = addButton;
        this.backButton = backButton;
        this.uploadButton = uploadButton;
        this.contentList = contentList;
        this.titleIconGroup = titleIconGroup;
        this.titleText = titleText;
        this.processLayout = processLayout;
        this.cancelText = cancelText;
        this.chooseAllText = chooseAllText;
        this.uploadPointText = uploadPointText;
    }
}
