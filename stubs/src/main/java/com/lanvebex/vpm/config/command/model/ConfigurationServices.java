/* Stand-in for the configuration conversion services. */
package com.lanvebex.vpm.config.command.model;

public class ConfigurationServices {
}
