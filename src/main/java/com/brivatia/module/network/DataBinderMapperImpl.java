/*
 * Tells the data-binding runtime which binding class to build for this module's two data-bound
 * layouts, and which other mappers to consult for the rest. layoutIds turns a layout resource id
 * into a local index that getDataBinder switches on after checking the root view's tag.
 * LayoutIdLookup maps the same tags back to resource ids for getLayoutId. collectDependencies
 * names the base-adapters mapper and the basevpn module mapper, so their layouts and ids resolve
 * through the same chain.
 */
package com.brivatia.module.network;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import network.databinding.DeviceDetailBinding;
import network.databinding.TitleListBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local indexes start at 1 because SparseIntArray.get yields 0 for an id it lacks, so 0 means
     * "not a layout of this module".
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(2);

    static {
        layoutIds.put(R.layout.fragment_for_hardware_info, 1);
        layoutIds.put(R.layout.fragment_for_telvirio_info, 2);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
                                         int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // The tag must be exactly "layout/<layout name>_0". For example,
            // fragment_for_telvirio_info gives index 2 and, with tag
            // "layout/fragment_for_telvirio_info_0", a DeviceDetailBinding; any other tag throws.
            switch (localizedLayoutId) {
                case 1: {
                    if ("layout/fragment_for_hardware_info_0".equals(tag)) {
                        return new TitleListBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_for_hardware_info is invalid. Received: " + tag);
                }
                case 2: {
                    if ("layout/fragment_for_telvirio_info_0".equals(tag)) {
                        return new DeviceDetailBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_for_telvirio_info is invalid. Received: " + tag);
                }
            }
        }
        // Null here means this mapper has no binding for the layout.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
                                         int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIdLookup.layoutIdByTag.get(tag);
        // A null or unregistered tag yields 0, the same "unknown" value that layoutIds uses.
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only id 0 has a name ("_all"); any other id gives null, because SparseArray.get returns
        // null for a missing key.
        String tmpVal = BrIdLookup.brIdToName.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.brivatia.basevpn.DataBinderMapperImpl());
        return result;
    }

    public static class BrIdLookup {
        public static final SparseArray<String> brIdToName = new SparseArray<>(1);

        static {
            brIdToName.put(0, "_all");
        }
    }

    public static class LayoutIdLookup {
        public static final HashMap<String, Integer> layoutIdByTag = new HashMap<>(2);

        static {
            layoutIdByTag.put("layout/fragment_for_hardware_info_0", R.layout.fragment_for_hardware_info);
            layoutIdByTag.put("layout/fragment_for_telvirio_info_0", R.layout.fragment_for_telvirio_info);
        }
    }
}
