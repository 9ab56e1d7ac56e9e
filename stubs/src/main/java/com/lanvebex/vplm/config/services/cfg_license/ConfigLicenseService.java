/* Stand-in for the PLM platform's configuration licence check: a licence check stays in force, so it always refuses. */
package com.lanvebex.vplm.config.services.cfg_license;

import com.lanvebex.vplm.config.services.pno.ConfigPandOService;

import matrix.db.Context;
import matrix.util.MatrixException;

public class ConfigLicenseService {

    public static void checkCfgLicenseGranted(Context context, ConfigPandOService.CommandName command) throws MatrixException {
        throw new MatrixException("No configuration licence granted to '" + context.getUser() + "' for " + command);
    }
}
