/*
 * Stand-in for the PLM platform's switch of a Context to the user agent: the context acts as the user
 * agent until close(), which switches back to the user who opened it.
 */
package com.lanvebex.vplm.config.util;

import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.PropertyUtil;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Store;
import matrix.util.MatrixException;

public class ConfigContextUtil implements AutoCloseable {

    private final Context context;
    private final String user;

    private ConfigContextUtil(Context context, String user) {
        this.context = context;
        this.user = user;
    }

    public static ConfigContextUtil switchToUserAgent(Context context, String traceName) throws FrameworkException {
        String user = context.getUser();
        ContextUtil.pushContext(context, PropertyUtil.getSchemaProperty(context, "person_UserAgent"), null, null);
        return new ConfigContextUtil(context, user);
    }

    /** Gives the object to the user who switched to the user agent. */
    public void setOwnerParametersTo(Context context, BusinessObject object) throws MatrixException {
        Store.Obj obj = Store.get().object(object.getObjectId());
        if (obj == null) {
            throw new MatrixException("No business object with id '" + object.getObjectId() + "'");
        }
        obj.owner = user;
    }

    @Override
    public void close() throws FrameworkException {
        ContextUtil.popContext(context);
    }
}
