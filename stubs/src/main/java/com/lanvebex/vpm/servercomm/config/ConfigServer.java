/* Stand-in for the configuration server reference. */
package com.lanvebex.vpm.servercomm.config;

public class ConfigServer {
}
