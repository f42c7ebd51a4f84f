/*
 * Abstract data-binding holder that exposes one RecyclerView, contentList, set once by the
 * constructor; ContentListBindingImpl supplies it.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ContentListBinding extends ViewDataBinding {

    public final RecyclerView contentList;

    public ContentListBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RecyclerView rvContent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentList = rvContent;
    }

}
