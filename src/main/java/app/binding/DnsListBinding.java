/*
 * Abstract data-binding holder for a list screen: a RecyclerView dnsList, an EmptyFailureBinding
 * emptyState and an included TitleBarBinding, all set once by the constructor. Either binding is
 * null when DnsListBindingImpl finds no layout for it.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class DnsListBinding extends ViewDataBinding {

    public final EmptyFailureBinding emptyState;

    public final RecyclerView dnsList;

    public final TitleBarBinding titleBar;

    public DnsListBinding(Object _bindingComponent, View _root, int _localFieldCount,
            EmptyFailureBinding emptyState, RecyclerView rvDnsData, TitleBarBinding titleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyState = emptyState;
        this.dnsList = rvDnsData;
        this.titleBar = titleBar;
    }

}
