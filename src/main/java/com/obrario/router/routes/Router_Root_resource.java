/*
 * Adds the resource module's seventeen fragment destinations to the caller's map. They cover OTP
 * token screens, network diagnosis and DNS settings, file and picture picking, Samba browsing and
 * transfer, PC online and Wi-Fi. Each key is repeated as the path to RouteMeta.build with
 * RouteType.FRAGMENT and "resource_module_navigation". The loader keeps no state, so repeated
 * calls rewrite the same keys.
 */
package com.obrario.router.routes;

import com.obrario.router.annotation.model.RouteMeta;
import com.obrario.router.annotation.model.RouteMeta.RouteType;
import com.obrario.router.core.template.IRouteRoot;
import com.brivatia.resource.ui.diagnosenet.DiagnoseNetUI;
import com.brivatia.resource.ui.dnssettings.DNSSettingsUI;
import com.brivatia.resource.ui.filepick.FilePickerUI;
import com.brivatia.resource.ui.filepick.PictureAlbumUI;
import com.brivatia.resource.ui.filepick.PictureListUI;
import com.brivatia.resource.ui.filetransfermanager.FileTransferManagerUI;
import com.brivatia.resource.ui.netresource.NetResourceUI;
import com.brivatia.resource.ui.otptoken.AddOTPTokenFragment;
import com.brivatia.resource.ui.otptoken.OTPCheckTimeFragment;
import com.brivatia.resource.ui.otptoken.OTPTokenFragment;
import com.brivatia.resource.ui.pconline.PCOnlineUI;
import com.brivatia.resource.ui.samba.SambaUI;
import com.brivatia.resource.ui.samba.add.AddSambaUI;
import com.brivatia.resource.ui.samba.detail.SambaDetailUI;
import com.brivatia.resource.ui.samba.root.SambaDeviceRootUI;
import com.brivatia.resource.ui.samba.target.TargetCatalogueUI;
import com.brivatia.resource.ui.wifi.WifiFragment;

import java.util.Map;

public class Router_Root_resource implements IRouteRoot {
    /**
     * Empty-bodied public no-argument constructor; the class has no fields.
     */
    public Router_Root_resource() {
    }

    /**
     * Writes into the given map without clearing it: a key already present is overwritten, and a
     * null map throws on the first put. Entries are listed in alphabetical key order.
     */
    public void loadInto(Map<String, RouteMeta> routes) {
        // The three OTP routes point at classes named with Fragment rather than UI, as does the
        // Wi-Fi route at the end. Lookups go by the key string, not the class name.
        routes.put("resource_module_add_otp_fragment", RouteMeta.build(RouteType.FRAGMENT, "resource_module_add_otp_fragment", "resource_module_navigation", AddOTPTokenFragment.class));
        // The "check_net" key maps to DiagnoseNetUI, so searching for the key's wording will not
        // find the screen class.
        routes.put("resource_module_check_net_fragment", RouteMeta.build(RouteType.FRAGMENT, "resource_module_check_net_fragment", "resource_module_navigation", DiagnoseNetUI.class));
        routes.put("resource_module_dns_settings_fragment", RouteMeta.build(RouteType.FRAGMENT, "resource_module_dns_settings_fragment", "resource_module_navigation", DNSSettingsUI.class));
        // The file picker and the two picture routes below, album and list, all come from the same
        // filepick package.
        routes.put("resource_module_file_picker_fragment", RouteMeta.build(RouteType.FRAGMENT, "resource_module_file_picker_fragment", "resource_module_navigation", FilePickerUI.class));
        routes.put("resource_module_net_resource_fragment", RouteMeta.build(RouteType.FRAGMENT, "resource_module_net_resource_fragment", "resource_module_navigation", NetResourceUI.class));
        routes.put("resource_module_otpcheck_time_fragment", RouteMeta.build(RouteType.FRAGMENT, "resource_module_otpcheck_time_fragment", "resource_module_navigation", OTPCheckTimeFragment.class));
        routes.put("resource_module_otptoken_fragment", RouteMeta.build(RouteType.FRAGMENT, "resource_module_otptoken_fragment", "resource_module_navigation", OTPTokenFragment.class));
        routes.put("resource_module_pconline_fragment", RouteMeta.build(RouteType.FRAGMENT, "resource_module_pconline_fragment", "resource_module_navigation", PCOnlineUI.class));
        routes.put("resource_module_picture_album_fragment", RouteMeta.build(RouteType.FRAGMENT, "resource_module_picture_album_fragment", "resource_module_navigation", PictureAlbumUI.class));
        routes.put("resource_module_picture_list_fragment", RouteMeta.build(RouteType.FRAGMENT, "resource_module_picture_list_fragment", "resource_module_navigation", PictureListUI.class));
        // Five Samba routes follow, each to a class in its own samba subpackage (add, detail,
        // root, target), except SambaUI itself.
        routes.put("resource_module_samba_add_fragment", RouteMeta.build(RouteType.FRAGMENT, "resource_module_samba_add_fragment", "resource_module_navigation", AddSambaUI.class));
        routes.put("resource_module_samba_detail_fragment", RouteMeta.build(RouteType.FRAGMENT, "resource_module_samba_detail_fragment", "resource_module_navigation", SambaDetailUI.class));
        routes.put("resource_module_samba_fragment", RouteMeta.build(RouteType.FRAGMENT, "resource_module_samba_fragment", "resource_module_navigation", SambaUI.class));
        routes.put("resource_module_samba_root_fragment", RouteMeta.build(RouteType.FRAGMENT, "resource_module_samba_root_fragment", "resource_module_navigation", SambaDeviceRootUI.class));
        routes.put("resource_module_samba_target_fragment", RouteMeta.build(RouteType.FRAGMENT, "resource_module_samba_target_fragment", "resource_module_navigation", TargetCatalogueUI.class));
        // The "smb_file_transfer" key maps to FileTransferManagerUI in the filetransfermanager
        // package, outside the samba subpackages.
        routes.put("resource_module_smb_file_transfer_fragment", RouteMeta.build(RouteType.FRAGMENT, "resource_module_smb_file_transfer_fragment", "resource_module_navigation", FileTransferManagerUI.class));
        routes.put("resource_module_wifi_fragment", RouteMeta.build(RouteType.FRAGMENT, "resource_module_wifi_fragment", "resource_module_navigation", WifiFragment.class));
    }
}
