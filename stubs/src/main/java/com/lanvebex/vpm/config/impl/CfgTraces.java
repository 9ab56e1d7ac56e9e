/* Stand-in for the configuration traces. */
package com.lanvebex.vpm.config.impl;

public class CfgTraces {
}
