/* Stand-in for the configuration text conversion services. */
package com.lanvebex.vpm.config.services;

public class CfgNLSConversionServices {
}
