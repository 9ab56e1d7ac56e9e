package com.lanvebex.basicServicesClasses;

import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.PropertyUtil;

import matrix.db.Context;

/**
 * Switches a context between its user and the super user (the admin context) for the work a user may not
 * do himself, such as reading the whole structure of a transfer.
 */
public class ContextHelper {

    /** Acts as the super user until setUserContext. */
    public static void setAdminContext(Context context) throws FrameworkException {
        // Each push is undone by one pop in setUserContext.
        ContextUtil.pushContext(context);
    }

    /** Acts as the context's user again; a context that is not in the admin context stays as it is. */
    public static void setUserContext(Context context) throws FrameworkException {
        // Pops only while the user is the user agent, so calling it without setAdminContext leaves
        // the context as it is.
        if (isAdminContext(context)) {
            ContextUtil.popContext(context);
        }
    }

    /** Whether the context acts as the super user. */
    public static boolean isAdminContext(Context context) throws FrameworkException {
        // The admin context is recognized by its user alone; a context logged in as that person
        // counts as admin too.
        return PropertyUtil.getSchemaProperty(context, "person_UserAgent").equals(context.getUser());
    }
}
