/* Stand-in for the configuration texts. */
package com.lanvebex.vpm.config.impl;

public class CfgNLS {
}
