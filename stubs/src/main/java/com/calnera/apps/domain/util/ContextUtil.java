/* Stand-in for the PLM platform's ContextUtil: push and pop of the acting user of a Context. */
package com.calnera.apps.domain.util;

import matrix.db.Context;
import matrix.util.MatrixException;

public class ContextUtil {

    public static void pushContext(Context context, String user, String password, String vault) throws FrameworkException {
        try {
            context.pushUser(user);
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

    public static void startTransaction(Context context, boolean update) throws FrameworkException {
        try {
            context.start(update);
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
}
