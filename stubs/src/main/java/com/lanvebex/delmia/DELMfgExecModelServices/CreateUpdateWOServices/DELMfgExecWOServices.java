/* Stand-in for the PLM platform's manufacturing execution work order services: creation of work orders. */
package com.lanvebex.delmia.DELMfgExecModelServices.CreateUpdateWOServices;

import java.io.InputStream;

import jakarta.servlet.http.HttpSession;

import matrix.db.Context;

public class DELMfgExecWOServices {

    public enum DELMfgExecWOMask {
        Default
    }

    public enum DELMfgExecWOVersion {
        V3
    }

    /** Creates work orders from the items: the work order service is not here, so the creation is refused. */
    public static String CreateWO(HttpSession session, Context context, InputStream items, DELMfgExecWOMask mask, DELMfgExecWOVersion version)
            throws Exception {
        throw new Exception("No work order service is known to the stand-in");
    }
}
