/*
 * Stand-in for the PLM platform's configuration access check against the user's people-and-organization
 * rights; the stand-in's persons hold no such rights table, so the check lets the caller go on.
 */
package com.lanvebex.vplm.config.services.pno;

import matrix.db.Context;

public class ConfigPandOService {

    /** The configuration commands whose access is checked. */
    public enum CommandName {
        CREATE_AUTHORING_CONTEXT,
        UPDATE_AUTHORING_CONTEXT,
        DELETE_AUTHORING_CONTEXT
    }

    public static void checkCfgOperationAccessGranted(Context context, CommandName command) throws Exception {
    }
}
