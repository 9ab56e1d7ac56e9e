/*
 * Stand-in for the PLM platform's lifecycle logging (user facts): the events logged between the beginning and the end
 * of a fact go into the history of their objects and connections in the store, each under its event name.
 */
package com.lanvebex.i3dx.lwc;

import java.util.List;

import matrix.db.Context;
import matrix.db.Store;
import matrix.util.MatrixException;

public class LWCServices {

    /** Begins a fact of the source; answers the fact (its source). */
    public static String beginUserfact(Context context, String source, String businessContext) throws MatrixException {
        STARTED.add(context);
        return source;
    }

    public static void logEvents(Context context, List<LWCEvent> events) throws MatrixException {
        for (LWCEvent event : events) {
            Store.get().record(event.physicalId, context.getUser(), event.event);
        }
    }

    public static void endUserfact(Context context) throws MatrixException {
        STARTED.remove(context);
    }

    /** The sessions with a fact begun and not ended yet. */
    private static final java.util.Set<Context> STARTED = java.util.Collections.synchronizedSet(
            java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>()));

    /** Whether a fact is begun (and not ended) in the session. */
    public static boolean isUserFactStarted(Context context) {
        return STARTED.contains(context);
    }

    /** Logs the events as the administrator, outside any fact: written to the objects' histories. */
    public static void logEventsAdminWithoutCompletion(Context context, List<LWCEvent> events) throws MatrixException {
        logEvents(context, events);
    }
}
