/*
 * Holds one lazily created shared instance and two enums whose constants carry the display text
 * for a route's base purpose and completion action, and whose toString returns that text instead
 * of the constant name.
 */
package com.lanvebex.enovia.lsa;

/**
 * This class helps to retrieve ROUTE_BASE_PURPOSE and ROUTE_COMPLETION_ACTION properties.
 *
 */
public class ReviewRoute
{

    private static final long serialVersionUID = 1L;
    /*
     * Singleton Instance
     */
    private static ReviewRoute reviewRouteInstance = null;

    /**
     * Returns the instance for the ReviewRoute Class
     */
    public static ReviewRoute getReviewRouteInstance()
    {

        // The null check and the creation happen under the class lock together, so callers racing
        // on the first call all get the same instance.
        synchronized (ReviewRoute.class)
        {
            if (reviewRouteInstance == null)
            {
                reviewRouteInstance = new ReviewRoute();
            }
        }
        return reviewRouteInstance;
    }

    /**
     * RouteBasePurpose represents ROUTE_BASE_PURPOSE of Review Route.
     */
    public enum RouteBasePurpose
    {
        STANDARD("Standard") , APPROVAL("Approval") , REVIEW("Review");

        private final String routeBasePurpose;
        RouteBasePurpose(String aSourceWord)
        {
            routeBasePurpose = aSourceWord;
        }

        @Override
        public String toString()
        {
            // For example, APPROVAL prints as "Approval", not "APPROVAL".
            return routeBasePurpose;
        }
    }

    /**
     * RouteCompletionAction represents ROUTE_COMPLETION_ACTION of Review Route.
     */
    public enum RouteCompletionAction
    {
        NOTIFY_ROUTE_OWNER("Notify Route Owner") , PROMOTE_CONNECTED_OBJECT("Promote Connected Object");

        private final String routeCompletionAction;

        RouteCompletionAction(String aSourceWord)
        {
            routeCompletionAction = aSourceWord;
        }

        @Override
        public String toString()
        {
            // For example, PROMOTE_CONNECTED_OBJECT prints as "Promote Connected Object".
            return routeCompletionAction;
        }
    }
}
