/*
 * Maps layout resource ids to generated binding classes for this module's ten fragment layouts.
 * getDataBinder first translates a layout id through INTERNAL_LAYOUT_ID_LOOKUP into a local number
 * from 1 to 10. It then checks the root view's tag against the expected "layout/<name>_0" string
 * before constructing the matching binding. LayoutTagMap gives the reverse path from a tag string
 * back to the resource id, and BrIdNames turns numeric binding variable ids into names. Ids this
 * class does not know yield null or 0, and collectDependencies supplies further mappers for the
 * framework to consult.
 */
package com.brivatia.mine;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.AccountSettingsBinding;
import app.databinding.AddAccountBinding;
import app.databinding.BindMobileBinding;
import app.databinding.BindMobileCheckSmsBinding;
import app.databinding.DeviceListBinding;
import app.databinding.ForgetPassBinding;
import app.databinding.InfoListBinding;
import app.databinding.LoginBinding;
import app.databinding.PasswordChangeBinding;
import app.databinding.ScanLoginBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local layout numbers start at 1 because SparseIntArray.get returns 0 for an absent key, so 0
   * can only mean "not one of this module's layouts".
   */
  private static final int LAYOUT_MINEMODULEFRAGMENTFORADDACCOUNT = 1;

  private static final int LAYOUT_MINEMODULEFRAGMENTFORBINDMOBILECHECKSMS = 2;

  private static final int LAYOUT_MINEMODULEFRAGMENTFORBINDINGMOBILE = 3;

  private static final int LAYOUT_MINEMODULEFRAGMENTFORCHANGEPWD = 4;

  private static final int LAYOUT_MINEMODULEFRAGMENTFORDEVICEMANAGER = 5;

  private static final int LAYOUT_MINEMODULEFRAGMENTFORFINDPASS = 6;

  private static final int LAYOUT_MINEMODULEFRAGMENTFORINPUTNEWPWD = 7;

  private static final int LAYOUT_MINEMODULEFRAGMENTFORMESSAGEINFO = 8;

  private static final int LAYOUT_MINEMODULEFRAGMENTFORSETTINGS = 9;

  private static final int LAYOUT_MINEMODULEFRAGMENTSCANLOGIN = 10;

  /**
   * The static block below fills this once with ten entries from R.layout id to local number, and
   * the initial capacity of 10 holds them all without growing.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mine_module_fragment_for_add_account, LAYOUT_MINEMODULEFRAGMENTFORADDACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mine_module_fragment_for_bind_mobile_check_sms, LAYOUT_MINEMODULEFRAGMENTFORBINDMOBILECHECKSMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mine_module_fragment_for_binding_mobile, LAYOUT_MINEMODULEFRAGMENTFORBINDINGMOBILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mine_module_fragment_for_change_pwd, LAYOUT_MINEMODULEFRAGMENTFORCHANGEPWD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mine_module_fragment_for_device_manager, LAYOUT_MINEMODULEFRAGMENTFORDEVICEMANAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mine_module_fragment_for_find_pass, LAYOUT_MINEMODULEFRAGMENTFORFINDPASS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mine_module_fragment_for_input_new_pwd, LAYOUT_MINEMODULEFRAGMENTFORINPUTNEWPWD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mine_module_fragment_for_message_info, LAYOUT_MINEMODULEFRAGMENTFORMESSAGEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mine_module_fragment_for_settings, LAYOUT_MINEMODULEFRAGMENTFORSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mine_module_fragment_scan_login, LAYOUT_MINEMODULEFRAGMENTSCANLOGIN);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id from another module comes back as 0, skips the whole block and ends in the final
    // return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag identifies which layout was inflated, so the binding type cannot be
      // confirmed without it; a missing tag therefore throws rather than returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the "_0" tag of its own layout. Any other tag, such as one from a
      // different layout inflated under this id, throws IllegalArgumentException with the received
      // tag in the message.
      switch(localizedLayoutId) {
        case  LAYOUT_MINEMODULEFRAGMENTFORADDACCOUNT: {
          if ("layout/mine_module_fragment_for_add_account_0".equals(tag)) {
            return new AddAccountBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for mine_module_fragment_for_add_account is invalid. Received: " + tag);
        }
        case  LAYOUT_MINEMODULEFRAGMENTFORBINDMOBILECHECKSMS: {
          if ("layout/mine_module_fragment_for_bind_mobile_check_sms_0".equals(tag)) {
            return new BindMobileCheckSmsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for mine_module_fragment_for_bind_mobile_check_sms is invalid. Received: " + tag);
        }
        case  LAYOUT_MINEMODULEFRAGMENTFORBINDINGMOBILE: {
          if ("layout/mine_module_fragment_for_binding_mobile_0".equals(tag)) {
            return new BindMobileBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for mine_module_fragment_for_binding_mobile is invalid. Received: " + tag);
        }
        case  LAYOUT_MINEMODULEFRAGMENTFORCHANGEPWD: {
          if ("layout/mine_module_fragment_for_change_pwd_0".equals(tag)) {
            return new LoginBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for mine_module_fragment_for_change_pwd is invalid. Received: " + tag);
        }
        case  LAYOUT_MINEMODULEFRAGMENTFORDEVICEMANAGER: {
          if ("layout/mine_module_fragment_for_device_manager_0".equals(tag)) {
            return new DeviceListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for mine_module_fragment_for_device_manager is invalid. Received: " + tag);
        }
        case  LAYOUT_MINEMODULEFRAGMENTFORFINDPASS: {
          if ("layout/mine_module_fragment_for_find_pass_0".equals(tag)) {
            return new ForgetPassBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for mine_module_fragment_for_find_pass is invalid. Received: " + tag);
        }
        case  LAYOUT_MINEMODULEFRAGMENTFORINPUTNEWPWD: {
          if ("layout/mine_module_fragment_for_input_new_pwd_0".equals(tag)) {
            return new PasswordChangeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for mine_module_fragment_for_input_new_pwd is invalid. Received: " + tag);
        }
        case  LAYOUT_MINEMODULEFRAGMENTFORMESSAGEINFO: {
          if ("layout/mine_module_fragment_for_message_info_0".equals(tag)) {
            return new InfoListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for mine_module_fragment_for_message_info is invalid. Received: " + tag);
        }
        case  LAYOUT_MINEMODULEFRAGMENTFORSETTINGS: {
          if ("layout/mine_module_fragment_for_settings_0".equals(tag)) {
            return new AccountSettingsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for mine_module_fragment_for_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_MINEMODULEFRAGMENTSCANLOGIN: {
          if ("layout/mine_module_fragment_scan_login_0".equals(tag)) {
            return new ScanLoginBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for mine_module_fragment_scan_login is invalid. Received: " + tag);
        }
      }
    }
    // This is reached only for ids missing from the lookup. Every known id (1 to 10) has a case
    // that either returns a binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; a null tag throws. The switch lists no cases, so
      // even a known id ends in null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same result as a tag that is not in the map.
    if (tag == null) {
      return 0;
    }
    // The null check on tmpVal keeps a missing key from unboxing null into a NullPointerException.
    Integer tmpVal = LayoutTagMap.tagToLayoutId.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id outside the six stored keys 0 to 5, and that null is
    // passed straight back.
    String tmpVal = BrIdNames.names.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The data binding framework also consults these mappers, so layouts and variable ids from the
    // base adapters library and the basevpn module can be resolved too. The capacity of 2 matches
    // the two entries added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.brivatia.basevpn.DataBinderMapperImpl());
    return result;
  }

  /**
   * Index-to-name table for binding variable ids: id 0 is "_all", and ids 1 to 5 are the five view
   * model variable names.
   */
  public static class BrIdNames {
    public static final SparseArray<String> names = new SparseArray<String>(6);

    static {
      names.put(0, "_all");
      names.put(1, "addAccountViewModel");
      names.put(2, "bindMobileCheckSMSViewModel");
      names.put(3, "bindMobileViewModel");
      names.put(4, "forgetPassViewModel");
      names.put(5, "scanLoginViewModel");
    }
  }

  /**
   * Reverse lookup keyed by the same "_0" tags that getDataBinder checks. For example,
   * getLayoutId("layout/mine_module_fragment_scan_login_0") returns
   * R.layout.mine_module_fragment_scan_login.
   */
  public static class LayoutTagMap {
    public static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(10);

    static {
      tagToLayoutId.put("layout/mine_module_fragment_for_add_account_0", R.layout.mine_module_fragment_for_add_account);
      tagToLayoutId.put("layout/mine_module_fragment_for_bind_mobile_check_sms_0", R.layout.mine_module_fragment_for_bind_mobile_check_sms);
      tagToLayoutId.put("layout/mine_module_fragment_for_binding_mobile_0", R.layout.mine_module_fragment_for_binding_mobile);
      tagToLayoutId.put("layout/mine_module_fragment_for_change_pwd_0", R.layout.mine_module_fragment_for_change_pwd);
      tagToLayoutId.put("layout/mine_module_fragment_for_device_manager_0", R.layout.mine_module_fragment_for_device_manager);
      tagToLayoutId.put("layout/mine_module_fragment_for_find_pass_0", R.layout.mine_module_fragment_for_find_pass);
      tagToLayoutId.put("layout/mine_module_fragment_for_input_new_pwd_0", R.layout.mine_module_fragment_for_input_new_pwd);
      tagToLayoutId.put("layout/mine_module_fragment_for_message_info_0", R.layout.mine_module_fragment_for_message_info);
      tagToLayoutId.put("layout/mine_module_fragment_for_settings_0", R.layout.mine_module_fragment_for_settings);
      tagToLayoutId.put("layout/mine_module_fragment_scan_login_0", R.layout.mine_module_fragment_scan_login);
    }
  }
}
