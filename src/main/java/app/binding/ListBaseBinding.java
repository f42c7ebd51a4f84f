/*
 * Base for data-binding layouts made of a list and a title bar: a subclass resolves the
 * RecyclerView and the TitleBarBinding and passes them, with the binding component, root and field
 * count, to this constructor, which stores both as public final fields.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListBaseBinding extends ViewDataBinding {

    // views
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TitleBarBinding toolbarBinding;

    public ListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView recyclerView
        , TitleBarBinding toolbarBinding
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.toolbarBinding = toolbarBinding;
    }
}
