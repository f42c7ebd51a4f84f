/*
 * Adds the app module's two fragment destinations to the caller's map, each keyed by the same path
 * string passed to RouteMeta.build and tagged "navigation"; an existing entry under "main" or
 * "webView" is replaced.
 */
package com.obrario.router.routes;

import com.obrario.router.annotation.model.RouteMeta;
import com.obrario.router.annotation.model.RouteMeta.RouteType;
import com.obrario.router.core.template.IRouteRoot;
import com.brivatia.pgyent.ui.fragment.MainContentUI;
import com.brivatia.pgyent.ui.fragment.webview.WebViewUI;

import java.util.Map;

public class Router_Root_app implements IRouteRoot {
    public Router_Root_app() {
    }

    public void loadInto(Map<String, RouteMeta> routes) {
        routes.put("main", RouteMeta.build(RouteType.FRAGMENT, "main", "navigation", MainContentUI.class));
        routes.put("webView", RouteMeta.build(RouteType.FRAGMENT, "webView", "navigation", WebViewUI.class));
    }
}
