// Stand-in for com.obrario.router.core.template.IRouteRoot (router library com.obrario.router, not served).
package com.obrario.router.core.template;

import com.obrario.router.annotation.model.RouteMeta;

import java.util.Map;

/**
 * A route table: puts its keys and their RouteMeta into the router's map.
 */
public interface IRouteRoot {
    void loadInto(Map<String, RouteMeta> routes);
}
