// Stand-in for androidx.databinding.DataBinderMapper (data binding runtime, not served in the form the code uses).
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Maps a layout id to the binding class of one module. Each module's DataBinderMapperImpl extends
 * it; collectDependencies names the mappers of the modules it uses.
 */
public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view,
            int layoutId);

    public abstract int getLayoutId(String tag);

    public abstract String convertBrIdToString(int id);

    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
