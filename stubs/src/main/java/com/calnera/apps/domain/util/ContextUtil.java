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
}
