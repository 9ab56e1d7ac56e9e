/* Stand-in for the PLM platform's configuration licence error: the user holds none of the configuration licences. */
package com.lanvebex.vplm.config.services.cfg_license;

public class CfgLicenseNotGrantedException extends Exception {

    public CfgLicenseNotGrantedException(String message) {
        super(message);
    }
}
