/*
 * Adds the network module's five fragment destinations to the caller's map, each under a key that
 * is repeated as the path to RouteMeta.build. Each is tagged "network_navigation", which lacks the
 * "network_module_" prefix the keys carry.
 */
package com.obrario.router.routes;

import com.obrario.router.annotation.model.RouteMeta;
import com.obrario.router.annotation.model.RouteMeta.RouteType;
import com.obrario.router.core.template.IRouteRoot;
import com.brivatia.module.network.ui.hardwareinfo.HardwareInfoUI;
import com.brivatia.module.network.ui.memberping.TelviRioPingUI;
import com.brivatia.module.network.ui.multigroup.MultiGroupUI;
import com.brivatia.module.network.ui.searchvpn.SearchVPNItemUI;
import com.brivatia.module.network.ui.vpnmemberinfo.TelviRioInfoUI;

import java.util.Map;

public class Router_Root_network implements IRouteRoot {
    public Router_Root_network() {
    }

    /**
     * Keys do not echo class names: "vpn_member_info" maps to TelviRioInfoUI, "vpn_ping_member" to
     * TelviRioPingUI and "vpn_group" to MultiGroupUI. Existing entries under these keys are
     * replaced.
     */
    public void loadInto(Map<String, RouteMeta> routes) {
        routes.put("network_module_vpn_group", RouteMeta.build(RouteType.FRAGMENT, "network_module_vpn_group", "network_navigation", MultiGroupUI.class));
        routes.put("network_module_vpn_hardwave_member", RouteMeta.build(RouteType.FRAGMENT, "network_module_vpn_hardwave_member", "network_navigation", HardwareInfoUI.class));
        routes.put("network_module_vpn_member_info", RouteMeta.build(RouteType.FRAGMENT, "network_module_vpn_member_info", "network_navigation", TelviRioInfoUI.class));
        routes.put("network_module_vpn_ping_member", RouteMeta.build(RouteType.FRAGMENT, "network_module_vpn_ping_member", "network_navigation", TelviRioPingUI.class));
        routes.put("network_module_vpn_search", RouteMeta.build(RouteType.FRAGMENT, "network_module_vpn_search", "network_navigation", SearchVPNItemUI.class));
    }
}
