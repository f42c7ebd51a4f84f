/*
 * Resolves Android data-binding objects for this module's seven fragment layouts and answers the
 * reverse lookups that the data-binding framework asks of a mapper. getDataBinder turns a layout
 * resource id into a private constant through layoutIdMap. It then checks the root view's tag
 * against that layout's expected tag string and builds the matching binding class. getLayoutId
 * goes the other way, from a tag string to a layout id, through InnerLayoutIdLookup.
 * convertBrIdToString reads InnerBrLookup, and collectDependencies lists the mappers of other
 * modules so that their layouts can be resolved as well.
 */
package com.brivatia.pgyent;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.login.databinding.AdvertiseBinding;
import app.login.databinding.FormBinding;
import app.login.databinding.GuidelineBinding;
import app.login.databinding.LoginBindingImpl;
import app.login.databinding.TitleBarBinding;
import app.login.databinding.VerifyCodeBinding;
import app.login.databinding.VerifyCodeSimpleBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  private static final int LAYOUT_FRAGMENTADVERTISE = 1;

  private static final int LAYOUT_FRAGMENTCHECKLOGINSMS = 2;

  private static final int LAYOUT_FRAGMENTFORBANDINGINPUTCODE = 3;

  private static final int LAYOUT_FRAGMENTFORBINDINGTOKEN = 4;

  private static final int LAYOUT_FRAGMENTFORCHECKBANDINGCODE = 5;

  private static final int LAYOUT_FRAGMENTFORDEVICECHECK = 6;

  private static final int LAYOUT_FRAGMENTLOGIN = 7;

  /**
   * Keys are layout resource ids and values are the private constants 1 to 7. SparseIntArray
   * returns 0 for a missing key, and getDataBinder treats 0 as a layout this mapper does not
   * handle.
   */
  public static final SparseIntArray layoutIdMap = new SparseIntArray(7);

  static {
    layoutIdMap.put(R.layout.fragment_advertise, LAYOUT_FRAGMENTADVERTISE);
    layoutIdMap.put(R.layout.fragment_check_login_sms, LAYOUT_FRAGMENTCHECKLOGINSMS);
    layoutIdMap.put(R.layout.fragment_for_banding_input_code, LAYOUT_FRAGMENTFORBANDINGINPUTCODE);
    layoutIdMap.put(R.layout.fragment_for_binding_token, LAYOUT_FRAGMENTFORBINDINGTOKEN);
    layoutIdMap.put(R.layout.fragment_for_check_banding_code, LAYOUT_FRAGMENTFORCHECKBANDINGCODE);
    layoutIdMap.put(R.layout.fragment_for_device_check, LAYOUT_FRAGMENTFORDEVICECHECK);
    layoutIdMap.put(R.layout.fragment_login, LAYOUT_FRAGMENTLOGIN);
  }

  /**
   * Gets the local constant first, then requires the root view's tag to equal that layout's exact
   * tag string. For example, fragment_login needs "layout/fragment_login_0" and produces a
   * LoginBindingImpl. An unknown layout returns null so that another mapper can answer. A known
   * layout with a null tag or a different tag throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be handled, so views from other modules'
      // layouts never reach the null-tag exception.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTADVERTISE: {
          if ("layout/fragment_advertise_0".equals(tag)) {
            return new AdvertiseBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_advertise is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHECKLOGINSMS: {
          if ("layout/fragment_check_login_sms_0".equals(tag)) {
            return new VerifyCodeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_check_login_sms is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFORBANDINGINPUTCODE: {
          if ("layout/fragment_for_banding_input_code_0".equals(tag)) {
            return new VerifyCodeSimpleBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_for_banding_input_code is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFORBINDINGTOKEN: {
          if ("layout/fragment_for_binding_token_0".equals(tag)) {
            return new TitleBarBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_for_binding_token is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFORCHECKBANDINGCODE: {
          if ("layout/fragment_for_check_banding_code_0".equals(tag)) {
            return new FormBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_for_check_banding_code is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFORDEVICECHECK: {
          if ("layout/fragment_for_device_check_0".equals(tag)) {
            return new GuidelineBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_for_device_check is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGIN: {
          if ("layout/fragment_login_0".equals(tag)) {
            return new LoginBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Returns null for a null or empty array. For a known layout it checks only the first view's
   * tag, and it throws only when that tag is null; every other path returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Returns 0 for a null tag or an unknown tag. For example, "layout/fragment_advertise_0" maps to
   * R.layout.fragment_advertise.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * SparseArray returns null for an id with no entry; for example, id 7 gives "loginuiViewModel".
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new list of five mappers on each call; the initial capacity of 5 matches the number
   * of entries added.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.brivatia.basevpn.DataBinderMapperImpl());
    result.add(new com.brivatia.mine.DataBinderMapperImpl());
    result.add(new com.brivatia.module.network.DataBinderMapperImpl());
    result.add(new com.brivatia.resource.DataBinderMapperImpl());
    return result;
  }

  /**
   * Ids run from 0 to 8, and id 0 is "_all".
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(9);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "addAccountViewModel");
      sKeys.put(2, "addSambaViewModel");
      sKeys.put(3, "advertiseViewModel");
      sKeys.put(4, "bindMobileCheckSMSViewModel");
      sKeys.put(5, "bindMobileViewModel");
      sKeys.put(6, "forgetPassViewModel");
      sKeys.put(7, "loginuiViewModel");
      sKeys.put(8, "scanLoginViewModel");
    }
  }

  /**
   * Each key is exactly the tag string that getDataBinder compares against, so a layout added to
   * layoutIdMap needs an entry here and a case there using the same tag.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

    static {
      sKeys.put("layout/fragment_advertise_0", com.brivatia.pgyent.R.layout.fragment_advertise);
      sKeys.put("layout/fragment_check_login_sms_0", com.brivatia.pgyent.R.layout.fragment_check_login_sms);
      sKeys.put("layout/fragment_for_banding_input_code_0", com.brivatia.pgyent.R.layout.fragment_for_banding_input_code);
      sKeys.put("layout/fragment_for_binding_token_0", com.brivatia.pgyent.R.layout.fragment_for_binding_token);
      sKeys.put("layout/fragment_for_check_banding_code_0", com.brivatia.pgyent.R.layout.fragment_for_check_banding_code);
      sKeys.put("layout/fragment_for_device_check_0", com.brivatia.pgyent.R.layout.fragment_for_device_check);
      sKeys.put("layout/fragment_login_0", com.brivatia.pgyent.R.layout.fragment_login);
    }
  }
}
