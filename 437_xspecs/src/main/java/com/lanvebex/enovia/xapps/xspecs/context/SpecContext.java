/* The specification services' context holder: the Context of the request running on this thread. */
package com.lanvebex.enovia.xapps.xspecs.context;

import matrix.db.Context;

public class SpecContext {

    /**
     * Pooled request threads keep the last Context set unless remove is called when the request
     * ends.
     */
    private static final ThreadLocal<Context> CONTEXT = new ThreadLocal<>();

    public static void set(Context context) {
        CONTEXT.set(context);
    }

    /** The context set on this thread, null if none. */
    public static Context get() {
        return CONTEXT.get();
    }

    public static boolean isSet() {
        return CONTEXT.get() != null;
    }

    public static void remove() {
        CONTEXT.remove();
    }
}
