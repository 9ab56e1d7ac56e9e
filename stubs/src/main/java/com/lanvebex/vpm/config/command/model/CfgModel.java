/* Stand-in for the configuration model of the configuration commands. */
package com.lanvebex.vpm.config.command.model;

public class CfgModel {
}
