// Stand-in for com.obrario.router.annotation.model.RouteMeta (router library com.obrario.router, not served).
package com.obrario.router.annotation.model;

/**
 * One route table entry: the key (path), the navigation graph it belongs to (group) and the
 * destination class.
 */
public class RouteMeta {
    public enum RouteType {
        FRAGMENT
    }

    private final RouteType type;

    private final String path;

    private final String group;

    private final Class<?> destination;

    private RouteMeta(RouteType type, String path, String group, Class<?> destination) {
        this.type = type;
        this.path = path;
        this.group = group;
        this.destination = destination;
    }

    public static RouteMeta build(RouteType type, String path, String group, Class<?> destination) {
        return new RouteMeta(type, path, group, destination);
    }

    public RouteType getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public String getGroup() {
        return group;
    }

    public Class<?> getDestination() {
        return destination;
    }
}
