/* Stand-in for the configuration variability space object. */
package com.lanvebex.vpm.infra;

public class CfgSOVariabilitySpace {
}
