/* Stand-in for the configuration specification services. */
package com.lanvebex.vpm.config.services;

public class CfgMngSpecifications {
}
