/*
 * Fills a caller-supplied map with the mine module's nineteen fragment destinations, from about
 * and settings screens through account, password, mobile-binding and scan-login flows. Each
 * entry's key is also passed as the path to RouteMeta.build, with RouteType.FRAGMENT and the
 * string "mine_module_navigation", so a lookup by key yields metadata naming the screen class. The
 * class keeps no state, and loadInto only writes entries, never clearing the map.
 */
package com.obrario.router.routes;

import com.obrario.router.annotation.model.RouteMeta;
import com.obrario.router.annotation.model.RouteMeta.RouteType;
import com.obrario.router.core.template.IRouteRoot;
import com.brivatia.mine.ui.about.AboutUI;
import com.brivatia.mine.ui.accountmanager.AccountManagerUI;
import com.brivatia.mine.ui.addaccount.AddAccountUI;
import com.brivatia.mine.ui.bindmobile.BindMobileUI;
import com.brivatia.mine.ui.bindmobile.checksms.BindMobileCheckSmsUI;
import com.brivatia.mine.ui.changepwd.ChangePwdUI;
import com.brivatia.mine.ui.changepwd.inputnewpwd.InputNewPwdUI;
import com.brivatia.mine.ui.devicemanager.DeviceManagerUI;
import com.brivatia.mine.ui.feedback.FeedbackUI;
import com.brivatia.mine.ui.followsystem.FollowSystemUI;
import com.brivatia.mine.ui.forgetpass.ForgetPassUI;
import com.brivatia.mine.ui.forgetpass.changepass.ChangePassUI;
import com.brivatia.mine.ui.message.MessageInfoUI;
import com.brivatia.mine.ui.permissionsettings.PermissionSettingsUI;
import com.brivatia.mine.ui.scan.ScanUI;
import com.brivatia.mine.ui.scanfailure.ScanLoginFailureUI;
import com.brivatia.mine.ui.scanlogin.ScanLoginUI;
import com.brivatia.mine.ui.settings.SettingsUI;
import com.brivatia.mine.ui.unregisteraccount.UnregisterAccountUI;

import java.util.Map;

public class Router_Root_mine implements IRouteRoot {
    /**
     * Empty public no-argument constructor; an instance carries nothing beyond the entries
     * loadInto writes.
     */
    public Router_Root_mine() {
    }

    /**
     * Puts nineteen entries in one pass. Keys already in the map, for example from another
     * module's root, are replaced, and a null map fails on the first put. The key and the path
     * argument are written twice on each line, so they must be edited together.
     */
    public void loadInto(Map<String, RouteMeta> routes) {
        routes.put("mine_module_about_fragment", RouteMeta.build(RouteType.FRAGMENT, "mine_module_about_fragment", "mine_module_navigation", AboutUI.class));
        routes.put("mine_module_account_manager_fragment", RouteMeta.build(RouteType.FRAGMENT, "mine_module_account_manager_fragment", "mine_module_navigation", AccountManagerUI.class));
        routes.put("mine_module_add_account_fragment", RouteMeta.build(RouteType.FRAGMENT, "mine_module_add_account_fragment", "mine_module_navigation", AddAccountUI.class));
        // Entries are listed in alphabetical key order, so keep that order when inserting a route;
        // the order has no bearing on a key-based lookup.
        routes.put("mine_module_bind_mobile_check_sms_fragment", RouteMeta.build(RouteType.FRAGMENT, "mine_module_bind_mobile_check_sms_fragment", "mine_module_navigation", BindMobileCheckSmsUI.class));
        routes.put("mine_module_bind_mobile_fragment", RouteMeta.build(RouteType.FRAGMENT, "mine_module_bind_mobile_fragment", "mine_module_navigation", BindMobileUI.class));
        // Key wording and class names differ here: "change_pass_by_forget" maps to ChangePassUI
        // from the forgetpass package, while "change_pass_fragment" below maps to ChangePwdUI.
        routes.put("mine_module_change_pass_by_forget_fragment", RouteMeta.build(RouteType.FRAGMENT, "mine_module_change_pass_by_forget_fragment", "mine_module_navigation", ChangePassUI.class));
        routes.put("mine_module_change_pass_fragment", RouteMeta.build(RouteType.FRAGMENT, "mine_module_change_pass_fragment", "mine_module_navigation", ChangePwdUI.class));
        routes.put("mine_module_device_manager_fragment", RouteMeta.build(RouteType.FRAGMENT, "mine_module_device_manager_fragment", "mine_module_navigation", DeviceManagerUI.class));
        routes.put("mine_module_feedback_fragment", RouteMeta.build(RouteType.FRAGMENT, "mine_module_feedback_fragment", "mine_module_navigation", FeedbackUI.class));
        routes.put("mine_module_follow_system_setting_fragment", RouteMeta.build(RouteType.FRAGMENT, "mine_module_follow_system_setting_fragment", "mine_module_navigation", FollowSystemUI.class));
        routes.put("mine_module_forget_pass_fragment", RouteMeta.build(RouteType.FRAGMENT, "mine_module_forget_pass_fragment", "mine_module_navigation", ForgetPassUI.class));
        // Likewise "input_new_pass_by_change" maps to InputNewPwdUI, which sits under the
        // changepwd package.
        routes.put("mine_module_input_new_pass_by_change_fragment", RouteMeta.build(RouteType.FRAGMENT, "mine_module_input_new_pass_by_change_fragment", "mine_module_navigation", InputNewPwdUI.class));
        routes.put("mine_module_message_fragment", RouteMeta.build(RouteType.FRAGMENT, "mine_module_message_fragment", "mine_module_navigation", MessageInfoUI.class));
        routes.put("mine_module_permission_setting_fragment", RouteMeta.build(RouteType.FRAGMENT, "mine_module_permission_setting_fragment", "mine_module_navigation", PermissionSettingsUI.class));
        routes.put("mine_module_scan_fragment", RouteMeta.build(RouteType.FRAGMENT, "mine_module_scan_fragment", "mine_module_navigation", ScanUI.class));
        // The scan-related keys resolve to three distinct classes: ScanUI, ScanLoginFailureUI and
        // ScanLoginUI.
        routes.put("mine_module_scan_login_failure_fragment", RouteMeta.build(RouteType.FRAGMENT, "mine_module_scan_login_failure_fragment", "mine_module_navigation", ScanLoginFailureUI.class));
        routes.put("mine_module_scan_login_fragment", RouteMeta.build(RouteType.FRAGMENT, "mine_module_scan_login_fragment", "mine_module_navigation", ScanLoginUI.class));
        routes.put("mine_module_setting_fragment", RouteMeta.build(RouteType.FRAGMENT, "mine_module_setting_fragment", "mine_module_navigation", SettingsUI.class));
        routes.put("mine_module_unregister_account_fragment", RouteMeta.build(RouteType.FRAGMENT, "mine_module_unregister_account_fragment", "mine_module_navigation", UnregisterAccountUI.class));
    }
}
