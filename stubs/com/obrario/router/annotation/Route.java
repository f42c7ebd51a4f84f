// Stand-in for com.obrario.router.annotation.Route (router library com.obrario.router, not served).
package com.obrario.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a fragment as the destination of a route key; the route tables in
 * com.obrario.router.routes list the same keys.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface Route {
    String destinationText();
}
