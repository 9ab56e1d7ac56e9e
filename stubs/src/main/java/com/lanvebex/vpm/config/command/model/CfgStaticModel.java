/* Stand-in for the configuration model the configuration commands share. The domains come from the configuration
 * server, which the stand-in does not have: there are none. */
package com.lanvebex.vpm.config.command.model;

public class CfgStaticModel extends CfgModel {

    private static final CfgStaticModel MODEL = new CfgStaticModel();

    public static CfgStaticModel getCfgModel() {
        return MODEL;
    }

    /** The names of the domains, in text form. */
    public String[] getListOfDomains_NLS() {
        return new String[0];
    }
}
