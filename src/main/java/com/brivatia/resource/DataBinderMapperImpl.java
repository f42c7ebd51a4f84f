/*
 * Maps this module's layout resource ids to their data-binding classes, checking the root view's
 * tag before building a binding. INTERNAL_LAYOUT_ID_LOOKUP turns an R.layout id into a local index
 * from 1 to 10. getDataBinder switches on that index and compares the tag with the one expected
 * string. LayoutTagIds gives the reverse lookup from tag string to R.layout id for getLayoutId,
 * and BrIdNames turns binding-variable ids into names. collectDependencies returns the
 * base-adapters mapper and the basevpn module's mapper as the mappers this one depends on.
 */
package com.brivatia.resource;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.ConnectBinding;
import app.binding.ContentListBindingImpl;
import app.binding.DiagnoseBindingImpl;
import app.binding.DnsListBindingImpl;
import app.binding.SambaAddBindingImpl;
import app.binding.StatusInfoBinding;
import app.binding.SwitchPagerBinding;
import app.binding.TitleListBinding;
import app.binding.UploadProcessBinding;
import app.binding.WifiDetailBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indices start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder treats 0 as a layout that is not in this module.
   */
  private static final int LAYOUT_FRAGMENTFORADDSAMBA = 1;

  private static final int LAYOUT_FRAGMENTFORDIAGNOSENET = 2;

  private static final int LAYOUT_FRAGMENTFORDNSSETTINGS = 3;

  private static final int LAYOUT_FRAGMENTFORFILETRANSFER = 4;

  private static final int LAYOUT_FRAGMENTFORFILETRANSFERMANAGER = 5;

  private static final int LAYOUT_FRAGMENTFORNETRESOURCE = 6;

  private static final int LAYOUT_FRAGMENTFORPCONLINE = 7;

  private static final int LAYOUT_FRAGMENTFORSAMBAHOMELAYOUT = 8;

  private static final int LAYOUT_FRAGMENTFORWIFICONNECT = 9;

  private static final int LAYOUT_FRAGMENTRESOURCE = 10;

  /**
   * Initial capacity 10 matches the ten layouts registered below.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_for_add_samba, LAYOUT_FRAGMENTFORADDSAMBA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_for_diagnose_net, LAYOUT_FRAGMENTFORDIAGNOSENET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_for_dns_settings, LAYOUT_FRAGMENTFORDNSSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_for_file_transfer, LAYOUT_FRAGMENTFORFILETRANSFER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_for_file_transfer_manager, LAYOUT_FRAGMENTFORFILETRANSFERMANAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_for_net_resource, LAYOUT_FRAGMENTFORNETRESOURCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_for_pc_online, LAYOUT_FRAGMENTFORPCONLINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_for_samba_home_layout, LAYOUT_FRAGMENTFORSAMBAHOMELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_for_wifi_connect, LAYOUT_FRAGMENTFORWIFICONNECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_resource, LAYOUT_FRAGMENTRESOURCE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: an R.layout id from another module is absent, so get returns 0, the if is skipped
    // and the method returns null at the end.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A root view with no tag cannot be checked against the expected layout string, so it is
      // rejected with an unchecked exception instead of a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTFORADDSAMBA: {
          // The tag must equal this exact string, including the _0 suffix; a known layout id with
          // any other tag throws IllegalArgumentException rather than falling back to null.
          if("layout/fragment_for_add_samba_0".equals(tag)) {
            return new SambaAddBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_for_add_samba is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFORDIAGNOSENET: {
          if("layout/fragment_for_diagnose_net_0".equals(tag)) {
            return new DiagnoseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_for_diagnose_net is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFORDNSSETTINGS: {
          if("layout/fragment_for_dns_settings_0".equals(tag)) {
            return new DnsListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_for_dns_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFORFILETRANSFER: {
          if("layout/fragment_for_file_transfer_0".equals(tag)) {
            return new ContentListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_for_file_transfer is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFORFILETRANSFERMANAGER: {
          if("layout/fragment_for_file_transfer_manager_0".equals(tag)) {
            // Binding class names do not follow the layout names here, so only this switch decides
            // which class a layout gets; fragment_for_file_transfer_manager, for example, yields
            // SwitchPagerBinding.
            return new SwitchPagerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_for_file_transfer_manager is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFORNETRESOURCE: {
          if("layout/fragment_for_net_resource_0".equals(tag)) {
            return new TitleListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_for_net_resource is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFORPCONLINE: {
          if("layout/fragment_for_pc_online_0".equals(tag)) {
            return new StatusInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_for_pc_online is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFORSAMBAHOMELAYOUT: {
          if("layout/fragment_for_samba_home_layout_0".equals(tag)) {
            return new UploadProcessBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_for_samba_home_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFORWIFICONNECT: {
          if("layout/fragment_for_wifi_connect_0".equals(tag)) {
            return new WifiDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_for_wifi_connect is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRESOURCE: {
          if("layout/fragment_resource_0".equals(tag)) {
            return new ConnectBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_resource is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for unknown layout ids, because each of the ten cases either returns or throws.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0, the same "no layout" value that
    // INTERNAL_LAYOUT_ID_LOOKUP yields.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutTagIds.layoutTags.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Even for a known layout whose first view is tagged, this method returns null, since none of
    // the ten layouts has a case here; only the missing-tag check can throw.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id other than 0 and 1, because SparseArray.get gives null for absent
    // keys.
    return BrIdNames.brIdNames.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added below, which are new instances on each call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.brivatia.basevpn.DataBinderMapperImpl());
    return result;
  }

  public static class BrIdNames {
    /**
     * Keys are the binding-variable ids that convertBrIdToString looks up; only ids 0 and 1 have
     * names.
     */
    public static final SparseArray<String> brIdNames = new SparseArray<String>(2);

    static {
      brIdNames.put(0, "_all");
      brIdNames.put(1, "addSambaViewModel");
    }
  }

  public static class LayoutTagIds {
    /**
     * Each tag here is also the string getDataBinder expects for the same layout, so both tables
     * must be changed together when a layout is added or renamed.
     */
    public static final HashMap<String, Integer> layoutTags = new HashMap<String, Integer>(10);

    static {
      layoutTags.put("layout/fragment_for_add_samba_0", R.layout.fragment_for_add_samba);
      layoutTags.put("layout/fragment_for_diagnose_net_0", R.layout.fragment_for_diagnose_net);
      layoutTags.put("layout/fragment_for_dns_settings_0", R.layout.fragment_for_dns_settings);
      layoutTags.put("layout/fragment_for_file_transfer_0", R.layout.fragment_for_file_transfer);
      layoutTags.put("layout/fragment_for_file_transfer_manager_0", R.layout.fragment_for_file_transfer_manager);
      layoutTags.put("layout/fragment_for_net_resource_0", R.layout.fragment_for_net_resource);
      layoutTags.put("layout/fragment_for_pc_online_0", R.layout.fragment_for_pc_online);
      layoutTags.put("layout/fragment_for_samba_home_layout_0", R.layout.fragment_for_samba_home_layout);
      layoutTags.put("layout/fragment_for_wifi_connect_0", R.layout.fragment_for_wifi_connect);
      layoutTags.put("layout/fragment_resource_0", R.layout.fragment_resource);
    }
  }
}
