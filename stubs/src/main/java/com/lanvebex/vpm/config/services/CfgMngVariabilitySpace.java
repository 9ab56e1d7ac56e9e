/* Stand-in for the configuration variability space services. */
package com.lanvebex.vpm.config.services;

public class CfgMngVariabilitySpace {
}
