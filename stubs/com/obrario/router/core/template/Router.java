// Stand-in for com.obrario.router.core.template.Router (router library com.obrario.router, not served), built on Jetpack Navigation.
package com.obrario.router.core.template;

import android.app.Application;
import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.FragmentNavigator;

import com.obrario.router.annotation.model.RouteMeta;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens a route key on a NavController: the key's destination is the navigation graph's fragment
 * destination of the route table's class (a key no table lists is the destination whose id has
 * the key's name). A destination inside a module graph that the current graph cannot reach is
 * opened through that module graph, whose home fragment forwards to "key_destination_id".
 */
public class Router {
    private static final String[] ROUTE_ROOTS = {
            "com.obrario.router.routes.Router_Root_app",
            "com.obrario.router.routes.Router_Root_mine",
            "com.obrario.router.routes.Router_Root_network",
            "com.obrario.router.routes.Router_Root_resource",
    };

    private static final String KEY_DESTINATION_ID = "key_destination_id";

    private static volatile Router instance;

    private final Map<String, RouteMeta> routes = new HashMap<>();

    private Application application;

    private Router() {
    }

    public static Router getInstance() {
        if (instance == null) {
            synchronized (Router.class) {
                if (instance == null) {
                    instance = new Router();
                }
            }
        }
        return instance;
    }

    /**
     * Loads the route tables of every module.
     */
    public static void init(Application application) {
        Router router = getInstance();
        router.application = application;
        for (String name : ROUTE_ROOTS) {
            try {
                ((IRouteRoot) Class.forName(name).getDeclaredConstructor().newInstance()).loadInto(router.routes);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Route table " + name + " cannot be loaded", e);
            }
        }
    }

    public Postcard build(String key) {
        return new Postcard(key);
    }

    private NavDestination findDestination(NavGraph graph, String key) {
        RouteMeta meta = routes.get(key);
        int id = meta == null && application != null
                ? application.getResources().getIdentifier(key, "id", application.getPackageName()) : 0;
        return findDestination(graph, meta == null ? null : meta.getDestination().getName(), id);
    }

    private static NavDestination findDestination(NavGraph graph, String className, int id) {
        for (NavDestination node : graph) {
            if (className != null && node instanceof FragmentNavigator.Destination
                    && className.equals(((FragmentNavigator.Destination) node).getClassName())) {
                return node;
            }
            if (className == null && id != 0 && node.getId() == id) {
                return node;
            }
            if (node instanceof NavGraph) {
                NavDestination found = findDestination((NavGraph) node, className, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private NavDestination requireDestination(NavController navController, String key) {
        NavDestination destination = findDestination(navController.getGraph(), key);
        if (destination == null) {
            throw new IllegalArgumentException("No destination for route " + key);
        }
        return destination;
    }

    /**
     * A route key with its arguments, ready to be opened.
     */
    public class Postcard {
        private final String key;

        private Bundle extras;

        Postcard(String key) {
            this.key = key;
        }

        public Postcard with(Bundle bundle) {
            this.extras = bundle;
            return this;
        }

        public void navigation(NavController navController) {
            navigate(navController, null);
        }

        /**
         * Pops the back stack up to popUpToKey's destination (it too when inclusive) before
         * opening the route.
         */
        public void navigation(NavController navController, String popUpToKey, boolean inclusive) {
            NavOptions navOptions = new NavOptions.Builder()
                    .setPopUpTo(requireDestination(navController, popUpToKey).getId(), inclusive)
                    .build();
            navigate(navController, navOptions);
        }

        private void navigate(NavController navController, NavOptions navOptions) {
            NavDestination destination = requireDestination(navController, key);
            NavDestination current = navController.getCurrentDestination();
            NavGraph currentGraph = current == null ? navController.getGraph()
                    : current instanceof NavGraph ? (NavGraph) current : current.getParent();
            Bundle args = extras == null ? new Bundle() : new Bundle(extras);
            NavDestination target = destination;
            // Walk out to the graph the current graph can reach; its home fragment forwards.
            while (currentGraph.findNode(target.getId()) == null && target.getParent() != null) {
                target = target.getParent();
            }
            if (target != destination) {
                args.putInt(KEY_DESTINATION_ID, destination.getId());
            }
            navController.navigate(target.getId(), args, navOptions);
        }
    }
}
