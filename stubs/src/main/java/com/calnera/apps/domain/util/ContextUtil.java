/* Stand-in for the PLM platform's ContextUtil: push and pop of the acting user of a Context. */
package com.calnera.apps.domain.util;

import matrix.db.Context;
import matrix.util.MatrixException;

public class ContextUtil {

    /** Acts as the user until the matching pop; with no user named, as the platform's super user (User Agent). */
    public static void pushContext(Context context, String user, String password, String vault) throws FrameworkException {
        try {
            context.pushUser(user == null ? "User Agent" : user);
        } catch (MatrixException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
    }

    public static void popContext(Context context) throws FrameworkException {
        try {
            context.popUser();
        } catch (MatrixException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
    }

    /** Starts the transaction and answers whether none was active before (the stand-in opens it either way). */
    public static boolean startTransaction(Context context, boolean update) throws FrameworkException {
        try {
            boolean started = !context.isTransactionActive();
            context.start(update);
            return started;
        } catch (MatrixException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
    }

    public static void commitTransaction(Context context) throws FrameworkException {
        try {
            context.commit();
        } catch (MatrixException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
    }

    /** Aborts the transaction; as on the platform, it raises no checked exception (callers abort in their catch blocks). */
    public static void abortTransaction(Context context) {
        try {
            context.abort();
        } catch (MatrixException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /** Acts as the platform's super user (the store's person "User Agent") until the matching pop. */
    public static void pushContext(Context context) throws FrameworkException {
        pushContext(context, "User Agent", null, null);
    }


    /** The same; emptying the platform's caches on an abort has nothing to empty here. */
    public static void startTransaction(Context context, boolean update, boolean emptyCacheOnAbort) throws FrameworkException {
        startTransaction(context, update);
    }

    private static final java.util.Map<Context, java.util.Map<String, Object>> ATTRIBUTES =
            java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    /** A value code attached to the context (any object, unlike custom data), or null. */
    public static Object getAttribute(Context context, String key) {
        java.util.Map<String, Object> attributes = ATTRIBUTES.get(context);
        return attributes == null ? null : attributes.get(key);
    }

    public static void setAttribute(Context context, String key, Object value) {
        ATTRIBUTES.computeIfAbsent(context, c -> new java.util.concurrent.ConcurrentHashMap<>()).put(key, value);
    }

    /** Removes the value and returns it (null where there was none). */
    public static Object removeAttribute(Context context, String key) {
        java.util.Map<String, Object> attributes = ATTRIBUTES.get(context);
        return attributes == null ? null : attributes.remove(key);
    }

    public static boolean isTransactionActive(Context context) throws FrameworkException {
        try {
            return context.isTransactionActive();
        } catch (MatrixException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
    }

    /** Work to run with a context of its own (see runInAnonymousContext). */
    public interface Callable {
        Object call(Context context) throws Exception;
    }

    /** Runs the work with a new context of the platform's agent user (no user's session needed), shut down after; answers what the work answers. */
    public static Object runInAnonymousContext(Callable callable) throws Exception {
        Context context = new Context("", "User Agent", "");
        try {
            return callable.call(context);
        } finally {
            context.shutdown();
        }
    }

    /** Marks a savepoint in the transaction: the store has no partial rollback, so nothing is marked. */
    public static void setSavePoint(Context context, String name) throws FrameworkException {
    }

    /** Rolls back to the savepoint: nothing to roll back to here (see setSavePoint). */
    public static void abortSavePoint(Context context, String name) throws FrameworkException {
    }
}
