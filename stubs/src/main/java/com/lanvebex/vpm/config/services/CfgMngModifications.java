/* Stand-in for the configuration modification services. */
package com.lanvebex.vpm.config.services;

public class CfgMngModifications {
}
